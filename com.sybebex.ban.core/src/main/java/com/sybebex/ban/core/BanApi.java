package com.sybebex.ban.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.cdt.core.dom.ast.IParameter;

/**
 * Class for function related information
 *
 */
public class BanApi {
	/**
	 * Holds the overloads of one method under one class name; the class and method names are
	 * trimmed on every set.
	 */
	private String className;
	private String classSince;
	private String methodName;
	
	List<BanMethod> methods;
	
	public BanApi() {
		className = "";
		classSince = "1.0";
		methodName = "";
		methods = new ArrayList<>();
	}
	
	/**
	 * The version is cut to "major.minor" by limitVersion, e.g. "2.0.1" becomes "2.0". A null name
	 * throws.
	 */
	public BanApi(String name, String version) {
		className = name.trim();
		classSince = BanConstants.limitVersion(version);
		methodName = "";
		methods = new ArrayList<>();
	}


	public BanApi(String cname, String version, String mname) {
		className = cname.trim();
		classSince = BanConstants.limitVersion(version);
		methodName = mname.trim();
		methods = new ArrayList<>();
	}
	
	public BanApi(String cname, String version, BanMethod method) {
		className = cname.trim();
		classSince = BanConstants.limitVersion(version);
		methodName = method.getName();
		methods = new ArrayList<>();
		methods.add(method);
	}
	
	/**
	 * @return a string of class name and function name
	 */
	public String getName() {
		return BanConstants.generateFullyQualifiedName(className, methodName);
	}
	
	/**
	 * @return a string of class name and function name
	 */
	public String toString() {
		return BanConstants.generateFullyQualifiedName(className, methodName);
	}
	
	public void setClassName(String name) {
		className = name.trim();
	}
	
	public String getClassName() {
		return className;
	}
	
	public void setClassVersion(String version) {
		classSince = BanConstants.limitVersion(version);
	}

	/**
	 * @return version
	 */
	public String classSince() {
		return classSince;
	}
	
	public void setMethodName(String name) {
		methodName = name.trim();
	}
	
	public String getMethodName() {
		return methodName;
	}
	
	
	/**
	 * Only the first method is checked.
	 * @return false if it's no parameter function
	 */
	public boolean hasParameters() {
		if (0 == methods.size()) {
			return false;
		}
		return methods.get(0).hasParameters();
	}
	
	
	/**
	 * @return true if a method matches the given parameters
	 */
	public boolean hasParameters(IParameter[] parameters) {
		for(BanMethod method : methods) {
			if (method.contains(parameters))
				return true;
		}
		return false;
	}
	
	
	/**
	 * Only the first method is checked.
	 * @return true if it's a callback function
	 */
	public boolean isExistingCallback() {
		if (0 == methods.size()) {
			return false;
		}
		return methods.get(0).isCallback();
	}
	
	
	/**
	 * @return true if it's a callback function
	 */
	public boolean isExistingCallback(IParameter[] parameters) {
		// Only the first overload matching the parameters decides; later matches are not looked
		// at.
		for(BanMethod method : methods) {
			if (method.contains(parameters))
				return (method.isCallback());
		}
		return false;
	}
	
	/**
	 * Returns the first overload matching the parameters, or null if none does.
	 */
	private BanMethod getMethod(IParameter[] parameters) {
		for(BanMethod method : methods) {
			if (method.contains(parameters))
				return method;
		}
		return null;
	}
	
	
	/**
	 * Only the first method is checked.
	 * @return true if it's a incompatible function
	 */
	public boolean isIncompatible(String apiVersion) {
		if (0 == methods.size()) {
			return false;
		}
		return methods.get(0).isIncompatible(apiVersion);
	}
	
	
	
	/**
	 * @return true if it's a incompatible function
	 */
	public boolean isIncompatible(IParameter[] parameters, String apiVersion) {
		BanMethod method = getMethod(parameters);
		if (method == null)
			return false;
		return (method.isIncompatible(apiVersion));
	}

	
	public String getVersion() {
		// A version is given only when there is exactly one overload; with none or several the
		// result is "".
		if (1 == methods.size()) {
			String version = methods.get(0).since();
			if (version != null)
				return version;
		}
		return "";
	}
	
       
	/**
	 * The first added method fixes methodName when it is still empty. A method with another name
	 * is only reported on standard output and is still added.
	 */
	public void addMethod(BanMethod method) {
		String mname = method.getName();
		if (methodName.equals("")) {
			methodName = mname;
		}
		else {
			if (!methodName.equals(mname)) {
				System.out.println("ERROR [" + className + "]" + methodName + " vs. " + mname);			
			}
		}

		methods.add(method);
	}
	
	
	/**
	 * @param name of the function
	 * @param version when the function was introduced
	 */
	public void addMethod(String name, String version) {
		BanMethod newMethod = new BanMethod(name, version);
		addMethod(newMethod);
	}
	

	public String getMethodVersion(IParameter[] parameters) {
		for(BanMethod method : methods) {
			if (method.contains(parameters))
				return method.since();
		}
		// Same value as BanConstants.MAX_VERSION, returned when no overload matches.
		return "999.999";
	}
	
	
	/**
	 * @return smallest version among the methods
	 */
	public String getMinimalMethodVersion() {
		// Versions are compared part by part as numbers, so "1.2" sorts before "1.10". With no
		// methods the result stays "999.999".
		String min = "999.999";
		for(BanMethod method : methods) {
			if (compareVersions(method.since(), min) < 0)
				min = method.since();
		}
		return min;
	}
	
	private static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String x = (i < pa.length) ? pa[i].trim() : "0";
			String y = (i < pb.length) ? pb[i].trim() : "0";
			int c;
			try {
				c = Integer.valueOf(x).compareTo(Integer.valueOf(y));
			} catch (NumberFormatException e) {
				c = x.compareTo(y);
			}
			if (c != 0)
				return c;
		}
		return 0;
	}
}
