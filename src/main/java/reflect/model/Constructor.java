/*
 * Subtype of Declaration that declares no members of its own.
 */
package reflect.model;

public interface Constructor extends Declaration {
}
