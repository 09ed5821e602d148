package com.sybebex.ide;

import java.io.File;

/**
 * Constants of the IDE core shared by the plug-ins.
 */
public interface IConstants {
	/** Lower-case name of the running OS, e.g. tested with contains("windows"). */
	String PROPERTY_OS_NAME = System.getProperty("os.name").toLowerCase();

	String FILE_SEP_STR = File.separator;

	/** The ARM tool chain's bin folder, appended to an SDK root. */
	String PATH_TOOLS_TOOLCHAINS_ARM_BIN = FILE_SEP_STR + "Tools" + FILE_SEP_STR + "Toolchains" + FILE_SEP_STR + "ARM" + FILE_SEP_STR + "bin";

	/** Screen folder names, indexed by AppXmlStore.getScreenResolution. */
	String[] SCREEN_DIR_NAME = { "480x800", "320x480", "240x400" };

	/** The tool chain is taken from the default SDK root rather than the project's SDK. */
	boolean isToolChainsPath = false;

	/** SDK 2.0 features: trusted apps, notification, file association and app control pages. */
	boolean isNewVersion = true;

	boolean isFrameApp = true;

	/** Screen-size folders of API versions before 2.0 are kept on launch. */
	boolean isNewType = true;

	/** Manifest "Type" values. */
	String APP_TYPE_FLASH_APP = "FlashApp";
	String APP_TYPE_FLASH = "Flash";
	String APP_TYPE_WEB_APP = "WebApp";
	String APP_TYPE_WEB = "Web";
}
