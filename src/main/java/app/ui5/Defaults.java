/*
 * Holds a shared, mutable static empty string.
 */
package app.ui5;

public abstract class Defaults {

    public static String empty = "";
}
