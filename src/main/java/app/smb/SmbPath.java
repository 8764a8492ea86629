/*
 * Immutable host, share and path triple for an SMB location, rendered as a UNC string. Only the
 * path is normalized: forward slashes become backslashes and up to two leading backslashes are
 * dropped. The child constructor joins a parent's path and a normalized child with a backslash.
 * equals and hashCode use all three fields, so values built from 'a/b' and '\a\b' are equal.
 */
package app.smb;

import app.handlers.StringChecks;

import app.util.ObjectUtils;

import java.util.Arrays;

public final class SmbPath {
    public final String host;
    public final String path;
    public final String share;

    public SmbPath(String str, String str2, String str3) {
        this.share = str2;
        this.host = str;
        this.path = normalizePath(str3);
    }

    /**
     * Throws when StringChecks.hasText rejects the parent's share; a parent whose path has no text
     * yields just the normalized child as the path.
     */
    public SmbPath(SmbPath smbPath, String child) {
        this.host = smbPath.host;
        if (StringChecks.hasText(smbPath.share)) {
            this.share = smbPath.share;
            if (StringChecks.hasText(smbPath.path)) {
                this.path = smbPath.path + "\\" + normalizePath(child);
                return;
            }
            this.path = normalizePath(child);
            return;
        }
        throw new IllegalArgumentException("Can only make child SmbPath of fully specified SmbPath");
    }

    /**
     * Example: '//srv/x' becomes '\\srv\x' after the replace, then both leading backslashes are
     * cut, leaving 'srv\x'; '/x' loses one and gives 'x'. Input that hasText rejects comes back
     * unchanged.
     */
    public static String normalizePath(String str) {
        if (!StringChecks.hasText(str)) {
            return str;
        }
        String replace = str.replace('/', '\\');
        if (replace.charAt(0) != '\\') {
            return replace;
        }
        if (replace.length() <= 1 || replace.charAt(1) != '\\') {
            return replace.substring(1);
        }
        return replace.substring(2);
    }

    /**
     * Always starts with two backslashes and the host. The share is added only when non-empty,
     * with a separator unless it already starts with one, and the path only after a share: host
     * 'nas', share 'media', path 'tv\a' gives '\\nas\media\tv\a'.
     */
    public final String toUncPath() {
        String str = this.share;
        StringBuilder sb = new StringBuilder("\\\\");
        sb.append(this.host);
        if (str != null && !str.isEmpty()) {
            if (str.charAt(0) != '\\') {
                sb.append("\\");
            }
            sb.append(str);
            String str2 = this.path;
            if (StringChecks.hasText(str2)) {
                sb.append("\\");
                sb.append(str2);
            }
        }
        return sb.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SmbPath.class != obj.getClass()) {
            return false;
        }
        SmbPath smbPath = (SmbPath) obj;
        if (ObjectUtils.areEqual(this.host, smbPath.host) && ObjectUtils.areEqual(this.share, smbPath.share) && ObjectUtils.areEqual(this.path, smbPath.path)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.host, this.share, this.path});
    }

    @Override
    public final String toString() {
        return toUncPath();
    }
}
