package com.dalrinex.pa.finch.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 파일, 디렉토리 관련 자바 유틸 클래스
 *
 */
public class FileUtil {

	/**
	 * File Separator
	 * Windows : \
	 * Unix    : /
	 */
	public static final String FS = File.separator;

	/** 대상 파일/디렉토리 존재 여부 */
	public static boolean exists(String path) {
		return exists(new File(path));
	}

	/** 대상 파일/디렉토리 존재 여부 */
	public static boolean exists(File path) {
		// A null File yields false instead of throwing.
		if (path != null && path.exists()) return true;

		return false;
	}

	/** 정규 경로 리턴 */
	public static String path(String path) {
		return path(new File(path));
	}

	/** 정규 경로 리턴 */
	public static String path(File path) {
		// The canonical form resolves "." and ".." segments; if that lookup fails, the absolute
		// path is returned without normalizing.
		try {
			return path.getCanonicalPath();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		return path.getAbsolutePath();
	}

	/** parent가 디렉토리이고 path가 절대경로이면 parent를 무시하고 path로 부터 정규 경로를 return함 */
	public static String path(String parentPath, String path) throws IOException {
		// An absolute path ignores parentPath. A relative one needs parentPath to be an existing
		// directory, else IOException. Example: parent "/tmp", path "a/../b.txt" gives
		// "/tmp/b.txt".
		String resultDir = ""; 
		
		if (StringUtils.isEmpty(path)) {
			throw new IOException("Path is null.");
		}

		File target = new File(path);
		if (!target.isAbsolute()) {
			if (!StringUtils.isEmpty(parentPath) && new File(parentPath).isDirectory()) {
				resultDir = path(new File(parentPath, path));
			} else {
				throw new IOException("Parent is not directory. " + parentPath);
			}
		} else {
			resultDir = path(path);
		}

		return resultDir;
	}

	/** 대상 디렉토리 생성. 생성된 디렉토리 정규 경로 리턴 */
	public static String mkdirs(String path) {
		return mkdirs(new File(path), false);
	}

	/** 대상 디렉토리 생성. 생성된 디렉토리 정규 경로 리턴 */
	public static String mkdirs(File path) {
		if (path.isDirectory()) return path(path);
		return mkdirs(path, false);
	}

	/**
	 * 대상 디렉토리 생성. 생성된 디렉토리 정규 경로 리턴
	 * path  : 대상 디렉토리 or 파일
	 * /tmp/test
	 * /tmp/tmp/test/mapping.xml
	 * tail  : true => path is a file
	 *         false => path is a directory
	 */
	public static synchronized String mkdirs(String path, boolean tail) {
		return mkdirs(new File(path), tail);
	}

	/**
	 * 대상 디렉토리 생성. 생성된 디렉토리 정규 경로 리턴
	 * path  : 대상 디렉토리 or 파일
	 * /tmp/test
	 * /tmp/tmp/test/mapping.xml
	 * tail  : true => path is a file
	 *         false => path is a directory
	 */
	public static synchronized String mkdirs(File path, boolean tail) {
		// The canonical path is split on "/" after backslashes are converted, then rebuilt one
		// segment at a time, creating each missing level.
		String[] paths = StringUtil.explode(StringUtils.replace(path(path), "\\", "/"), "/");
		String newPath = "";
		File file = null;
		// With tail true the last segment is a file name and is not created: for "/tmp/a/b.txt"
		// only "/tmp" and "/tmp/a" are made.
		int loop = tail ? paths.length - 1 : paths.length;
		for (int i = 0; i < loop; i++) {
			newPath += (i == 0 && paths[i].endsWith(":") ? "" : FS) + paths[i];
			file = new File(newPath);
			// The result of mkdir is ignored, so the returned path does not prove the directory
			// exists.
			if (!file.isDirectory()) file.mkdir();
		}
		// file stays null only when no segment was processed; the unbuilt string is returned then.
		return file == null ? newPath : path(file);
	}

	/** 대상 파일 삭제 */
	public static boolean rm(String path) {
		return rm(new File(path), false);
	}

	/** 대상 파일 삭제 */
	public static boolean rm(File path) {
		return rm(path, false);
	}

	/** 대상 파일 삭제 */
	public static boolean rm(String path, boolean directoryDelete) {
		return rm(new File(path), directoryDelete);
	}

	/** 대상 파일 삭제 */
	public static synchronized boolean rm(File file, boolean directoryDelete) {
		// A missing target returns false. A directory is left untouched unless directoryDelete is
		// true.
		if (exists(file)) {
			if (file.isFile()) {
				return file.delete();
			} else if (file.isDirectory() && directoryDelete) {
				for (File f : file.listFiles()) {
					// Subdirectories are emptied and removed by the recursive call, so the
					// following delete only matters for plain files.
					if (f.isDirectory()) rm(FileUtil.path(f), true);
					f.delete();
				}
				// Only this result is returned; a child that could not be removed keeps the
				// directory non-empty, so it shows up as false here.
				return file.delete();
			}
		}
		return false;
	}

	/**
	 * 대상 파일 path 중 마지막 filename이 파일이름이 중복되는지 체크하여 중복되면 번호를 추가하여 리턴
	 * 예) /tmp/1.txt
	 *  return => /tmp/[1~%d].txt
	 */
	public static String fileOnlyName(String path) {
		String[] pathArray = StringUtil.explode(FileUtil.path(path), FS);
		int loop = pathArray.length - 1;
		String newPath = "";
		for (int i = 0; i < loop; i++) {
			newPath += FS + pathArray[i];
		}
		return FileUtil.path(newPath + FS + fileOnlyName(newPath + FS, pathArray[pathArray.length - 1]));
	}

	public static String fileOnlyName(String path, String fName) {
		// Name and extension split at the first dot, so "a.tar.gz" becomes "a" and "tar.gz".
		String fileName = fName.contains(".") ? fName.substring(0, fName.indexOf(".")) : fName;
		String fileExt = fName.contains(".") ? fName.substring(fName.indexOf(".") + 1) : "";
		int nCnt = 1;
		// Numbering starts at 2 and is appended to the bare name: if "/tmp/1.txt" exists the
		// result is "12.txt", then "13.txt".
		while (exists(path + FS + fName)) {
			fName = fileName + ++nCnt + (!StringUtils.isEmpty(fileExt) ? "." + fileExt : "");
		}
		return fName;
	}

	/** src -> dest로 이동 (src는 삭제됨) */
	public static boolean mv(String src, String dest) {
		return mv(new File(src), new File(dest));
	}

	/** src -> dest로 이동 (src는 삭제됨) */
	public static boolean mv(File src, File dest) {
		// A rename is tried first; otherwise the file is copied, and the source is removed only if
		// the copy succeeded.
		if(src.renameTo(dest) || cp(src, dest) && rm(src,true)) { return true; }
		return false;
	}

	/** src -> dest로 복사 */
	public static synchronized boolean cp(String src, String dest) {
		return cp(new File(src), new File(dest));
	}

	/** src -> dest로 복사 */
	public static synchronized boolean cp(File src, File dest) {
		// Copying a file onto itself is refused, because opening the output would truncate the
		// source before it is read.
		if (FileUtil.path(src).equals(FileUtil.path(dest))) return false;

		FileInputStream fin = null;
		FileOutputStream fout = null;
		byte[] buffer = new byte[1024];
		int n=0;

		try {
			fin  = new FileInputStream(src);
			// The destination is created or truncated; its parent directory must already exist.
			fout = new FileOutputStream(dest);

			while ((n = fin.read(buffer)) != -1) {
				fout.write(buffer, 0, n);
			}
			return true;
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			if (fin != null) try {fin.close();} catch (IOException ioe) {}
			if (fout != null) try {fout.close();} catch (IOException ioe) {}
		}
		return false;
	}

	/**
	 * Copies src into tempFile with a 32 KB buffer and returns tempFile, or null on failure. src
	 * is closed only after a complete copy.
	 */
	private static File _fileReadMakeTemp(InputStream src, File tempFile) {
		FileOutputStream out = null;
		byte[] temp = new byte[1024 * 32];
		int n=0;
		try {
			out = new FileOutputStream(tempFile);
			n=0;
			while ((n = src.read(temp)) != -1) {
				out.write(temp, 0, n);
			}
			src.close();
			return tempFile;
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			if (out != null) try {out.close();} catch (IOException ioe) {}
		}
		return null;
	}

	/**
	 * InputStream을 temp로 파일 저장 후 읽어서 return
	 * File -> InputStream
	 * 주의) 사이즈가 커지면 속도 문제 있음.
	 */
	public static String fileRead(InputStream is) {
    	File tempFile = null;
		try {
			tempFile = File.createTempFile("gf_", null);
			// The stream is spooled to a temporary file, then read back as text through
			// FileReader.
			File made = _fileReadMakeTemp(is, tempFile);
			return made == null ? "" : fileRead(FileUtil.path(made));
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
	    	// The temporary file is removed once its content has been read.
	    	if (tempFile != null) tempFile.delete();
		}
		return "";
	}

	/**
	 * 파일을 읽음
	 * path : 대상 파일
	 */
	public static String fileRead(String path) {
		return FileReader.read(new File(path));
	}

	/**
	 * 파일을 읽음
	 * path : 대상 파일
	 */
	public static String fileRead(File path) {
		return FileReader.read(path);
	}

	/**
	 * 파일을 정해진 라인 수 만큼 읽음
	 * path : 대상 파일
	 * breakLine : 읽을 라인 수를 넘기면 읽기를 중단
	 */
	public static String fileRead(String path, int breakLine) {
		return fileRead(new File(path), breakLine);
	}

	/**
	 * 파일을 정해진 라인 수 만큼 읽음
	 * path : 대상 파일
	 * breakLine : 읽을 라인 수를 넘기면 읽기를 중단
	 */
	public static String fileRead(File path, int breakLine) {
		// The limit travels through confMap under "breakLine" and is read back in start(); stop()
		// is called when readline reports that line number.
		Map<String, Integer> confMap = new HashMap<String, Integer>();
		confMap.put("breakLine", breakLine);
		return new FileReader(path, confMap) {
			private int breakLine;

			@Override
			protected void start() {
				breakLine = (Integer) this.confMap.get("breakLine");
			}

			@Override
			public void readline(int line, String lineContent) {
				if (line == breakLine) stop();
			}
		}.getLineContent();
	}

	/**
	 * 대상 파일을 모두 읽어서 bytes로 return
	 * path  : 대상 파일
	 */
	public static byte[] fileReadBytes(String path) {
		return fileReadBytes(new File(path));
	}

	/**
	 * 대상 파일을 모두 읽어서 bytes로 return
	 * path : 대상 파일
	 */
	public static byte[] fileReadBytes(File path) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);
			// The array is sized from available() and filled by one read. An empty array, not
			// null, is returned on I/O error.
			byte[] bytes = new byte[fis.available()];
			fis.read(bytes);
			return bytes;
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			if (fis != null) try {fis.close();} catch (IOException ioe) {}
		}
		return new byte[0];
	}

	/**
	 * 대상 파일에 content를 기록
	 * path : 대상 파일
	 */
	public static boolean fileWrite(String path, String content) {
		// String overloads encode with the platform default charset; null content throws before
		// any file is touched.
		return fileWrite(new File(path), content.getBytes(), false);
	}

	/**
	 * 대상 파일에 content를 기록
	 * path    : 대상 파일
	 * content : 기록 내용
	 */
	public static boolean fileWrite(File path, String content) {
		return fileWrite(path, content.getBytes(), false);
	}

	/**
	 * 대상 파일에 content를 기록
	 * path   : 대상 파일
	 * append : true - append mode, false - overwrite
	 */
	public static boolean fileWrite(String path, String content, boolean append) {
		return fileWrite(new File(path), content.getBytes(), append);
	}

	/**
	 * 대상 파일에 content를 기록
	 * path   : 대상 파일
	 * append : true - append mode, false - overwrite
	 */
	public static boolean fileWrite(File path, String content, boolean append) {
		return fileWrite(path, content.getBytes(), append);
	}

	/**
	 * 대상 bytes를 파일에 기록
	 * path  : 대상 파일
	 */
	public static boolean fileWrite(String path, byte[] bytes) {
		return fileWrite(new File(path), bytes, false);
	}

	/**
	 * 대상 bytes를 파일에 기록
	 * path  : 대상 파일
	 */
	public static boolean fileWrite(File path, byte[] bytes) {
		return fileWrite(path, bytes, false);
	}

	/**
	 * 대상 bytes를 파일에 기록
	 * path   : 대상 파일
	 * append : true - append mode, false - overwrite
	 */
	public static synchronized boolean fileWrite(File path, byte[] bytes, boolean append) {
		FileOutputStream fos = null;
		// Parent directories are created first so writing to a new nested path can succeed.
		// Returns false only on IOException.
		FileUtil.mkdirs(path, true);
		try {
			fos = new FileOutputStream(path, append);
			fos.write(bytes, 0, bytes.length);
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return false;
		} finally {
			if (fos != null) try {fos.close();} catch (IOException ioe) {}
		}
		return true;
	}

	/**
	 * in 내용을 대상 파일에 기록
	 * in     : 기록 대상 내용
	 * path   : 대상 파일
	 */
	public static synchronized boolean fileWrite(String path, InputStream is) {
		return fileWrite(new File(path), is);
	}

	/**
	 * in 내용을 대상 파일에 기록
	 * in     : 기록 대상 내용
	 * path   : 대상 파일
	 */
	public static synchronized boolean fileWrite(File path, InputStream is) {
		FileOutputStream fos = null;
		byte[] buffer = new byte[1024];
		int n=0;
		// The caller's stream is read to its end and closed in every case.
		mkdirs(path, true);
		try {
			fos = new FileOutputStream(path);
			while ((n = is.read(buffer)) >= 0) {
				fos.write(buffer, 0, n);
			}
			return true;
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			if (is != null) try {is.close();} catch (IOException ioe) {}
			if (fos != null) try {fos.close();} catch (IOException ioe) {}
		}
		return false;
	}

	/** Exception을 파일에 기록 */
	public static boolean fileWriteException(String path, Exception e) {
		return fileWriteException(new File(path), e, false);
	}

	/** Exception을 파일에 기록 */
	public static boolean fileWriteException(File path, Exception e) {
		return fileWriteException(path, e, false);
	}

	/** Exception을 파일에 기록 */
	public static synchronized boolean fileWriteException(File path, Exception e, boolean append) {
		PrintWriter pw = null;
		// The trace is written as UTF-8, unlike the String overloads of fileWrite. PrintWriter
		// reports no write errors, so true only means the file could be opened.
		FileUtil.mkdirs(path, true);
		try {
			pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(path, append), "UTF-8"), true);
			e.printStackTrace(pw);
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
			return false;
		} catch (UnsupportedEncodingException uee) {
			uee.printStackTrace();
			return false;
		} finally {
			if (pw != null) pw.close();
		}
		return true;
	}
}
