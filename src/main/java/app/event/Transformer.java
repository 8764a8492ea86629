/*
 * Single-method contract mapping any object to another untyped object.
 */
package app.event;

public interface Transformer {

  Object apply(Object object);
}
