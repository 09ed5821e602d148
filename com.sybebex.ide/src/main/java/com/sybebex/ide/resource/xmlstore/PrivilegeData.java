/*
 * Keeps trimmed privilege names in insertion order and answers queries on them, where one query
 * may join several names with " and ".
 */
package com.sybebex.ide.resource.xmlstore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PrivilegeData {

	private static final String AND = " and ";
	private List<String> names;

	public PrivilegeData() {
		names = new ArrayList<String>();
	}

	public int size() {
		if (names != null)
			return names.size();
		else
			return 0;
	}

	public void put(String name) {
		names.add(name.trim());
	}

	public String[] getContainingList(String name) {
		// For a joined query, counts the parts that are held, then fills an array of that size
		// with those parts as given. For example, "a and b" with only b held gives ["b"].
		if (name.contains(AND)) {
			String[] privs = name.split(AND);
			int cnt = 0;
			for (String priv : privs)
				if (names.contains(priv.trim()))
					++cnt;

			String[] list = new String[cnt];
			int i = 0;
			for (String priv : privs) {
				if (names.contains(priv.trim())) {
					list[i++] = priv;
				}
			}
			return list;
		} else {
			// A single name that is not held yields null, not an empty array.
			if (names.contains(name.trim()))
				return new String[] { name.trim() };
			else
				return null;
		}
	}

	public boolean contains(String name) {
		// A joined query holds only if every trimmed part is held.
		if (name.contains(AND)) {
			boolean contained = true;
			String[] privs = name.split(AND);
			for (String priv : privs) {
				if (!names.contains(priv.trim())) {
					contained = false;
					break;
				}
			}
			return contained;
		} else
			return names.contains(name.trim());
	}

	public String[] getNames() {
		return names.toArray(new String[names.size()]);
	}

	public void clear() {
		names.clear();
	}

	public void remove(String privilege) {
		for (Iterator<String> it = names.iterator(); it.hasNext();)
			if (it.next().equals(privilege))
				it.remove();
	}
}
