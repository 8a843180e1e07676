/*
 * A process-wide singleton holding the design width that layout scaling divides by; it starts at
 * 1080.
 */
package com.frame.core.base.autolayout.config;

/**
 * The screen size the layouts are drawn for. AutoLayoutUtils scales px sizes by the ratio of the
 * device's width to the design width.
 */
public class AutoLayoutConfig {

    private static final AutoLayoutConfig instance = new AutoLayoutConfig();
    /**
     * A value of 0 would make AutoLayoutUtils' scale infinite, since it divides in float.
     */
    private int designWidth = 1080;

    public static AutoLayoutConfig getInstance() {
        return instance;
    }

    public void setDesignSize(int width, int height) {
        this.designWidth = width;
    }

    public int getDesignWidth() {
        return designWidth;
    }
}
