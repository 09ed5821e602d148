package com.sybebex.stubs.sbuild;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Stand-in for the SDK's GenCert.exe:
 *
 * <pre>
 * GenCert -casign -passwordin &lt;issuer key password&gt; -passwordout &lt;new key password&gt;
 *         -issuer &lt;issuer name&gt; -subject &lt;subject name&gt; -keyin &lt;issuer key PEM&gt;
 *         -keyout &lt;new key PEM&gt; -file &lt;certificate PEM&gt;
 * </pre>
 *
 * makes a new RSA key pair for the subject, writes its private key (protected by -passwordout)
 * and an X.509 certificate of its public key (CN=subject, issued by CN=issuer, a CA certificate
 * with -casign) signed with the issuer's key. Exit code 0, or 1 on any failure.
 */
public class GenCert {

	public static void main(String[] args) {
		try {
			Map<String, String> options = new HashMap<String, String>();
			for (int i = 0; i < args.length; i++) {
				if (args[i].equals("-casign")) {
					options.put(args[i], "");
				} else if (args[i].startsWith("-") && i + 1 < args.length) {
					options.put(args[i], args[++i]);
				}
			}
			for (String option : new String[] {"-passwordin", "-passwordout", "-issuer", "-subject", "-keyin", "-keyout", "-file"}) {
				if (!options.containsKey(option)) {
					throw new IllegalArgumentException("missing " + option);
				}
			}

			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			KeyPair keyPair = generator.generateKeyPair();

			long now = System.currentTimeMillis();
			JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name("CN=" + options.get("-issuer")),
					new BigInteger(64, new SecureRandom()), new Date(now - 86400000L), new Date(now + 10 * 365 * 86400000L),
					new X500Name("CN=" + options.get("-subject")), keyPair.getPublic());
			builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(options.containsKey("-casign")));
			Object certificate = builder.build(new JcaContentSignerBuilder("SHA256withRSA")
					.build(PemKeys.read(options.get("-keyin"), options.get("-passwordin"))));

			PemKeys.write(options.get("-keyout"), keyPair.getPrivate(), options.get("-passwordout"));
			PemKeys.write(options.get("-file"), certificate);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}
}
