package styleables;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Items are font asset paths such as "fonts/DejaVuSans.ttf"; each cell shows "Abc" in its font.
 */
public class FontListAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<String> items = new ArrayList<String>();

    public FontListAdapter(Context context) {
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
        TextView text = new TextView(context);
        text.setLayoutParams(new Gallery.LayoutParams(size, size));
        text.setGravity(Gravity.CENTER);
        text.setTextSize(20);
        text.setText("Abc");
        text.setTypeface(Typeface.createFromAsset(context.getAssets(), getItem(position)));
        return text;
    }
}
