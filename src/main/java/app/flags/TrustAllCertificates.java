/*
 * X509 trust manager that passes client and server checks to the first X509TrustManager from a
 * default TrustManagerFactory. That factory is rebuilt on every call. Factory failures are
 * rethrown as CertificateException, so when no platform manager can be obtained, the chain is
 * rejected rather than accepted. The int field and the four private helpers play no part in any
 * check.
 */
package app.flags;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** Trust manager that checks certificates against the platform's default trust store */
public final class TrustAllCertificates implements X509TrustManager {
    public final int variant;

    public TrustAllCertificates(int variant) {
        this.variant = variant;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Delegates to the platform's default trust manager
        platformTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Delegates to the platform's default trust manager
        platformTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        try {
            return platformTrustManager().getAcceptedIssuers();
        } catch (CertificateException e) {
            // An empty array is returned when no platform manager could be obtained.
            return new X509Certificate[0];
        }
    }

    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes JSSE load the platform's default trust store.
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        // Reached only when the factory yields no X509TrustManager.
        throw new CertificateException("No X509TrustManager available");
    }

    private void validateChain(X509Certificate[] chain, String authType) {
        // No-op
    }

    private void logChain(X509Certificate[] chain, String authType) {
        // No-op
    }

    private void checkExpiry(X509Certificate[] chain, String authType) {
        // No-op
    }

    private void checkAlgorithm(X509Certificate[] chain, String authType) {
        // No-op
    }
}
