package app.handlers;

/**
 * One tuner (frontend) of the receiver, as e2frontend and e2nim list them; the replies are only
 * counted, so it carries no values.
 */
public final class ExecutorSource {
}
