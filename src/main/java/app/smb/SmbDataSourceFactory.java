/*
 * Reads a file from an SMB share for the media3 player, one SmbDataSource per createDataSource
 * call. open connects, logs in, opens the share and file and sets the read window; read then
 * advances position and bytesRemaining; close releases everything open left behind. The client,
 * connection, session, share and file fields carry this state from open to close, so open must
 * come before read, and close tidies up even after a failed open.
 */
package app.smb;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.datasource.BaseDataSource;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSourceException;
import androidx.media3.datasource.DataSpec;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.auth.AuthenticationContext;
import com.hierynomus.smbj.connection.Connection;
import com.hierynomus.smbj.session.Session;
import com.hierynomus.smbj.share.DiskShare;
import com.hierynomus.smbj.share.File;

import java.io.IOException;
import java.util.EnumSet;
import java.util.List;

/**
 * Data sources for smb://[[domain;]user[:password]@]host[:port]/share/path URLs: each one opens the
 * file on the share named by the first path segment, logs in with the URL's user info (no user info
 * logs in as Guest), and reads the file from the requested offset.
 */
public final class SmbDataSourceFactory implements DataSource.Factory {
    public final Uri uri;

    public SmbDataSourceFactory(Uri uri) {
        this.uri = uri;
    }

    @Override
    public final DataSource createDataSource() {
        return new SmbDataSource(this.uri);
    }

    public static final class SmbDataSource extends BaseDataSource {
        public final Uri defaultUri;
        public Uri uri;
        public SMBClient client;
        public Connection connection;
        public Session session;
        public DiskShare share;
        public File file;
        public long position;
        public long bytesRemaining;
        public boolean opened;

        public SmbDataSource(Uri uri) {
            // True marks the source as a network source for the transfer listeners that
            // BaseDataSource notifies.
            super(true);
            this.defaultUri = uri;
        }

        @Override
        public final long open(DataSpec dataSpec) throws IOException {
            // The data spec's URI is the played URL; the factory's is used if it has none.
            Uri target = dataSpec.uri != null && dataSpec.uri.getHost() != null ? dataSpec.uri : this.defaultUri;
            this.uri = target;
            transferInitializing(dataSpec);
            List<String> segments = target.getPathSegments();
            if (target.getHost() == null || segments.size() < 2) {
                throw new DataSourceException(new IOException("No share and file in " + target), PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND);
            }
            String user = "Guest";
            String password = "";
            String domain = null;
            String userInfo = target.getUserInfo();
            // For user info "dom;user:pw" the colon split gives "dom;user" and "pw", then the
            // semicolon split gives domain "dom" and user "user". Without a colon the password
            // stays empty.
            if (userInfo != null && userInfo.length() > 0) {
                int colon = userInfo.indexOf(':');
                user = colon >= 0 ? userInfo.substring(0, colon) : userInfo;
                password = colon >= 0 ? userInfo.substring(colon + 1) : "";
                int semicolon = user.indexOf(';');
                if (semicolon >= 0) {
                    domain = user.substring(0, semicolon);
                    user = user.substring(semicolon + 1);
                }
            }
            // The first segment names the share and the rest joins into an SMB path with
            // backslashes, so /videos/a/b.ts opens "a\b.ts" on share "videos".
            String path = String.join("\\", segments.subList(1, segments.size()));
            this.client = new SMBClient();
            // A port of 0 or less (getPort gives -1 when none is set) uses the library's default
            // port.
            this.connection = target.getPort() > 0 ? this.client.connect(target.getHost(), target.getPort()) : this.client.connect(target.getHost());
            this.session = this.connection.authenticate(new AuthenticationContext(user, password.toCharArray(), domain));
            this.share = (DiskShare) this.session.connectShare(segments.get(0));
            this.file = this.share.openFile(path, EnumSet.of(AccessMask.GENERIC_READ), null, SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OPEN, null);
            long size = this.file.getFileInformation().getStandardInformation().getEndOfFile();
            // A position equal to the size is allowed; it leaves bytesRemaining at 0, so the first
            // read reports end of input.
            if (dataSpec.position > size) {
                throw new DataSourceException(PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE);
            }
            this.position = dataSpec.position;
            // With the length unset the window runs to end of file: size 1000 at position 200
            // gives 800.
            this.bytesRemaining = dataSpec.length != C.LENGTH_UNSET ? dataSpec.length : size - dataSpec.position;
            this.opened = true;
            transferStarted(dataSpec);
            return this.bytesRemaining;
        }

        @Override
        public final int read(byte[] buffer, int offset, int length) throws IOException {
            if (length == 0) {
                return 0;
            }
            if (this.bytesRemaining == 0) {
                return C.RESULT_END_OF_INPUT;
            }
            // Capping the request at bytesRemaining keeps reads inside the requested window, and
            // the cast cannot overflow because the result is never above length.
            int read = this.file.read(buffer, this.position, offset, (int) Math.min(length, this.bytesRemaining));
            if (read <= 0) {
                return C.RESULT_END_OF_INPUT;
            }
            this.position += read;
            this.bytesRemaining -= read;
            bytesTransferred(read);
            return read;
        }

        @Override
        public final Uri getUri() {
            return this.uri;
        }

        @Override
        public final void close() throws IOException {
            this.uri = null;
            // The closes run from the file outward to the connection; if one throws, the finally
            // block still closes the client and clears every field.
            try {
                if (this.file != null) {
                    this.file.close();
                }
                if (this.share != null) {
                    this.share.close();
                }
                if (this.session != null) {
                    this.session.close();
                }
                if (this.connection != null) {
                    this.connection.close();
                }
            } finally {
                if (this.client != null) {
                    this.client.close();
                }
                this.file = null;
                this.share = null;
                this.session = null;
                this.connection = null;
                this.client = null;
                // transferEnded is only reported after transferStarted, so closing after a failed
                // open reports no end.
                if (this.opened) {
                    this.opened = false;
                    transferEnded();
                }
            }
        }
    }
}
