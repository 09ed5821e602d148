/*
 * Holds the static lookup tables for app control settings: paired arrays that translate categories
 * and operation IDs between a display form and a generated XML form, the default category, a
 * lazily built list of URI schemes and a table of MIME types with their file extensions. Callers
 * translate a value by scanning one array of a pair for an equal string and reading the same index
 * in the partner array, so both arrays of a pair must keep the same length and order.
 * AppControlData uses the category pair and Capability uses the operation pair.
 */
package com.sybebex.ide.resource.xmlstore;

import java.util.ArrayList;
import java.util.List;

/**
 * Only static members are declared, so the class is used by name and never needs an instance.
 */
public class AppControlSettingCommon {
	// illegal symbols for AppControl.
	public static final String ILLEGAL_CHARS = "/\\:<>?*|\"!@#$%^&(){}[];'~`+=- .,";
	// illegal symbols for AppControl except dot(.)
	public static final String ILLEGAL_CHARS_EXCEPT_DOT = "/\\:<>?*|\"!@#$%^&(){}[];'~`+=- ,";
	/*
	 * app control category set is an enumerated set
	 */
	public static String[] CategoryId = {
		"APPCONTROL_CATEGORY_AUDIO", 
		"APPCONTROL_CATEGORY_BLUETOOTH", 
		"APPCONTROL_CATEGORY_BROWSER", 
		"APPCONTROL_CATEGORY_CALENDAR",	
		"APPCONTROL_CATEGORY_CERTIFICATE",	
		"APPCONTROL_CATEGORY_CONTACT", 
		"APPCONTROL_CATEGORY_DOCUMENT",		
		"APPCONTROL_CATEGORY_EMAIL",
		"APPCONTROL_CATEGORY_IMAGE",	
		"APPCONTROL_CATEGORY_MEDIA",
		"APPCONTROL_CATEGORY_MMS",
		"APPCONTROL_CATEGORY_NONE",
		"APPCONTROL_CATEGORY_SECURITY",	
		"APPCONTROL_CATEGORY_SETTINGS",	
		"APPCONTROL_CATEGORY_SMS",	
		"APPCONTROL_CATEGORY_VIDEO",	
		"APPCONTROL_CATEGORY_VIDEO_CALL",	
		"APPCONTROL_CATEGORY_VOICE_CALL"
	};

	/**
	 * Each entry is the XML form of the CategoryId entry at the same index, and both arrays hold
	 * 18 entries. AppControlData.convertTo_Generated finds the display value's index in CategoryId
	 * and reads this array there, and getUI_Category goes the other way. For example,
	 * "APPCONTROL_CATEGORY_SMS" is at index 14, so it becomes "osp.appcontrol.category.sms". A new
	 * category must go at the same position in both arrays, or lookups return the wrong partner or
	 * run past the shorter array.
	 */
	public static String[] CategoryId_Generated = {		
		"osp.appcontrol.category.audio", 
		"osp.appcontrol.category.bluetooth", 
		"osp.appcontrol.category.browser", 
		"osp.appcontrol.category.calendar",	
		"osp.appcontrol.category.certificate",	
		"osp.appcontrol.category.contact", 
		"osp.appcontrol.category.document",
		"osp.appcontrol.category.email",
		"osp.appcontrol.category.image",	
		"osp.appcontrol.category.media",		
		"osp.appcontrol.category.mms",
		"osp.appcontrol.category.none",
		"osp.appcontrol.category.security",
		"osp.appcontrol.category.settings",
		"osp.appcontrol.category.sms",
		"osp.appcontrol.category.video",
		"osp.appcontrol.category.video.call",
		"osp.appcontrol.category.voice.call"
	};
	
	/**
	 * The same string as CategoryId index 11, the display partner of CategoryId_Default_Generated.
	 */
	public static String CategoryId_Default = "APPCONTROL_CATEGORY_NONE";
	/**
	 * AppControlData stores this when the UI category is blank or whitespace only. It equals
	 * CategoryId_Generated[11], so getUI_Category turns it back into CategoryId_Default.
	 */
	public static String CategoryId_Default_Generated = "osp.appcontrol.category.none";
																				
	/**
	 * Display forms of the operation IDs, 14 entries. Capability keeps its operation ID in this
	 * form after converting from XML.
	 */
	public static final String[] OperationId = {
		"APPCONTROL_OPERATION_ADD", 
		"APPCONTROL_OPERATION_CALL", 
		"APPCONTROL_OPERATION_CAPTURE",	
		"APPCONTROL_OPERATION_COMPOSE",	
		"APPCONTROL_OPERATION_CONFIGURE",	
		"APPCONTROL_OPERATION_DIAL", 
		"APPCONTROL_OPERATION_EDIT",		
		"APPCONTROL_OPERATION_PICK",
		"APPCONTROL_OPERATION_PLAY",	
		"APPCONTROL_OPERATION_RECORD",
		"APPCONTROL_OPERATION_SHARE",
		"APPCONTROL_OPERATION_SIGNIN",	
		"APPCONTROL_OPERATION_SIGNOUT",	
		"APPCONTROL_OPERATION_VIEW"
	};
	
	
	/**
	 * XML forms paired by index with OperationId, in the same order and with the same 14 entries.
	 * Capability.setOperationId_Generated maps from this array to OperationId, and
	 * getOperationId_Generated maps back. For example, index 13 pairs
	 * "osp.appcontrol.operation.view" with "APPCONTROL_OPERATION_VIEW".
	 */
	public static final String[] OperationId_Generated = {
		"osp.appcontrol.operation.add",
		"osp.appcontrol.operation.call",	
		"osp.appcontrol.operation.capture",	
		"osp.appcontrol.operation.compose",	
		"osp.appcontrol.operation.configure",	
		"osp.appcontrol.operation.dial",
		"osp.appcontrol.operation.edit",
		"osp.appcontrol.operation.pick",
		"osp.appcontrol.operation.play",
		"osp.appcontrol.operation.record",
		"osp.appcontrol.operation.share",
		"osp.appcontrol.operation.signin",	
		"osp.appcontrol.operation.signout",	
		"osp.appcontrol.operation.view" 
	}; 

	/**
	 * Stays null until the first getURIs call builds it, and after that one list is shared by all
	 * callers.
	 */
	private static ArrayList<String> URIscheme = null;

	/**
	 * The null check creates the list once. The emptiness check fills it only while it holds
	 * nothing, so repeated calls never add the 16 schemes twice, and a list a caller has emptied
	 * is refilled on the next call.
	 */
	private static void initializeURI() {
		if (URIscheme == null)
			URIscheme = new ArrayList<String>();

		if (URIscheme.isEmpty()) {
			// Schemes are added in alphabetical order, which is the order callers read them back.
			URIscheme.add("file");
			URIscheme.add("ftp");
			URIscheme.add("http");
			URIscheme.add("https");
			URIscheme.add("ldap");
			URIscheme.add("mailto");
			URIscheme.add("news");
			URIscheme.add("nntp");
			URIscheme.add("pop");
			URIscheme.add("shttp");
			URIscheme.add("sms");
			URIscheme.add("snmp");
			URIscheme.add("tel");
			URIscheme.add("telnet");
			URIscheme.add("tftp");
			URIscheme.add("urn");
		}
	}

	/**
	 * Returns the shared list itself rather than a copy, so anything one caller adds or removes is
	 * seen by every later caller.
	 */
	public static List<String> getURIs() {
		initializeURI();
		return URIscheme;
	}

	
	/**
	 * Each row pairs a MIME type in column 0 with its file extensions in column 1, with several
	 * extensions joined by semicolons: for example, "image/jpeg" maps to "jpg;jpeg;jpe;jpz". Many
	 * types share an extension ("mp3" appears for "audio/mpeg", "audio/mp3" and others), so an
	 * extension does not identify one type. Spellings that differ only in case, such as
	 * "audio/iMelody" and "audio/imelody", have separate rows.
	 */
	public static String[][] mimeType = { 
		 { "application/xhtml+xml","xhtml" },
		 { "application/smil","smil" },
		 { "application/java-archive","jar" },
		 { "application/java","jar" },
		 { "application/studiom","smp" },
		 { "application/funMedia" ,"smp" },
		 { "application/msword", "doc" },
		 { "application/pdf", "pdf" },
		 { "application/sdp", "sdp" },
		 { "application/ram", "ram" },
		 { "application/mikey" ,"xml"},
		 { "application/rss+xml" ,"rss"},
		 { "application/rdf+xml" ,"rdf"},
		 { "application/atom+xml" ,"xml"},
		 { "application/mobileBlog" ,"xml"},
		 { "application/snsgw" ,"xml"},
		 { "application/vnd.oma.dd+xml" ,"dd"},
		 { "application/vnd.oma.drm.message" ,"dm"},
		 { "application/vnd.oma.drm.content" ,"dcf"},
		 { "application/vnd.oma.drm.rights+xml" ,"ro"},
		 { "application/vnd.oma.drm.rights+wbxml" ,"ro"},
		 { "application/vnd.oma.drm.ro+xml" ,"oro"},
		 { "application/vnd.oma.drm.dcf" ,"odf"},
		 { "application/vnd.oma.drm.roap-pdu+xml" ,"xml"},
		 { "application/vnd.oma.drm.roap-trigger+xml" ,"xml"},
		 { "application/vnd.smaf" ,"mmf"},
		 { "application/vnd.rn-realmedia", "rm" },
		 { "application/vnd.sun.j2me.java-archive" ,"jar"},
		 { "application/vnd.samsung.theme" ,"smt"},
		 { "application/vnd.ms-excel" ,"xls"},
		 { "application/vnd.ms-powerpoint" ,"ppt"},
		 { "application/vnd.ms-word" ,"doc"},
		 { "application/vnd.oma.bcast.drm-trigger+xml" ,"xml"},
		 { "application/vnd.oma.bcast.smartcard-trigger+xml" ,"xml"},
		 { "application/vnd.ms-wmdrm.lic-chlg-req" ,"asp"},
		 { "application/vnd.samsung.widget" ,"wgt"},
		 { "application/x-smaf" ,"mmf"},
		 { "application/x-shockwave-flash" ,"swf"},
		 { "application/x-msexcel" ,"xls"},
		 { "application/x-mspowerpoint" ,"ppt"},
		 { "application/x-opera-widgets" ,"wgt"},
		 { "application/x-java-archive" ,"jar"},
		 { "application/x-pkcs12" ,"p12;pfx"},
		 { "application/x-x509-ca-cert" ,"cer;crt;der"},
		 { "audio/basic", "snd;au" },
		 { "audio/mpeg", "mp3" },
		 { "audio/mp3", "mp3" },
		 { "audio/mpg3", "mp3" },
		 { "audio/mpeg3", "mp3" },
		 { "audio/mpg", "mp3" },
		 { "audio/aac" ,"aac"},
		 { "audio/g72" ,"aac"},
		 { "audio/amr" ,"amr"},
		 { "audio/amr-wb" ,"amr"},
		 { "audio/mmf" ,"mmf"},
		 { "audio/smaf" ,"mmf"},
		 { "audio/iMelody" ,"imy"},
		 { "audio/imelody" ,"imy"},
		 { "audio/melody" ,"imy"},
		 { "audio/mid" ,"mid"},
		 { "audio/midi" ,"mid;midi"},
		 { "audio/sp-midi" ,"spm;midi"},
		 { "audio/wave" ,"wav"},
		 { "audio/wav" ,"wav"},
		 { "audio/3gpp" ,"sgp"},
		 { "audio/mp4" ,"mp4"},
		 { "audio/MP4A-LATM" ,"mp4"},
		 { "audio/m4a" ,"m4a"},
		 { "audio/mpeg4" ,"mp4"},
		 { "audio/wma" ,"wma"},
		 { "audio/xmf" ,"xmf"},
		 { "audio/imy" ,"imy"},
		 { "audio/mobile-xmf" ,"mxmf"},
		 { "audio/3gp" ,"3gp"},
		 { "audio/vnd.rn-realaudio" ,"rm;rma;ra"},
		 { "audio/vnd.rn-realmedia" ,"rm;rma;ra"},
		 { "audio/x-mpeg", "mp3" },
		 { "audio/x-mp3", "mp3" },
		 { "audio/x-mpeg3", "mp3" },
		 { "audio/x-mpg", "mp3" },
		 { "audio/x-amr" ,"amr"},
		 { "audio/x-mmf" ,"mmf"},
		 { "audio/x-smaf" ,"mmf"},
		 { "audio/x-iMelody" ,"imy"},
		 { "audio/x-midi" ,"mid;midi"},
		 { "audio/x-mpegaudio" ,"mp3"},
		 { "audio/x-pn-realaudio" ,"rm;ram;ra"},
		 { "audio/x-pn-multirate-realaudio" ,"rm;ram;ra"},
		 { "audio/x-pn-multirate-realaudio-live" ,"rm;ram;ra"},
		 { "audio/x-wave" ,"wav"},
		 { "audio/x-wav" ,"wav"},
		 { "audio/x-ms-wma" ,"wma"},
		 { "audio/x-mid" ,"mid"},
		 { "audio/x-ms-asf" ,"asf"},
		 { "audio/x-xmf" ,"xmf"},
		 { "image/gif", "gif" },
		 { "image/jpeg", "jpg;jpeg;jpe;jpz" },
		 { "image/jpg", "jpg" },
		 { "image/tiff" ,"tif;tiff"},
		 { "image/tif", "tif" },
		 { "image/png", "png;pnz" },
		 { "image/wbmp", "wbmp" },
		 { "image/pjpeg", "jpg" },
		 { "image/bmp", "bmp" },
		 { "image/svg+xml", "svg" },
		 { "image/svg-xml", "svg" },
		 { "image/vnd.wap.wbmp", "wbmp" },
		 { "image/vnd.tmo.my5-gif", "gif" },
		 { "image/vnd.tmo.my5-jpg", "jpg" },
		 { "image/x-bmp", "bmp" },
		 { "message/rfc822","elm" },
		 { "text/txt", "txt" },
		 { "text/html", "html;htm" },
		 { "text/plain", "txt;vbm;url" },
		 { "text/xml", "xml" },
		 { "text/iMelody","imy" },
		 { "text/vnd.wap.wml", "wml" },
		 { "text/vnd.sun.j2me.app-descriptor", "jad" },
		 { "text/x-vCalendar", "vcs" },
		 { "text/x-vCard", "vcf" },
		 { "text/x-iMelody", "imy" },
		 { "text/x-imelody", "imy" },
		 { "text/x-vnote", "vnt" },
		 { "video/mpeg4", "mp4" },
		 { "video/mp4", "mp4" },
		 { "video/H263", "3gp;3gpp;mp4" },
		 { "video/3gpp", "3gp;3gpp" }, 
		 { "video/3gp", "3gp;3gpp" },
		 { "video/avi" ,"avi"}, 
		 { "video/sdp", "sdp" },
		 { "video/mp4v-es", "3gp" },
		 { "video/mpeg", "3gp" },
		 { "video/H264", "3gp;3gpp;mp4" },
		 { "video/vnd.rn-realvideo", "rm" },
		 { "video/vnd.rn-realmedia", "rm" },
		 { "video/x-mp4", "mp4" },
		 { "video/x-pv-mp4", "mp4" },
		 { "video/x-pn-realvideo" ,"rv"},
	     { "video/x-pn-multirate-realvideo" ,"rm"},
	     { "video/x-ms-wmv" ,"wmv"},
	     { "video/x-ms-asf" ,"asf"},
	     { "video/x-pv-pvx" ,"pvx"},
                };

}
