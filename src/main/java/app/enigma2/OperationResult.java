/*
 * Holds a success flag and result message parsed from a reply.
 */
package app.enigma2;

public final class OperationResult {
    public boolean success;
    public String resultText;
}
