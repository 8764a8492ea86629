/*
 * Login details for a connection, plus connected and loading flags; the four-argument constructor
 * starts with both flags false.
 */
package app.iptv.model;

public final class Credentials {

    public boolean enabled;
    public boolean connected;
    public boolean secure;
    public String host;
    public boolean loading;
    public String password;
    public String sessionId;
    public String user;
    public String token;

    public Credentials(String host, String user, String password, boolean enabled) {
        this.connected = false;
        this.loading = false;
        this.host = host;
        this.user = user;
        this.password = password;
        this.enabled = enabled;
    }

    /**
     * Replaces a null password with "" and stores it, so later reads of the field also see "".
     */
    public final String getPassword() {
        if (password == null) {
            password = "";
        }
        return password;
    }

    public Credentials() {
    }
}
