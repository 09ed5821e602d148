package com.sybebex.ide.resource.string;

import java.io.File;
import java.util.Hashtable;

/**
 * The string table of a project: one OspStringMarkup per language, Res/&lt;language&gt;.xml. Controls
 * refer to a string as "::&lt;id&gt;"; getText gives the text of the default language.
 */
public class OspUIString {
	public static final String DEFAULT_LANG1 = "eng-GB";

	private final File dir;
	public Hashtable<String, OspStringMarkup> m_Strings = new Hashtable<String, OspStringMarkup>();

	/** The table of the string files in the given resource folder. */
	public OspUIString(File dir) {
		this.dir = dir;
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			if (!file.isFile() || !file.getName().endsWith(".xml"))
				continue;
			OspStringMarkup markup = new OspStringMarkup(file);
			if (markup.load())
				m_Strings.put(file.getName().replaceFirst("\\.xml$", ""), markup);
		}
	}

	/** Adds a language (an empty table, saved at once); an existing one is returned as it is. */
	public OspStringMarkup InsertString(String language) {
		OspStringMarkup markup = m_Strings.get(language);
		if (markup == null) {
			markup = new OspStringMarkup(new File(dir, language + ".xml"));
			m_Strings.put(language, markup);
			markup.save();
		}
		return markup;
	}

	/** The text of a string id in the default language (else any language); "" when unknown. */
	public String getText(String id) {
		OspStringMarkup markup = m_Strings.get(DEFAULT_LANG1);
		if (markup != null && markup.m_Texts.get(id) != null)
			return markup.m_Texts.get(id);
		for (OspStringMarkup other : m_Strings.values())
			if (other.m_Texts.get(id) != null)
				return other.m_Texts.get(id);
		return "";
	}
}
