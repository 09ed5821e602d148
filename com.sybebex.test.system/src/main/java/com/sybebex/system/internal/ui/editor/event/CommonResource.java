/*
 * Holds shared SWT colors and fonts and draw2d borders as public static fields. They are created
 * once, when the class is first loaded, so every caller shares the same instances.
 */
package com.sybebex.system.internal.ui.editor.event;

import org.eclipse.draw2d.Border;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

/**
 * Common resource instance
 * 
 */
public final class CommonResource {
    /**
     * A null device makes SWT create the color on the default display; the numbers are RGB
     * components from 0 to 255.
     */
    public static Color lightGreen = new Color(null, 201, 240, 185);
    public static Color lightSkyBlue = new Color(null, 184, 236, 241);
    public static Color mildPink = new Color(null, 239, 133, 213);
    public static Color reddishSkinColor = new Color(null, 255, 120, 120);
    public static Color lightCyan = new Color(null, 120, 255, 255);
    public static Color mildCyan = new Color(null, 36, 209, 234);
    public static Color pinkPurple = new Color(null, 241, 39, 206);
    public static Color citrusYellow = new Color(null, 203, 238, 64);
    public static Color redBrick = new Color(null, 214, 56, 52);
    public static Color smoothChocoMilk = new Color(null, 223, 101, 98);
    public static Color chocolate = new Color(null, 72, 16, 15);
    
    /**
     * The ruler uses mid-gray text (106,106,106) and foreground (119,119,119) on a near-black
     * background (28,28,28).
     */
    public static Color rulerText = new Color(null, 106, 106, 106);
    public static Color rulerBackground = new Color(null, 28, 28, 28);
    public static Color rulerForeground = new Color(null, 119, 119, 119);
    
    /**
     * Requests the FixedSys face at 10 points in normal style.
     */
    public static Font fixedSys = new Font(null, "FixedSys",10,SWT.NORMAL);
    /**
     * Display.getDefault() creates the default display if none exists yet; the returned system
     * font belongs to that display.
     */
    public static Font systemDefaultFont = Display.getDefault().getSystemFont();
    
    /**
     * One-pixel line borders: dark green for a selected delay, black for an unselected one.
     */
    public static Border delaySelectionBorder = new LineBorder(ColorConstants.darkGreen, 1);
    public static Border delayUnselectionBorder = new LineBorder(ColorConstants.black, 1);
}
