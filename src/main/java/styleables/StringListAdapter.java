/*
 * Keeps the string list that getCount, getItem and getItemId read, leaving getView to subclasses.
 * setItems swaps the list and tells the gallery to redraw, and cellParams gives every subclass the
 * same square cell size.
 */
package styleables;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import java.util.ArrayList;

/**
 * A Gallery adapter over a list of strings, each shown in a 60dp square cell.
 */
public abstract class StringListAdapter extends BaseAdapter {
    protected final Context context;
    private ArrayList<String> items = new ArrayList<String>();

    public StringListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list itself, so later edits to it show only after another notify; a null
     * list breaks getCount.
     */
    public void setItems(ArrayList<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    public String getItem(int position) {
        return items.get(position);
    }

    /**
     * The id is just the position, so an item's id changes when items move.
     */
    public long getItemId(int position) {
        return position;
    }

    protected Gallery.LayoutParams cellParams() {
        // Turns dp into pixels and rounds: at density 2.0, 60 * 2 + 0.5 = 120.5 truncates to 120
        // px; at 1.5, 90.5 becomes 90.
        int size = (int) (60 * context.getResources().getDisplayMetrics().density + 0.5f);
        return new Gallery.LayoutParams(size, size);
    }
}
