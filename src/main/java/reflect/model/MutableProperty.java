/*
 * Property that also exposes a Setter through getSetter.
 */
package reflect.model;

public interface MutableProperty extends Property, PropertyDescriptor {
    Setter getSetter();
}
