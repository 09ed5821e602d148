/*
 * Holds the plug-in's externalized UI text and identifiers as static strings filled from a
 * properties bundle. When the class is first initialized, the static block has NLS read the bundle
 * and assign each public static String field the value of the key with the same name. Any read of
 * a field triggers that initialization, so values are present before first use. Field order and
 * grouping carry no meaning to NLS; only exact name matching does.
 */
package com.sybebex.system.internal.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Suppresses the externalized-string warning for the bundle name literal, the only string literal
 * here.
 */
@SuppressWarnings("nls")
public class SystemUIMessage extends NLS {

	/**
	 * NLS resolves this base name to system_resource.properties in the
	 * com.sybebex.system.internal.ui package, with locale-specific variants taking precedence when
	 * present.
	 */
	private static final String BUNDLE_NAME = "com.sybebex.system.internal.ui.system_resource";
	
	/**
	 * Read from the bundle like the display text, so these values depend on the properties entries
	 * named SystemTestNature_ID, SystemEditor_ID and EventEditor_ID.
	 */
	public static String SystemTestNature_ID; 
	public static String SystemEditor_ID;
	public static String EventEditor_ID;
	
	/**
	 * Each field must stay public, static and non-final so NLS can assign it by reflection;
	 * renaming a field without renaming its key leaves it without a bundle value.
	 */
	public static String ManifestToolbar_record;
	public static String ManifestToolbar_play;
	public static String ManifestToolbar_pause;
	public static String ManifestToolbar_stop;
	public static String ManifestToolbar_capture;
	
	public static String Event_title;
	public static String Event_header;
	
	public static String EventDefinition_title;
	public static String EventDefinition_desc;
	public static String EventDefinition_addGroup;
	public static String EventDefinition_addTest;
	public static String EventDefinition_removeEvent;
	public static String EventDefinition_openEventTest;
	/**
	 * Despite sitting in the EventDefinition group, this field matches only a key named
	 * EventElementList_saveModifiedEvent; placement has no effect on lookup.
	 */
	public static String EventElementList_saveModifiedEvent;
	public static String EventDefinition_record;
	public static String EventDefinition_play;
	public static String EventDefinition_pause;
	public static String EventDefinition_stop;
	public static String EventDefinition_fileOpenTitle;
	public static String EventDefinition_fileOpenMessage;
	public static String EventDefinition_fileNotFound;
	
	/**
	 * Delete confirmation texts come in title and message pairs, one pair for groups and one for
	 * cases.
	 */
	public static String EventDefinition_groupDeleteTitle;
	public static String EventDefinition_groupDeleteMessage;
	
	public static String EventDefinition_caseDeleteTitle;
	public static String EventDefinition_caseDeleteMessage; 
	 
	public static String EventProperties_title;
	public static String EventProperties_desc; 
	/**
	 * Event and group property forms each have their own name-text error key, so their messages
	 * can differ.
	 */
	public static String EventProperties_nametextError;
	
	public static String EventGroupProperties_title;
	public static String EventGroupProperties_desc;
	public static String EventGroupProperties_nametextError;
	public static String EventDefinition_deleteEventProject;
	public static String EventDefinition_duplicateEventCase;
	public static String EventDefinition_duplicateEventGroup;
	public static String EventDefinition_msgGroupDelete;
 
	public static String TimeLine_title;
	
	/**
	 * Five numbered keys back these items; adding a sixth needs a new field and a matching key.
	 */
	public static String TimeRulerSelectCombo_item1;
	public static String TimeRulerSelectCombo_item2;
	public static String TimeRulerSelectCombo_item3;
	public static String TimeRulerSelectCombo_item4;
	public static String TimeRulerSelectCombo_item5;
	
	public static String ResourceMonitor_title;
	
	public static String EventElement_title;
 
	public static String EventElementList_desc;
	public static String EventElement_header;
	public static String EventElementList_title;
	public static String EventElementList_addEvent;
	public static String EventElementList_removeEvent;
	public static String EventElementList_up;
	public static String EventElementList_down;
	public static String EventElementList_limitExceed;
	
	public static String EventElementProperties_title;
	public static String EventElementProperties_desc;
	public static String EventElementProperties_eventType_title;
	public static String EventElementProperties_newEvent;
	public static String EventElementProperties_delay;
	public static String EventElementProperties_injector;
	public static String EventElementProperties_image;
	/**
	 * The three delay messages and two touch messages are separate keys rather than one formatted
	 * string.
	 */
	public static String EventElementProperties_delay_msg1;
	public static String EventElementProperties_delay_msg2; 
	public static String EventElementProperties_delay_msg3;
	public static String EventElementProperties_touch_msg1;
	public static String EventElementProperties_touch_msg2;
	
	/**
	 * Each dialog has its own full set of labels, buttons and invalid-input texts, so two dialogs
	 * with the same wording still need entries under both prefixes.
	 */
	public static String TouchPositionDialog_windowName;
	public static String TouchPositionDialog_desc;
	public static String TouchPositionDialog_position_x;
	public static String TouchPositionDialog_position_y;
	public static String TouchPositionDialog_current_position;
	public static String TouchPositionDialog_invalid_position_x;
	public static String TouchPositionDialog_invalid_position_y;
	public static String TouchPositionDialog_ok;
	public static String TouchPositionDialog_cancel;
	
	public static String ImageCompareDialog_windowName;
	public static String ImageCompareDialog_date;
	public static String ImageCompareDialog_close;
	public static String ImageCompareDialog_choose;
   
	public static String ImageDetailCompareDialog_windowName;
	public static String ImageDetailCompareDialog_desc;
	public static String ImageDetailCompareDialog_date;
	public static String ImageDetailCompareDialog_position_x;
	public static String ImageDetailCompareDialog_position_y;
	public static String ImageDetailCompareDialog_width;
	public static String ImageDetailCompareDialog_height;
	public static String ImageDetailCompareDialog_current_position;
	public static String ImageDetailCompareDialog_ok;
	public static String ImageDetailCompareDialog_cancel;
	public static String ImageDetailCompareDialog_invalid_position_x;
	public static String ImageDetailCompareDialog_invalid_position_y;
	public static String ImageDetailCompareDialog_invalid_width;
	public static String ImageDetailCompareDialog_invalid_height;
	
	/**
	 * ImageDetailDialog adds page name and title keys on top of the fields it shares in shape with
	 * ImageDetailCompareDialog.
	 */
	public static String ImageDetailDialog_windowName;
	public static String ImageDetailDialog_pageName;
	public static String ImageDetailDialog_title;
	public static String ImageDetailDialog_desc;
	public static String ImageDetailDialog_date;
	public static String ImageDetailDialog_position_x;
	public static String ImageDetailDialog_position_y;
	public static String ImageDetailDialog_width;
	public static String ImageDetailDialog_height;
	public static String ImageDetailDialog_current_position;
	public static String ImageDetailDialog_ok;
	public static String ImageDetailDialog_cancel;
	public static String ImageDetailDialog_invalid_position_x;
	public static String ImageDetailDialog_invalid_position_y;
	public static String ImageDetailDialog_invalid_width;
	public static String ImageDetailDialog_invalid_height;
	
	/**
	 * Record wizard labels come first, then its dialog texts, its validation errors and its cancel
	 * prompts.
	 */
	public static String EventRecordWizard_windowName;
	public static String EventRecordWizard_title; 
	public static String EventRecordWizard_desc;
	public static String EventRecordWizard_testProject; 
	public static String EventRecordWizard_testGroup; 
	public static String EventRecordWizard_name; 
	public static String EventRecordWizard_location; 
	public static String EventRecordWizard_description; 
	
	public static String EventRecordWizard_dialog_title; 
	public static String EventRecordWizard_dialog_desc; 
	
	/**
	 * Error keys all carry the EventRecordWizard_error_ prefix;
	 * EventRecordWizard_error_notEventTestCase belongs to the same set though declared after the
	 * cancel prompts.
	 */
	public static String EventRecordWizard_error_notExistTestGroup;
	public static String EventRecordWizard_error_notExistTestProject;
	public static String EventRecordWizard_error_invalidTestGroup;
	public static String EventRecordWizard_error_invalidSystemTestProject;
	public static String EventRecordWizard_error_notSpecifiedLocation;
	public static String EventRecordWizard_error_invalidName;
	public static String EventRecordWizard_error_notSpecifiedId;
	public static String EventRecordWizard_error_notSpecifiedName;
	public static String EventRecordWizard_error_extensionName;
	public static String EventRecordWizard_error_alreadyExistName;
	public static String EventRecordWizard_error_alreadyExistId;
	
	public static String EventRecordWizard_cancelConfirm;
	public static String EventRecordWizard_cancelContinueRecording;
	
	public static String EventRecordWizard_error_notEventTestCase;
	
	public static String EventTestDialog_title; 
	public static String EventTestDialog_desc; 
	public static String EventTestDialog_filename;
	
	public static String EventTestDialog_popuptitle; 
	public static String EventTestDialog_popupdesc; 
	   
	/**
	 * Common_ keys are shared by name, so changing one value changes every place that reads that
	 * field.
	 */
	public static String Common_id; 
	public static String Common_event; 
	public static String Common_name; 
	public static String Common_filename; 
	public static String Common_location; 
	public static String Common_description; 
	public static String Common_browse;
	public static String Common_properties;
	public static String Common_resourceFolder_Name;
	/**
	 * Open and close root-tag text are separate keys; the bundle, not code, defines their
	 * contents.
	 */
	public static String Common_Event_RootTag_Open;
	public static String Common_Event_RootTag_Close;
	
	/**
	 * Bada_sdkHome and Bada_modelDir are loaded exactly like display text; their values live only
	 * in the properties file.
	 */
	public static String Bada_sdkHome;
	public static String Bada_modelDir;
 
	/**
	 * Wizard and wizard page texts use separate prefixes, SystemTestNewWizard_ and
	 * SystemTestNewWizardPage_.
	 */
	public static String SystemTestNewWizard_title;
	public static String SystemTestNewWizard_description;
	public static String SystemTestNewWizard_errorPopupTitle;
	public static String SystemTestNewWizard_errorPopupMessage;
	public static String SystemTestNewWizard_testGroupName;
	public static String SystemTestNewWizard_resourceFolderPath;
	public static String SystemTestNewWizard_overwriteTitle;
	public static String SystemTestNewWizard_overwriteMessage;
	
	public static String SystemTestNewWizardPage_title;
	public static String SystemTestNewWizardPage_description;
	public static String SystemTestNewWizardPage_projectName;
	public static String SystemTestNewWizardPage_useDefaultLocation;
	public static String SystemTestNewWizardPage_useDefaultSDK;
	public static String SystemTestNewWizardPage_errorMessageNotLocation;
	public static String SystemTestNewWizardPage_errorMessageNotSelectedModel;
	public static String SystemTestNewWizardPage_manifestFileName;
	public static String SystemTestNewWizardPage_locationLabel;
	public static String SystemTestNewWizardPage_badaSDKTitle;
	public static String SystemTestNewWizardPage_badaSDKLabel;
	public static String SystemTestNewWizardPage_modelLabel;
	
	/**
	 * Record and play actions each keep their own notConnected, notLaunched and missing-project
	 * texts, while only play has the not-selected and disconnected errors.
	 */
	public static String EventRecordAction_notConnected;
	public static String EventRecordAction_notLaunched;
	public static String EventRecordAction_notExistSystemTestProject;
	
	public static String EventPlayAction_notConnected;
	public static String EventPlayAction_notLaunched;
	public static String EventPlayAction_notExistSystemTestProject;
	public static String EventPlayAction_notSelectSystemTestProject;
	public static String EventPlayAction_errorDisconnected;
	
	public static String EventStopAction_notExistRecordedEvent;
 
	static {
		// Runs once at class initialization; a missing key gets a placeholder message instead of
		// failing, so typos surface as odd text rather than exceptions.
		NLS.initializeMessages(BUNDLE_NAME, SystemUIMessage.class);
	}
	
}
