/*
 * Adds external, infix, inline and operator flags to Callable2 and redeclares isSuspend.
 */
package reflect.model;

import callable.FunctionBase;

public interface Declaration extends Callable2, FunctionBase {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
