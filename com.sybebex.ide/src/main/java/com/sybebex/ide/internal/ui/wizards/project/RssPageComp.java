/*
 * Builds the wizard panel that edits one RSS page entry: title, feed URL, content type, a layout
 * template picked from seven bitmap tiles, and a colour scheme. The scheme comes from six preset
 * themes or a custom mix, and a small Draw2D mock-up of the page shows it. The current scheme
 * lives in currentColorInfo as three RGB triples: title background, body background and body
 * foreground. Theme radios, custom swatches and the foreground combo rewrite it; preview() then
 * repaints the mock-up, and setColorStatus() copies the scheme into the page item of the owning
 * RssAppConfigPage. Per-item theme indices and custom colours are kept in two lists indexed by the
 * owner's selected page item index, and the owner keeps them in step through the add and remove
 * methods. updateField reloads every control when the owner switches items.
 */
package com.sybebex.ide.internal.ui.wizards.project;

import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.core.ProfilePageItem;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Also listens for header background and header title changes, so the mock-up's header bar follows
 * them.
 */
public class RssPageComp extends Composite implements IRssHeaderBGChangeListener, IRssHeaderTITLEChangeListener{

	private Text fTitle;
	private Text fURL;
	private Combo fContentType;
	
	private SelectionAdapter colorThemeSelectAdapter;
	
	/**
	 * The preset tables are read across: row i of TITLE_BG, BODY_BG and BODY_FG together form
	 * theme i, which belongs to the radio button whose data string is the digit i.
	 */
	final int[][] TITLE_BG = {
			{ 24, 32, 38},
			{ 51, 51, 51},
			{150, 84,102},
			{  0,  0,255},
			{102, 69,  3},
			{117, 98, 82},
	}; 
	final int[][] BODY_BG = {
			{255,255,255},
			{  0,  0,  0},
			{  0,  0,  0},
			{  0,  0,  0},
			{  0,  0,  0},
			{255,255,255},
	}; 
	final int[][] BODY_FG = {
			{  0,  0,  0},
			{255,255,255},
			{255,255,255},
			{255,255,255},
			{255,255,255},
			{  0,  0,  0}
	}; 
	
	/**
	 * Skin ids as digit strings; the same digits "0" to "6" are set as data on the theme radios,
	 * with "6" on the custom radio.
	 */
	final String SKIN_0 = "0";
	final String SKIN_1 = "1";
	final String SKIN_2 = "2";
	final String SKIN_3 = "3";
	final String SKIN_4 = "4";
	final String SKIN_5 = "5";
	final String CUSTOM = "6";

	private final String TEXT_TYPE = "Text";
	private final String IMAGE_TYPE = "Image";
	private final String AUDIO_TYPE = "Audio";
	
	private final String VIDEO_TYPE = "Video";
	
	/**
	 * Holds the active scheme as {title background, body background, body foreground}; the initial
	 * value reuses the row arrays TITLE_BG[0] and BODY_BG[0] for its first two entries.
	 */
	private int[][] currentColorInfo = {
			TITLE_BG[0], BODY_BG[0], {0,0,0}
	};
	
	/**
	 * The custom swatches are plain labels whose background colour is the chosen value; clicking
	 * one opens a colour dialog.
	 */
	private Combo fCustomBodyFore;
	private Control fCustomBodyBack;
	private Control fCustomTitlBack;

	/**
	 * Container of the custom-theme controls, enabled only while the custom radio is the chosen
	 * theme.
	 */
	private Composite lCustom;
	
	private RssAppConfigPage rssAppConfigPage;
	
	private Button THEME_ONE;
	private Button THEME_TWO;
	private Button THEME_THREE;
	private Button THEME_FOUR;
	private Button THEME_FIVE;
	private Button THEME_SIX;
	private Button CUSTOM_THEME;
	
	/**
	 * Radio buttons in index order 0 to 6, so a stored theme index addresses its button directly
	 * in setSelectionColor.
	 */
	private List<Button> colorButtons = new ArrayList<Button>();
	
	private PreviewComp fPrvu;

	/**
	 * Name of the custom foreground, one of Black, White or Gray, written whenever the custom
	 * foreground is resolved.
	 */
	protected String CustomBodyFg_txt;
	private ModifyListener customBodyForeListener;
	
	/**
	 * One entry per page item in each list, indexed by the owner's selected page item index: the
	 * theme index (0 to 6) and that item's custom colours. set() on either list throws if no entry
	 * has been added for that index.
	 */
	private List<Integer> colorIndexList = new ArrayList<Integer>();
	private List<int[][]> customColorList = new ArrayList<int[][]>();

	/**
	 * Passed to the owner's updatefield to refresh all of its fields.
	 */
	private int FIELD_ALL = 5;
	
	private TemplateFrame fTemplate;
	
    /**
     * Assigned by PreviewComp when it builds the header; rssHeaderTITLEChanged writes the title
     * text into it.
     */
    public NonTruncatingLabel prv_headerTitleLabel;
    private SlidingLabelFrame prv_headerTitleLabelFrame;
	
	/**
	 * The listener objects must exist before createUI registers them on the radios and the combo,
	 * because SWT rejects a null listener. defaultValues runs last because it writes into the
	 * widgets that createUI makes.
	 */
	public RssPageComp(Composite parent)
	{
		super(parent, SWT.NONE);
		setLayout(new GridLayout( ));
       
        setupAdapter();
        
        setupCustomComboListener();
		createUI();
        
        defaultValues();
	}


	

	/**
	 * Builds the shared handler for all seven theme radios. A preset radio copies its theme row
	 * into a fresh currentColorInfo and disables the custom controls. The custom radio rebuilds
	 * the scheme from the two swatch backgrounds and the foreground combo, then enables them. In
	 * both cases it then records the radio's data digit as this item's theme index and pushes the
	 * page fields and colours into the page item.
	 */
	private void setupAdapter() {
		colorThemeSelectAdapter = new SelectionAdapter() {
	            public void widgetSelected(SelectionEvent e) {
	                Button source = (Button) e.getSource();
	                if (source.equals(THEME_ONE)) {
                		currentColorInfo = new int[][]{ TITLE_BG[0], BODY_BG[0], BODY_FG[0] };
	                    preview();
	                    deactivateCustom();
	                    
	                } else if (source.equals(THEME_TWO)) {
	                	currentColorInfo = new int[][]{ TITLE_BG[1], BODY_BG[1], BODY_FG[1] };
	                    preview();
	                    deactivateCustom();
	                    
	                } else if (source.equals(THEME_THREE)) {
	                	currentColorInfo = new int[][]{ TITLE_BG[2], BODY_BG[2], BODY_FG[2] };
	                    preview();
	                    deactivateCustom();
	                    
	                } else if (source.equals(THEME_FOUR)) {
	                	currentColorInfo = new int[][]{ TITLE_BG[3], BODY_BG[3], BODY_FG[3] };
	                    preview();
	                    deactivateCustom();
	                } else if (source.equals(THEME_FIVE)) {
	                	currentColorInfo = new int[][]{ TITLE_BG[4], BODY_BG[4], BODY_FG[4] };
	                    preview();
	                    deactivateCustom();
	                    
	                } else if (source.equals(THEME_SIX)) {
	                	currentColorInfo = new int[][]{ TITLE_BG[5], BODY_BG[5], BODY_FG[5] };
	                    preview();
	                    deactivateCustom();
	                    
	                } else if (source.equals(CUSTOM_THEME)) {
	                	Color TitleBg = fCustomTitlBack.getBackground();
		            	Color BodyBg = fCustomBodyBack.getBackground();
		            	
		            	int[] BodyFg = null;
		            	
		            	// An empty selection (index -1) resolves to black; any item other than
		            	// Black or White resolves to gray, so "Gray" gives {128,128,128}.
		            	int index = fCustomBodyFore.getSelectionIndex();
		            	if(index < 0)
		            	{
		            		BodyFg = new int[]{0,0,0};
		            		CustomBodyFg_txt = "Black";
		            	}
		            	else if(fCustomBodyFore.getItem(index).equalsIgnoreCase("Black"))
		            	{
		            		BodyFg = new int[]{0,0,0};
		            		CustomBodyFg_txt = "Black";
		            	}
		            	else if(fCustomBodyFore.getItem(index).equalsIgnoreCase("White"))
		            	{
		            		BodyFg = new int[]{255,255,255};
		            		CustomBodyFg_txt = "White";
		            	}
		            	else
		            	{
		            		BodyFg = new int[]{128,128,128};
		            		CustomBodyFg_txt = "Gray";
		            	}
	                	
	                	currentColorInfo = new int[][]{{ TitleBg.getRed(), TitleBg.getGreen(), TitleBg.getBlue()}, 
	                											{ BodyBg.getRed(), BodyBg.getGreen(), BodyBg.getBlue()},
	                											BodyFg};
	                	 preview();
		                 activateCustom();
		                 
	                }
	                
	                // The data string becomes the stored index; for example, the custom radio
	                // stores 6, which setSelectionColor later treats as the custom theme.
	                colorIndexList.set(rssAppConfigPage.getSelectedPageItemIndex(), Integer.parseInt((String)source.getData()));

	                setProfilePageItemValue();
	                
	            }
	        };
	        
	}


	/**
	 * Repaints the mock-up from currentColorInfo, restoring theme 0 first if the scheme is null.
	 */
	protected void preview() {
        if(currentColorInfo == null){
        	currentColorInfo = new int[][]{ TITLE_BG[0], BODY_BG[0], BODY_FG[0] };
        }
        fPrvu.setValue(currentColorInfo);
	}
	
	/**
	 * Paints theme 0 and makes it the current scheme; used when the panel is reset.
	 */
	protected void previewDefault() {
		fPrvu.setValue(new int[][]{ TITLE_BG[0], BODY_BG[0], BODY_FG[0] });
		currentColorInfo = new int[][]{ TITLE_BG[0], BODY_BG[0], BODY_FG[0] };
	}
	

	/**
	 * Disables every child of the custom panel: the labels, both swatches and the foreground
	 * combo.
	 */
	protected void deactivateCustom() {
		for(Control child : lCustom.getChildren()){
			child.setEnabled(false);
		}
	}
	
	protected void activateCustom() {
		for(Control child : lCustom.getChildren()){
			child.setEnabled(true);
		}
	}


	/**
	 * Lays out the form top-down. The text fields and the content-type combo sit in a two-column
	 * grid, followed by the template strip and then a colour group holding the theme radios, the
	 * custom controls, the preview and a spacer. colorButtons is filled in radio order so its
	 * indices line up with the data digits.
	 */
	private void createUI() {
		
		Group frame = new Group(this, SWT.NONE);
		frame.setText("Page");
        frame.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        GridLayout main = new GridLayout();
        frame.setLayout(main);
        
        Composite top = new Composite(frame, SWT.NONE);
        top.setLayout(new GridLayout(2, false));
        GridData gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
        gd.verticalIndent = 5;
        top.setLayoutData(gd);
        
        Label label = new Label(top, SWT.NONE);
        label.setText("Title: ");
        label.setAlignment(SWT.LEFT);
        GridData label_gd = new GridData();
        label_gd.widthHint = 100;
        label.setLayoutData(label_gd);
        
        fTitle = new Text(top, SWT.BORDER);
        fTitle.setText("Untitled");
        fTitle.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Each key release pushes all page fields into the page item and asks the owner to refresh
        // its profile data and fields, so edits show up while typing.
        fTitle.addKeyListener(new KeyListener() {
            @Override
            public void keyReleased(KeyEvent e) {
            	setProfilePageItemValue();
            	rssAppConfigPage.profileDataUpdate();
            	rssAppConfigPage.updatefield(FIELD_ALL);
            }
            @Override
            public void keyPressed(KeyEvent e) {
            }
        });
        
        label = new Label(top, SWT.NONE);
        label.setText("RSS URL: ");
        label.setAlignment(SWT.LEFT);
        label.setLayoutData(label_gd);
        fURL = new Text(top, SWT.BORDER);
        fURL.setText("");
        fURL.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        fURL.addKeyListener(new KeyListener() {
            @Override
            public void keyReleased(KeyEvent e) {
            	setProfilePageItemValue();
            	rssAppConfigPage.profileDataUpdate();
            	rssAppConfigPage.updatefield(FIELD_ALL);
            }
            @Override
            public void keyPressed(KeyEvent e) {
            }
        });
        
        label = new Label(top, SWT.NONE);
        label.setText("Content type: ");
        label.setAlignment(SWT.LEFT);
        label.setLayoutData(label_gd);
        // The items are in the order that setContentType's indices 0 to 3 select.
        fContentType = new Combo(top, SWT.READ_ONLY);
        fContentType.setItems(new String[] { TEXT_TYPE,  IMAGE_TYPE, AUDIO_TYPE, VIDEO_TYPE });
        fContentType.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
        
        fContentType.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
            	setProfilePageItemValue();
            	rssAppConfigPage.updatefield(FIELD_ALL);
            }
        });
        
        label = new Label(top, SWT.NONE);
        label.setText("Template: ");
        label.setAlignment(SWT.LEFT);
        GridData template_gd = new GridData();
        template_gd.horizontalSpan = 2;
        label.setLayoutData(template_gd);
        
        // Bordered host with fixed width and height hints around the horizontally scrolling
        // template strip.
        Composite FixingComposite = new Composite(top, SWT.BORDER);
        GridData gd_fc = new GridData(GridData.FILL_BOTH);
        gd_fc.horizontalSpan = 2;
        gd_fc.widthHint = 230;
        gd_fc.heightHint = 200;
        
        FixingComposite.setLayoutData(gd_fc);
        FixingComposite.setLayout(new GridLayout( ));
		
		fTemplate = new TemplateFrame(FixingComposite);
		
		
		Group colorFrame = new Group(top, SWT.NONE);
		colorFrame.setText("Color");
		GridData cf_gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		cf_gd.horizontalSpan = 2;
		cf_gd.verticalIndent = 5;
        colorFrame.setLayoutData(cf_gd);
        colorFrame.setLayout(new GridLayout(3, false));
        
        Composite left = new Composite(colorFrame, SWT.NONE);
        left.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
        left.setLayout(new GridLayout( ));
        
        Composite lTop = new Composite(left, SWT.NONE);
        lTop.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
        lTop.setLayout(new GridLayout(4, false));
        
        // gd_all sizes the colour chip next to each preset radio, and the same GridData instance
        // is reused for all six chips.
        GridData gd_all = new GridData();
        gd_all.widthHint = 75;
        gd_all.heightHint = 17;
        THEME_ONE = new Button(lTop, SWT.RADIO);
        THEME_ONE.setData("0");
        THEME_ONE.addSelectionListener(colorThemeSelectAdapter);
        THEME_ONE.setLayoutData(new GridData());
        Label thLabel = new Label(lTop, SWT.BORDER);
        // Each chip shows only the title background of its theme.
        thLabel.setBackground(new Color(lTop.getDisplay(), TITLE_BG[0][0], TITLE_BG[0][1], TITLE_BG[0][2]));
        thLabel.setLayoutData(gd_all);

        THEME_TWO = new Button(lTop, SWT.RADIO);
        THEME_TWO.setData("1");
        THEME_TWO.addSelectionListener(colorThemeSelectAdapter);
        THEME_TWO.setLayoutData(new GridData());
        thLabel = new Label(lTop, SWT.BORDER);
        thLabel.setBackground(new Color(lTop.getDisplay(), TITLE_BG[1][0], TITLE_BG[1][1], TITLE_BG[1][2]));
        thLabel.setLayoutData(gd_all);

        THEME_THREE = new Button(lTop, SWT.RADIO);
        THEME_THREE.setData("2");
        THEME_THREE.addSelectionListener(colorThemeSelectAdapter);
        THEME_THREE.setLayoutData(new GridData());
        thLabel = new Label(lTop, SWT.BORDER);
        thLabel.setBackground(new Color(lTop.getDisplay(), TITLE_BG[2][0], TITLE_BG[2][1], TITLE_BG[2][2]));
        thLabel.setLayoutData(gd_all);

        
        THEME_FOUR = new Button(lTop, SWT.RADIO);
        THEME_FOUR.setData("3");
        THEME_FOUR.addSelectionListener(colorThemeSelectAdapter);
        THEME_FOUR.setLayoutData(new GridData());
        thLabel = new Label(lTop, SWT.BORDER);
        thLabel.setBackground(new Color(lTop.getDisplay(), TITLE_BG[3][0], TITLE_BG[3][1], TITLE_BG[3][2]));
        thLabel.setLayoutData(gd_all);

        THEME_FIVE = new Button(lTop, SWT.RADIO);
        THEME_FIVE.setData("4");
        THEME_FIVE.addSelectionListener(colorThemeSelectAdapter);
        THEME_FIVE.setLayoutData(new GridData());
        thLabel = new Label(lTop, SWT.BORDER);
        thLabel.setBackground(new Color(lTop.getDisplay(), TITLE_BG[4][0], TITLE_BG[4][1], TITLE_BG[4][2]));
        thLabel.setLayoutData(gd_all);

        
        THEME_SIX = new Button(lTop, SWT.RADIO);
        THEME_SIX.setData("5");
        THEME_SIX.addSelectionListener(colorThemeSelectAdapter);
        THEME_SIX.setLayoutData(new GridData());
        thLabel = new Label(lTop, SWT.BORDER);
        thLabel.setBackground(new Color(lTop.getDisplay(), TITLE_BG[5][0], TITLE_BG[5][1], TITLE_BG[5][2]));
        thLabel.setLayoutData(gd_all);
        
        // Spans two cells, so it takes a whole row of the four-column grid after the six
        // radio-and-chip pairs have filled three rows.
        CUSTOM_THEME = new Button(lTop, SWT.RADIO);
        CUSTOM_THEME.setData("6");
        CUSTOM_THEME.addSelectionListener(colorThemeSelectAdapter);
        CUSTOM_THEME.setText("Custom Color");
        GridData cust_gd = new GridData();
        cust_gd.horizontalSpan = 2;
        CUSTOM_THEME.setLayoutData(cust_gd);
        
        lCustom = new Composite(left, SWT.NONE);
        lCustom.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        lCustom.setLayout(new GridLayout(2, false));
        
        gd_all = new GridData(GridData.HORIZONTAL_ALIGN_END);
        gd_all.widthHint = 120;
        
        GridData custom_btn_gd = new GridData();
        custom_btn_gd.widthHint = 73;
        custom_btn_gd.heightHint = 17;
        
    	 label = new Label(lCustom , SWT.NONE);
         label.setText("Title background: ");
         label.setLayoutData(gd_all);
         fCustomTitlBack = new Label(lCustom, SWT.BORDER);
         fCustomTitlBack.addMouseListener(new MouseAdapter() {
 			@Override
 			public void mouseDown(MouseEvent e) {
 				// Opens a modal colour dialog; a cancelled dialog returns null and nothing
 				// changes. On a pick, the title background row is replaced and the whole scheme,
 				// the same array object, is stored as this item's custom colours before the page
 				// item, preview and owner are updated.
 				RGB pickColor = new ColorDialog(lCustom.getShell(), SWT.NONE).open();
 				if(pickColor != null){
 					fCustomTitlBack.setBackground( new Color(null, pickColor.red, pickColor.green, pickColor.blue));
 					currentColorInfo[0] = new int[]{pickColor.red, pickColor.green, pickColor.blue};
                 	setRgbInfo(currentColorInfo);
                 	customColorList.set(rssAppConfigPage.getSelectedPageItemIndex(), currentColorInfo);
                 	setColorStatus();
                 	preview();
                 	rssAppConfigPage.updatefield(FIELD_ALL);
 				}
 			}
 		});
         fCustomTitlBack.setBackground( new Color(null, currentColorInfo[1][0],  currentColorInfo[1][1], currentColorInfo[1][2]));
         fCustomTitlBack.setLayoutData(custom_btn_gd);
         
         label = new Label(lCustom , SWT.NONE);
         label.setText("Body background: ");
         label.setLayoutData(gd_all);
         fCustomBodyBack = new Label(lCustom, SWT.BORDER);
         fCustomBodyBack.addMouseListener(new MouseAdapter() {
 			@Override
 			public void mouseDown(MouseEvent e) {
 				// Same flow as the title swatch, but it replaces the body background row instead.
 				RGB pickColor = new ColorDialog(lCustom.getShell(), SWT.NONE).open();
 				if(pickColor != null){
 					fCustomBodyBack.setBackground( new Color(null, pickColor.red, pickColor.green, pickColor.blue));
 					currentColorInfo[1] = new int[]{pickColor.red, pickColor.green, pickColor.blue};
                 	setRgbInfo(currentColorInfo);
                 	customColorList.set(rssAppConfigPage.getSelectedPageItemIndex(), currentColorInfo);
                 	setColorStatus();
                 	preview();
                 	rssAppConfigPage.updatefield(FIELD_ALL);
 				}
 			}
 		});
         fCustomBodyBack.setBackground( new Color(null, currentColorInfo[2][0],  currentColorInfo[2][1], currentColorInfo[2][2]));
         fCustomBodyBack.setLayoutData(custom_btn_gd);
         
         label = new Label(lCustom , SWT.NONE);
         label.setText("Body foreground: ");
         label.setLayoutData(gd_all);
         // Read-only combo whose items Black, White and Gray map to {0,0,0}, {255,255,255} and
         // {128,128,128} in both colour handlers.
         fCustomBodyFore = new Combo(lCustom, SWT.DROP_DOWN | SWT.READ_ONLY);
         fCustomBodyFore.setItems(new String[] { "Black", "White", "Gray" });
         GridData combo_gd = new GridData();
         combo_gd.widthHint = 47;
         fCustomBodyFore.setLayoutData(combo_gd);
         fCustomBodyFore.addModifyListener(customBodyForeListener);
         
         colorButtons.add(THEME_ONE);
         colorButtons.add(THEME_TWO);
         colorButtons.add(THEME_THREE);
         colorButtons.add(THEME_FOUR);
         colorButtons.add(THEME_FIVE);
         colorButtons.add(THEME_SIX);
         colorButtons.add(CUSTOM_THEME);
               
        // The preview mock-up sits in the middle column of the three-column colour group.
        Composite preview = new Composite(colorFrame, SWT.NONE);
        preview.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
        preview.setLayout(new GridLayout());
		
		fPrvu = new PreviewComp(preview, this);

		Label space = new Label(colorFrame ,SWT.NONE);
		GridData gd_space = new GridData();
		gd_space.widthHint = 6;
		space.setLayoutData(gd_space);
	}

	
	/**
	 * Builds the listener for the custom foreground combo. It replaces only the foreground row of
	 * currentColorInfo and stores the scheme for the current item when the list has an entry for
	 * it. It then updates the page item colours and the preview. With no selection it does
	 * nothing.
	 */
	private void setupCustomComboListener() {
		customBodyForeListener = new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
            	int index = fCustomBodyFore.getSelectionIndex();
            	if(index > -1){
            		if(index < 0)
	            	{
            			currentColorInfo[2] = new int[]{0,0,0};
	            		CustomBodyFg_txt = "Black";
	            	}
	            	else if(fCustomBodyFore.getItem(index).equalsIgnoreCase("Black"))
	            	{
	            		currentColorInfo[2] = new int[]{0,0,0};
	            		CustomBodyFg_txt = "Black";
	            	}
	            	else if(fCustomBodyFore.getItem(index).equalsIgnoreCase("White"))
	            	{
	            		currentColorInfo[2] = new int[]{255,255,255};
	            		CustomBodyFg_txt = "White";
	            	}
	            	else
	            	{
	            		currentColorInfo[2] = new int[]{128,128,128};
	            		CustomBodyFg_txt = "Gray";
	            	}
            		
            		setRgbInfo(currentColorInfo);
            		
            		// Checks the list size as well as the owner, so a change made before the owner
            		// is set or has added entries does not fail.
            		if(rssAppConfigPage != null && rssAppConfigPage.getSelectedPageItemIndex() < customColorList.size()){
            			customColorList.set(rssAppConfigPage.getSelectedPageItemIndex(), currentColorInfo);
            		}

					setColorStatus();
					preview();
            	}
            }
        };
	}

	/**
	 * Draws a phone-screen style mock-up on a canvas with Draw2D: a status bar image, a header bar
	 * holding the logo and a sliding title, a page title strip, and a list of three sample items.
	 * setValue recolours it and setLogo swaps the header logo.
	 */
	class PreviewComp{

    	RssPageComp rpc = null;
    	Composite BOX = null;
    	Canvas canvas;
		LightweightSystem lws;
    	Figure pFig = null;
    	
    	Figure prv_headerTitleBg = null;
    	Figure CENTRAL_RUG = null;
    	ImageFigure prv_LogoFig = null;
    	
    	org.eclipse.draw2d.Label PRVU_TITLE = null;
    	
    	Figure PRVU_LIST = null;
    	org.eclipse.draw2d.Label PRVU_FIRST_ITEM = null;
    	org.eclipse.draw2d.Label PRVU_SECOND_ITEM = null;
    	org.eclipse.draw2d.Label PRVU_THIRD_ITEM = null;
    	
    	LineBorder border = new LineBorder(new Color(null, 179, 180, 180));
    	/**
    	 * Colours created by the last setValue call, kept so the next call can dispose them; it
    	 * starts empty, so the first call disposes nothing.
    	 */
    	Color[] prvColors = new Color[0];
    	
    	/**
    	 * Width arithmetic: with g_width 136, quotient is 136 / 5 = 27 and drawWidth is 136 - 2 *
    	 * 27 = 82, which gives a band 27 pixels in from each side for the logo and header title.
    	 */
    	int g_width = 136;
    	int quotient = g_width / 5;
    	int drawWidth = g_width - quotient * 2;
    			    	
    	/**
    	 * The figures are built in order: base, header, title, then list. setValue returns early
    	 * until all of them exist.
    	 */
    	PreviewComp(Composite parent, RssPageComp rssPageComp){
    		BOX = new Composite(parent, SWT.NONE);
    		rpc = rssPageComp;
    		
    		GridData box_gd = new GridData(GridData.FILL_BOTH | GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_BEGINNING);
    		box_gd.widthHint = g_width;
    		BOX.setLayoutData(box_gd);
    		
    		canvas = new Canvas(BOX, SWT.NONE);
    		// The canvas is placed with absolute bounds inside BOX, 4 pixels down and 172 pixels
    		// high.
    		canvas.setBounds(0, 4, box_gd.widthHint, 172);
    		
    		setupBase();
    		setupLogoFig();
    		setupTitleFig();
    		setupListFig();
    	}



		/**
		 * Root figure of the canvas; every other figure is a child of pFig or of one of its
		 * descendants.
		 */
		private void setupBase() {
			lws = new LightweightSystem(canvas);
			pFig = new Figure();
			pFig.setLocation(new Point(0,0));
			pFig.setSize(canvas.getSize().x, 30);
			pFig.setOpaque(true);
			pFig.setLocation(new Point(0, 0));
			
			lws.setContents(pFig);
		}



		/**
		 * Builds the header: a status bar image stretched to 137 pixels wide, and a header bar
		 * coloured with theme 0's title background. Inside the bar, a band holds a 22 by 22 logo
		 * and the title label in a sliding frame.
		 */
		private void setupLogoFig() {
			
			ImageFigure statusbar = new ImageFigure();
			statusbar.setLocation(new Point(1, 1));
			statusbar.setSize(g_width + 1, 11);
				
			URL url = IdePlugin.getDefault().getResourceLocationURL("templates/RssAppCCProject/ResourcePage/preview-app-statusbar-160x11.png");
			Image statImg = ImageDescriptor.createFromURL(url).createImage();
			ImageData imgData = statImg.getImageData();
			// Only the width is scaled, to g_width + 1. The original image is disposed once its
			// data has been copied into the new one.
			imgData = imgData.scaledTo(g_width + 1, imgData.height);
			statImg.dispose();

			statImg = new Image(Display.getDefault(), imgData);
			statusbar.setImage(statImg);

			pFig.add(statusbar);
			
			prv_headerTitleBg = new Figure();
			prv_headerTitleBg.setLocation(new Point(1, 12));
			prv_headerTitleBg.setSize(g_width+1, 22);
			prv_headerTitleBg.setOpaque(true);
			prv_headerTitleBg.setBackgroundColor(new Color(null, TITLE_BG[0][0], TITLE_BG[0][1], TITLE_BG[0][2]));
			pFig.add(prv_headerTitleBg);
			
			CENTRAL_RUG = new Figure();
			CENTRAL_RUG.setLocation(new Point(quotient, 13));
			CENTRAL_RUG.setSize(drawWidth, 22);
			prv_headerTitleBg.add(CENTRAL_RUG);
			CENTRAL_RUG.setOpaque(true);
			
			prv_LogoFig = new ImageFigure();
			prv_LogoFig.setLocation(new Point(quotient, 10));
			prv_LogoFig.setSize(22, 22);
			CENTRAL_RUG.add(prv_LogoFig);
			
			prv_headerTitleLabel = new NonTruncatingLabel();
			// The label starts just right of the logo, at x = 27 + 22 = 49, with width 82 - 22 =
			// 60.
			prv_headerTitleLabel.setLocation(new Point(quotient + 22, 10));
			prv_headerTitleLabel.setSize(drawWidth - 22, 22);
			prv_headerTitleLabel.setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
			prv_headerTitleLabel.setTextPlacement(PositionConstants.NORTH);
			prv_headerTitleLabel.setFont(new Font(null, new FontData("Verdana", 8, SWT.BOLD)));
			
			prv_headerTitleLabelFrame = new SlidingLabelFrame( prv_headerTitleLabel );
			prv_headerTitleLabelFrame.setLocation(new Point(quotient + 22, 11));
			CENTRAL_RUG.add(prv_headerTitleLabelFrame);
			// The sliding title stops with the canvas it is drawn on.
			canvas.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					prv_headerTitleLabelFrame.content = null;
				}
			});
		}



		/**
		 * Page title strip directly under the header at y 33; setValue recolours it with the
		 * scheme's title background.
		 */
		private void setupTitleFig() {
			PRVU_TITLE = new org.eclipse.draw2d.Label();
			
			PRVU_TITLE.setText("Page Title");
			PRVU_TITLE.setLocation(new Point(1, 33));
			PRVU_TITLE.setSize(g_width + 1, 19);
			PRVU_TITLE.setTextPlacement(PositionConstants.NORTH);
			PRVU_TITLE.setTextAlignment(PositionConstants.CENTER);
			PRVU_TITLE.setOpaque(true);
			
			pFig.add(PRVU_TITLE);
		}



		/**
		 * The list area starts at y 52, and the three sample rows sit 36 pixels apart at y 55, 91
		 * and 127. The rows are added to pFig, not to PRVU_LIST, and only their text colour
		 * changes.
		 */
		private void setupListFig() {
			PRVU_LIST = new Figure();
			PRVU_LIST.setOpaque(true);
			PRVU_LIST.setLocation(new Point(1, 52));
			PRVU_LIST.setSize(g_width, 188);
			pFig.add(PRVU_LIST);
			
			PRVU_FIRST_ITEM = new org.eclipse.draw2d.Label();
			PRVU_FIRST_ITEM.setText("First Item");
			PRVU_FIRST_ITEM.setTextAlignment(PositionConstants.LEFT);
			PRVU_FIRST_ITEM.setLocation(new Point(2,55));
			PRVU_FIRST_ITEM.setSize(g_width + 1, 36);
			pFig.add(PRVU_FIRST_ITEM);
			
			PRVU_SECOND_ITEM = new org.eclipse.draw2d.Label();
			PRVU_SECOND_ITEM.setText("Second Item");
			PRVU_SECOND_ITEM.setTextAlignment(PositionConstants.LEFT);
			PRVU_SECOND_ITEM.setLocation(new Point(2,91));
			PRVU_SECOND_ITEM.setSize(g_width + 1, 36);
			pFig.add(PRVU_SECOND_ITEM);
			
			PRVU_THIRD_ITEM = new org.eclipse.draw2d.Label();
			PRVU_THIRD_ITEM.setText("Third Item");
			PRVU_THIRD_ITEM.setTextAlignment(PositionConstants.LEFT);
			PRVU_THIRD_ITEM.setLocation(new Point(2,127));
			PRVU_THIRD_ITEM.setSize(g_width + 1, 36);
			pFig.add(PRVU_THIRD_ITEM);
			
		}
    	
		/**
		 * Recolours the mock-up from a {title bg, body bg, body fg} group. The header bar takes
		 * its colour from the owner's profile data instead, or black when no owner is set. New
		 * colours are created on each call, and the previous set is disposed after the figures
		 * have switched over.
		 */
		protected void setValue(int[][] rgbInfoGroup)
		{
			if(prv_headerTitleBg == null)
			{
				return;
			}
			else if(PRVU_TITLE == null)
			{
				return;
			}
			else if(PRVU_LIST == null)
			{
				return;
			}
			else if(PRVU_FIRST_ITEM == null)
			{
				return;
			}
			else if(PRVU_SECOND_ITEM == null)
			{
				return;
			}
			else if(PRVU_THIRD_ITEM == null)
			{
				return;
			}
			else if(rgbInfoGroup == null)
			{
				return;
			}
			
			int[] logo_GC_Color = new int[3];
			if(rssAppConfigPage != null)
				logo_GC_Color = rssAppConfigPage.getProfileData().getHeaderBGColor();
			
				// The old array is kept until the end, so by the time the loop disposes its
				// colours no figure still refers to them.
				Color[] oldColors = prvColors;
				prvColors = new Color[]{
						new Color(null, logo_GC_Color[0], logo_GC_Color[1], logo_GC_Color[2]),
						new Color(null, rgbInfoGroup[0][0], rgbInfoGroup[0][1], rgbInfoGroup[0][2]),
						new Color(null, rgbInfoGroup[1][0], rgbInfoGroup[1][1], rgbInfoGroup[1][2]),
						new Color(null, rgbInfoGroup[2][0], rgbInfoGroup[2][1], rgbInfoGroup[2][2])};
				prv_headerTitleBg.setBackgroundColor(prvColors[0]);
				PRVU_TITLE.setBackgroundColor(prvColors[1]);
				PRVU_LIST.setBackgroundColor(prvColors[2]);
				// setForegroundColor keeps a colour of the same RGB, so the old one is cleared first and can be released.
				PRVU_FIRST_ITEM.setForegroundColor(null);
				PRVU_SECOND_ITEM.setForegroundColor(null);
				PRVU_THIRD_ITEM.setForegroundColor(null);
				PRVU_FIRST_ITEM.setForegroundColor(prvColors[3]);
				PRVU_SECOND_ITEM.setForegroundColor(prvColors[3]);
				PRVU_THIRD_ITEM.setForegroundColor(prvColors[3]);
				for (Color old : oldColors)
					old.dispose();
		}
		
		/**
		 * Ignores a null path or a file that does not exist. Otherwise the image is scaled to 22
		 * by 22 and the unscaled original is disposed. The previous logo image is disposed only
		 * after the figure holds the new one.
		 */
		protected void setLogo(String fullpathname) 
		{
			if(fullpathname == null || !new File(fullpathname).exists())
				return;
			
			Image loadImg = new Image(Display.getDefault(), fullpathname);
			ImageData imgData = loadImg.getImageData();
			imgData = imgData.scaledTo(22, 22);
			loadImg.dispose();
			
			loadImg = new Image(Display.getDefault(), imgData);
			
			Image oldImg = prv_LogoFig.getImage();
			prv_LogoFig.setImage(loadImg);
			if (oldImg != null)
				oldImg.dispose();
		}
		
	}
	
	/**
	 * Resets the panel for a new page: title Untitled, empty URL, Text content, Black foreground,
	 * and theme 0 selected and previewed. The custom controls are disabled and the swatches are
	 * painted from the theme 0 scheme.
	 */
	protected void defaultValues() {
		fTitle.setText("Untitled");
    	fURL.setText("");
	
		fContentType.select(0);
		fCustomBodyFore.select(0);
		CustomBodyFg_txt = "Black";
		
		THEME_ONE.setSelection(true);
		
		previewDefault();
		deactivateCustom();
	
		setCustomColorDefault();
	}
	
	/**
	 * Writes all fields into the owner's current page item and needs the owner to be set. The
	 * content type is lower-cased, so "Image" becomes "image". The layout is the first six
	 * characters of the template name, so "STYLE3.bmp" gives "STYLE3"; a name shorter than six
	 * characters, including the empty string when nothing is selected, throws.
	 */
	protected void setProfilePageItemValue() {
		ProfilePageItem pageItem = rssAppConfigPage.getProfilePageItem();
		pageItem.setTitle(getTitle());
		pageItem.setUrl(getURL());
		pageItem.setType(getContentType().toLowerCase());
		pageItem.setLayout(getTemplate().substring(0, 6));
		pageItem.setSourceType("RSS");
		
		setColorStatus();
	}
	/**
	 * Copies the three RGB triples of currentColorInfo into the page item's title, body background
	 * and body foreground colours; it does nothing before the owner is set.
	 */
	void setColorStatus(){
		if(rssAppConfigPage == null)
			return;
		
		ProfilePageItem pageItem = rssAppConfigPage.getProfilePageItem();
		pageItem.setPageTitleRGB(getRgbInfo()[0][0], getRgbInfo()[0][1], getRgbInfo()[0][2]);
		pageItem.setBodyBackRGB(getRgbInfo()[1][0], getRgbInfo()[1][1], getRgbInfo()[1][2]);
		pageItem.setBodyForeRGB(getRgbInfo()[2][0], getRgbInfo()[2][1], getRgbInfo()[2][2]);
	}
	
	/**
	 * Blank or whitespace-only text reads as "Untitled"; any other text is returned without
	 * trimming.
	 */
	protected String getTitle() {
		if(fTitle.getText() == null || fTitle.getText().trim().length() == 0)
			return "Untitled";
		
		return fTitle.getText();
	}

	protected String getURL() {
		if(fURL.getText() == null || fURL.getText().trim().length() == 0)
			return "";
		
		return fURL.getText();
	}
	
	/**
	 * Returns an empty string when nothing is selected; setProfilePageItemValue then stores an
	 * empty type.
	 */
	protected String getContentType() {
		int index = fContentType.getSelectionIndex();
		if(index < 0)
			return "";
		
		return fContentType.getItem(fContentType.getSelectionIndex());
	}
	
	protected String getTemplate() {
		return fTemplate.getSelection();
	}
	protected int[][] getRgbInfo() 
	{
		return currentColorInfo;
	}
	/**
	 * Stores the array reference itself, so changes to its rows afterwards also reach the caller's
	 * array.
	 */
	protected void setRgbInfo(int[][] currentColorInfo) 
	{
		this.currentColorInfo = currentColorInfo;
	}

	protected void setTitle(String title) {
		if(title == null || title.trim().length() == 0)
			fTitle.setText("Untitled");
		else 
			fTitle.setText(title);
	}
	
	protected void setURL(String url) {
		if(url == null || url.trim().length() == 0)
			fURL.setText("");
		else 
			fURL.setText(url);
	}

	/**
	 * Blank input selects Text. A value that matches none of the four types, ignoring case, leaves
	 * the current selection unchanged.
	 */
	protected void setContentType(String contentType) 
	{
		if(contentType == null || contentType.trim().length() == 0)
			fContentType.select(0);
		else {
			if(contentType.equalsIgnoreCase(TEXT_TYPE))
				fContentType.select(0);
			else if(contentType.equalsIgnoreCase(IMAGE_TYPE))
				fContentType.select(1);
			else if(contentType.equalsIgnoreCase(AUDIO_TYPE))
				fContentType.select(2);
			else if(contentType.equalsIgnoreCase(VIDEO_TYPE))
				fContentType.select(3);
		}
	}
	
	protected void setLogo(String fullpathname)
	{
		fPrvu.setLogo(fullpathname);
    }

	
	
	/**
	 * Reloads the form from the owner's current page item when the owner switches items. For a
	 * newly added page, the current colours are first written into the item and then read back.
	 * For an existing page, the item's stored colours are read first and become the current
	 * scheme. The preview and the owner refresh come after either path.
	 */
	public void updateField(boolean isAddPage) {
		if(rssAppConfigPage == null)
			return;
		
		setTitle(rssAppConfigPage.getProfilePageItem().getTitle());
    	setURL(rssAppConfigPage.getProfilePageItem().getUrl());
    	setContentType(rssAppConfigPage.getProfilePageItem().getType());
    	setSelectionColor();
    	
    	String layout = rssAppConfigPage.getProfilePageItem().getLayout();
    	// A stored layout such as "STYLE3" selects the template whose name contains it; an empty
    	// layout falls back to the first template.
    	TemplateFrame.TemplateComposite contentCompList = fTemplate.contentListComp;
    	contentCompList.setTemplateSelection(layout);
    	
    	if(isAddPage)
    	{
    		setColorStatus();
    		setRgbInfo(getPageItemsRgb());
    	}
    	else 
    	{
    		setRgbInfo(getPageItemsRgb());
    		setColorStatus();
		}
        
        preview();
        rssAppConfigPage.profileDataUpdate();
        rssAppConfigPage.updatefield(FIELD_ALL);
	}
	
	/**
	 * Checks only the radio at the item's stored index and unchecks the rest, and enables the
	 * custom controls only for index 6. It also paints the custom swatches and the combo from the
	 * item's stored custom colours.
	 */
	private void setSelectionColor() {
		Integer index = colorIndexList.get(rssAppConfigPage.getSelectedPageItemIndex());
		for (int i = 0; i < colorButtons.size(); i++) {
			if(i == index)
				colorButtons.get(i).setSelection(true);
			else 
				colorButtons.get(i).setSelection(false);
		}
		
		if(index != 6)
			deactivateCustom();
		else 
			activateCustom();
		
		int[][] customColorInfo = customColorList.get(rssAppConfigPage.getSelectedPageItemIndex());
		// The modify listener is detached while the combo is set by code, so a Modify event raised
		// by select cannot rewrite currentColorInfo or the page item.
		fCustomBodyFore.removeModifyListener(customBodyForeListener);
		setCustomColorPreview(customColorInfo);
		fCustomBodyFore.addModifyListener(customBodyForeListener);
	}
	
	private void setCustomColorDefault() {
		fCustomTitlBack.setBackground( new Color(null, currentColorInfo[0][0],  currentColorInfo[0][1], currentColorInfo[0][2]));
		fCustomBodyBack.setBackground( new Color(null, currentColorInfo[1][0],  currentColorInfo[1][1], currentColorInfo[1][2]));
		fCustomBodyFore.select(0);
	}
	
	/**
	 * Maps the foreground triple back to a combo index. Only exact black, white and {128,128,128}
	 * are recognised; any other triple, such as {0,0,255}, shows Black.
	 */
	private void setCustomColorPreview(int[][] customColorInfo) {
		fCustomTitlBack.setBackground( new Color(null, customColorInfo[0][0],  customColorInfo[0][1], customColorInfo[0][2]));
		fCustomBodyBack.setBackground( new Color(null, customColorInfo[1][0],  customColorInfo[1][1], customColorInfo[1][2]));
		if(customColorInfo[2][0] == 0 && customColorInfo[2][1] == 0 && customColorInfo[2][2] == 0){
			fCustomBodyFore.select(0);
		}
		else if(customColorInfo[2][0] == 255 && customColorInfo[2][1] == 255 && customColorInfo[2][2] == 255){
			fCustomBodyFore.select(1);
		}
		else if(customColorInfo[2][0] == 128 && customColorInfo[2][1] == 128 && customColorInfo[2][2] == 128){
			fCustomBodyFore.select(2);
		}
		else{
			fCustomBodyFore.select(0);
		}
	}
	
	/**
	 * Reads the page item's colours into new arrays in the same {title bg, body bg, body fg}
	 * layout as currentColorInfo.
	 */
	int[][] getPageItemsRgb(){
		ProfilePageItem pageItem = rssAppConfigPage.getProfilePageItem();
		
		int[] tRgbArray = { pageItem.getPageTitleR(), pageItem.getPageTitleG(), pageItem.getPageTitleB() };
		int[] bRgbArray = { pageItem.getBodyBackR(), pageItem.getBodyBackG(), pageItem.getBodyBackB() };
		int[] fRgbArray = { pageItem.getBodyForeR(), pageItem.getBodyForeG(), pageItem.getBodyForeB() };
		
		int[][] rgbArray = { tRgbArray, bRgbArray, fRgbArray };
		
		return rgbArray;
	}
	/**
	 * Bookkeeping for the per-item lists, which the owner calls in step with its page items so the
	 * indices stay aligned. removeColorIndex removes by position, because a primitive int argument
	 * selects List.remove(int).
	 */
	public void addColorIndex(int i){
		colorIndexList.add(i);
	}
	public void addCustomColorList(int[][] currentColorInfo){
		customColorList.add(currentColorInfo);
	}
	public void removeColorIndex(int i){
		colorIndexList.remove(i);
	}
	public void removeCustomColorList(int i){
		customColorList.remove(i);
	}
	
	

	public void setWizardPage(RssAppConfigPage rssAppConfigPage) {
		this.rssAppConfigPage = rssAppConfigPage;
	}
	
	
	/**
	 * A horizontally scrolling strip of seven template thumbnails loaded from plugin resources,
	 * with the first one selected at start. getSelection returns the chosen file name.
	 */
	class TemplateFrame
	{
		private TemplateComposite contentListComp;

		TemplateFrame(Composite parent)
		{
		    ScrolledComposite Scroll = new ScrolledComposite(parent, SWT.H_SCROLL);
		    Scroll.setLayoutData(new GridData(GridData.FILL_BOTH));
		    Scroll.setLayout(new FillLayout());
		    Scroll.setExpandHorizontal(true);
		    Scroll.setExpandVertical(true);
		    Scroll.setAlwaysShowScrollBars(true);
		    Scroll.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_BLUE));
		    
		    contentListComp = new TemplateComposite(Scroll);

		    contentListComp.addItem("templates/RssAppCCProject/Style/90x150/STYLE1.bmp");
		    contentListComp.addItem("templates/RssAppCCProject/Style/90x150/STYLE2.bmp");
		    contentListComp.addItem("templates/RssAppCCProject/Style/90x150/STYLE3.bmp");
		    contentListComp.addItem("templates/RssAppCCProject/Style/90x150/STYLE4.bmp");
		    contentListComp.addItem("templates/RssAppCCProject/Style/90x150/STYLE5.bmp");
		    contentListComp.addItem("templates/RssAppCCProject/Style/90x150/STYLE6.bmp");
		    contentListComp.addItem("templates/RssAppCCProject/Style/90x150/STYLE7.bmp");
		    
		    // Selecting the first template also writes its layout into the page item if the owner
		    // is already set.
		    contentListComp.defaultSelected(0);

		    contentListComp.layout();
		    Scroll.setContent(contentListComp);
		    // The minimum size is taken after layout, so the scrollbar covers the full row of
		    // tiles.
		    Scroll.setMinSize(contentListComp.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		    
		}
		
		String getSelection(){
			return contentListComp.getSelection();
		}

		/**
		 * A grid of seven equal columns with a wide width hint, one tile per Template. selected
		 * tracks the current tile; select() first deselects every tile, while defaultSelected does
		 * not.
		 */
		class TemplateComposite extends Composite{

			Template selected = null;
			ArrayList<Template> templateList = new ArrayList<Template>();
			
			public TemplateComposite(Composite parent) {
				super(parent, SWT.NONE);
				GridData gd = new GridData();
				gd.widthHint = 900;
				gd.heightHint = 180;
				setLayoutData(gd);
				setLayout(new GridLayout(7, true));
			}
			
			/**
			 * An empty layout makes the first template the selection through setSelection, which
			 * records it in this composite without calling the tile's select(). Otherwise, each
			 * template whose name contains the layout is selected in turn, so the last match wins:
			 * "STYLE" would match all seven and leave STYLE7.bmp.
			 */
			public void setTemplateSelection(String layout){
				if(layout.equals("")){
					setSelection(templateList.get(0));
					return;
				}
				
				for (int i = 0; i < templateList.size(); i++) {
					String name = templateList.get(i).getName();
					
					if(name.contains(layout)){
						select(i);
					}
				}
			}
			
			/**
			 * The tile name is the text after the last platform separator; for example, a path
			 * ending in STYLE2.bmp gives "STYLE2.bmp".
			 */
			public void addItemFromLocalFS(String fullpathname)
			{
				Image loadImg = new Image(Display.getDefault(), fullpathname);
				
				Template newTempl = new Template(this, loadImg, 
						fullpathname.substring(fullpathname.lastIndexOf(File.separatorChar) + 1)); 
				
				templateList.add(newTempl);
			}			
			
			public void addItem(Image loadImg, String filename)
			{
				Template newTempl = new Template(this, loadImg, filename);
				
				templateList.add(newTempl);
			}
			
			/**
			 * Loads the image from the plugin resource path; the tile name is the part after the
			 * last '/'.
			 */
			public void addItem(String resPath){
				URL url = IdePlugin.getDefault().getResourceLocationURL(resPath);
				Image img = ImageDescriptor.createFromURL(url).createImage();
				
				Template newTempl = new Template(this, img, resPath.substring(resPath.lastIndexOf("/")+1)); 
				
				templateList.add(newTempl);
			}
			
			/**
			 * Ignores out-of-range indices. Unlike select, it does not clear the other tiles,
			 * which is enough at start-up, when no tile is selected yet.
			 */
			void defaultSelected( int templateIndex){
				
				if( templateIndex <= -1 || templateIndex > templateList.size() - 1)
					return;
				
				selected = templateList.get(templateIndex);
				selected.select();
				
			}
			
			void select(int templateIndex)
			{
				if( templateIndex <= -1 || templateIndex > templateList.size() - 1)
					return;
				
				for( Template tem : templateList){
					tem.deselect();
				}
				
				selected = templateList.get(templateIndex);
				selected.select();
			}
			void setSelection( Template templ)
			{
				selected = templ;
				
				for( Template tem : templateList){
					if(tem.equals(templ))
						continue;
					
					tem.deselect();
				}
			}
			
			String getSelection()
			{
				if(selected == null)
					return "";

				return selected.getName();
			}
		}
		
		/**
		 * One thumbnail tile: an image label inside a composite whose background shows the tile's
		 * state, with a selection colour, a pale hover colour, or the parent's background
		 * otherwise. Mouse down, mouse up and double click each select the tile.
		 */
		class Template implements MouseListener{
			final int NOT_SELECTED = 0;
			final int SELECTED = 1;
			
			/**
			 * Starts at 0, which is NOT_SELECTED, because Java zero-initialises int fields.
			 */
			int state;
			
			TemplateComposite t_parent = null;
			Label imgLabel = null;
			Composite borderComp = null;
			
			Color _parentBg_ = null;
			Color _selection_Bg_ = new Color(null, 5 , 155 , 216);
			Color _hover_Bg_ = new Color(null, 255, 255, 202);
			
			MouseTrackListener trackListener;
			
			Template(Composite t_parent, Image loadImage, String filename){
				this.t_parent = (TemplateComposite)t_parent;
				// The parent's background is captured once and used to restore the tile on
				// deselect and on mouse exit.
				_parentBg_ = t_parent.getBackground();
				
				setupEventListeners();
				
				borderComp = new Composite(t_parent, SWT.NONE);
				borderComp.setBackground(_parentBg_);
				GridData gd_bdc = new GridData();
				gd_bdc.widthHint = 98; 
				gd_bdc.heightHint = 162;
				borderComp.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_CENTER));
				borderComp.setLayout(new GridLayout());
				
				imgLabel = new Label(borderComp, SWT.NONE);
				GridData gd_imLa = new GridData(GridData.FILL_BOTH);
				imgLabel.setImage(loadImage);
				// The file name is stored as the label's data, and getName reads it back.
				imgLabel.setData(filename);
				imgLabel.addMouseListener(this);
				imgLabel.addMouseTrackListener(trackListener);
				
				imgLabel.setLayoutData(gd_imLa);
			}

			/**
			 * Hover colouring applies only to unselected tiles, so it cannot overwrite the
			 * selection colour.
			 */
			private void setupEventListeners() {
				trackListener = new MouseTrackListener() {
					
					@Override
					public void mouseHover(MouseEvent e) {}
					
					@Override
					public void mouseExit(MouseEvent e) {
						if(borderComp != null && !isSelected())
							borderComp.setBackground(_parentBg_);
					}
					
					@Override
					public void mouseEnter(MouseEvent e) {
						if(borderComp != null && !isSelected())
							borderComp.setBackground(_hover_Bg_);
					}
				};
			}

			boolean isSelected()
			{
				if( state == SELECTED )
					return true;
				
				return false;
			}
			
			/**
			 * Marks this tile and makes it the composite's selection. If the owner has a current
			 * page item, it then writes the first six characters of the name as that item's
			 * layout, for example "STYLE5". getSelection here goes through the frame and returns
			 * this tile's name, because setSelection has just run.
			 */
			void select()
			{
				state = SELECTED;
				borderComp.setBackground(_selection_Bg_);
				t_parent.setSelection(this);
				
				String selection = getSelection();
				
				String layout = selection.substring(0, 6);
				if(rssAppConfigPage != null && rssAppConfigPage.getProfilePageItem() != null)
					rssAppConfigPage.getProfilePageItem().setLayout(layout);
				
			}
			
			void deselect()
			{
				state = NOT_SELECTED;
				borderComp.setBackground(_parentBg_);
			}


			/**
			 * A click produces a mouse down and a mouse up, so select runs more than once per
			 * click, and each run sets the same state.
			 */
			@Override
			public void mouseDoubleClick(MouseEvent e) {
				select();
			}


			@Override
			public void mouseDown(MouseEvent e) {
				select();
			}


			@Override
			public void mouseUp(MouseEvent e) {
				select();
			}
			
			String getName()
			{
				return (String)imgLabel.getData();
			}
			
		}

	}



	/**
	 * The colour argument is not used; preview() makes setValue reread the header background from
	 * the owner's profile data.
	 */
	@Override
	public void rssHeaderBGChanged(int[] color) {
		preview();
	}



	/**
	 * A null title is shown as empty text; checkAndSlide then asks the sliding frame to recheck
	 * the label's new text.
	 */
	@Override
	public void rssHeaderTITLEChanged(String title) {
		prv_headerTitleLabel.setText( title == null  ?  "" :  title );
		prv_headerTitleLabelFrame.checkAndSlide();
	}
	
}
