/*
 * Combines Constructor and ResultMapper without declaring any members.
 */
package reflect.model;

import function.ResultMapper;

public interface Getter extends Constructor, ResultMapper {
}
