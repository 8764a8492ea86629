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
}
