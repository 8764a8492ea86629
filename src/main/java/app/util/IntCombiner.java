package app.util;

/**
 * Integer helper of CommonUtils.
 */
public final class IntCombiner {
    /**
     * The remainder of value divided by modulus, with the sign of value.
     */
    public static int combine(int value, int modulus) {
        return value % modulus;
    }
}
