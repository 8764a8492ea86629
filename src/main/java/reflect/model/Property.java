/*
 * Readable property whose get and getDelegate take a receiver object; getGetter returns its
 * Getter.
 */
package reflect.model;

import function.ResultMapper;

public interface Property extends PropertyDescriptor, ResultMapper {
    Object get(Object obj);

    Object getDelegate(Object obj);

    Getter getGetter();
}
