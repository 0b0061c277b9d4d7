/*
 * A GridView that takes the full height of all its rows instead of scrolling. This lets it sit
 * inside a scrolling parent.
 */
package in.wellenix.sellqwik.screens;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 *
 * A GridView that grows to the height of all its items instead of scrolling.
 *
 */
public class NonScrollGridtView extends GridView {

    public NonScrollGridtView(Context context) {
        super(context);
    }

    public NonScrollGridtView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollGridtView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The incoming height spec is ignored. MAX_VALUE >> 2 is the largest size a MeasureSpec's size
     * bits hold, and AT_MOST lets every row be measured. The layout height is then set to the
     * measured result.
     */
    public void onMeasure(int widthMeasureSpec, int expandSpec) {
        int heightSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);

        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = getMeasuredHeight();
    }
}
