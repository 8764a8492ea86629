/*
 * Supplies a fixed user name and password to java.net authentication challenges, but only while a
 * one-shot flag on the owning connection is set. Each answered challenge clears the flag, so the
 * owner must set it again before the next request, and until then every challenge gets null.
 */
package app.epg;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

public final class CredentialAuthenticator extends Authenticator {

    /**
     * 0 checks the owner's basic auth flag, any other value the Xtream client's pending flag.
     */
    public final int mode;

    public final DreamEPGConnection owner;

    public final String user;

    public final String password;

    public CredentialAuthenticator(final DreamEPGConnection owner, final String name, final String pass, final int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
        this.user = name;
        this.password = pass;
    }

    /**
     * Hands out the credentials only once per flag set by the owner.
     */
    @Override
    public final PasswordAuthentication getPasswordAuthentication() {
        boolean ok;
        switch (mode) {
            case 0:
                ok = this.owner.basicAuth;
                if (ok) {
                    this.owner.basicAuth = false;
                    return new PasswordAuthentication(this.user, this.password.toCharArray());
                } else {
                    return null;
                }

            default:
            case 1:
                // Any mode other than 0 falls through to here, so the owner must then be an
                // XtreamClient or this cast throws ClassCastException.
                ok = ((XtreamClient) this.owner).authPending;
                if (ok) {
                    ((XtreamClient) this.owner).authPending = false;
                    return new PasswordAuthentication(this.user, this.password.toCharArray());
                } else {
                    return null;
                }
        }
    }
}
