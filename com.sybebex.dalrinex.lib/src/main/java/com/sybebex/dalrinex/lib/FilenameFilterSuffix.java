package com.sybebex.dalrinex.lib;

import java.io.File;
import java.io.FilenameFilter;
import java.util.StringTokenizer;

/**
 * "*x" matches suffix x, "x*" matches prefix x, "*x*" matches substring x, and a pattern without
 * '*' must equal the name exactly. A null or empty pattern accepts every name.
 */
public class FilenameFilterSuffix implements FilenameFilter {
	private String gsName;
	private int giName;
	private String gsNameRnT;
	private StringTokenizer gst;
	private int giTokenCount;

	public FilenameFilterSuffix(String name) {
		if (name == null) {
			gsName = "";
			giName = 0;
			giTokenCount = 0;
		} else {
			gsName = name.trim(); // 인수의 영문 앞뒤 공백을 제거합니다.
			giName = gsName.length(); // 영문의 길이를 구합니다.
			// For example, "*.i" gives ".i".
			gsNameRnT = gsName.replace('*', ' ').trim(); // *가 있으면 빈 칸(space)로 변경.
			// * 기준으로 문자열 분할에 이용될 객체를 생성합니다.
			gst = new StringTokenizer(gsName, "*");
			giTokenCount = gst.countTokens(); // 파일 이름에 *가 나온 구획의 수. 한개도 없으면 전체 일치.
		}
	}

	@Override
	@Deprecated
	public boolean accept(File dir, String name) {
		boolean judge = false;
		if (gsName.indexOf("*") != -1) {// 와일드 카드 즉 * 문자가 포함되어 있는 경우
			// A '*' between two segments, as in "a*b", gives 2 tokens, so such a pattern accepts
			// nothing.
			if (giTokenCount == 1) { // *가 중간에 없는경우.
				if (gsName.indexOf("*") == 0 && gsName.lastIndexOf("*") == giName - 1) { // *가 둘 다 있으면
					judge = (name.indexOf(gsNameRnT) != -1); // *를 기준으로 문자열 구간을 분할후 중간에 찾는 문자열에 부합된
																	// 것이 있다면
				} else if (gsName.lastIndexOf("*") == giName - 1) { // 맨 뒤에 *가 있으면
					judge = name.startsWith(gsNameRnT); // 시작하는 문자열이 *가 빠지고 일치하는 것으로...
				} else if (gsName.indexOf("*") == 0) { // *가 맨 앞에 있으면
					judge = name.endsWith(gsNameRnT); // *와 인접하는 끝 문자열이 일치하는 것으로..
				}
			} else if (giTokenCount == 0) {
				judge = true; // 파일 이름에 *가 나온 구획의 수가 한개도 없으면 전체 일치.
			}
		} else {
			if (giName == 0) { // 파일 이름이 null이거나 길이가 0인경우
				judge = true; // 전체가 일치
			} else { // *가 없으면 발견한 파일의 이름이 입력 받은 인수의 영문과 동등한지 확인합니다.
				judge = name.equals(gsName);
			}
		}
		return judge;
	}
}
