package com.sybebex.stubs.sbuild;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.PrivateKey;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.openssl.jcajce.JcaPKCS8Generator;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8DecryptorProviderBuilder;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8EncryptorBuilder;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;
import org.bouncycastle.util.io.pem.PemObjectGenerator;

/**
 * Part of the stand-ins for the SDK's signing.exe and GenCert.exe: private keys as
 * password-protected PKCS#8 PEM files ("-----BEGIN ENCRYPTED PRIVATE KEY-----").
 */
class PemKeys {

	private static final BouncyCastleProvider PROVIDER = new BouncyCastleProvider();

	static PrivateKey read(String file, String password) throws Exception {
		PEMParser parser = new PEMParser(new FileReader(file));
		try {
			Object object = parser.readObject();
			PrivateKeyInfo keyInfo = object instanceof PKCS8EncryptedPrivateKeyInfo
					? ((PKCS8EncryptedPrivateKeyInfo) object).decryptPrivateKeyInfo(
							new JceOpenSSLPKCS8DecryptorProviderBuilder().setProvider(PROVIDER).build(password.toCharArray()))
					: (PrivateKeyInfo) object;
			return new JcaPEMKeyConverter().getPrivateKey(keyInfo);
		} finally {
			parser.close();
		}
	}

	static void write(String file, PrivateKey key, String password) throws Exception {
		write(file, new JcaPKCS8Generator(key, new JceOpenSSLPKCS8EncryptorBuilder(JcaPKCS8Generator.AES_256_CBC)
				.setProvider(PROVIDER).setPassword(password.toCharArray()).build()));
	}

	static void write(String file, Object pemObject) throws IOException {
		JcaPEMWriter writer = new JcaPEMWriter(new FileWriter(file));
		try {
			if (pemObject instanceof PemObjectGenerator) {
				writer.writeObject((PemObjectGenerator) pemObject);
			} else {
				writer.writeObject(pemObject);
			}
		} finally {
			writer.close();
		}
	}
}
