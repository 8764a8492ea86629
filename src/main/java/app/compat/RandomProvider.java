/*
 * Abstract source of Random instances; SecureRandomHolder picks its concrete subclass.
 */
package app.compat;

import java.util.Random;

public abstract class RandomProvider extends SecureRandomHolder {
    public abstract Random createRandom();
}
