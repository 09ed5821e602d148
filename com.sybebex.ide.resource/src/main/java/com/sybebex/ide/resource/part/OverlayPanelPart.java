package com.sybebex.ide.resource.part;

/**
 * An overlay panel: shown and edited like a panel.
 */
public class OverlayPanelPart extends PanelPart {
}
