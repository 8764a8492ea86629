package security;

import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import app.time.Clock;

/**
 * Accepts a host that the default verifier accepts, or whose certificate the app's trust manager
 * keeps; with ignoreCerts set, every host.
 */
public final class SslHostnameVerifier implements HostnameVerifier {
    public final Clock trustManager;
    public final HostnameVerifier defaultVerifier;

    public SslHostnameVerifier(Clock trustManager, HostnameVerifier defaultVerifier) {
        this.trustManager = trustManager;
        this.defaultVerifier = defaultVerifier;
    }

    @Override
    public final boolean verify(String host, SSLSession session) {
        if (this.trustManager.ignoreCerts || this.defaultVerifier.verify(host, session)) {
            return true;
        }
        try {
            return this.trustManager.isKnown((X509Certificate) session.getPeerCertificates()[0]);
        } catch (Exception e) {
            return false;
        }
    }
}
