package com.briledor.hoardingphotoframeeditor;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Shows a native ad's headline and body on the ThemeStyle's background.
 */
public class TemplateView extends LinearLayout {

	private final TextView headlineView;
	private final TextView bodyView;

	public TemplateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headlineView = new TextView(context);
		headlineView.setTextSize(18);
		bodyView = new TextView(context);
		addView(headlineView);
		addView(bodyView);
	}

	/**
	 * Only the background is read; ThemeStyle leaves it null unless it was set.
	 */
	public void setStyles(ThemeStyle styles) {
		ColorDrawable background = styles.getBackground();
		if (background != null) {
			setBackground(background);
		}
	}

	public void setNativeAd(NativeAd nativeAd) {
		headlineView.setText(nativeAd.getHeadline());
		bodyView.setText(nativeAd.getBody());
	}
}
