/*
 * The constructor builds both trust managers once. keyType and keyFile are static and are read
 * only there, so changing them later does not affect an existing instance. Client chains go only
 * to the system manager; only server chains fall back to the app store.
 */
package app.time;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The app's trust manager: certificates the system trusts pass, then those kept in the app's own
 * key store (keyFile in the private folder keyType); with ignoreCerts set, every certificate
 * passes.
 */
public final class Clock implements X509TrustManager {
    public static String keyType;
    public static String keyFile;
    public boolean ignoreCerts;
    public final X509TrustManager systemTrust;
    public final KeyStore localStore;
    public final X509TrustManager localTrust;

    public Clock(Context context) {
        // Passing a null store makes the factory use the platform's default CAs. If no X509
        // manager can be built, client checks throw and server checks go straight to the app
        // store.
        this.systemTrust = trustManagerFor(null);
        this.localStore = loadStore(new File(context.getDir(keyType, Context.MODE_PRIVATE), keyFile));
        // Without a readable store there is no fallback, and a chain the system rejects stays
        // rejected.
        this.localTrust = this.localStore != null ? trustManagerFor(this.localStore) : null;
    }

    /**
     * Null when the file is missing or cannot be read.
     */
    public static KeyStore loadStore(File file) {
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            store.load(in, null);
            return store;
        } catch (Exception e) {
            // A read or format error gives null, the same as a missing file.
            return null;
        }
    }

    /**
     * The first X509 trust manager for the store; a null store gives the system's.
     */
    public static X509TrustManager trustManagerFor(KeyStore store) {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(store);
            // The factory may also return managers of other kinds; the first X509 one is taken,
            // and none, or an error, gives null.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Whether the certificate stands in the app's own key store.
     */
    public final boolean isKnown(X509Certificate certificate) {
        try {
            // getCertificateAlias looks for an entry whose certificate equals this one; a store
            // error gives false.
            return this.localStore != null && this.localStore.getCertificateAlias(certificate) != null;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (this.systemTrust == null) {
            throw new CertificateException("No system trust manager");
        }
        this.systemTrust.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (this.ignoreCerts) {
            return;
        }
        try {
            if (this.systemTrust == null) {
                throw new CertificateException("No system trust manager");
            }
            this.systemTrust.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            // The same chain is checked against the app store, and that check's own exception then
            // propagates in place of the system's.
            if (this.localTrust == null) {
                throw e;
            }
            this.localTrust.checkServerTrusted(chain, authType);
        }
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // Only the system's issuers are reported, not the app store's; with no system manager the
        // list is empty.
        return this.systemTrust != null ? this.systemTrust.getAcceptedIssuers() : new X509Certificate[0];
    }
}
