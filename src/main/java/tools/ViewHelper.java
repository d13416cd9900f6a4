package tools;

import android.content.Context;
import android.view.View;

/**
 * Holds a context and the callback told about each view it creates.
 */
public class ViewHelper {
    private final Context context;
    private ViewHelperCallback callback;

    public ViewHelper(Context context) {
        this.context = context;
    }

    public void setCallback(ViewHelperCallback callback) {
        this.callback = callback;
    }

    public interface ViewHelperCallback {
        void onItemCreated(View view, String name);
    }
}
