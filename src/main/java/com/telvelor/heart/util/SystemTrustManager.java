/*
 * Trust manager that logs each check and hands it to the platform's default X509 trust manager,
 * looked up again from TrustManagerFactory on every call. Lookup failures come out as
 * CertificateException, so a broken setup makes the check throw instead of passing the chain.
 */
package com.telvelor.heart.util;

import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class SystemTrustManager implements X509TrustManager {
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        Log.i("skyapp", "checkClientTrusted");
        systemTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        Log.i("skyapp", "checkServerTrusted");
        systemTrustManager().checkServerTrusted(chain, authType);
    }


    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Reports no accepted issuers; the checks themselves rely on the system key store, not on
        // this list.
        return new X509Certificate[0];
    }

    // trust manager of the platform, backed by the system key store
    private static X509TrustManager systemTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        // Reached when the factory hands back no X509 trust manager.
        throw new CertificateException("No system X509TrustManager");
    }
}
