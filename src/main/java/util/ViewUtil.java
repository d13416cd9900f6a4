package util;

import android.view.View;

public class ViewUtil {
    /**
     * Returns the view unchanged; a null view throws NullPointerException.
     */
    public static View checkView(View view) {
        if (view == null) throw new NullPointerException("view");
        return view;
    }
}
