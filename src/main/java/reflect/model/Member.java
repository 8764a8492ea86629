/*
 * Joins EmptyTimeline and Annotated without adding any members.
 */
package reflect.model;

public interface Member extends EmptyTimeline, Annotated {
}
