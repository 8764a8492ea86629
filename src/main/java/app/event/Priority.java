/*
 * Priority levels an Event carries, with DEFAULT declared first.
 */
package app.event;

public enum Priority {
  DEFAULT,
  VERY_LOW,
  HIGHEST
}
