/*
 * Reflected type that exposes only its annotations, through Annotated.
 */
package reflect.model;

public interface Type extends Annotated {
}
