/*
 * Wraps the platform's default X509 trust manager, so the https socket factory judges certificates
 * by the system's trust anchors. The lookup runs once per instance, when the field is initialised,
 * so each new instance repeats it; after that the three methods only forward to the wrapped
 * manager.
 */
package com.tordevan.liveshow_buyer.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Delegates certificate checks to the platform's default trust manager.
 */
public final class PlatformTrustManager implements X509TrustManager {

	/**
	 * Null when the platform gives no X509TrustManager. Each check below then fails closed.
	 */
	private final X509TrustManager defaultTrustManager = loadDefaultTrustManager();

	/**
	 * Initialising with a null KeyStore makes the factory use the platform's default trust
	 * anchors. The first X509 manager it offers is used.
	 */
	private static X509TrustManager loadDefaultTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			// Managers of other types are skipped; if none is X509, the loop ends and null is
			// returned.
			for (TrustManager trustManager : factory.getTrustManagers()) {
				if (trustManager instanceof X509TrustManager) {
					return (X509TrustManager) trustManager;
				}
			}
		} catch (GeneralSecurityException e) {
			// A lookup or init failure is only logged; the null result then makes every later
			// check throw rather than accept.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] chain,
			String authType) throws CertificateException {
		if (defaultTrustManager == null) {
			throw new CertificateException("No default trust manager available");
		}
		// The platform manager's CertificateException propagates unchanged to the TLS handshake.
		defaultTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] chain,
			String authType) throws CertificateException {
		if (defaultTrustManager == null) {
			throw new CertificateException("No default trust manager available");
		}
		defaultTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		if (defaultTrustManager == null) {
			// With no default manager, an empty array is returned, not null.
			return new X509Certificate[0];
		}
		return defaultTrustManager.getAcceptedIssuers();
	}

}
