package com.sybebex.dalrinex.config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * Holds key=value settings read from <configPath>/Tools/sbuild/conf.ini. Any key not present reads
 * back as an empty string.
 */
public class ConfigReader implements ConfigConstant {
	private String configPath;
	private HashMap<String, String> config = new HashMap<String, String>();

	/**
	 * Constructor.
	 * 
	 * @param configPath
	 *            Tools/sbuild 디렉토리를 포함하는 상위 경로를 나타내는 문자열
	 */
	public ConfigReader(String configPath) {
		this.configPath = configPath;
		
		// configPath is rebuilt as an absolute path to the file. For example, "sdk" becomes
		// "<absolute>/sdk/Tools/sbuild/conf.ini".
		String sbuildHomeDir = new File(configPath).getAbsolutePath() + File.separator + "Tools"
				+ File.separator + "sbuild" + File.separator;
		this.configPath = sbuildHomeDir + CONFIG_FILE_NAME;
		// The fixed paths under Tools/sbuild are defaults: LOG_DIR, SBUILD_PATH or PARSER_NAME read
		// from the file replace them. A failed load leaves only these fixed entries.
		config.put(CONFIG_FILE_NAME, this.configPath);
		config.put(LOG_DIR, sbuildHomeDir + "sbuild.log");
		config.put(SBUILD_PATH, sbuildHomeDir + "sbuild.exe");
		config.put(PARSER_NAME, sbuildHomeDir + "osp_dalrinex_parser.exe");
		loadConfig();
	}

	/**
	 * 설정 파일이 위치한 경로의 설정을 읽는다.
	 * 
	 * @return 설정파일 읽기 성공이면 true, 실패이면 false
	 */
	public boolean loadConfig() {
		FileInputStream fis = null;
		BufferedReader br = null;
		try {
			fis = new FileInputStream(configPath);
			br = new BufferedReader(new InputStreamReader(fis));
			String line;

			while ((line = br.readLine()) != null) {
				line = line.trim();
				// Blank lines and lines with no '=' are skipped. Only the first '=' splits, so "A
				// = b=c" stores key "A" with value "b=c". A repeated key keeps its last value.
				int equalNdx = line.indexOf("=");

				if (line.length() < 1 || equalNdx == -1)
					continue;

				// key
				// =
				// value
				config.put(line.substring(0, equalNdx).trim(), line.substring(equalNdx + 1).trim());
			}
			return true;

		} catch (Exception e) {
			// Any failure ends reading and returns false, a missing file included. Pairs read
			// before the failure stay in the map.
			System.out.println("Configuration file loading failed.");
			e.printStackTrace();
			return false;

		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e){}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e){}
			}
		}
	}

	//----------------------------Set---------------------------//
	
	public void setLogDir(String path) {
		// Overrides the fixed path set by the constructor until a later loadConfig finds this key
		// in the file.
		config.put(LOG_DIR, path);
	}
	
	public void setSbuildPath(String path) {
		config.put(SBUILD_PATH, path);
	}

	//----------------------------Get---------------------------//
	
	/**
	 * 지정된 key에 대한 설정을 읽어온다. 만일 키가 없거나 값이 없는경우 공백(empty string)을 돌려주며, 기본값
	 * 뿐 아니라 추가 및 새로 정의될 키를 지원한다.
	 * 
	 * @param key
	 * @return 지정된 key에 대한 가장 최근의 값, 혹은 공백(empty string)
	 */
	private String getConfig(String key) {
		String value = config.get(key);
		return (value == null) ? "" : value;
	}

	// -----기본설정값 GET-----//
	
	/** 
	 * @return Log 파일이 위치한 경로
	 */
	public String getLogDir() {
		return getConfig(LOG_DIR);
	}

	/** 
	 * @return sbuild 프로그램의 경로
	 */
	public String getSbuildPath() {
		return getConfig(SBUILD_PATH);
	}

	/** 
	 * @return 분석에 사용될 컴파일러 디렉토리
	 */
	public String getCompilerName() {
		return getConfig(COMPILER_NAME);
	}

	/** 
	 * @return 분석에 사용될 파서 디렉토리
	 */
	public String getParserName() {
		return getConfig(PARSER_NAME);
	}

	/** 
	 * @return CA 서명을 위한 Issuer용 password
	 */
	public String getPasswordOfIssuerForCA() {
		return getConfig(PASSWD_OF_ISSUER_FOR_CA);
	}
	
	/** 
	 * @return CA 서명을 위한 subject용 password
	 */
	public String getPasswordOfSubjectForCA() {
		return getConfig(PASSWD_OF_SUBJECT_FOR_CA);
	}
	
	/** 
	 * @return CA 서명을 위한 Issuer명
	 */
	public String getIssuerForCA() {
		return getConfig(ISSUER_FOR_CA);
	}

	/** 
	 * @return CA 서명을 위한 subject명
	 */
	public String getSubjectForCA() {
		return getConfig(SUBJECT_FOR_CA);
	}
	
	/** 
	 * @return 개발 서명을 위한 Issuer용 password
	 */
	public String getPasswordOfIssuerForDev() {
		return getConfig(PASSWD_OF_ISSUER_FOR_DEV);
	}
	
	/** 
	 * @return 개발 서명을 위한 subject용 password
	 */
	public String getPasswordOfSubjectForDev() {
		return getConfig(PASSWD_OF_SUBJECT_FOR_DEV);
	}
	
	/** 
	 * @return 개발 서명을 위한 Issuer명
	 */
	public String getIssuerForDev() {
		return getConfig(ISSUER_FOR_DEV);
	}

	/** 
	 * @return 개발 서명을 위한 subject명
	 */
	public String getSubjectForDev() {
		return getConfig(SUBJECT_FOR_DEV);
	}
	
	public void printConfig() {
        System.out.println(
        		"log dir       : " + getLogDir() + "\n" +
        		"sbuild dir    : " + getSbuildPath() + "\n" + 
        		"compiler name : " + getCompilerName() + "\n" + 
        		"parser name   : " + getParserName() + "\n");
	}

	// TEST
    public static void main(String[] args) {
        if(args.length<1){
            System.out.println("config file path should be specified.");
            return;
        }
        
		ConfigReader reader = new ConfigReader(args[0]);
		reader.loadConfig();
        System.out.println("Configuration file loading success.");
        reader.printConfig();
	}	
}
