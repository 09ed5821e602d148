package com.sybebex.ban.core;

import com.sybebex.dalrinex.lib.VersionUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.dom.ast.IParameter;

/**
 * One overload of a listed API: its name, the version it came with, its parameters and, for the
 * compatibility list, the versions it is incompatible with.
 */
public class BanMethod {
	private String name;
	private String since;
	private boolean callback = false;
	private List<BanParameter> parameters = new ArrayList<BanParameter>();
	/** "only" versions: incompatible with exactly that API version */
	private List<String> onlyVersions = new ArrayList<String>();
	/** "prior" versions: incompatible with any API version before it */
	private List<String> priorVersions = new ArrayList<String>();

	public BanMethod(String name) {
		this(name, "");
	}

	public BanMethod(String name, String version) {
		this.name = name.trim();
		this.since = BanConstants.limitVersion(version);
	}

	public String getName() {
		return name;
	}

	public String since() {
		return since;
	}

	public void setAsCallback() {
		callback = true;
	}

	public boolean isCallback() {
		return callback;
	}

	public void addParameter(BanParameter parameter) {
		if (!parameter.isVoid()) {
			parameters.add(parameter);
		}
	}

	public boolean hasParameters() {
		return parameters.size() > 0;
	}

	public void addIncompatibleVersion(String version, boolean only, boolean prior) {
		if (only) {
			onlyVersions.add(version.trim());
		}
		if (prior) {
			priorVersions.add(version.trim());
		}
	}

	/**
	 * @param cdtParams the parameters of the C++ function used, null when it is unknown (then
	 *        any overload matches)
	 * @return true when they match this overload's parameters in order; those with a default
	 *         value may be left out at the end
	 */
	public boolean contains(IParameter[] cdtParams) {
		if (cdtParams == null) {
			return true;
		}
		if (cdtParams.length > parameters.size()) {
			return false;
		}
		for (int i = 0; i < parameters.size(); i++) {
			if (i >= cdtParams.length) {
				if (!parameters.get(i).isDefault()) {
					return false;
				}
			} else if (cdtParams[i].getType() == null || !parameters.get(i).matches(cdtParams[i].getType().toString())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return true when an application of this API version may not run this method as it did
	 */
	public boolean isIncompatible(String apiVersion) {
		for (String version : onlyVersions) {
			if (VersionUtil.apiVersionCheck(apiVersion, version, VersionUtil.EQUALS)) {
				return true;
			}
		}
		for (String version : priorVersions) {
			if (VersionUtil.apiVersionCheck(apiVersion, version, VersionUtil.MAX)) {
				return true;
			}
		}
		return false;
	}
}
