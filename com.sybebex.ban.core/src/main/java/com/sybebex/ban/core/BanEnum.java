/*
 * Models one enum from an API list: its namespace, its variable name, its introduction version and
 * an ordered list of enumerators, each with its own version. Names are trimmed and versions are
 * cut to major.minor by BanConstants.limitVersion when stored, so every lookup compares trimmed
 * names and shortened versions. Enumerators are added one by one through addValue after
 * construction.
 */
package com.sybebex.ban.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class for enum related information
 *
 */
public class BanEnum {
	/**
	 * Describes one enumerator. Its version is shortened at construction, so since() already
	 * returns major.minor.
	 */
	class Value {
		private String valueName;
		private String valueSince;
		
		protected Value(String name, String version) {
			this.valueName = name.trim();
			this.valueSince = BanConstants.limitVersion(version);
		}
		
		/**
		 * @return value name
		 */
		public String toString() {
			return this.valueName;
		}
		
		/**
		 * @return value name
		 */
		public String getName() {
			return this.valueName;
		}

		/**
		 * @return version
		 */
		public String since() {
			return this.valueSince;
		}
	}
	
	private String namespace;
	private String variableName;
	private String since;
	/**
	 * Keeps insertion order and accepts duplicates. Every lookup returns on the first name that
	 * matches.
	 */
	private List<Value> values;
	
	public BanEnum(String namespaceName, String variableName, String version) {
		this.namespace = namespaceName.trim();
		this.variableName = variableName.trim();
		this.since = BanConstants.limitVersion(version);
		this.values = new ArrayList<>();
	}
	
	/**
	 * @param name name of the enumerator
	 * @param version when the enumerator was introduced
	 */
	public void addValue(String name, String version) {
		Value value = new Value(name, version);
		this.values.add(value);
	}
	
	/**
	 * @return enum variable name
	 */
	public String toString() {
		return this.variableName;
	}

	public String getNamespace() {
		return this.namespace;
	}

	public String getVariableName() {
		return this.variableName;
	}
	
	/**
	 * @return fully qualified enum name
	 */
	public String getFullyQualifiedName() {
		// For example, namespace "Ns" and variable "Color" give "Ns::Color".
		return this.namespace + BanConstants.SCOPE_OPERATOR + this.variableName;
	}
	
	/**
	 * @return version
	 */
	public String since() {
		return this.since;
	}


	/**
	 * @return version of the given enumerator, or MAX_VERSION if it is not found
	 */
	public String enumeratorSince(String symbol) {
		for(Value value : values) {
			// The symbol is trimmed before the comparison, and the first enumerator with that name
			// decides the version.
			if (value.getName().equals(symbol.trim()))
				return value.since();
		}
		return BanConstants.MAX_VERSION;
	}

	
	public boolean isSameName(String name) {
		// The input must match the qualified form, so a bare variable name without its namespace
		// gives false.
		if (name.trim().equals(getFullyQualifiedName()))
			return true;
		return false;
	}
	
	
	public boolean equalsIgnoreSince(BanEnum other) {
		// Only the namespace and the variable name are compared. The since value and the
		// enumerators play no part.
		if (other.getNamespace().equals(this.namespace) &&
			other.getVariableName().equals(this.variableName))
			return true;
		return false;
	}
	
	public boolean containsIgnoreSince(String name) {
		if (this.values != null) {
			for(Value value : values) {
				if (value.getName().equals(name.trim()))
					return true;
			}
		}
		return false;
	}


	public boolean contains(String name, String version) {
		if (this.values != null) {
			// The query version is shortened the same way as the stored ones, so "1.0.3" matches
			// an enumerator stored with "1.0". Both the name and the version must match.
			String shortVersion = BanConstants.limitVersion(version);
			for(Value value : values) {
				if (value.getName().equals(name.trim()))
					if (value.since().equals(shortVersion))
						return true;
			}
		}
		return false;
	}
	
	
	public boolean hasEnumerator() {
		if (this.values == null)
			return false;
		// This is true only after at least one addValue call.
		if (this.values.size() < 1)
			return false;
		return true;
	}
}
