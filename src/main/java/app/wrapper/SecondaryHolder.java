/*
 * Same shape as PrimaryHolder: a distinct final BaseHolder type wrapping one value.
 */
package app.wrapper;

import app.base.BaseHolder;

public final class SecondaryHolder extends BaseHolder {
    public SecondaryHolder(Object value) {
        super(value);
    }

}
