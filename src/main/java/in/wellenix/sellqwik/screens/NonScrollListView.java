/*
 * A ListView that measures every row and takes their full height instead of scrolling, for use
 * inside a scrolling parent.
 */
package in.wellenix.sellqwik.screens;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 *
 * A ListView that grows to the height of all its items instead of scrolling.
 *
 */
public class NonScrollListView extends ListView   {

    public NonScrollListView(Context context) {
        super(context);
    }

    public NonScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The given height spec is replaced by AT_MOST with the largest size a MeasureSpec holds. The
     * measured total is then written into the layout params.
     */
    public void onMeasure(int widthMeasureSpec, int expandSpec) {
        int heightSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);

        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = getMeasuredHeight();
    }
}
