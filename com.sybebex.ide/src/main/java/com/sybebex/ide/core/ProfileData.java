package com.sybebex.ide.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The RSS application profile: header title, header image and colour, and its pages.
 */
public class ProfileData {
	private final List<ProfilePageItem> items = new ArrayList<ProfilePageItem>();
	private String headerTitle = "";
	private String headerPath = "";
	private int[] headerBGColor = { 0, 0, 0 };

	public List<ProfilePageItem> getItems() {
		return items;
	}

	public void addProfilePage(ProfilePageItem item) {
		items.add(item);
	}

	public void removeProfilePage(int index) {
		items.remove(index);
	}

	public ProfilePageItem getProfilePage(int index) {
		return items.get(index);
	}

	public String getHeaderTitle() {
		return headerTitle;
	}

	public void setHeaderTitle(String headerTitle) {
		this.headerTitle = headerTitle;
	}

	public String getHeaderPath() {
		return headerPath;
	}

	public void setHeaderPath(String headerPath) {
		this.headerPath = headerPath;
	}

	public int[] getHeaderBGColor() {
		return headerBGColor;
	}

	public void setHeaderBGColor(int[] headerBGColor) {
		this.headerBGColor = headerBGColor;
	}
}
