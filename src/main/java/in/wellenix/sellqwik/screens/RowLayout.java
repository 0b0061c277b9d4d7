/*
 * A ViewGroup whose onLayout does nothing, so any child views it holds are never positioned.
 */
package in.wellenix.sellqwik.screens;

import android.content.Context;
import android.view.ViewGroup;

public class RowLayout  extends ViewGroup {
    public RowLayout(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
