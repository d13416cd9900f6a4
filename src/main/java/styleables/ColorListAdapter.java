package styleables;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * Items are colour strings such as "#ff0000"; each cell is a swatch of that colour.
 */
public class ColorListAdapter extends StringListAdapter {

    public ColorListAdapter(Context context) {
        super(context);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View swatch = new View(context);
        swatch.setLayoutParams(cellParams());
        swatch.setBackgroundColor(Color.parseColor(getItem(position)));
        return swatch;
    }
}
