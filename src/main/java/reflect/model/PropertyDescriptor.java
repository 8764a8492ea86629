/*
 * Callable2 extended with const and lateinit flags for property elements.
 */
package reflect.model;

public interface PropertyDescriptor extends Callable2 {
    boolean isConst();

    boolean isLateinit();
}
