package styleables;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import java.util.ArrayList;

/**
 * Items are colour strings such as "#ff0000"; each cell is a swatch of that colour.
 */
public class ColorListAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<String> items = new ArrayList<String>();

    public ColorListAdapter(Context context) {
        this.context = context;
    }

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

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        int size = (int) (60 * context.getResources().getDisplayMetrics().density + 0.5f);
        View swatch = new View(context);
        swatch.setLayoutParams(new Gallery.LayoutParams(size, size));
        swatch.setBackgroundColor(Color.parseColor(getItem(position)));
        return swatch;
    }
}
