/*
 * Fills each gallery cell with a centred "Abc" sample set in the font named by that item's asset
 * path, using the shared square cell size from StringListAdapter.
 */
package styleables;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Items are font asset paths such as "fonts/DejaVuSans.ttf"; each cell shows "Abc" in its font.
 */
public class FontListAdapter extends StringListAdapter {

    public FontListAdapter(Context context) {
        super(context);
    }

    /**
     * Builds a fresh TextView on every call, ignoring convertView, so nothing is reused between
     * cells.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = new TextView(context);
        text.setLayoutParams(cellParams());
        text.setGravity(Gravity.CENTER);
        text.setTextSize(20);
        text.setText("Abc");
        // The typeface is loaded from assets on every call; a path missing from assets makes
        // createFromAsset throw.
        text.setTypeface(Typeface.createFromAsset(context.getAssets(), getItem(position)));
        return text;
    }
}
