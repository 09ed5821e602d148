/*
 * Signs build output for a device SDK by running the SDK's external signing and certificate tools,
 * then writing the results into signature XML files. Both public entry points first check the SDK
 * folder and the root private key. They then create the CA certificate from the root key, and the
 * developer certificate from the CA key, when either file is missing, so the CA step must run
 * first. Each file is signed by running the signing tool into one shared temporary file, reading
 * that file back and Base64-encoding it, and the temporary file is deleted in a finally block.
 * Results are int codes: zero for success, otherwise a distinct negative value or the tool's own
 * exit code, which main passes to System.exit.
 */
package com.sybebex.dalrinex;

import com.sybebex.dalrinex.config.ConfigReader;
import com.sybebex.dalrinex.lib.RuntimeUtil;
import com.sybebex.dalrinex.lib.XmlWriteUtil;
import com.sybebex.dalrinex.vo.AnalysisResultFile;
import com.sybebex.dalrinex.vo.AnalysisResultSignData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.commons.codec.binary.Base64;

public class FSigning {

	/**
	 * Wraps a path in double quotes so the command line keeps a path with spaces as one argument,
	 * e.g. C:\My SDK\signing.exe becomes "C:\My SDK\signing.exe". An empty string, or a value
	 * already starting with a quote, comes back unchanged, so quoting twice is harmless.
	 */
	private static String makeQuote(String path) {
		if (path.length() > 0 && !path.startsWith("\"")) {
			return "\"" + path + "\"";
		}
		return path;
	}

	/**
	 * Returns false as soon as any signature is null, which is how getSigning reports failure;
	 * with no arguments the loop does not run and the result is true.
	 */
	private static boolean allSigned(String... signs) {
		for (String sign : signs) {
			if (sign == null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Writes the package signature XML. The two listed paths are escaped through XmlWriteUtil,
	 * while the certificate and signature values are written as given, so they must already be
	 * XML-safe text such as Base64. The developer certificate is written before the CA
	 * certificate; if opening or any write throws, the stack trace is printed and false is
	 * returned.
	 */
	static boolean writeSignature(String encodedTextExe,
			String encodedTextHash,
			String encodedTextCA,
			String encodedTextDev,
			String signatureFile,
			String file1,
			String file2) {
		FileWriter fw = null;
		try {
			fw = new FileWriter(signatureFile);

			fw.write("<?xml version=\"1.0\"?>\n");
			fw.write("<Signature>\n");
			fw.write("  <FileList>\n");
			fw.write("    <File>"+XmlWriteUtil.textToXml(file1)+"</File>\n");
			fw.write("    <File>"+XmlWriteUtil.textToXml(file2)+"</File>\n");
			fw.write("  </FileList>\n");
			fw.write("  <certificateChain>\n");
			fw.write("    <certificate>\n");
			fw.write(encodedTextDev + "\n");
			fw.write("    </certificate>\n");
			fw.write("    <certificate>\n");
			fw.write(encodedTextCA + "\n");
			fw.write("    </certificate>\n");
			fw.write("  </certificateChain>\n");
			fw.write("  <SignValue>\n");
			fw.write("    <Package>\n");
			fw.write(encodedTextExe + "\n");
			fw.write("    </Package>\n");
			fw.write("    <AppSignature>\n");
			fw.write(encodedTextHash + "\n");
			fw.write("    </AppSignature>\n");
			fw.write("  </SignValue>\n");
			fw.write("</Signature>\n");
			// True only when every write and the closing flush succeeded.
			fw.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Runs on every path: after success the writer is already closed and closing it again
			// has no effect, and after a failed write this is what releases the file.
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Loads a whole file into a byte array sized from File.length(), narrowed to int; returns null
	 * when opening or reading throws.
	 */
	static byte[] ReadFile(String path) {
		FileInputStream inBinaryStream = null;
		try {
			int size = new Long(new File(path).length()).intValue();
			byte[] content = new byte[size];
			inBinaryStream = new FileInputStream(path);
			inBinaryStream.read(content, 0, size);
			inBinaryStream.close();
			return content;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (inBinaryStream != null) {
				try {
					inBinaryStream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Extracts the Base64 body of a PEM certificate: the first line must be exactly the BEGIN
	 * header, then lines are joined without separators until the END line or end of file. On an
	 * empty file readLine returns null and the resulting exception is caught below, so the method
	 * returns null, as it does for a bad header or a read error.
	 */
	public static String GetCABase64(String caFile) {
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(caFile));
			String CAString = "";
			String str = br.readLine();
			if (!str.equals("-----BEGIN CERTIFICATE-----")) {
				System.out.println("Invalid certfile " + caFile);
				return null;
			}
			while ((str = br.readLine()) != null) {
				if (str.equals("-----END CERTIFICATE-----")) {
					break;
				}
				CAString += str;
			}
			return CAString;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Runs the signing tool with the arguments key file, password, output file and input file,
	 * then reads the output file and Base64-encodes it. A non-zero exit, an exec exception or an
	 * unreadable output file yields null. Callers share one signFile, so each call overwrites the
	 * previous signature, and the result has to be read before the next call.
	 */
	private static String getSigning(String signingPgm, String keyFilePath,
			String password, String fileName, String signFile) {
		String cmd = makeQuote(signingPgm) + " " + makeQuote(keyFilePath) + " "
				+ password + " " + makeQuote(signFile) + " "
				+ makeQuote(fileName);
		try {
			if (RuntimeUtil.exec(cmd) != 0) {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		byte[] sign = ReadFile(signFile);
		if (sign == null) {
			return null;
		}
		return new String(Base64.encodeBase64(sign));
	}

	/**
	 * Writes the analysis-result signature XML, with the CA certificate before the developer
	 * certificate (the reverse of writeSignature) and one element per analysis file. Values are
	 * joined by string concatenation, so a null getter result appears as the text null.
	 */
	public static boolean WriteAnalysisResultSign(AnalysisResultSignData arsd,
			String signatureFile) {
		FileWriter fw = null;
		try {
			fw = new FileWriter(signatureFile);

			fw.write("<?xml version=\"1.0\"?>\n");
			fw.write("<Signature>\n");
			fw.write("  <certificateChain>\n");
			fw.write("    <certificateCA>\n");
			fw.write(arsd.getCertCA() + "\n");
			fw.write("    </certificateCA>\n");
			fw.write("    <certificateDEV>\n");
			fw.write(arsd.getCertDEV() + "\n");
			fw.write("    </certificateDEV>\n");
			fw.write("  </certificateChain>\n");
			fw.write("  <SignValue>\n");
			fw.write("    <Application>\n");
			fw.write("      " + arsd.getAppFileSign() + "\n");
			fw.write("    </Application>\n");
			fw.write("    <ExternalCall>\n");
			fw.write("      " + arsd.getExternalFileSign() + "\n");
			fw.write("    </ExternalCall>\n");
			fw.write("    <NonOpenCall>\n");
			fw.write("      " + arsd.getNonOpenFileSign() + "\n");
			fw.write("    </NonOpenCall>\n");
			fw.write("    <NonPrivCall>\n");
			fw.write("      " + arsd.getNonPrivFileSign() + "\n");
			fw.write("    </NonPrivCall>\n");
			fw.write("    <SuspiciousCall>\n");
			fw.write("      " + arsd.getSusCallFileSign() + "\n");
			fw.write("    </SuspiciousCall>\n");
			fw.write("    <VulnerableAPICall>\n");
			fw.write("      " + arsd.getVulApiFileSign() + "\n");
			fw.write("    </VulnerableAPICall>\n");
			fw.write("    <VulnerableString>\n");
			fw.write("      " + arsd.getVulStringFileSign() + "\n");
			fw.write("    </VulnerableString>\n");
			fw.write("    <UnusedPrivilege>\n");
			fw.write("      " + arsd.getUnusedPrivFileSign() + "\n");
			fw.write("    </UnusedPrivilege>\n");
			fw.write("  </SignValue>\n");
			fw.write("</Signature>\n");
			fw.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Signs the application binary and each of the seven analysis XML files with the developer
	 * key, then writes those signatures and both certificates through WriteAnalysisResultSign.
	 * Returns -1 when the SDK folder is missing and -2 without the root key. Certificate creation
	 * failures return the GenCert exit code, or -3 or -4 if running it throws. Returns -5 when any
	 * signature or the final write fails.
	 */
	public static int FSigningAnalysisResult(String badaSDKHome,
			AnalysisResultFile analysisResultFile) {
		int resultValue = 0;

		File badaPath = new File(badaSDKHome);
		if (!badaPath.isDirectory()) {
			System.out.println("BADA_SDK_HOME is null");
			return -1;
		}

		// For example D:\sdk becomes D:\sdk\Tools\sbuild\.
		String sbuildHomeDir = badaPath.getAbsolutePath() + File.separator + "Tools" + File.separator + "sbuild" + File.separator;
		String RootPriKeyPath = sbuildHomeDir + "rootCAPriKey.pem"; // root private key
		String CACertFilePath = sbuildHomeDir + "badaCA.cer"; // CA certificate
		String CAKeyFilePath = sbuildHomeDir + "badaCaPriKey.pem";
		String DevCAFilePath = sbuildHomeDir + "badaDev.cer"; // developer certificate
		String DevKeyFilePath = sbuildHomeDir + "badaDevPriKey.pem";
		// Quoted here already; getSigning quotes it again, which makeQuote leaves unchanged
		// because of the leading quote.
		String signingPgm =makeQuote(sbuildHomeDir + "signing.exe"); // signing tool
		String GenCertPath = sbuildHomeDir + "GenCert.exe"; // certificate generator

		ConfigReader configReader = new ConfigReader(badaPath.getAbsolutePath());
		if (!new File(RootPriKeyPath).exists()) {
			System.out.println("root key does not exists");
			return -2;
		}

		// The CA certificate and its private key are generated from the root key only when the
		// certificate file is absent, so an existing badaCA.cer is reused as is.
		if (!new File(CACertFilePath).exists()) {
			String GenCertCmd = makeQuote(GenCertPath) + " " + "-casign" + " "
					+ "-passwordin" + " "
					+ configReader.getPasswordOfIssuerForCA() + " "
					+ "-passwordout" + " "
					+ configReader.getPasswordOfSubjectForCA() + " " + "-issuer"
					+ " " + configReader.getIssuerForCA() + " " + "-subject"
					+ " " + configReader.getSubjectForCA() + " " + "-keyin"
					+ " " + makeQuote(RootPriKeyPath) + " " + "-keyout" + " "
					+ makeQuote(CAKeyFilePath) + " " + "-file" + " "
					+ makeQuote(CACertFilePath);
			try {
				resultValue = RuntimeUtil.exec(GenCertCmd);
			} catch (Exception e) {
				e.printStackTrace();
				resultValue = -3;
			}
			if (resultValue != 0) {
				return resultValue;
			}
		}

		// Runs after the CA step because the developer key is issued from the CA private key that
		// step writes; an existing developer certificate skips this step.
		if (!new File(DevCAFilePath).exists()) {
			String GenCertCmd = makeQuote(GenCertPath) + " " + "-casign" + " "
					+ "-passwordin" + " "
					+ configReader.getPasswordOfIssuerForDev() + " "
					+ "-passwordout" + " "
					+ configReader.getPasswordOfSubjectForDev() + " " + "-issuer"
					+ " " + configReader.getIssuerForDev() + " " + "-subject"
					+ " " + configReader.getSubjectForDev() + " " + "-keyin"
					+ " " + makeQuote(CAKeyFilePath) + " " + "-keyout" + " "
					+ makeQuote(DevKeyFilePath) + " " + "-file" + " "
					+ makeQuote(DevCAFilePath);

			try {
				resultValue = RuntimeUtil.exec(GenCertCmd);
			} catch (Exception e) {
				e.printStackTrace();
				resultValue = -4;
			}
			if (resultValue != 0) {
				return resultValue;
			}
		}

		File tmpSignFile = null;
		try {
			// createTempFile with suffix info and no dot gives a name like sbuild_sign<digits>info
			// in the system temp folder; if that throws, a fixed path is used instead.
			try {
				tmpSignFile = File.createTempFile("sbuild_sign", "info");
			} catch (IOException e) {
				tmpSignFile = new File("c:\\tmp.sign");
			}

			String signFile = tmpSignFile.getAbsolutePath();
			// The developer key's output password given to GenCert is the same one the signing
			// tool needs to use that key.
			String password = configReader.getPasswordOfSubjectForDev();

			AnalysisResultSignData analysisResultSignData = new AnalysisResultSignData();

			// Every call reuses signFile, so the signatures are produced strictly one after
			// another; a failed call stores null, which allSigned detects below.
			analysisResultSignData.setAppFileSign(getSigning(signingPgm,
					DevKeyFilePath, password, analysisResultFile.getAppFile(),
					signFile));
			analysisResultSignData.setExternalFileSign(getSigning(signingPgm,
					DevKeyFilePath, password,
					analysisResultFile.getExternalFile(), signFile));
			analysisResultSignData.setNonOpenFileSign(getSigning(signingPgm,
					DevKeyFilePath, password, analysisResultFile.getNonOpenFile(),
					signFile));
			analysisResultSignData.setNonPrivFileSign(getSigning(signingPgm,
					DevKeyFilePath, password, analysisResultFile.getNonPriFile(),
					signFile));
			analysisResultSignData.setSusCallFileSign(getSigning(signingPgm,
					DevKeyFilePath, password, analysisResultFile.getSusCallFile(),
					signFile));
			analysisResultSignData.setVulApiFileSign(getSigning(signingPgm,
					DevKeyFilePath, password, analysisResultFile.getVulApiFile(),
					signFile));
			analysisResultSignData.setVulStringFileSign(getSigning(signingPgm,
					DevKeyFilePath, password,
					analysisResultFile.getVulStringFile(), signFile));
			analysisResultSignData.setUnusedPrivFileSign(getSigning(signingPgm,
					DevKeyFilePath, password,
					analysisResultFile.getUnusedPrivFile(), signFile));
			if (!allSigned(analysisResultSignData.getAppFileSign(),
					analysisResultSignData.getExternalFileSign(),
					analysisResultSignData.getNonOpenFileSign(),
					analysisResultSignData.getNonPrivFileSign(),
					analysisResultSignData.getSusCallFileSign(),
					analysisResultSignData.getVulApiFileSign(),
					analysisResultSignData.getVulStringFileSign(),
					analysisResultSignData.getUnusedPrivFileSign())) {
				return -5;
			}
			// The certificates are read only after every signing run has succeeded; GetCABase64
			// supplies the single-line Base64 body of each.
			analysisResultSignData.setCertCA(GetCABase64(CACertFilePath));
			analysisResultSignData.setCertDEV(GetCABase64(DevCAFilePath));

			return WriteAnalysisResultSign(analysisResultSignData,
					analysisResultFile.getAnalysisResultSignFile()) ? 0 : -5;
		} finally {
			// Deletes the shared temporary signature file on every exit, including the early -5
			// return; isFile skips deletion when the fallback path was never created.
			if (tmpSignFile != null && tmpSignFile.isFile()) {
				tmpSignFile.delete();
			}
		}
	}

	/**
	 * Signs an application package in two runs, first the executable and manifest together and
	 * then the hash file, and writes both signatures plus the CA and developer certificate bodies
	 * into signatureFilePath. Codes -1 to -4 match FSigningAnalysisResult. Then -5 means a null
	 * manifest, -6 to -9 failures of the two signing runs, -10 to -13 bad or unreadable
	 * certificate files, and -14 a failed write.
	 */
	public static int FSigningPackage(String badaSDKHome, String exeFilePath,
			String manifestFilePath, String hashFilePath,
			String signatureFilePath) {
		int resultValue = 0;

		File badaPath = new File(badaSDKHome);
		if (!badaPath.isDirectory()) {
			System.out.println("BADA_SDK_HOME is null");
			return -1;
		}

		String sbuildHomeDir = badaPath.getAbsolutePath() + File.separator + "Tools" + File.separator + "sbuild" + File.separator;
		String RootPriKeyPath = sbuildHomeDir + "rootCAPriKey.pem"; // root private key
		String CACertFilePath = sbuildHomeDir + "badaCA.cer"; // CA certificate
		String CAKeyFilePath = sbuildHomeDir + "badaCaPriKey.pem";
		String DevCAFilePath = sbuildHomeDir + "badaDev.cer"; // developer certificate
		String DevKeyFilePath = sbuildHomeDir + "badaDevPriKey.pem";
		// Unquoted here, unlike in FSigningAnalysisResult; the command lines below quote it.
		String signingPgm = sbuildHomeDir + "signing.exe"; // signing tool
		String GenCertPath = sbuildHomeDir + "GenCert.exe"; // certificate generator

		ConfigReader configReader = new ConfigReader(badaPath.getAbsolutePath());
		if (!new File(RootPriKeyPath).exists()) {
			System.out.println("root key does not exists");
			return -2;
		}

		if (!new File(CACertFilePath).exists()) {
			String GenCertCmd = makeQuote(GenCertPath) + " " + "-casign" + " "
					+ "-passwordin" + " "
					+ configReader.getPasswordOfIssuerForCA() + " "
					+ "-passwordout" + " "
					+ configReader.getPasswordOfSubjectForCA() + " " + "-issuer"
					+ " " + configReader.getIssuerForCA() + " " + "-subject"
					+ " " + configReader.getSubjectForCA() + " " + "-keyin"
					+ " " + makeQuote(RootPriKeyPath) + " " + "-keyout" + " "
					+ makeQuote(CAKeyFilePath) + " " + "-file" + " "
					+ makeQuote(CACertFilePath);
			try {
				resultValue = RuntimeUtil.exec(GenCertCmd);
			} catch (Exception e) {
				e.printStackTrace();
				resultValue = -3;
			}
			if (resultValue != 0) {
				return resultValue;
			}
		}

		if (!new File(DevCAFilePath).exists()) {
			String GenCertCmd = makeQuote(GenCertPath) + " " + "-casign" + " "
					+ "-passwordin" + " "
					+ configReader.getPasswordOfIssuerForDev() + " "
					+ "-passwordout" + " "
					+ configReader.getPasswordOfSubjectForDev() + " " + "-issuer"
					+ " " + configReader.getIssuerForDev() + " " + "-subject"
					+ " " + configReader.getSubjectForDev() + " " + "-keyin"
					+ " " + makeQuote(CAKeyFilePath) + " " + "-keyout" + " "
					+ makeQuote(DevKeyFilePath) + " " + "-file" + " "
					+ makeQuote(DevCAFilePath);

			try {
				resultValue = RuntimeUtil.exec(GenCertCmd);
			} catch (Exception e) {
				e.printStackTrace();
				resultValue = -4;
			}
			if (resultValue != 0) {
				return resultValue;
			}
		}

		// Checked only after certificate generation, so a null manifest still leaves any newly
		// created certificates in place.
		if (manifestFilePath == null) {
			System.out.println("manifestFilePath is null");
			return -5;
		}

		File tmpSignFile = null;
		try {
			try {
				tmpSignFile = File.createTempFile("sbuild_sign", "info");
			} catch (IOException e) {
				tmpSignFile = new File("c:\\tmp.sign");
			}
			String exeSignFile = tmpSignFile.getAbsolutePath();
			// Both input files go to one signing run, producing a single signature over the
			// executable and manifest together.
			String cmd = makeQuote(signingPgm) + " " + makeQuote(DevKeyFilePath) + " "
					+ configReader.getPasswordOfSubjectForDev() + " "
					+ makeQuote(exeSignFile) + " " + makeQuote(exeFilePath) + " "
					+ makeQuote(manifestFilePath);
			try {
				resultValue = RuntimeUtil.exec(cmd);
			} catch (Exception e) {
				e.printStackTrace();
				resultValue = -6;
			}
			if (resultValue != 0) {
				return resultValue;
			}
			byte[] sign = ReadFile(exeSignFile);
			if (sign == null) {
				return -7;
			}
			String encodedText = new String(Base64.encodeBase64(sign));

			// Overwrites the same temporary file, which is fine because the first signature is
			// already encoded into encodedText.
			cmd = makeQuote(signingPgm) + " " + makeQuote(DevKeyFilePath) + " "
					+ configReader.getPasswordOfSubjectForDev() + " "
					+ makeQuote(exeSignFile) + " " + makeQuote(hashFilePath);
			try {
				resultValue = RuntimeUtil.exec(cmd);
			} catch (Exception e) {
				e.printStackTrace();
				resultValue = -8;
			}
			if (resultValue != 0) {
				return resultValue;
			}
			sign = ReadFile(exeSignFile);
			if (sign == null) {
				return -9;
			}

			String encodedTextHash = new String(Base64.encodeBase64(sign));

			// Reads the developer certificate body with the same PEM rules as GetCABase64, but
			// inline, so each failure gets its own return code.
			BufferedReader br = null;
			String CAString = "";
			try {
				br = new BufferedReader(new FileReader(DevCAFilePath));
				{
					String str = br.readLine();
					if (!str.equals("-----BEGIN CERTIFICATE-----")) {
						System.out.println("Invalid certfile " + DevCAFilePath);
						return -10;
					}

					while ((str = br.readLine()) != null) {
						if (str.equals("-----END CERTIFICATE-----")) {
							break;
						}
						CAString += str;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				return -11;
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (Exception e) {
					}
				}
			}

			// Despite its name this holds the developer certificate body; below it is passed as
			// the developer certificate, and CACertString as the CA certificate.
			String encodedTextCA = CAString;

			String CACertString = "";
			try {
				br = new BufferedReader(new FileReader(CACertFilePath));
				{
					String str = br.readLine();
					if (!str.equals("-----BEGIN CERTIFICATE-----")) {
						System.out.println("Invalid certfile " + CACertFilePath);
						return -12;
					}

					while ((str = br.readLine()) != null) {
						if (str.equals("-----END CERTIFICATE-----")) {
							break;
						}
						CACertString += str;
					}
				}
			} catch (IOException e) {
				return -13;
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (Exception e) {
					}
				}
			}

			// The file list records in-package paths rather than local ones, e.g. a path ending in
			// WeatherMap.exe gives /Bin/WeatherMap.exe, and the manifest is always listed as
			// /Info/manifest.xml.
			File appFile = new File(exeFilePath);
			String appUnderBin = "/Bin/" + appFile.getName();
			String manifestUnderInfo = "/Info/manifest.xml";
			return writeSignature(encodedText, encodedTextHash, CACertString,
					encodedTextCA, signatureFilePath, appUnderBin, manifestUnderInfo) ? 0 : -14;
		} finally {
			if (tmpSignFile != null && tmpSignFile.isFile()) {
				tmpSignFile.delete();
			}
		}
	}

	/**
	 * Builds the analysis file set from a package folder: the binary at dir\Bin\appName plus seven
	 * fixed XML names under dir\Info, e.g. dir out gives out\Info\external.xml on Windows. It then
	 * signs them into signFile.
	 */
	public static int SigningAnalysisResultCmd(String sdkHome, String dir,
			String appName, String signFile) {
		AnalysisResultFile ars = new AnalysisResultFile();

		String appFile = dir + File.separator + "Bin" + File.separator + appName;
		String infoDir = dir + File.separator + "Info" + File.separator;

		String externalFile = infoDir + "external.xml";
		String nonOpenFile = infoDir + "non-open.xml";
		String nonPrivFile = infoDir + "non-priv.xml";
		String susCallFile = infoDir + "suspicious_call.xml";
		String vulApiFile = infoDir + "vulnerable_api.xml";
		String vulStringFile = infoDir + "vulnerable_string.xml";
		String unusedPrivFile = infoDir + "unused-priv.xml";

		ars.setAnalysisResultSignFile(signFile);
		ars.setAppFile(appFile);
		ars.setExternalFile(externalFile);
		ars.setNonOpenFile(nonOpenFile);
		ars.setNonPriFile(nonPrivFile);
		ars.setSusCallFile(susCallFile);
		ars.setVulApiFile(vulApiFile);
		ars.setVulStringFile(vulStringFile);
		ars.setUnusedPrivFile(unusedPrivFile);

		return FSigningAnalysisResult(sdkHome, ars);
	}

	/**
	 * Runs FSigningPackage with fixed local paths and exits with its code, or -99 if it throws;
	 * main does not call it.
	 */
	public static void main1(String[] args) throws Exception {

		int resultValue = 0;

		String badaSDKHome = "D:\\Develop\\project\\intellij\\vendor\\bada_sdk\\1.0.0b3\\";
		String exeFilePath = "D:\\Develop\\project\\intellij\\vendor\\bada\\sample\\WeatherMap\\.Target-Release\\WeatherMap.exe";
		String manifestFilePath = "D:\\Develop\\project\\intellij\\vendor\\bada\\sample\\WeatherMap\\manifest.xml";
		String hashFilePath = "D:\\Develop\\project\\intellij\\vendor\\bada\\sample\\WeatherMap\\WeatherMap_Target-Release\\Info\\WeatherMap.htb";
		String signatureFilePath = "D:\\Develop\\project\\intellij\\vendor\\bada\\sample\\WeatherMap\\signature.xml";

		try {
			resultValue = FSigningPackage(badaSDKHome, exeFilePath, manifestFilePath, hashFilePath, signatureFilePath);
		} catch (Exception e) {
			e.printStackTrace();
			resultValue = -99;
		}

		System.out.println("result : " + resultValue);
		System.exit(resultValue);
	}

	/**
	 * When the first argument is -analysis_result, the next four are SDK home, package folder,
	 * binary name and output file. Otherwise the five arguments are SDK home, executable,
	 * manifest, hash file and signature file. Too few arguments throw, which is caught and
	 * reported as -99.
	 */
	public static void main(String[] args) {

		int resultValue = 0;
		try {
			if (args[0].equals("-analysis_result")) {
				resultValue = SigningAnalysisResultCmd(args[1], args[2], args[3], args[4]);
			} else {
				resultValue = FSigningPackage(args[0], args[1], args[2], args[3], args[4]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultValue = -99;
		}

		// The result code becomes the process exit status, so a calling script can test it.
		System.out.println("result : " + resultValue);
		System.exit(resultValue);

	}
}
