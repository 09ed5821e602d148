package com.sybebex.dalrinex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;

import javax.xml.xpath.XPathFactory;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * Package and analysis-result signing through the stand-in GenCert.exe and signing.exe, checked
 * the way a receiver would: the signatures with the developer certificate, that certificate with
 * the CA's; and the application hash table.
 */
public class FSigningTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static TestProject demo;

	@BeforeClass
	public static void setUp() throws Exception {
		demo = new TestProject(folder.newFolder("demo"));
	}

	private static String value(Document document, String xpath) throws Exception {
		return XPathFactory.newInstance().newXPath().evaluate(xpath, document).replaceAll("\\s", "");
	}

	private static X509Certificate certificate(String base64) throws Exception {
		return (X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(base64)));
	}

	private static boolean verify(X509Certificate certificate, String base64Signature, File... files) throws Exception {
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initVerify(certificate);
		for (File file : files) {
			signature.update(Files.readAllBytes(file.toPath()));
		}
		return signature.verify(Base64.getDecoder().decode(base64Signature));
	}

	private static File file(File folder, String name, String content) throws Exception {
		File file = new File(folder, name);
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	@Test
	public void signedPackageVerifiesWithTheDeveloperCertificate() throws Exception {
		File exe = file(folder.getRoot(), "Demo.exe", "application binary");
		File hash = file(folder.getRoot(), "Demo.htb", "hash table");
		File signatureXml = new File(folder.getRoot(), "signature.xml");
		assertEquals(0, FSigning.FSigningPackage(demo.sdk.getPath(), exe.getPath(), demo.manifest(), hash.getPath(), signatureXml.getPath()));

		Document signature = TestProject.xml(signatureXml.getPath());
		assertEquals("/Bin/Demo.exe/Info/manifest.xml", value(signature, "concat(//File[1], //File[2])"));
		X509Certificate developer = certificate(value(signature, "//certificate[1]"));
		X509Certificate ca = certificate(value(signature, "//certificate[2]"));
		developer.verify(ca.getPublicKey());
		assertEquals("CN=SdkDeveloper CN=SdkCA", developer.getSubjectX500Principal().getName() + " " + ca.getSubjectX500Principal().getName());
		assertTrue(verify(developer, value(signature, "//Package"), exe, new File(demo.manifest())));
		assertTrue(verify(developer, value(signature, "//AppSignature"), hash));
		assertTrue(!verify(developer, value(signature, "//AppSignature"), exe));
	}

	@Test
	public void signedAnalysisResultVerifiesWithTheDeveloperCertificate() throws Exception {
		File dir = folder.newFolder("Demo_Target-Release");
		new File(dir, "Bin").mkdir();
		File info = new File(dir, "Info");
		info.mkdir();
		File app = file(new File(dir, "Bin"), "Demo.exe", "application binary");
		for (String report : new String[] {"external.xml", "non-open.xml", "non-priv.xml", "suspicious_call.xml", "vulnerable_api.xml",
				"vulnerable_string.xml", "unused-priv.xml"}) {
			file(info, report, "<report>" + report + "</report>");
		}
		File signatureXml = new File(folder.getRoot(), "signature_analysis_result.xml");
		assertEquals(0, FSigning.SigningAnalysisResultCmd(demo.sdk.getPath(), dir.getPath(), "Demo.exe", signatureXml.getPath()));

		Document signature = TestProject.xml(signatureXml.getPath());
		X509Certificate developer = certificate(value(signature, "//certificateDEV"));
		developer.verify(certificate(value(signature, "//certificateCA")).getPublicKey());
		assertTrue(verify(developer, value(signature, "//Application"), app));
		assertTrue(verify(developer, value(signature, "//ExternalCall"), new File(info, "external.xml")));
		assertTrue(verify(developer, value(signature, "//UnusedPrivilege"), new File(info, "unused-priv.xml")));
	}

	@Test
	public void analysisResultWithoutAReportIsNotSigned() throws Exception {
		File dir = folder.newFolder("Demo_Target-Debug");
		new File(dir, "Info").mkdir();
		file(folder.newFolder("Demo_Target-Debug", "Bin"), "Demo.exe", "application binary");
		File signatureXml = new File(folder.getRoot(), "signature_no_reports.xml");
		assertTrue(FSigning.SigningAnalysisResultCmd(demo.sdk.getPath(), dir.getPath(), "Demo.exe", signatureXml.getPath()) != 0);
	}

	@Test
	public void hashTableHoldsTheHeaderAndTheSha1OfEachBlock() throws Exception {
		byte[] content = new byte[10000];
		for (int i = 0; i < content.length; i++) {
			content[i] = (byte) (i * 7);
		}
		File app = new File(folder.getRoot(), "Demo.bin");
		Files.write(app.toPath(), content);
		File hashFile = new File(folder.getRoot(), "Demo.htb");
		assertEquals(0, FHashBinary.FHashApplication("93bt1p123e".getBytes(), "1.2.100", new byte[32], app.getPath(), hashFile.getPath()));

		byte[] hash = Files.readAllBytes(hashFile.toPath());
		assertEquals("Hash", new String(hash, 0, 4, StandardCharsets.US_ASCII));
		assertEquals("93bt1p123e", new String(hash, 16, 10, StandardCharsets.US_ASCII));
		assertEquals("122s", new String(hash, 30, 4, StandardCharsets.US_ASCII));
		int header = 4 * 6 + 10 + 4 + 32;
		assertEquals(header + 3 * 20, hash.length);
		for (int block = 0; block < 3; block++) {
			byte[] data = Arrays.copyOfRange(content, block * 4096, Math.min(content.length, (block + 1) * 4096));
			assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(data),
					Arrays.copyOfRange(hash, header + block * 20, header + (block + 1) * 20));
		}
	}

	@Test
	public void encodeVersionPacksThreePartsInFourBase36Digits() throws Exception {
		assertEquals("zzzz", new String(FEncodeVersion.encodeVersion("35.35.1295"), StandardCharsets.US_ASCII));
		for (String invalid : new String[] {"1.2", "36.0.0", "0.0.1296", "1.a.0"}) {
			try {
				FEncodeVersion.encodeVersion(invalid);
				throw new AssertionError(invalid);
			} catch (IllegalArgumentException e) {
				// rejected
			}
		}
	}
}
