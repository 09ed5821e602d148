/*
 * Builds a wizard page where the user sets a header title, a header background colour and, on
 * three resolution tabs, a header title icon, a main menu icon and a splash image, and shows them
 * in three 160x240 previews. Each edit or file choice updates the matching preview and fills a
 * read-only path field and a path property. The title, the colour and the header icon path are
 * also written to the data store's profile data, and the title, colour and High logo fire store
 * change events. After each edit updatefield recomputes four statuses and passes them to
 * updateStatus: the title and all three High images are required, while Middle and Low are
 * optional. The page creates its own colour, fonts and images, frees replaced images as it goes
 * and frees the rest in dispose.
 */
package com.sybebex.ide.internal.ui.wizards.project;

import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.wizards.NewElementWizardPage;
import org.eclipse.debug.internal.ui.actions.StatusInfo;

import java.io.File;
import java.net.URL;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Resource;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

/**
 * Implements the basic name listener so the app name in the main menu preview follows the store;
 * createControl registers it.
 */
public class RssAppResourcePage extends NewElementWizardPage implements IBasicNameChangedListener {

	/**
	 * Error status for a blank header title, recomputed by updateHeaderStatus on every title edit
	 * and image choice.
	 */
	private StatusInfo fHeaderStatus;

	/**
	 * Per-tab statuses: only fHighStatus can hold an error, and the Middle and Low ones are only
	 * ever set OK once their tab's three fields exist.
	 */
	private StatusInfo fHighStatus;
	private StatusInfo fMiddleStatus;
	private StatusInfo fLowStatus;

	/**
	 * Read-only path fields, one per image kind and tab; only setLogo, setIcon and setSplash
	 * change them, and the status checks and checkAndPreview read their text.
	 */
	private Text fLogoPathHigh;
	private Text fLogoPathMiddle;
	private Text fLogoPathLow;
	private Text fIconPathHigh;
	private Text fIconPathMiddle;
	private Text fIconPathLow;
	private Text fSplashPathHigh;
	private Text fSplashPathMiddle;
	private Text fSplashPathLow;

	/**
	 * Last accepted path per image kind and tab, exposed by the getters below; each is set
	 * together with its text field and never cleared.
	 */
	private String LogoHIGHPath;
	private String LogoMIDDLEPath;
	private String LogoLOWPath;
	private String IconHIGHPath;
	private String IconMIDDLEPath;
	private String IconLOWPath;
	private String SplashHIGHPath;
	private String SplashMIDDLEPath;
	private String SplashLOWPath;

	private Text fHeaderTitle;
	private CTabFolder fLogoImageTab;

	/**
	 * Shows the chosen main menu icon at 22x22 in the main menu preview; its current image belongs
	 * to this page and is disposed when replaced and in dispose.
	 */
	private ImageFigure fAppIconFig;
	/**
	 * Application name under the icon in the main menu preview, filled from the store in
	 * updateIconPreview or by basicNameChanged.
	 */
	private Label fAppNameLabel;
	/**
	 * SWT label used as the splash preview; it holds a scaled image that this page disposes.
	 */
	private org.eclipse.swt.widgets.Label fAppSplashLabel;
	/**
	 * Logo square in the app UI header preview; its image is the scaled copy made by
	 * updateLogoPreview.
	 */
	private ImageFigure prv_LogoFig;
	private NonTruncatingLabel prv_headerTitleLabel;
	private org.eclipse.swt.widgets.Label fHeaderBackLabel;
	private Figure prv_headerTitleBg;
	/**
	 * Colour made from the last ColorDialog pick; null until the first pick, so the initial black
	 * system colour is never disposed here.
	 */
	private Color fHeaderBgColor;
	/**
	 * Fonts and bundled background images created by the preview builders and disposed in dispose.
	 */
	private Font fAppNameFont;
	private Font fHeaderTitleFont;
	private Image fMainMenuBackImage;
	private Image fAppUIBackImage;

	/**
	 * Suffix of the first chosen header title icon; once set, browseLogo filters the file dialog
	 * to it and setLogo names the header file after it, so every logo resolution uses one suffix.
	 */
	String extention = ""; //$NON-NLS-1$

	/**
	 * Frame around the header title label in the app UI preview; checkAndSlide is called on it
	 * after each title change.
	 */
	private SlidingLabelFrame prv_headerTitleLabelFrame;

	/**
	 * The four statuses are created here, before createControl, because updatefield reads them at
	 * the end of createControl and on every edit.
	 */
	public RssAppResourcePage() {
		super("RssAppResourcePage"); //$NON-NLS-1$
		setTitle("Application Resources"); //$NON-NLS-1$
		setDescription("Select application resources.");
		IdePlugin.getDefault();
		setImageDescriptor(IdePlugin.createImageDescriptor("icons/wizard/app_wizard.bmp")); //$NON-NLS-1$


		fHeaderStatus = new StatusInfo();
		fHighStatus = new StatusInfo();

		fMiddleStatus = new StatusInfo();
		fLowStatus = new StatusInfo();

	}

	/**
	 * Builds the header group, the three resolution tabs and the preview row. It then sets the
	 * page control, computes the first status and subscribes to app name changes.
	 */
	public void createControl(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);


		org.eclipse.swt.layout.GridLayout rc_layout = new GridLayout();
		rc_layout.marginHeight = 5;
		composite.setLayout(rc_layout);
		GridData rd = new GridData();
		composite.setLayoutData(rd);

		initializeDialogUnits(parent);

		Composite resourceComp = new Composite(composite, SWT.NONE);

		org.eclipse.swt.layout.GridLayout gl = new GridLayout();
		resourceComp.setLayout(gl);

		{
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.horizontalAlignment = 32;
			gd.verticalAlignment = GridData.CENTER;
			gd.verticalIndent = 3;
			resourceComp.setLayoutData(gd);
		}

		{
			Group headerGroup = new Group(resourceComp, SWT.NONE);
			headerGroup.setText("Header"); //$NON-NLS-1$

			org.eclipse.swt.layout.GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 2;
			headerGroup.setLayout(gridLayout);

			GridData gd = new GridData();
			gd.verticalIndent = 20;
			headerGroup.setLayoutData(new GridData());

			GridData gd_la = new GridData(GridData.FILL_HORIZONTAL);
			gd_la.widthHint = 200;
			gd_la.horizontalAlignment = GridData.END;
			GridData gd_hdr = null;
			org.eclipse.swt.widgets.Label label = null;

			label = new org.eclipse.swt.widgets.Label(headerGroup, SWT.NONE);
			label.setText("Header title : "); //$NON-NLS-1$
			label.setAlignment(SWT.LEFT);
			label.setLayoutData(gd_la);

			fHeaderTitle = new Text(headerGroup, SWT.BORDER);
			// Each keystroke refreshes the header preview and recomputes the status. If a store
			// exists, it also saves the title to the profile data and broadcasts it.
			fHeaderTitle.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					check_update__HeaderTitle_preview();
					updatefield();

					OSPCreateDataStore store = getDataStore();
					if (store != null) {
						String title = fHeaderTitle.getText();
						store.getProfileData().setHeaderTitle(title);
						store.fireHeaderTITLEChanged(title);
					}
				}
			});

			gd_hdr = new GridData();
			gd_hdr.widthHint = 120;
			fHeaderTitle.setLayoutData(gd_hdr);

			// Header background color
			label = new org.eclipse.swt.widgets.Label(headerGroup, SWT.NONE);
			label.setText("Header background color : "); //$NON-NLS-1$
			label.setAlignment(SWT.LEFT);
			label.setLayoutData(gd_la);

			gd_hdr = new GridData();
			gd_hdr.widthHint = 124;
			gd_hdr.heightHint = 17;
			// Bordered label used as a colour swatch that opens the colour picker on click; it
			// starts black to match the header bar in the app UI preview.
			fHeaderBackLabel = new org.eclipse.swt.widgets.Label(headerGroup, SWT.BORDER);
			fHeaderBackLabel.setBackground(Display.getDefault()
					.getSystemColor(SWT.COLOR_BLACK));
			fHeaderBackLabel.addMouseListener(new MouseAdapter() {

				@Override
				public void mouseDown(MouseEvent e) {
					// open returns null when the dialog is cancelled, which leaves colour,
					// previews and store unchanged.
					RGB pickColor = new ColorDialog(Display.getDefault()
							.getActiveShell(), SWT.NONE).open();
					if (pickColor != null) {
						// The old colour is disposed only after both the preview bar and the
						// swatch use the new one, so no control keeps a disposed colour.
						Color oldColor = fHeaderBgColor;
						fHeaderBgColor = new Color(
										null, pickColor.red, pickColor.green,
										pickColor.blue);
						prv_headerTitleBg
								.setBackgroundColor(fHeaderBgColor);
						fHeaderBackLabel
								.setBackground(fHeaderBgColor);
						if (oldColor != null && !oldColor.isDisposed()) {
							oldColor.dispose();
						}

						OSPCreateDataStore store = getDataStore();
						if (store != null) {
							// The store gets plain RGB components, for example {255, 0, 0} for
							// pure red, not the SWT Color.
							int[] headerBg = new int[] { pickColor.red, pickColor.green, pickColor.blue };
							store.getProfileData().setHeaderBGColor(headerBg);
							store.fireHeaderBGChanged(headerBg);
						}
					}
				}
			});
			fHeaderBackLabel.setLayoutData(gd_hdr);
		}

		// Switching resolution tabs re-renders all three previews from the selected tab's paths.
		fLogoImageTab = new CTabFolder(resourceComp, SWT.BORDER);
		fLogoImageTab.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				checkAndPreview();
			}
		});
		GridData logo_gd = new GridData(GridData.FILL_HORIZONTAL);
		logo_gd.verticalIndent = 20;
		fLogoImageTab.setLayoutData(logo_gd);
		fLogoImageTab.setLayout(new GridLayout());

		Composite tabItem = null;

		//=========================== High resolution  ================================//

		tabItem = addTabItem(fLogoImageTab, "High resolution"); //$NON-NLS-1$

		// Tabs are appended in call order, which gives indices 0 High, 1 Middle and 2 Low; every
		// index check in this class relies on that order.
		createHighTab(tabItem);

		//=========================== Middle ================================//

		tabItem = addTabItem(fLogoImageTab, "Middle"); //$NON-NLS-1$

		createMiddleTab(tabItem);

		//============================    Low       ================================//

		tabItem = addTabItem(fLogoImageTab, "Low"); //$NON-NLS-1$

		createLowTab(tabItem);

		Group prvuFrame = new Group(resourceComp, SWT.NONE);
		prvuFrame.setText("Preview"); //$NON-NLS-1$
		GridData gd_fr = new GridData(GridData.FILL_HORIZONTAL);
		gd_fr.verticalIndent = 15;
		prvuFrame.setLayoutData(gd_fr);
		// Three equal-width columns hold the main menu, splash and app UI previews in call order;
		// the previews must exist before any listener or updatefield touches them.
		prvuFrame.setLayout(new GridLayout(3, true));

		createPrvMainMenu(prvuFrame);
		createPrvSplash(prvuFrame);
		createPrvAppUI(prvuFrame);

		setControl(composite);

		// Run once so the page opens with its current status, an error for the empty header title.
		updatefield();

		// The page listens for name changes only if a store exists at this point; it is not
		// registered later.
		OSPCreateDataStore store = getDataStore();
		if (store != null) {
			store.addBasicNameChangeListener(this);
		}
	}
	
	/**
	 * Copies the title into the app UI preview, using an empty string for a null text, then calls
	 * checkAndSlide on the surrounding frame.
	 */
	protected void check_update__HeaderTitle_preview() {

		String text = null;

		text = fHeaderTitle.getText();
		prv_headerTitleLabel.setText(text == null ? "" : text);
		prv_headerTitleLabelFrame.checkAndSlide();
	}

	/**
	 * Renders the previews for the selected tab, treating -1 (no selection) as High. Example: on
	 * the Low tab with only a Low splash chosen, the logo and icon previews show the High files
	 * and the splash preview shows the Low one.
	 */
	protected void checkAndPreview() {
		int index = fLogoImageTab.getSelectionIndex();

		// Does nothing until the Low tab's splash field exists, that is until all three tabs are
		// built.
		if (fSplashPathLow != null) {
			String logoPath = null;
			String iconPath = null;
			String splashPath = null;

			if (index == -1) {
				index = 0;
			}

			if (index == 0) {
				logoPath = fLogoPathHigh.getText();
				iconPath = fIconPathHigh.getText();
				splashPath = fSplashPathHigh.getText();

			} else if (index == 1) {

				logoPath = fLogoPathMiddle.getText();
				iconPath = fIconPathMiddle.getText();
				splashPath = fSplashPathMiddle.getText();

			} else if (index == 2) {

				logoPath = fLogoPathLow.getText();
				iconPath = fIconPathLow.getText();
				splashPath = fSplashPathLow.getText();

			} else {
				return;
			}

			// Empty paths fall back to the high resolution images
			if (logoPath.equals("")) { //$NON-NLS-1$
				logoPath = fLogoPathHigh.getText();
			}

			if (iconPath.equals("")) { //$NON-NLS-1$
				iconPath = fIconPathHigh.getText();
			}

			if (splashPath.equals("")) { //$NON-NLS-1$
				splashPath = fSplashPathHigh.getText();
			}

			// An empty path clears the matching preview, because each helper frees and detaches
			// the old image before it checks the path.
			updateLogoPreview(logoPath);
			check_update__Icon_preview(index, iconPath);
			check_update__Splash_preview(index, splashPath);

		}
	}

	/**
	 * Builds a 160x240 draw2d scene on an SWT canvas: the bundled main menu background, with the
	 * icon figure at (116, 41) and the 25x22 app name label at (116, 55) placed on top of it.
	 */
	private void createPrvMainMenu(Group prvuFrame) {

		org.eclipse.swt.widgets.Label label = null;

		Composite mainMenuComp = new Composite(prvuFrame, SWT.NONE);
		mainMenuComp.setLayoutData(new GridData());
		mainMenuComp.setLayout(new GridLayout());

		label = new org.eclipse.swt.widgets.Label(mainMenuComp, SWT.NONE);
		label.setText("Main menu"); //$NON-NLS-1$
		label.setLayoutData(new GridData());

		Composite BOX = new Composite(mainMenuComp, SWT.BORDER);
		GridData gd_box = new GridData();
		gd_box.widthHint = 160;
		gd_box.heightHint = 240;
		BOX.setLayoutData(gd_box);

		Canvas canvas = new Canvas(BOX, SWT.NONE);
		canvas.setBounds(0, 0, gd_box.widthHint, gd_box.heightHint);

		LightweightSystem lws = new LightweightSystem(canvas);

		Figure pFig = new Figure();
		pFig.setBounds(new Rectangle(0, 0, gd_box.widthHint, gd_box.heightHint));
		lws.setContents(pFig);

		ImageFigure mainMenuBack = new ImageFigure();
		mainMenuBack.setBounds(new Rectangle(0, 0, gd_box.widthHint, gd_box.heightHint));

		URL url = IdePlugin.getDefault().getResourceLocationURL("templates/RssAppCCProject/ResourcePage/preview-mainmenu-160x240.png");
		fMainMenuBackImage = ImageDescriptor.createFromURL(url).createImage();
		mainMenuBack.setImage(fMainMenuBackImage);
		mainMenuBack.setLayoutManager(new BorderLayout());
		pFig.add(mainMenuBack);

		fAppIconFig = new ImageFigure();
		fAppIconFig.setBounds(new Rectangle(116, 41, 22, 22));
		mainMenuBack.add(fAppIconFig);

		fAppNameLabel = new Label();
		fAppNameLabel.setBounds(new Rectangle(116, 55, 25, 22));
		fAppNameLabel.setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		mainMenuBack.add(fAppNameLabel);

		// The name font copies the first FontData of the system font with its height set to 5
		// points, so it keeps the platform face but fits the small preview; it is made only if the
		// system font reports at least one FontData.
		Font sysFont = Display.getDefault().getSystemFont();
		FontData[] fd = sysFont.getFontData();

		if (fd != null && fd.length >= 1) {
			FontData f = fd[0];

			f.setHeight(5);
			fd[0] = f;

			fAppNameFont = new Font(Display.getDefault(), f);
			fAppNameLabel.setFont(fAppNameFont);
		}

	}

	/**
	 * The splash preview is a plain bordered SWT label of 160x240; check_update__Splash_preview
	 * scales images to exactly that size.
	 */
	private void createPrvSplash(Group prvuFrame) {
		org.eclipse.swt.widgets.Label label = null;
		Composite splashComp = new Composite(prvuFrame, SWT.NONE);
		splashComp.setLayoutData(new GridData());
		splashComp.setLayout(new GridLayout());

		label = new org.eclipse.swt.widgets.Label(splashComp, SWT.NONE);
		label.setText("Splash"); //$NON-NLS-1$
		label.setLayoutData(new GridData());

		fAppSplashLabel = new org.eclipse.swt.widgets.Label(splashComp, SWT.BORDER);
		GridData gd_la = new GridData();
		gd_la.widthHint = 160;
		gd_la.heightHint = 240;
		fAppSplashLabel.setLayoutData(gd_la);

	}

	/**
	 * Builds the app UI preview: the bundled 160x240 background, a 22-pixel header bar at y=11
	 * painted in the header colour, and inside it the logo and the sliding title.
	 */
	private void createPrvAppUI(Group prvuFrame) {
		org.eclipse.swt.widgets.Label label = null;
		Composite appUIComp = new Composite(prvuFrame, SWT.NONE);
		appUIComp.setLayoutData(new GridData());
		appUIComp.setLayout(new GridLayout());

		label = new org.eclipse.swt.widgets.Label(appUIComp, SWT.NONE);
		label.setText("Application UI"); //$NON-NLS-1$
		label.setLayoutData(new GridData());

		Composite BOX = new Composite(appUIComp, SWT.BORDER);
		GridData gd_box = new GridData();
		gd_box.widthHint = 160;
		gd_box.heightHint = 240;
		BOX.setLayoutData(gd_box);

		Canvas canvas = new Canvas(BOX, SWT.NONE);
		canvas.setBounds(0, 0, gd_box.widthHint, gd_box.heightHint);

		LightweightSystem lws = new LightweightSystem(canvas);

		Figure pFig = new Figure();
		pFig.setBounds(new Rectangle(0, 0, gd_box.widthHint, gd_box.heightHint));
		lws.setContents(pFig);

		ImageFigure appUIBack = new ImageFigure();
		appUIBack.setBounds(new Rectangle(0, 0, gd_box.widthHint, gd_box.heightHint));

		URL url = IdePlugin.getDefault()
				.getResourceLocationURL("templates/RssAppCCProject/ResourcePage/preview-app-160x240.png");

		fAppUIBackImage = ImageDescriptor.createFromURL(url).createImage();
		appUIBack.setImage(fAppUIBackImage);
		pFig.add(appUIBack);

		prv_headerTitleBg = new Figure();
		prv_headerTitleBg.setBounds(new Rectangle(0, 11, 160, 22));
		prv_headerTitleBg.setOpaque(true);
		prv_headerTitleBg.setBackgroundColor(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
		pFig.add(prv_headerTitleBg);

		// The logo and title sit in a strip inset by quotient on each side: 160 - 2 * 32 = 96
		// pixels wide, from x = 32 to x = 128.
		int quotient = 32;
		int drawWidth = gd_box.widthHint - quotient * 2;

		// CENTRAL
		Figure CENTRAL_RUG = new Figure();
		// These figures use the preview's coordinates, so y=11 puts the strip on the header bar
		// rather than 11 pixels below it.
		CENTRAL_RUG.setLocation(new Point(quotient, 11));
		CENTRAL_RUG.setSize(drawWidth, 22);
		prv_headerTitleBg.add(CENTRAL_RUG);
		CENTRAL_RUG.setOpaque(true);

		// CENTRAL_RUG
		prv_LogoFig = new ImageFigure();
		// The logo covers x = 32 to 54, and updateLogoPreview scales loaded images to 22x22 to fit
		// this square.
		prv_LogoFig.setLocation(new Point(quotient, 11));
		prv_LogoFig.setSize(22, 22);
		CENTRAL_RUG.add(prv_LogoFig);

		prv_headerTitleLabel = new NonTruncatingLabel();
		prv_headerTitleLabel.setLocation(new Point(quotient + 22, 11));
		prv_headerTitleLabel.setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		prv_headerTitleLabel.setTextPlacement(PositionConstants.NORTH);
		// Created with a null device and disposed in dispose together with the other resources.
		fHeaderTitleFont = new Font(null, new FontData("Verdana", 8, SWT.BOLD));
		prv_headerTitleLabel.setFont(fHeaderTitleFont);

		// The title frame starts just after the logo at x = 54 and is 96 - 22 = 74 pixels wide, so
		// it ends at x = 128. The label inside it gets only a location here.
		prv_headerTitleLabelFrame = new SlidingLabelFrame(prv_headerTitleLabel);
		prv_headerTitleLabelFrame.setLocation(new Point(quotient + 22, 11));
		prv_headerTitleLabelFrame.setSize(drawWidth - 22, 22);
		CENTRAL_RUG.add(prv_headerTitleLabelFrame);
	}

	/**
	 * Fills the High tab with rows for the header title icon, main menu icon and splash. Each
	 * Browse button calls its browse method, which files the choice under the tab selected at that
	 * moment, and then updatefield.
	 */
	private void createHighTab(Composite tabItem) {
		GridData data = new GridData();
		GridData gd_text = null;
		GridData gd_btn = null;

		org.eclipse.swt.widgets.Label label = null;
		Button browseLogo = null;
		Button browseIcon = null;
		Button browseSplash = null;

		
		data.widthHint = 150;

		gd_text = new GridData(GridData.FILL_BOTH);
		gd_btn = new GridData();
		gd_btn.widthHint = 70;

		label = new org.eclipse.swt.widgets.Label(tabItem, SWT.NONE);
		label.setText("Header title icon (52x52) : "); //$NON-NLS-1$
		label.setAlignment(SWT.LEFT);
		label.setLayoutData(data);

		fLogoPathHigh = new Text(tabItem, SWT.READ_ONLY | SWT.BORDER);
		fLogoPathHigh.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		fLogoPathHigh.setLayoutData(gd_text);

		browseLogo = new Button(tabItem, SWT.PUSH);
		browseLogo.setText("Browse..."); //$NON-NLS-1$
		browseLogo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				browseLogo();
				updatefield();
			}
		});
		browseLogo.setLayoutData(gd_btn);

		label = new org.eclipse.swt.widgets.Label(tabItem, SWT.NONE);
		label.setText("Main menu icon (80x80) : "); //$NON-NLS-1$
		label.setAlignment(SWT.LEFT);
		label.setLayoutData(data);

		fIconPathHigh = new Text(tabItem, SWT.READ_ONLY | SWT.BORDER);
		fIconPathHigh.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		fIconPathHigh.setLayoutData(gd_text);

		browseIcon = new Button(tabItem, SWT.PUSH);
		browseIcon.setText("Browse..."); //$NON-NLS-1$
		browseIcon.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				browseIcon();
				updatefield();
			}
		});
		browseIcon.setLayoutData(gd_btn);

		label = new org.eclipse.swt.widgets.Label(tabItem, SWT.NONE);
		label.setText("Splash (480x800) : "); //$NON-NLS-1$
		label.setAlignment(SWT.LEFT);
		label.setLayoutData(data);

		fSplashPathHigh = new Text(tabItem, SWT.READ_ONLY | SWT.BORDER);
		fSplashPathHigh.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		fSplashPathHigh.setLayoutData(gd_text);

		browseSplash = new Button(tabItem, SWT.PUSH);
		browseSplash.setText("Browse..."); //$NON-NLS-1$
		browseSplash.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				browseSplash();
				updatefield();
			}
		});
		browseSplash.setLayoutData(gd_btn);

		// Selects tab 0 so the page opens on High and the browse methods route to the High fields.
		fLogoImageTab.setSelection(0);
	}

	/**
	 * Same rows as the High tab for the Middle resolution. Only the size hints in the labels
	 * differ, and it leaves the tab selection unchanged.
	 */
	private void createMiddleTab(Composite tabItem) {
		GridData data = new GridData();
		GridData gd_text = null;
		GridData gd_btn = null;

		org.eclipse.swt.widgets.Label label = null;
		Button browseLogo = null;
		Button browseIcon = null;
		Button browseSplash = null;
		
		data.widthHint = 150;

		gd_text = new GridData(GridData.FILL_BOTH);
		gd_btn = new GridData();
		gd_btn.widthHint = 70;

		label = new org.eclipse.swt.widgets.Label(tabItem, SWT.NONE);
		label.setText("Header title icon (26x26) : "); //$NON-NLS-1$
		label.setAlignment(SWT.LEFT);
		label.setLayoutData(data);

		fLogoPathMiddle = new Text(tabItem, SWT.READ_ONLY | SWT.BORDER);
		fLogoPathMiddle.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		fLogoPathMiddle.setLayoutData(gd_text);

		browseLogo = new Button(tabItem, SWT.PUSH);
		browseLogo.setText("Browse..."); //$NON-NLS-1$
		browseLogo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				browseLogo();
				updatefield();
			}
		});
		browseLogo.setLayoutData(gd_btn);

		label = new org.eclipse.swt.widgets.Label(tabItem, SWT.NONE);
		label.setText("Main menu icon (50x50) : "); //$NON-NLS-1$
		label.setAlignment(SWT.LEFT);
		label.setLayoutData(data);

		fIconPathMiddle = new Text(tabItem, SWT.READ_ONLY | SWT.BORDER);
		fIconPathMiddle.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		fIconPathMiddle.setLayoutData(gd_text);

		browseIcon = new Button(tabItem, SWT.PUSH);
		browseIcon.setText("Browse..."); //$NON-NLS-1$
		browseIcon.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				browseIcon();
				updatefield();
			}
		});
		browseIcon.setLayoutData(gd_btn);

		label = new org.eclipse.swt.widgets.Label(tabItem, SWT.NONE);
		label.setText("Splash (320x480) : "); //$NON-NLS-1$
		label.setAlignment(SWT.LEFT);
		label.setLayoutData(data);

		fSplashPathMiddle = new Text(tabItem, SWT.READ_ONLY | SWT.BORDER);
		fSplashPathMiddle.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		fSplashPathMiddle.setLayoutData(gd_text);

		browseSplash = new Button(tabItem, SWT.PUSH);
		browseSplash.setText("Browse..."); //$NON-NLS-1$
		browseSplash.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				browseSplash();
				updatefield();
			}
		});
		browseSplash.setLayoutData(gd_btn);

	}

	/**
	 * Same rows again for the Low resolution; fSplashPathLow, created last here, is the field
	 * checkAndPreview waits for.
	 */
	private void createLowTab(Composite tabItem) {
		GridData data = new GridData();
		GridData gd_text = null;
		GridData gd_btn = null;

		org.eclipse.swt.widgets.Label label = null;
		Button browseLogo = null;
		Button browseIcon = null;
		Button browseSplash = null;

		data.widthHint = 150;

		gd_text = new GridData(GridData.FILL_BOTH);
		gd_btn = new GridData();
		gd_btn.widthHint = 70;

		label = new org.eclipse.swt.widgets.Label(tabItem, SWT.NONE);
		label.setText("Header title icon (26x26) : "); //$NON-NLS-1$
		label.setAlignment(SWT.LEFT);
		label.setLayoutData(data);

		fLogoPathLow = new Text(tabItem, SWT.READ_ONLY | SWT.BORDER);
		fLogoPathLow.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		fLogoPathLow.setLayoutData(gd_text);

		browseLogo = new Button(tabItem, SWT.PUSH);
		browseLogo.setText("Browse..."); //$NON-NLS-1$
		browseLogo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				browseLogo();
				updatefield();
			}
		});
		browseLogo.setLayoutData(gd_btn);

		label = new org.eclipse.swt.widgets.Label(tabItem, SWT.NONE);
		label.setText("Main menu icon (50x50) : "); //$NON-NLS-1$
		label.setAlignment(SWT.LEFT);
		label.setLayoutData(data);

		fIconPathLow = new Text(tabItem, SWT.READ_ONLY | SWT.BORDER);
		fIconPathLow.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		fIconPathLow.setLayoutData(gd_text);

		browseIcon = new Button(tabItem, SWT.PUSH);
		browseIcon.setText("Browse..."); //$NON-NLS-1$
		browseIcon.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				browseIcon();
				updatefield();
			}
		});
		browseIcon.setLayoutData(gd_btn);

		label = new org.eclipse.swt.widgets.Label(tabItem, SWT.NONE);
		label.setText("Splash (240x400) : "); //$NON-NLS-1$
		label.setAlignment(SWT.LEFT);
		label.setLayoutData(data);

		fSplashPathLow = new Text(tabItem, SWT.READ_ONLY | SWT.BORDER);
		fSplashPathLow.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		fSplashPathLow.setLayoutData(gd_text);

		browseSplash = new Button(tabItem, SWT.PUSH);
		browseSplash.setText("Browse..."); //$NON-NLS-1$
		browseSplash.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				browseSplash();
				updatefield();
			}
		});
		browseSplash.setLayoutData(gd_btn);

	}

    /**
     * Opens a file dialog for a header title icon. It filters to *.png until setLogo has set
     * extention, and to that suffix afterwards; a cancelled dialog yields null, which setLogo
     * ignores.
     */
    protected void browseLogo() {
        
        if (!extention.equals("")) { //$NON-NLS-1$
            FileDialog dlg = new FileDialog(Display.getDefault()
                    .getActiveShell(), SWT.OPEN);
            dlg.setFilterExtensions(new String[] {"*." + extention }); 
            
            String filename = dlg.open();
            setLogo(filename);
            
            return;
        }
        
        FileDialog dlg = new FileDialog(Display.getDefault().getActiveShell(), SWT.OPEN);
        dlg.setFilterExtensions(new String[] {"*.png" }); 
        
        String filename = dlg.open();
        setLogo(filename);
    }

    /**
     * Stores a chosen header title icon under the selected tab. Example: picking /img/Logo.PNG on
     * the High tab sets extention to PNG, fills fLogoPathHigh, refreshes the preview, sets
     * LogoHIGHPath and fires the store's logo event; Middle and Low choices never fire that event.
     */
    private void setLogo(String filename) {
        if (filename != null && filename.trim().length() > 0) {
            File file = new File(filename);
            String name = file.getName();

            // Only the first non-empty choice sets the suffix, taken after the last dot. For
            // Logo.PNG it is PNG; a name with no dot makes lastIndexOf return -1, so the whole
            // name becomes the suffix.
            if (extention.equals("")) { //$NON-NLS-1$
                extention = name.substring(name.lastIndexOf(".") + 1); //$NON-NLS-1$
            }
            
            OSPCreateDataStore store = getDataStore();
            
            // A missing file shows an error and returns before any field, preview or path property
            // changes.
            if (!new File(filename).exists()) {
                MessageDialog.openError(Display.getDefault().getActiveShell(),
                        "Error", "logo '" + filename + "' does not exists!");
                return;
            }
            
            // An index of -1 or 0 both go to High, matching checkAndPreview.
            int index = fLogoImageTab.getSelectionIndex();
            if (index <= 0) {
                fLogoPathHigh.setText(filename);
                updateLogoPreview(filename);
                setLogoHIGHPath(filename);
                if (store != null) {
                    store.fireRssLogoChanged(filename);
                }
            } else if (index == 1) {
                fLogoPathMiddle.setText(filename);
                updateLogoPreview(filename);
                setLogoMIDDLEPath(filename);
            } else if (index == 2) {
                fLogoPathLow.setText(filename);
                updateLogoPreview(filename);
                setLogoLOWPath(filename);
            }
            
            // While any of the three logo fields is filled, the profile gets HeaderIcon plus the
            // lower-cased suffix, for example HeaderIcon.png; with all three empty it gets an
            // empty path.
            if (store != null && (!fLogoPathHigh.getText().equals("") 
                    || !fLogoPathMiddle.getText().equals("") 
                    || !fLogoPathLow.getText().equals(""))) { 
                store.getProfileData().setHeaderPath("HeaderIcon." + extention.toLowerCase()); //$NON-NLS-1$
                
            } else if (store != null) {
                store.getProfileData().setHeaderPath(""); //$NON-NLS-1$
            }
        }
    }

    /**
     * Replaces the header logo preview, disposing the previous image first so each swap frees one
     * image. Image(Display, String) loads straight from disk, and a file SWT cannot read throws an
     * SWTException that is not caught here.
     */
    private void updateLogoPreview(String filename) {
        if (prv_LogoFig.getImage() != null) {
            prv_LogoFig.getImage().dispose();
            prv_LogoFig.setImage(null);
        }

        if (prv_LogoFig != null && filename != null && filename.trim().length() > 0) {
            
            Image loadImg = new Image(Display.getDefault(), filename);
            
            ImageData imgData = loadImg.getImageData();
            
            // Scales when either side is at least 22: a 52x52 file becomes 22x22, a 20x30 file is
            // stretched to 22x22, and a 16x16 file stays unscaled.
            if (imgData.width >= 22 || imgData.height >= 22) {
                imgData = imgData.scaledTo(22, 22);
                // The full-size image is disposed once its data is scaled, leaving only the 22x22
                // copy in use.
                loadImg.dispose();
                loadImg = new Image(Display.getDefault(), imgData);
            }
            
            prv_LogoFig.setImage(loadImg);
        }
    }

    /**
     * Always filters to *.png, unaffected by extention, and passes the result, or null on cancel,
     * to setIcon.
     */
    protected void browseIcon() {
        FileDialog dlg = new FileDialog(Display
                .getDefault().getActiveShell(), SWT.OPEN);
        dlg.setFilterExtensions(new String[] { "*.png" }); //$NON-NLS-1$

        String filename = dlg.open();
        setIcon(filename);
    }

    /**
     * Checks that the file exists, then routes by selected tab as setLogo does. The field and path
     * property change only after the preview helper accepts the file, which it does for any
     * non-blank name. Unlike setLogo, nothing goes to the profile data.
     */
    private void setIcon(String filename) {
        if (filename != null && filename.trim().length() > 0) {

            if (!new File(filename).exists()) {
                MessageDialog.openError(Display.getDefault().getActiveShell(),
                        "Error", "icon '" + filename + "' does not exists!"); //$NON-NLS-1$ //$NON-NLS-2$
                return;
            }

            int index = fLogoImageTab.getSelectionIndex();
            if (index <= 0) {

                if (check_update__Icon_preview(index, filename)) {
                    fIconPathHigh.setText(filename);
                    setIconHIGHPath(filename);
                }

            } else if (index == 1) {
                
                if (check_update__Icon_preview(index, filename)) {
                    fIconPathMiddle.setText(filename);
                    setIconMIDDLEPath(filename);
                }

            } else if (index == 2) {
                
                if (check_update__Icon_preview(index, filename)) {
                    fIconPathLow.setText(filename);
                    setIconLOWPath(filename);
                }
            }
        }

    }

    /**
     * Loads the file and shows it at 22x22 in the main menu preview, whatever the tab, so an 80x80
     * High icon and a 50x50 Middle icon look the same. For a null or blank name it returns false
     * and leaves the preview empty.
     */
    private boolean check_update__Icon_preview(int index, String filename) {

        // The old image is freed and detached before loading, so a blank name clears the preview.
        if (fAppIconFig.getImage() != null) {
            fAppIconFig.getImage().dispose();
        }
        fAppIconFig.setImage(null);

        if (filename != null && filename.trim().length() > 0) {
            
            Image loadImg = new Image(Display.getDefault(), filename);
            ImageData imgData = loadImg.getImageData();
            
            if (index <= 0) {
                imgData = imgData.scaledTo(22, 22);
                loadImg.dispose();
                loadImg = new Image(Display.getDefault(), imgData);
                updateIconPreview(loadImg);
            } else if (index == 1) {
                imgData = imgData.scaledTo(22, 22);
                loadImg.dispose();
                loadImg = new Image(Display.getDefault(), imgData);
                updateIconPreview(loadImg);
            } else if (index == 2) {
                imgData = imgData.scaledTo(22, 22);
                loadImg.dispose();
                loadImg = new Image(Display.getDefault(), imgData);
                updateIconPreview(loadImg);
            }

            return true;
        }
        
        return false;
    }
    
    
	/**
	 * Installs the scaled icon. The only caller has already cleared the figure, so the dispose
	 * branch finds nothing to free there. It also refreshes the app name label from the store, so
	 * the name appears once an icon is shown.
	 */
	private void updateIconPreview(Image loadImg) {
		
		if (fAppIconFig != null) {
			
			if (fAppIconFig.getImage() != null) {
				fAppIconFig.getImage().dispose();
			}
			
			fAppIconFig.setImage(loadImg);
			OSPCreateDataStore store = getDataStore();
			
			if (store != null) {
				fAppNameLabel.setText(store.getAppName());
			}
		}
	}

	
	
    /**
     * Always filters to *.png and passes the result, or null on cancel, to setSplash.
     */
    protected void browseSplash() {
        FileDialog dlg = new FileDialog(Display
                .getDefault().getActiveShell(), SWT.OPEN);
        dlg.setFilterExtensions(new String[] { "*.png" });  //$NON-NLS-1$

        String filename = dlg.open();
        setSplash(filename);
    }

    /**
     * Same flow as setIcon for the splash: existence check, tab routing, then the field and path
     * property change only after the preview accepts the file.
     */
    private void setSplash(String filename) {
        if (filename != null && filename.trim().length() > 0) {

            if (!new File(filename).exists()) {
                MessageDialog.openError(Display.getDefault().getActiveShell(),
                        "Error", "splash '" + filename + "' does not exists!"); //$NON-NLS-1$ //$NON-NLS-2$
                return;
            }

            int index = fLogoImageTab.getSelectionIndex();
            
            if (index <= 0) {
                if (check_update__Splash_preview(index, filename)) {
                    fSplashPathHigh.setText(filename);
                    setSplashHIGHPath(filename);
                }

            } else if (index == 1) {
                if (check_update__Splash_preview(index, filename)) {
                    fSplashPathMiddle.setText(filename);
                    setSplashMIDDLEPath(filename);
                }
            } else if (index == 2) {
                if (check_update__Splash_preview(index, filename)) {
                    fSplashPathLow.setText(filename);
                    setSplashLOWPath(filename);
                }
            }
        }
    }

    /**
     * Scales every splash to 160x240, the preview label's size, without keeping its aspect. A
     * 480x800 High splash keeps a third of its width but 30 percent of its height; a 240x400 Low
     * one keeps two thirds of its width and 60 percent of its height.
     */
    private boolean check_update__Splash_preview(int index, String filename) {

        if (fAppSplashLabel.getImage() != null) {
            fAppSplashLabel.getImage().dispose();
        }
        fAppSplashLabel.setImage(null);
        
        if (filename != null && filename.trim().length() > 0) {
            
            Image loadImg = new Image(Display.getDefault(), filename);
            ImageData imgData = loadImg.getImageData();
            
            if (index <= 0) {
                imgData = imgData.scaledTo(160, 240);
                loadImg.dispose();
                loadImg = new Image(Display.getDefault(), imgData);
                updateSplashPreview(loadImg);
                
            } else if (index == 1) {
                imgData = imgData.scaledTo(160, 240);
                loadImg.dispose();
                loadImg = new Image(Display.getDefault(), imgData);
                updateSplashPreview(loadImg);
                
            } else if (index == 2) {
                imgData = imgData.scaledTo(160, 240);
                loadImg.dispose();
                loadImg = new Image(Display.getDefault(), imgData);
                updateSplashPreview(loadImg);
            }
            
            return true;
        }
        
        return false;
    }
	
	/**
	 * Sets the scaled splash on the label; its caller has already freed and detached the previous
	 * image.
	 */
	private void updateSplashPreview(Image loadImg) {

		if (fAppSplashLabel.getImage() != null) {
			fAppSplashLabel.getImage().dispose();
		}

		fAppSplashLabel.setImage(loadImg);

	}

	/**
	 * Creates one tab with a three-column content composite and returns the composite, so the
	 * create*Tab methods add label, field and button row by row.
	 */
	private Composite addTabItem(CTabFolder parent, String title) {

		Composite fLogoMainComposite = new Composite(parent, SWT.NONE);

		fLogoMainComposite.setLayout(new GridLayout(3, false));

		GridData gd = new GridData(GridData.FILL_BOTH);
		fLogoMainComposite.setLayoutData(gd);
		CTabItem fLogoItem = new CTabItem(parent, SWT.NONE);
		fLogoItem.setControl(fLogoMainComposite);
		fLogoItem.setText(title);
		return fLogoMainComposite;
	}

	/**
	 * Recomputes each status, then hands all four to updateStatus in a fixed order: header, High,
	 * Middle, Low.
	 */
	private void updatefield() {

		updateHeaderStatus();
		updateHighStatus();
		updateMiddleStatus();
		updateLowStatus();

		updateStatus(new IStatus[] { fHeaderStatus,fHighStatus, fMiddleStatus, fLowStatus });
	}

	/**
	 * Sets an error when the title is blank after trimming, for example three spaces. It does
	 * nothing before the title field exists.
	 */
	private void updateHeaderStatus() {
		
		if (fHeaderTitle != null) {
			
			if (fHeaderTitle.getText() == null || fHeaderTitle.getText().trim().length() <= 0) {
				fHeaderStatus.setError("Header title is empty.");
			} else {
				fHeaderStatus.setOK();
			}
		}
	}

	/**
	 * Requires all three High paths, checked as logo, icon, splash. The first empty one decides
	 * the message, so with nothing chosen the error names the header title icon. Until all three
	 * fields exist the status is left as it was.
	 */
	private void updateHighStatus() {
		String imagePath = null;

		if (fLogoPathHigh != null && fIconPathHigh != null && fSplashPathHigh != null) {
			
			imagePath = fLogoPathHigh.getText();
			
			if (imagePath == null || imagePath.trim().length() == 0) {
				fHighStatus.setError("High resolution Header title iconfield is empty.");
				
				return;
			}

			imagePath = fIconPathHigh.getText();
			
			if (imagePath == null || imagePath.trim().length() == 0) {
				fHighStatus.setError("High resolution Icon field is empty.");
				return;
			}

			imagePath = fSplashPathHigh.getText();
			
			if (imagePath == null || imagePath.trim().length() == 0) {
				fHighStatus.setError("High resolution Splash field is empty.");
				return;
			}
			fHighStatus.setOK();
		}

	}
	
	/**
	 * Middle images are optional: this status is only ever set OK, and only once the tab's three
	 * fields exist.
	 */
	private void updateMiddleStatus() {
		
		if (fLogoPathMiddle != null && fIconPathMiddle != null && fSplashPathMiddle != null) {
			fMiddleStatus.setOK();
		}
		
	}

	/**
	 * Low images are optional in the same way; no error is ever set here.
	 */
	private void updateLowStatus() {
		
		if (fLogoPathLow != null && fIconPathLow != null && fSplashPathLow != null) {
			fLowStatus.setOK();
		}
	}

	/**
	 * Each setter is called from setLogo, setIcon or setSplash once a file is accepted, so a
	 * getter returns null for a kind and tab that was never chosen.
	 */
	public String getLogoHIGHPath() {
		return LogoHIGHPath;
	}

	public void setLogoHIGHPath(String logoHIGHPath) {
		LogoHIGHPath = logoHIGHPath;
	}

	public String getLogoMIDDLEPath() {
		return LogoMIDDLEPath;
	}

	public void setLogoMIDDLEPath(String logoMIDDLEPath) {
		LogoMIDDLEPath = logoMIDDLEPath;
	}

	public String getLogoLOWPath() {
		return LogoLOWPath;
	}

	public void setLogoLOWPath(String logoLOWPath) {
		LogoLOWPath = logoLOWPath;
	}

	public String getIconHIGHPath() {
		return IconHIGHPath;
	}

	public void setIconHIGHPath(String iconHIGHPath) {
		IconHIGHPath = iconHIGHPath;
	}

	public String getIconMIDDLEPath() {
		return IconMIDDLEPath;
	}

	public void setIconMIDDLEPath(String iconMIDDLEPath) {
		IconMIDDLEPath = iconMIDDLEPath;
	}

	public String getIconLOWPath() {
		return IconLOWPath;
	}

	public void setIconLOWPath(String iconLOWPath) {
		IconLOWPath = iconLOWPath;
	}

	public String getSplashHIGHPath() {
		return SplashHIGHPath;
	}

	public void setSplashHIGHPath(String splashHIGHPath) {
		SplashHIGHPath = splashHIGHPath;
	}

	public String getSplashMIDDLEPath() {
		return SplashMIDDLEPath;
	}

	public void setSplashMIDDLEPath(String splashMIDDLEPath) {
		SplashMIDDLEPath = splashMIDDLEPath;
	}

	public String getSplashLOWPath() {
		return SplashLOWPath;
	}

	public void setSplashLOWPath(String splashLOWPath) {
		SplashLOWPath = splashLOWPath;
	}

    /**
     * Called through the store listener that createControl registers, keeping the preview name in
     * step with the app name; the null check covers a call before the label exists.
     */
    @Override
    public void basicNameChanged(String name) {
        if (fAppNameLabel != null) {
            fAppNameLabel.setText(name);
        }
    }

	/**
	 * Frees the resources this page created once super.dispose has disposed the widgets.
	 */
	@Override
	public void dispose() {
		// The splash image has to be fetched before super.dispose, since the label cannot be
		// queried once disposed; the draw2d figures are plain objects and still answer getImage
		// afterwards.
		Image splashImage = null;
		if (fAppSplashLabel != null && !fAppSplashLabel.isDisposed()) {
			splashImage = fAppSplashLabel.getImage();
		}
		// The sliding title stops before its font is disposed below.
		if (prv_headerTitleLabelFrame != null) {
			prv_headerTitleLabelFrame.content = null;
		}
		super.dispose();
		// Entries can be null, such as fHeaderBgColor when no colour was picked or a figure that
		// never showed an image; the loop skips those and anything already disposed.
		Resource[] resources = { fHeaderBgColor, fAppNameFont, fHeaderTitleFont, fMainMenuBackImage,
				fAppUIBackImage, splashImage, prv_LogoFig == null ? null : prv_LogoFig.getImage(),
				fAppIconFig == null ? null : fAppIconFig.getImage() };
		for (Resource r : resources) {
			if (r != null && !r.isDisposed()) {
				r.dispose();
			}
		}
	}

}
