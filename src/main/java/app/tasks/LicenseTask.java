/*
 * Holds license data as final fields plus one assignable message. Both constructors set loaded to
 * false and, unless silent, set the LC_VALIDATE setting to true, so building one changes stored
 * state. The first constructor fixes key, product and active itself and stores its productName
 * argument as user. The second takes product, user and active from the caller and fixes only key.
 */
package app.tasks;

import app.ui5.SettingsStore;

public final class LicenseTask extends Task {
    public final boolean valid;
	public final boolean loaded;
    public final boolean active;
    public final boolean silent;

    public final String user;

    public final String key;
	public final String product;
    /**
     * message is the only field that can be reassigned; the second constructor leaves it null.
     */
    public String message;

    public LicenseTask(String productName, String message, boolean valid, boolean silent) {
        super("OC", 5);
        this.key = "";
        this.product = "C_1350";
        this.user = productName;
        this.valid = valid;
        this.active = true;
        this.silent = silent;
        loaded = false;
        this.message = message;

        if (!silent) {
            SettingsStore.requireInstance().setBoolean("LC_VALIDATE", true);
        }
    }

    public LicenseTask(final String name, final int type, final String product,
                       final String user, final boolean valid, final boolean active,
                       final boolean silent) {
        super(name, type);
        this.key = "774E6916225CB52D17A77B9D2C58AF65CC773271B44BB895A3F286FADD8A40611F60EB6278802A19880BBD421E440BBC";
        this.product = product;
        this.user = user;
        this.valid = valid;
        this.active = active;
        this.silent = silent;
        loaded = false;

        if (!silent) {
            SettingsStore.requireInstance().setBoolean("LC_VALIDATE", true);
        }
    }

    public final String getMessage() {
        return message;
    }

    public final String getUser() {
        return user;
    }

    public final String getKey() {
		return key;
	}

    public final String getProduct() {
        return product;
    }

    public final boolean isLoaded() {
        return loaded;
    }

    public final boolean isSilent() {
        return silent;
    }

    public final boolean isValid() {
        return valid;
    }

    public final boolean isActive() {
        return active;
    }
}
