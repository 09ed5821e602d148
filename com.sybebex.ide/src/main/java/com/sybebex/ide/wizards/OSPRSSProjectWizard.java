/*
 * Sets up the new-project wizard for RSS applications. It builds the page sequence. On finish, it
 * copies the chosen image paths into the inherited project helper, stores the RSS profile from the
 * config page, and then hands off to the superclass finish. The two RSS pages are created in
 * addPages and read in performFinish, so addPages must run first. Separately, checkEsterEgg looks
 * for one fixed project name, copies a bundled folder into the workspace, shows its index page in
 * the internal browser, and deletes that folder when the browser closes.
 */
package com.sybebex.ide.wizards;

import com.sybebex.ide.IConstants;
import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.core.MimeTypeManager;
import com.sybebex.ide.core.RSSConfigureXmlStore;
import com.sybebex.ide.internal.ui.wizards.project.AppControlSettingPage;
import com.sybebex.ide.internal.ui.wizards.project.AutoScrollingSettingPage;
import com.sybebex.ide.internal.ui.wizards.project.BasicSettingPage;
import com.sybebex.ide.internal.ui.wizards.project.DeviceConfigPage;
import com.sybebex.ide.internal.ui.wizards.project.LaunchConditionPage;
import com.sybebex.ide.internal.ui.wizards.project.NotificationSettingPage;
import com.sybebex.ide.internal.ui.wizards.project.OSPCreateDataStore;
import com.sybebex.ide.internal.ui.wizards.project.OSPRSSMainWizardPage;
import com.sybebex.ide.internal.ui.wizards.project.RssAppConfigPage;
import com.sybebex.ide.internal.ui.wizards.project.RssAppResourcePage;
import com.sybebex.ide.internal.ui.wizards.project.SelectConfigPage;
import com.sybebex.ide.internal.ui.wizards.project.SelectOspSdkPage;
import com.sybebex.ide.internal.ui.wizards.project.SummaryPage;
import com.sybebex.ide.internal.ui.wizards.project.TrustAppSettingPage;
import com.sybebex.ide.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;
import org.eclipse.ui.internal.browser.InternalBrowserEditorInstance;
import org.eclipse.ui.internal.browser.WorkbenchBrowserSupport;

public class OSPRSSProjectWizard extends OSPCCProjectWizard{
	/**
	 * Supplies the nine image paths read in performFinish: logo, icon and splash, each at HIGH,
	 * MIDDLE and LOW. Created in addPages.
	 */
	RssAppResourcePage fRssAppResourcePage;
	/**
	 * Supplies the profile data that performFinish writes to the RSS configuration store. Created
	 * in addPages.
	 */
	RssAppConfigPage fRssAppConfigPage;
	
	public OSPRSSProjectWizard()
	{
		super();
		
		setWindowTitle("New bada RSS Application Project");
	}
	
	@Override
	public boolean performFinish()
	{		
		// Image paths left null on the resource page are skipped, so the helper is not set for
		// that size. A bad image path is only printed; a failure storing the RSS configuration
		// cancels the finish.
		try 
		{
			// Each path is turned into a file URL before it is handed to the helper. For example,
			// "/img/logo.png" becomes "file:/img/logo.png".
			if (fRssAppResourcePage.getLogoHIGHPath() != null)
			{
				prj_helper.setLogoHIGHPath(new File(fRssAppResourcePage.getLogoHIGHPath()).toURL());
			}
			
			if (fRssAppResourcePage.getIconHIGHPath() != null)
			{
				prj_helper.setIconHIGHPath(new File(fRssAppResourcePage.getIconHIGHPath()).toURL());
			}
			
			if (fRssAppResourcePage.getSplashHIGHPath() != null)
			{
				prj_helper.setSplashHIGHPath(new File(fRssAppResourcePage.getSplashHIGHPath()).toURL());
			}
			
			if (fRssAppResourcePage.getLogoMIDDLEPath() != null)
			{
				prj_helper.setLogoMIDDLEPath(new File(fRssAppResourcePage.getLogoMIDDLEPath()).toURL());
			}
			
			if (fRssAppResourcePage.getIconMIDDLEPath() != null)
			{
				prj_helper.setIconMIDDLEPath(new File(fRssAppResourcePage.getIconMIDDLEPath()).toURL());
			}
			
			if (fRssAppResourcePage.getSplashMIDDLEPath() != null)
			{
				prj_helper.setSplashMIDDLEPath(new File(fRssAppResourcePage.getSplashMIDDLEPath()).toURL());
			}
			
			if (fRssAppResourcePage.getLogoLOWPath() != null)
			{
				prj_helper.setLogoLOWPath(new File(fRssAppResourcePage.getLogoLOWPath()).toURL());
			}
			
			if (fRssAppResourcePage.getIconLOWPath() != null)
			{
				prj_helper.setIconLOWPath(new File(fRssAppResourcePage.getIconLOWPath()).toURL());
			}
			
			if (fRssAppResourcePage.getSplashLOWPath() != null)
			{
				prj_helper.setSplashLOWPath(new File(fRssAppResourcePage.getSplashLOWPath()).toURL());
			}
			
			// If storing the RSS profile throws, the project type below is not set and
			// super.performFinish() is not called.
			RSSConfigureXmlStore rssConfigureXmlStore = new RSSConfigureXmlStore(getProject(true));
			// The profile is read from the config page at finish time, so edits made on that page
			// up to the final click are included.
			rssConfigureXmlStore.setProfileData(fRssAppConfigPage.getProfileData());
			rssConfigureXmlStore.store();
			
			
			dataStore.setProjectType(7);
		} 
		catch (MalformedURLException e1) 
		{
			// Unlike an IOException, this does not cancel the finish. Control leaves the try
			// block, skipping any later image paths, the profile store and the project type, and
			// then continues to super.performFinish().
			e1.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			return false;
		}
		// Reached on success or after a MalformedURLException. The superclass finish decides the
		// final result.
		return super.performFinish();
	}
	
	@Override
	public void addPages() 
	{
		// Pages are added in this order. The two RSS pages sit between the basic settings page and
		// the auto-scrolling page.
		fMainPage = new OSPRSSMainWizardPage(true);
		addPage(fMainPage);
		
		fDeviceConfigPage = new DeviceConfigPage();
		// The device config page gets the RSS manifest file name as its default.
		fDeviceConfigPage.setDefaultManifestFilename("RSSAppManifest.xml");
		addPage(fDeviceConfigPage);
		
		fSelectOspSdkPage = new SelectOspSdkPage();
		addPage(fSelectOspSdkPage);
		
		fBasicSettingPage = new BasicSettingPage();
		addPage(fBasicSettingPage);
		
		fRssAppResourcePage = new RssAppResourcePage();
		addPage(fRssAppResourcePage);
		
		fRssAppConfigPage = new RssAppConfigPage();
		addPage(fRssAppConfigPage);
		
		fAutoScrollingSettingPage = new AutoScrollingSettingPage();
		addPage(fAutoScrollingSettingPage);
		
		// The trust, notification, optional app-control and launch-condition pages are added only
		// when IConstants.isNewVersion is true. Otherwise the auto-scrolling page is followed
		// directly by config selection.
		if (IConstants.isNewVersion)
		{
			fTrustAppSettingPage = new TrustAppSettingPage();
			addPage(fTrustAppSettingPage);
			
			fNotificationSettingPage = new NotificationSettingPage();
			addPage(fNotificationSettingPage);
			
			OSPCreateDataStore dc = getDataStore();
			// The app-control page needs both a non-null data store and
			// MimeTypeManager.isDisplayMimeType() returning true. The store is not used here for
			// anything else.
			if(dc!=null)
			{
				if(MimeTypeManager.isDisplayMimeType())
				{
					fAppControlSettingPage = new AppControlSettingPage();
					addPage(fAppControlSettingPage);
				}
			}
			
			fLaunchConditionRegPage = new LaunchConditionPage();
			addPage(fLaunchConditionRegPage);
		}
		
		// Config selection and summary are always the last two pages, whichever branch above was
		// taken.
		fSelectConfigPage = new SelectConfigPage();
		addPage(fSelectConfigPage);
		
		fSummaryPage = new SummaryPage();
		addPage(fSummaryPage);
	}
	
	/**
	 * Navigation is left entirely to the superclass in both directions.
	 */
	@Override
	public IWizardPage getNextPage(IWizardPage page)
	{		
		return super.getNextPage(page);
	}
	
	@Override
	public IWizardPage getPreviousPage(IWizardPage page)
	{
		return super.getPreviousPage(page);
	}
	
	/**
	 * Opens the bundled developers page in the internal browser when the
	 * project name is the special easter egg name.
	 *
	 * @return true if the easter egg name was entered
	 */
	public boolean checkEsterEgg()
	{
		// The match is exact and case-sensitive. Any other name returns false with no side
		// effects.
		if (fMainPage.getProjectName().equals("ShowMeThebadaDevelopers"))
		{
			clearProject();
			
			// When IdePlugin.isOpenEsterEgg() is true, the method returns true after
			// clearProject() without copying files or opening a browser.
			if(IdePlugin.isOpenEsterEgg()) 
			{				
				return true;
			}
			
			IdePlugin med = IdePlugin.getDefault();
			// The bundled template folder is resolved through the plugin and copied into a
			// workspace-root folder with the same fixed name.
			URL url = med.getResourceLocationURL("templates/home/");
			File src1 = new File(url.getFile());
			
			// With a workspace root at /ws, path1 is /ws/ShowMeThebadaDevelopers, and the page
			// opened below is /ws/ShowMeThebadaDevelopers/index.html.
			String path1 = ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString() + File.separator + "ShowMeThebadaDevelopers";
			
			File renameF1 = new File(path1);
			
			if(renameF1 != null)
			{
				// The target folder is created only if it is absent. An existing folder is reused
				// as the copy destination.
				if(!renameF1.exists()) 
				{
					renameF1.mkdir();
				}
			}

			FileUtil fu = new FileUtil();
			fu.copyDirectory(src1.toString(), path1);
			
			URL htmlURL = null;
			File index_file = null;
			
			try {
				index_file = new File(path1+File.separator+"index.html");
				htmlURL = index_file.toURL();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			try 
			{
				IWorkbenchBrowserSupport support = PlatformUI.getWorkbench().getBrowserSupport();
				// The browser is obtained by casting the workbench browser support to its internal
				// implementation classes, under the fixed id "internalID".
				InternalBrowserEditorInstance internalBrowserEditorInstance 
												= (InternalBrowserEditorInstance) ((WorkbenchBrowserSupport)support).createBrowser("internalID");
				internalBrowserEditorInstance.openURL(htmlURL);

				// index_file is assigned twice, so it is not effectively final. This final copy is
				// what lets the anonymous listener capture it.
				final File finalTarget = index_file;
				IWorkbench w = PlatformUI.getWorkbench();
				IWorkbenchWindow ww = w.getActiveWorkbenchWindow();
				// The listener is registered on the page that is active at this moment, so it only
				// sees parts closed on that page.
				IWorkbenchPage wp = ww.getActivePage();
				// The listener removes itself once the browser showing the copied page is closed.
				IPartListener2 pl = new IPartListener2()
				{

					public void partActivated(IWorkbenchPartReference partRef) 
					{
					}

					public void partBroughtToTop(IWorkbenchPartReference partRef) 
					{
					}

					public void partClosed(IWorkbenchPartReference partRef) 
					{
						try 
						{
							// When the browser showing the copied page is closed,
							// delete the copied folder again
							if (partRef.getId().equals("org.eclipse.ui.browser.editor") 
									&& partRef.getTitleToolTip().contains(finalTarget.toURL().getFile()))
							{
								// The parent of index.html is the copied folder itself, for
								// example /ws/ShowMeThebadaDevelopers, so the whole copy is
								// deleted. The directory check skips removal if the folder is
								// already gone.
								File f = new File(finalTarget.getParent());
								if (f.isDirectory())
								{
									FileUtil.removeDirectory(finalTarget.getParent());
								}
								wp.removePartListener(this);
							}
						} 
						catch (MalformedURLException e) 
						{
							e.printStackTrace();
						}
						
					}

					public void partDeactivated(IWorkbenchPartReference partRef) 
					{
					}

					public void partOpened(IWorkbenchPartReference partRef) 
					{
					}

					public void partHidden(IWorkbenchPartReference partRef) 
					{
					}

					public void partVisible(IWorkbenchPartReference partRef) 
					{
					}

					public void partInputChanged(IWorkbenchPartReference partRef) 
					{
					}
				};
				wp.addPartListener(pl);
			} 
			catch (PartInitException e) 
			{
				e.printStackTrace();
				// If the browser cannot be created or opened, the copied folder is removed at once
				// and no listener is registered.
				FileUtil.removeDirectory(path1);
			}
			
			// A matching name always returns true, whether or not the page could be shown.
			return true;
		}
		return false;
	}
}
