package com.sybebex.ide.resource.resinfo;

/**
 * Names shared by the resource records, the models and the resource XML. The control type of a
 * record (ITEM_INFO.type) indexes cszTag (element name in the XML and skin tag name) and cszCtlType
 * (the name inside generated ids, IDC_BUTTON1); cszStyle holds style lists by the rows its callers
 * name (7 IconList, 8 Flash, 9 CustomList, 10 Label text, 17 GroupedListView, 18 IconListView,
 * 19 ExpandableEditArea).
 */
public interface FrameConst {
	String[] BOOL = { "TRUE", "FALSE" };
	String FILE_separator = "/";
	/** Orientations: index 0 portrait, 1 landscape. */
	String[] cszFrmMode = { "Portrait", "Landscape" };
	String REQ_CREATE_CHILD = org.eclipse.gef.RequestConstants.REQ_CREATE;

	String[] cszTag = { "Form", "Button", "CheckButton", "EditField", "EditArea", "Label", "Popup",
			"Progress", "Slider", "CustomList", "List", "IconList", "GroupedList", "ExpandableList",
			"EditDate", "EditTime", "ColorPicker", "GroupedListView", "IconListView",
			"ExpandableEditArea", "ListView", "SearchBar", "TabBar", "TextBox", "PanelFrame",
			"Gallery", "Map", "Web", "Flash", "SlidableList", "OverlayPanel", "Panel",
			"ScrollPanel", "SlidableGroupedList", "DrawCanvas", "", "Control", "", "", "",
			"Header", "Footer", "", "HeaderItem", "FooterItem", "ButtonItem", "MoreButton",
			"BackButton" };
	String[] cszCtlType = { "FORM", "BUTTON", "CHECKBUTTON", "EDITFIELD", "EDITAREA", "LABEL",
			"POPUP", "PROGRESS", "SLIDER", "CUSTOMLIST", "LIST", "ICONLIST", "GROUPEDLIST",
			"EXPANDABLELIST", "EDITDATE", "EDITTIME", "COLORPICKER", "GROUPEDLISTVIEW",
			"ICONLISTVIEW", "EXPANDABLEEDITAREA", "LISTVIEW", "SEARCHBAR", "TABBAR", "TEXTBOX",
			"PANEL", "GALLERY", "MAP", "WEB", "FLASHCONTROL", "SLIDABLELIST", "OVERLAYPANEL",
			"PANEL", "SCROLLPANEL", "SLIDABLEGROUPEDLIST", "DRAWCANVAS", "", "CONTROL", "", "", "",
			"HEADER", "FOOTER", "", "HEADERITEM", "FOOTERITEM", "BUTTONITEM", "MOREBUTTON",
			"BACKBUTTON" };
	String[] NO_STYLE = {};
	String[] LIST_STYLE = { "LIST_STYLE_NORMAL", "LIST_STYLE_NUMBER", "LIST_STYLE_RADIO",
			"LIST_STYLE_MARK", "LIST_STYLE_ONOFF" };
	String[][] cszStyle = { NO_STYLE, NO_STYLE,
			{ "CHECK_BUTTON_STYLE_MARK", "CHECK_BUTTON_STYLE_MARK_WITH_DIVIDER",
					"CHECK_BUTTON_STYLE_ONOFF", "CHECK_BUTTON_STYLE_RADIO" },
			{ "EDIT_FIELD_STYLE_NORMAL", "EDIT_FIELD_STYLE_PASSWORD", "EDIT_FIELD_STYLE_NUMBER",
					"EDIT_FIELD_STYLE_EMAIL", "EDIT_FIELD_STYLE_URL", "EDIT_FIELD_STYLE_PHONE_NUMBER" },
			NO_STYLE, NO_STYLE, NO_STYLE,
			{ "ICON_LIST_STYLE_NORMAL", "ICON_LIST_STYLE_RADIO", "ICON_LIST_STYLE_MARK" },
			{ "FLASH_STYLE_PLAY_WITHOUT_FOCUS", "FLASH_STYLE_PLAY_WITH_FOCUS" },
			{ "CUSTOM_LIST_STYLE_NORMAL", "CUSTOM_LIST_STYLE_RADIO", "CUSTOM_LIST_STYLE_MARK",
					"CUSTOM_LIST_STYLE_ONOFF" },
			{ "LABEL_TEXT_STYLE_NORMAL", "LABEL_TEXT_STYLE_BOLD", "LABEL_TEXT_STYLE_ITALIC" },
			LIST_STYLE, LIST_STYLE, LIST_STYLE, NO_STYLE, NO_STYLE, NO_STYLE,
			{ "GROUPED_LIST_VIEW_STYLE_INDEXED", "GROUPED_LIST_VIEW_STYLE_SECTION" },
			{ "ICON_LIST_VIEW_STYLE_NORMAL", "ICON_LIST_VIEW_STYLE_RADIO", "ICON_LIST_VIEW_STYLE_MARK" },
			{ "EXPANDABLE_EDIT_AREA_STYLE_NORMAL", "EXPANDABLE_EDIT_AREA_STYLE_TOKEN" } };

	String[] cszButtonItemStyle = { "BUTTON_ITEM_STYLE_TEXT", "BUTTON_ITEM_STYLE_ICON" };
	String[] cszButtonItemPosition = { "BUTTON_POSITION_LEFT", "BUTTON_POSITION_RIGHT" };
	String[] cszFooterStyle = { "FOOTER_STYLE_BUTTON_TEXT", "FOOTER_STYLE_BUTTON_ICON",
			"FOOTER_STYLE_SEGMENTED_TEXT", "FOOTER_STYLE_SEGMENTED_ICON", "FOOTER_STYLE_TAB" };
	String[] cszHeaderStyle = { "HEADER_STYLE_TITLE", "HEADER_STYLE_SEGMENTED",
			"HEADER_STYLE_TAB", "HEADER_STYLE_BUTTON" };
	String[] cszGroupStyle = { "GROUP_STYLE_NONE", "GROUP_STYLE_SINGLE", "GROUP_STYLE_TOP",
			"GROUP_STYLE_MIDDLE", "GROUP_STYLE_BOTTOM" };
	String[] cszBgStyle = { "BACKGROUND_STYLE_DEFAULT", "BACKGROUND_STYLE_NONE" };
	String[] cszKeypadAction = { "KEYPAD_ACTION_ENTER", "KEYPAD_ACTION_GO", "KEYPAD_ACTION_NEXT",
			"KEYPAD_ACTION_SEND", "KEYPAD_ACTION_SEARCH", "KEYPAD_ACTION_LOGIN", "KEYPAD_ACTION_SIGN_IN",
			"KEYPAD_ACTION_JOIN", "KEYPAD_ACTION_DONE" };
	String[] cszKeypadStyle_2_0 = { "KEYPAD_STYLE_NORMAL", "KEYPAD_STYLE_PASSWORD",
			"KEYPAD_STYLE_EMAIL", "KEYPAD_STYLE_URL", "KEYPAD_STYLE_NUMBER",
			"KEYPAD_STYLE_PHONE_NUMBER", "KEYPAD_STYLE_IP_V4" };
	String[] cszExEditAreaTitleStyle = { "EXPANDABLE_EDIT_AREA_TITLE_STYLE_NONE",
			"EXPANDABLE_EDIT_AREA_TITLE_STYLE_INNER", "EXPANDABLE_EDIT_AREA_TITLE_STYLE_TOP" };
	String[] cszTextHAlignment = { "ALIGNMENT_LEFT", "ALIGNMENT_CENTER", "ALIGNMENT_RIGHT" };
	String[] cszItemVerticalAlignment = { "ALIGNMENT_TOP", "ALIGNMENT_MIDDLE", "ALIGNMENT_BOTTOM" };
	String[] cszItemTextVerticalAlignment = { "ICON_LIST_VIEW_ITEM_TEXT_VERTICAL_ALIGNMENT_INSIDE_TOP",
			"ICON_LIST_VIEW_ITEM_TEXT_VERTICAL_ALIGNMENT_INSIDE_MIDDLE",
			"ICON_LIST_VIEW_ITEM_TEXT_VERTICAL_ALIGNMENT_INSIDE_BOTTOM",
			"ICON_LIST_VIEW_ITEM_TEXT_VERTICAL_ALIGNMENT_OUTSIDE_TOP",
			"ICON_LIST_VIEW_ITEM_TEXT_VERTICAL_ALIGNMENT_OUTSIDE_BOTTOM" };
	String[] cszItemBorderStyle = { "ICON_LIST_VIEW_ITEM_BORDER_STYLE_NONE",
			"ICON_LIST_VIEW_ITEM_BORDER_STYLE_SHADOW", "ICON_LIST_VIEW_ITEM_BORDER_STYLE_OUTLINE" };
	String[] cszCheckBoxPosition = { "ICON_LIST_VIEW_CHECK_BOX_POSITION_TOP_LEFT",
			"ICON_LIST_VIEW_CHECK_BOX_POSITION_TOP_RIGHT", "ICON_LIST_VIEW_CHECK_BOX_POSITION_BOTTOM_LEFT",
			"ICON_LIST_VIEW_CHECK_BOX_POSITION_BOTTOM_RIGHT" };
	String[] cszScrollDirection = { "ICON_LIST_VIEW_SCROLL_DIRECTION_VERTICAL",
			"ICON_LIST_VIEW_SCROLL_DIRECTION_HORIZONTAL" };
	String[] cszEllipsisPosition = { "ELLIPSIS_POSITION_START", "ELLIPSIS_POSITION_MIDDLE",
			"ELLIPSIS_POSITION_END" };
	String[] cszGalleryAnimation = { "GALLERY_ANIMATION_PAGE", "GALLERY_ANIMATION_DISSOLVE",
			"GALLERY_ANIMATION_ZOOM" };
	String[] cszTextBoxBoder = { "TEXT_BOX_BORDER_NONE", "TEXT_BOX_BORDER_ROUNDED" };
	String[] cszRepeatMode = { "REPEAT_MODE_LOOP", "REPEAT_MODE_ONCE" };
	String[] cszQuality = { "QUALITY_HIGH", "QUALITY_MEDIUM", "QUALITY_LOW" };
	String[] cszTextEncoding = { "UTF-8", "ISO-8859-1", "EUC-KR" };
	String[] sMapAreaSetting = { "Viewport", "Center" };
	String[] sMapServiceProvider = { "DEFAULT_SERVICE_PROVIDER" };
	String[] sWebCacheControl = { "WEB_CACHE_MODE_DEFAULT", "WEB_CACHE_MODE_NO_CACHE",
			"WEB_CACHE_MODE_CACHE_ONLY" };
}
