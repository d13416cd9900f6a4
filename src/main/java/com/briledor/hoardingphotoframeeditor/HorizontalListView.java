package com.briledor.hoardingphotoframeeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Horizontal strip for the frame and sticker lists. The platform Gallery already scrolls
 * sideways, takes a BaseAdapter and reports a tap on any item to its OnItemClickListener with
 * that item's position.
 */
public class HorizontalListView extends Gallery {
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
