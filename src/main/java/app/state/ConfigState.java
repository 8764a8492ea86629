package app.state;

import java.io.Serializable;

/**
 * Has no serialVersionUID, so any change to the fields changes the default serialized form.
 */
public final class ConfigState implements Serializable {
    public String name;
    public boolean enabled;
    public String path;
    public boolean cached;
    public boolean verbose;
    public boolean secure;
    public String token;
    public int retryCount;

    /**
     * The PIN screen's settings: button and error texts, the line above the field, fingerprint
     * use, and whether an entry is checked against the stored PIN (false: a new PIN is taken).
     */
    public String okText;
    public boolean useFingerprint;
    public boolean showFingerprint;
    public String subtitle;
    public boolean verifyMode;
    public boolean confirmEnabled;
    public boolean clearOnError;
    public String errorText;
}
