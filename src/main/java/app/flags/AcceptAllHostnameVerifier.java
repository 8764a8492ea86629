/*
 * Checks a hostname against a TLS session by passing both to the platform's default verifier,
 * which is captured once when the class loads. The stored int plays no part in the check.
 */
package app.flags;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/** HostnameVerifier that uses the platform's default hostname checks */
public final class AcceptAllHostnameVerifier implements HostnameVerifier {
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    public final int variant;

    public AcceptAllHostnameVerifier(int variant) {
        this.variant = variant;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // The result is exactly the platform verifier's answer for this hostname and session.
        return PLATFORM_VERIFIER.verify(hostname, session);
    }
}
