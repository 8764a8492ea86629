/*
 * Final subclass that passes its value straight to BaseHolder's constructor and adds nothing.
 */
package app.wrapper;

import app.base.BaseHolder;

public final class PrimaryHolder extends BaseHolder {
    public PrimaryHolder(Object value) {
        super(value);
    }

}
