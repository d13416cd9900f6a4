/*
 * A text view that, when inflated from a layout, loads a TrueType font bundled in the app's assets
 * and sets it as its typeface.
 */
package com.briledor.hoardingphotoframeeditor;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SimpleFontTextview extends AppCompatTextView {
    Typeface typeface = null;

    public SimpleFontTextview(Context context, AttributeSet attribute) {
        super(context, attribute);
        this.typeface = Typeface.createFromAsset(getResources().getAssets(), "Scream Real.ttf");
        setTypeface(this.typeface);
    }
}
