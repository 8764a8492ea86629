/*
 * Invocable reflected element: call takes positional arguments and callBy takes a map; it also
 * reports parameters, types, visibility and modifiers.
 */
package reflect.model;

import java.util.List;
import java.util.Map;

public interface Callable2 extends Annotated {
    Object call(Object... objArr);

    Object callBy(Map map);

    List getParameters();

    Type getReturnType();

    List getTypeParameters();

    Visibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    boolean isSuspend();
}
