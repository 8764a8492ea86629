/*
 * Root interface for reflected elements that report their annotations as a list.
 */
package reflect.model;

import java.util.List;

public interface Annotated {
    List getAnnotations();
}
