package com.example.businesshall;

import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

/**
 * The device platform's "Crypto" provider, which the app's Android versions had and SDK 35 drops:
 * CryptoUtil derives the store's cache key with SecureRandom.getInstance("SHA1PRNG", "Crypto").
 * Its SHA1PRNG hands on to the JDK's (SUN), which, seeded before first use, gives the same bytes
 * for the same seed.
 */
public final class CryptoProvider extends Provider {
	private static final long serialVersionUID = 1L;

	public CryptoProvider() {
		super("Crypto", "1.0", "SHA1PRNG of the device platform (the JDK's)");
		putService(new Service(this, "SecureRandom", "SHA1PRNG", Sha1Prng.class.getName(), null, null) {
			@Override
			public Object newInstance(Object parameter) {
				return new Sha1Prng();
			}
		});
	}

	static final class Sha1Prng extends SecureRandomSpi {
		private static final long serialVersionUID = 1L;
		private final SecureRandom jdk;

		Sha1Prng() {
			try {
				jdk = SecureRandom.getInstance("SHA1PRNG", "SUN");
			} catch (GeneralSecurityException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		protected void engineSetSeed(byte[] seed) {
			jdk.setSeed(seed);
		}

		@Override
		protected void engineNextBytes(byte[] bytes) {
			jdk.nextBytes(bytes);
		}

		@Override
		protected byte[] engineGenerateSeed(int numBytes) {
			return jdk.generateSeed(numBytes);
		}
	}
}
