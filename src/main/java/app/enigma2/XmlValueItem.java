package app.enigma2;

/**
 * The session id from an e2sessionid reply; null until the element is read.
 */
public final class XmlValueItem {
    public String sessionId;
}
