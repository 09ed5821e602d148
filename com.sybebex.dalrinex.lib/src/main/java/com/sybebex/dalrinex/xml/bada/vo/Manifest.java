/*
 * Holds one parsed manifest: a package id, a security token, two version strings and a list of
 * privileges. Equality and hashing use only the id, the secret and the privilege names. Two
 * manifests that differ only in their versions therefore compare equal. equals sorts both
 * privilege lists by name and then compares them position by position, which leaves both lists
 * reordered. hashCode adds up the name hashes, so it does not depend on list order and agrees with
 * that sorted comparison.
 */
package com.sybebex.dalrinex.xml.bada.vo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Manifest {
	private String id;			// package name
	private String secret;		// security token
	private String appVersion;	// application version
	private String apiVersion;	// api version
	
	public final String getId() {
		return id;
	}
	
	public final String getSecret() {
		return secret;
	}
	
	public final String getAppVersion() {
		return appVersion;
	}
	
	/**
	 * A null api version reads as "1.0", so setting it to null brings back that default.
	 */
	public String getApiVersion() {
		return apiVersion == null ? "1.0" : apiVersion;
	}

	public final void setId(String id) {
		this.id = id;
	}
	
	public final void setSecret(String secret) {
		this.secret = secret;
	}
	
	public final void setAppVersion(String version) {
		this.appVersion = version;
	}
	
	public void setApiVersion(String version) {
		this.apiVersion = version;
	}

	/**
	 * getPrivilegeList returns this list itself, so a caller that adds to the result changes this
	 * manifest.
	 */
	private List<ManifestPrivilege> privilegeList = new ArrayList<ManifestPrivilege>();
	
	public final void addPrivilegeList(ManifestPrivilege privilege) {
		privilegeList.add(privilege);
	}
	
	public final List<ManifestPrivilege> getPrivilegeList() {
		return privilegeList;
	}
	
	/**
	 * Orders privileges by name, with null names first. A null entry reports equal to any other
	 * entry. Example: names "b", null, "a" become null, "a", "b".
	 */
	public final void sortPrivilegeList() {
		if (privilegeList != null) {
			Collections.sort(privilegeList, new Comparator<ManifestPrivilege>() {
				@Override
				public int compare(ManifestPrivilege o1, ManifestPrivilege o2) {
					if (o1 == null || o2 == null) {
						return 0;
					}
					
					String n1 = o1.getName();
					String n2 = o2.getName();
					if (n1 == null || n2 == null) {
						return n1 == null ? (n2 == null ? 0 : -1) : 1;
					}
					
					return n1.compareTo(n2);
				}
			});
		}
	}

	@Override
	public final boolean equals(Object obj) {
		boolean isEqual = true;
		if (obj instanceof Manifest) {
			Manifest target = (Manifest) obj;

			if (getId() == null) {
				isEqual = target.getId() == null;
			} else {
				isEqual = getId().equals(target.getId());
			}
			
			if (isEqual) {
				if (getSecret() == null) {
					isEqual = target.getSecret() == null;
				} else {
					isEqual = getSecret().equals(target.getSecret());
				}
			}
			
			if (isEqual) {
				if (getPrivilegeList() == null) {
					isEqual = target.getPrivilegeList() == null;
				} else if (target.getPrivilegeList() != null) {
					int c1 = getPrivilegeList().size();
					int c2 = target.getPrivilegeList().size();
					if (c1 == c2) {
						sortPrivilegeList();
						target.sortPrivilegeList();
						String n1, n2;
						// The loop stops at the first position whose names differ, and a null name
						// equals only another null name.
						for (int i = 0; isEqual && i < c1; i++) {
							n1 = getPrivilegeList().get(i).getName();
							n2 = target.getPrivilegeList().get(i).getName();
							if (n1 == null) {
								isEqual = n2 == null;
							} else {
								isEqual = n1.equals(n2);
							}
						}
					} else {
						isEqual = false;
					}
				} else {
					isEqual = false;
				}
			}
		} else {
			isEqual = false;
		}
		
		return isEqual;
	}

	@Override
	public final int hashCode() {
		// Mixes id and secret with the usual 31 multiplier, then sums the privilege names without
		// mixing. So names "a","b" and "b","a" give the same hash.
		int hash = getId() == null ? 0 : getId().hashCode();
		hash = 31 * hash + (getSecret() == null ? 0 : getSecret().hashCode());
		int names = 0;
		if (getPrivilegeList() != null) {
			for (ManifestPrivilege privilege : getPrivilegeList()) {
				if (privilege != null && privilege.getName() != null) {
					names += privilege.getName().hashCode();
				}
			}
		}
		return 31 * hash + names;
	}

	public String getString() {
		// Null fields print as "null", and the raw api version field is printed rather than the
		// "1.0" default.
		String str = "+ manifest info : " + id + ";" + secret + ";" + appVersion + ";" + apiVersion;
		for (ManifestPrivilege manifestPrivilege : privilegeList) {
			str += "\n  - manifest privilege : " + manifestPrivilege.getString();
		}
		
		return str;
	}
}
