/*
 * Shows a wizard page with four notification options (ticker, contents, sound and badge) and
 * mirrors each option's check and on state into the wizard's data store. The options are usable
 * only once the project manifest grants the NOTIFICATION privilege with an API version that
 * WorkspaceUtils accepts. The page registers itself as a manifest listener so that this check
 * reruns whenever the manifest changes. Rules between options are applied in one place: contents
 * depends on ticker, and sound depends on ticker or badge.
 */
package com.sybebex.ide.internal.ui.wizards.project;

import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.core.ManifestXmlStore;
import com.sybebex.ide.internal.ui.NofifticationChangeListner;
import com.sybebex.ide.internal.ui.NotificationOptionComp;
import com.sybebex.ide.utils.WorkspaceUtils;
import com.sybebex.ide.wizards.NewElementWizardPage;
import org.eclipse.debug.internal.ui.actions.StatusInfo;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class NotificationSettingPage extends NewElementWizardPage implements IManifestFileChangeListener {
		
	private Group fNotificationGroup;
	
	private NotificationOptionComp fTickerEnableComp;
	private NotificationOptionComp fContentEnableComp;
	private NotificationOptionComp fSoundEnableComp;
	private NotificationOptionComp fBadgeEnableComp;
	private Text labelDesc;

	public NotificationSettingPage() {
		super("NotificationSettingPage");
		setTitle("Notification Settings");
		setDescription("Select the appropriate check box to enable the required notification method for your application.");
		IdePlugin.getDefault();
		setImageDescriptor(IdePlugin.createImageDescriptor("icons/wizard/app_wizard.bmp"));
	}
	
	@Override
	public void createControl(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setFont(parent.getFont());
		
		initializeDialogUnits(parent);
		GridLayout layout = new GridLayout(1, false);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		fNotificationGroup = new Group(composite, SWT.NONE);
		fNotificationGroup.setFont(parent.getFont());
		fNotificationGroup.setText("Notification");
		
		layout = new GridLayout(1, false);
		fNotificationGroup.setLayout(layout);
		fNotificationGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		fTickerEnableComp = new NotificationOptionComp("Ticker", fNotificationGroup, SWT.NONE);
		fTickerEnableComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Every option starts disabled; they are enabled only by manifestFileChanged when the
		// privilege state flips to granted.
		fTickerEnableComp.setEnabled(false);
		// statusChanged stores the option's on state, while checkChanged reapplies the
		// dependencies between all four options.
		fTickerEnableComp.addSelectionListener(new NofifticationChangeListner() {
			
			@Override
			public void statusChanged() {
				getDataStore().setNodtficationTickerOn(fTickerEnableComp.getOn());
			}
			
			@Override
			public void checkChanged() {
				notificationButtonsSelected();
			}
		});
		
		fContentEnableComp = new NotificationOptionComp("Contents", fNotificationGroup, SWT.NONE);
		fContentEnableComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fContentEnableComp.setEnabled(false);
		fContentEnableComp.addSelectionListener(new NofifticationChangeListner() {
			
			@Override
			public void statusChanged() {
				getDataStore().setNodtficationContentOn(fContentEnableComp.getOn());
			}
			
			@Override
			public void checkChanged() {
				notificationButtonsSelected();
			}
		});
		
		fSoundEnableComp = new NotificationOptionComp("Sound", fNotificationGroup, SWT.NONE);
		fSoundEnableComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fSoundEnableComp.setEnabled(false);
		fSoundEnableComp.addSelectionListener(new NofifticationChangeListner() {
			
			@Override
			public void statusChanged() {
				getDataStore().setNodtficationSoundOn(fSoundEnableComp.getOn());
			}
			
			@Override
			public void checkChanged() {
				notificationButtonsSelected();
			}
		});
		
		fBadgeEnableComp = new NotificationOptionComp("Badge", fNotificationGroup, SWT.NONE);
		fBadgeEnableComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fBadgeEnableComp.setEnabled(false);
		fBadgeEnableComp.addSelectionListener(new NofifticationChangeListner() {
			
			@Override
			public void statusChanged() {
				getDataStore().setNodtficationBadgeOn(fBadgeEnableComp.getOn());
			}
			
			@Override
			public void checkChanged() {
				notificationButtonsSelected();
			}
		});
		
		Label label_dummy = new Label(composite, SWT.NONE);
		label_dummy.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		labelDesc = new Text(composite, SWT.BORDER|SWT.V_SCROLL|SWT.READ_ONLY|SWT.MULTI|SWT.WRAP);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.heightHint = 60;
		gd.widthHint = 100;
		gd.horizontalSpan = 1;
		labelDesc.setText("A notification is an alert provided on the bada device to inform users about an available update for an application. Users can be notified using different methods, such as ticker, contents, sound, and badge. Ticker should be enabled to use the contents and sound notification methods.");
		labelDesc.setLayoutData(gd);
		
		setControl(composite);
		
		// Stored values are copied into the widgets before the manifest check, so a privilege
		// change found there replaces them with its defaults.
		setData();
		
		if(getDataStore() != null){
			getDataStore().addManifestChangeListener(this);
			// Running the handler once with the current manifest path aligns the page with the
			// manifest already in place, without waiting for a change event.
			manifestFileChanged(getDataStore().getManifestFile());
		}

		updateStatus(new IStatus[] { new StatusInfo() });
		
	}
	
	/**
	 * Recomputes the stored enabled flags and widget enablement from the ticker and badge checks.
	 * For example, with ticker on, contents and sound store their own checks. With ticker off and
	 * badge checked, contents is stored as false and sound as true. With both off, sound is stored
	 * as false and its widget is disabled.
	 */
	protected void notificationButtonsSelected(){
		
		boolean tickerEnabled = fTickerEnableComp.getCheck();
		boolean badgeEnabled = fBadgeEnableComp.getCheck();
		
		getDataStore().setNodtficationTickerEnabled(tickerEnabled);
			
		if(tickerEnabled) {
			getDataStore().setNodtficationContentEnabled(fContentEnableComp.getCheck());	
			getDataStore().setNodtficationSoundEnabled(fSoundEnableComp.getCheck());
		} else {
			getDataStore().setNodtficationContentEnabled(false);
			// When ticker is off, this branch stores sound from the badge check rather than from
			// the sound box's own check.
			if(badgeEnabled)
				getDataStore().setNodtficationSoundEnabled(true);
			else
				getDataStore().setNodtficationSoundEnabled(false);
		}

		fContentEnableComp.setEnabled(tickerEnabled);

		if(tickerEnabled || badgeEnabled){
			fSoundEnableComp.setEnabled(true);
		} else {
			fSoundEnableComp.setEnabled(false);
		}
			
		getDataStore().setNodtficationBadgeEnabled(badgeEnabled);
			
	}
	
	private void setData(){
		fTickerEnableComp.setCheck(getDataStore().getNodtficationTickerEnabled());
		fTickerEnableComp.setOn(getDataStore().getNodtficationTickerOn());
		fContentEnableComp.setCheck(getDataStore().getNodtficationContentEnabled());
		fContentEnableComp.setOn(getDataStore().getNodtficationContentOn());
		fSoundEnableComp.setCheck(getDataStore().getNodtficationSoundEnabled());
		fSoundEnableComp.setOn(getDataStore().getNodtficationSoundOn());
		fBadgeEnableComp.setCheck(getDataStore().getNodtficationBadgeEnabled());
		fBadgeEnableComp.setOn(getDataStore().getNodtficationBadgeOn());
	}

	/**
	 * Treats the privilege as granted only if the manifest lists NOTIFICATION and its API version
	 * passes WorkspaceUtils.isVersion_Above_2_0; a null path counts as not granted.
	 */
	@Override
	public void manifestFileChanged(String path) {	
		
		boolean hasPrivlilge = false;
		boolean old_hasPrivlilge = getDataStore().getHasNotification();
		
		if(path != null && path.length() >= 0){
			ManifestXmlStore reader = new ManifestXmlStore(path);
			if(reader.hasPrivilege("NOTIFICATION") && WorkspaceUtils.isVersion_Above_2_0(reader.getApiVersion()))
				hasPrivlilge = true;
		}
			
		// Acts only when the result differs from the stored flag, so repeated events with an
		// unchanged state leave the user's choices alone.
		if(hasPrivlilge != old_hasPrivlilge){
			if(hasPrivlilge)
			{
				// On gaining the privilege, all four options are enabled and checked and switched
				// on, except contents, which is checked but left off.
				fTickerEnableComp.setEnabled(true);
				fTickerEnableComp.setCheck(true);
				getDataStore().setNodtficationTickerEnabled(true);
				fTickerEnableComp.setOn(true);
				getDataStore().setNodtficationTickerOn(true);
				
				fContentEnableComp.setEnabled(true);
				fContentEnableComp.setCheck(true);
				getDataStore().setNodtficationContentEnabled(true);
				fContentEnableComp.setOn(false);
				getDataStore().setNodtficationContentOn(false);
				
				fSoundEnableComp.setEnabled(true);
				fSoundEnableComp.setCheck(true);
				getDataStore().setNodtficationSoundEnabled(true);
				fSoundEnableComp.setOn(true);
				getDataStore().setNodtficationSoundOn(true);
				
				fBadgeEnableComp.setEnabled(true);
				fBadgeEnableComp.setCheck(true);
				getDataStore().setNodtficationBadgeEnabled(true);
				fBadgeEnableComp.setOn(true);
				getDataStore().setNodtficationBadgeOn(true);
				
			} else {
				
				// On losing the privilege, only the widgets are disabled; the stored enabled and
				// on values keep whatever they held.
				fTickerEnableComp.setEnabled(false);
				fContentEnableComp.setEnabled(false);
				fSoundEnableComp.setEnabled(false);
				fBadgeEnableComp.setEnabled(false);
			}
			
			// Stores the new state so that the next call compares against it.
			getDataStore().setHasNotification(hasPrivlilge);
		}
	}
}
