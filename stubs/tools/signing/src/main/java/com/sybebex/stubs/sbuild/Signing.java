package com.sybebex.stubs.sbuild;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Signature;

/**
 * Stand-in for the SDK's signing.exe:
 *
 * <pre>
 * signing &lt;private key PEM&gt; &lt;password&gt; &lt;signature out&gt; &lt;file&gt;...
 * </pre>
 *
 * writes the SHA256withRSA signature of the files' contents, one after the other, as raw bytes.
 * The signer's certificate (GenCert) verifies it. Exit code 0, or 1 on any failure.
 */
public class Signing {

	public static void main(String[] args) {
		try {
			if (args.length < 4) {
				throw new IllegalArgumentException("usage: signing <key.pem> <password> <signature out> <file>...");
			}
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initSign(PemKeys.read(args[0], args[1]));
			for (int i = 3; i < args.length; i++) {
				signature.update(Files.readAllBytes(Paths.get(args[i])));
			}
			FileOutputStream out = new FileOutputStream(args[2]);
			try {
				out.write(signature.sign());
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}
}
