/*
 * Immutable event record holding an optional integer code, a required payload and a priority;
 * equals and hashCode both cover all three fields.
 */
package app.event;

public final class Event {

  public final Integer code;
  public final Object payload;
  public final Priority priority;

  public Event(Integer code, Object payload, Priority priority) {
    this.code = code;
    // Payload is the only field rejected when null; a null code is accepted and compared as null.
    if (payload == null) {
      throw new NullPointerException("Null payload");
    }
    this.payload = payload;
    this.priority = priority;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Event) {
      Event that = (Event) o;
      return (code == null ? that.code == null : code.equals(that.code))
          && payload.equals(that.payload)
          && priority.equals(that.priority);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Fields are folded in the order code, payload, priority, multiplying by 1000003 between
    // steps, so field order affects the result; a null code contributes 0.
    return (((code == null ? 0 : code.hashCode()) ^ 0xf4243) * 1000003 ^ payload.hashCode()) * 1000003
        ^ priority.hashCode();
  }

  @Override
  public String toString() {
    return "Event{code=" + code + ", payload=" + payload + ", priority=" + priority + "}";
  }
}
