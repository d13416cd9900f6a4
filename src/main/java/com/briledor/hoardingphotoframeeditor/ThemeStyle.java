/*
 * Holds styling values for a view: one overall background and four text tiers, each with its own
 * background drawable, text size, typeface and colour, which are read back through getters. Values
 * are set through the nested Builder, which writes straight into the instance it will return.
 */
package com.briledor.hoardingphotoframeeditor;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;

public class ThemeStyle {

    private ColorDrawable background;

    /**
     * Fields without a Builder setter keep Java defaults, meaning null drawables and typefaces, 0
     * sizes and 0 colours, and their getters return those defaults.
     */
    private ColorDrawable primaryBackground;
    private float primarySize;
    private Typeface primaryTypeface;
    private int primaryColor;

    private ColorDrawable secondaryBackground;
    private float secondarySize;
    private Typeface secondaryTypeface;
    private int secondaryColor;

    private ColorDrawable tertiaryBackground;
    private float tertiarySize;
    private Typeface tertiaryTypeface;
    private int tertiaryColor;

    private ColorDrawable quaternaryBackground;
    private float quaternarySize;
    private Typeface quaternaryTypeface;
    private int quaternaryColor;

    public ColorDrawable getPrimaryBackground() {
        return primaryBackground;
    }

    public float getPrimarySize() {
        return primarySize;
    }

    public Typeface getPrimaryTypeface() {
        return primaryTypeface;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public ColorDrawable getBackground() {
        return background;
    }

    public ColorDrawable getSecondaryBackground() {
        return secondaryBackground;
    }

    public float getSecondarySize() {
        return secondarySize;
    }

    public Typeface getSecondaryTypeface() {
        return secondaryTypeface;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public ColorDrawable getTertiaryBackground() {
        return tertiaryBackground;
    }

    public float getTertiarySize() {
        return tertiarySize;
    }

    public Typeface getTertiaryTypeface() {
        return tertiaryTypeface;
    }

    public int getTertiaryColor() {
        return tertiaryColor;
    }

    public ColorDrawable getQuaternaryBackground() {
        return quaternaryBackground;
    }

    public float getQuaternarySize() {
        return quaternarySize;
    }

    public Typeface getQuaternaryTypeface() {
        return quaternaryTypeface;
    }

    public int getQuaternaryColor() {
        return quaternaryColor;
    }

    /**
     * Only the overall background has a setter, so a built style carries defaults in every tier.
     */
    public static class Builder {

        /**
         * Created once per Builder. build returns this same object rather than a copy, so setters
         * called after build still change the returned style.
         */
        private ThemeStyle style;

        public Builder() {
            style = new ThemeStyle();
        }

        public Builder setBackground(ColorDrawable background) {
            style.background = background;
            return this;
        }
        public ThemeStyle build() {
            return style;
        }
    }
}
