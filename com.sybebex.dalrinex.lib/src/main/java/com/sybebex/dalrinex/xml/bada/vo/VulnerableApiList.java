/*
 * Holds a versioned list of vulnerable API groups and maps a call to the group whose function set
 * contains the call's name.
 */
package com.sybebex.dalrinex.xml.bada.vo;

import com.sybebex.dalrinex.xml.edg.vo.Call;

import java.util.ArrayList;
import java.util.List;

public class VulnerableApiList {
	private String version;
	
	public String getVersion() {
		return version;
	}
	public List<VulnerableApi> getVulnerableApiList() {
		return vulnerableApiList;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}
	public void addVulnerableApiList(VulnerableApi vulnerableApi) {
		this.vulnerableApiList.add(vulnerableApi);
	}
	
	private List<VulnerableApi> vulnerableApiList = new ArrayList<VulnerableApi>();
	public String isVulnerableApi(Call call) {
		// Matching uses the exact function name. When several groups list the name, the one added
		// first is returned, and null means no group lists it.
		for (VulnerableApi vulnerableApi : vulnerableApiList) {
			if (vulnerableApi.getFunction().contains(call.getName())) {
				return vulnerableApi.getName();
			}
		}
		
		return null;
		
	}
	public String getString() {
		String str = "+ vulnerable api version : " + version;
		for (VulnerableApi vulnerableApi : vulnerableApiList) {
			str += "\n" + vulnerableApi.getString();
		}
		
		return str;
	}
}
