/*
 * Holds three public static int arrays of fixed values, grouped by name, for other code to read.
 * Nothing here computes or changes them.
 */
package app.ui;

/**
 * Attribute resource ids of the app's styleables.
 */
public final class StyleableIds {
    public final static int[] chartColorAttrs = new int[]{2130968778, 2130968779, 2130968780, 2130968781, 2130968782, 2130968783};
    public final static int[] sliderAttrs = new int[]{2130968848, 2130969192, 2130969401, 2130969402};
    public final static int[] toolbarAttrs = new int[]{2130969618, 2130969672};
}
