/*
 * Subtype of Declaration that adds no members of its own.
 */
package reflect.model;

public interface Function2 extends Declaration {
}
