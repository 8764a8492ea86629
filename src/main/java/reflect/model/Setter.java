/*
 * Joins Function2 and Operation without declaring any members itself.
 */
package reflect.model;

import function.Operation;

public interface Setter extends Function2, Operation {
}
