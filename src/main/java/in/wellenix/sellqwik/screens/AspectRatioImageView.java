package in.wellenix.sellqwik.screens;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView whose height follows the aspect ratio of its drawable
 */
public class AspectRatioImageView extends ImageView {
  public AspectRatioImageView(Context context) {
    super(context);
  }

  public AspectRatioImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Uses the full width offered by the spec and derives the height from the drawable's shape. For
   * example, width 600 with a 400x200 drawable gives 600 * 200 / 400 = 300. Integer division
   * truncates the result.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    Log.d("AspectRatioImageView", "onMeasure inside ");
    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    Log.d("AspectRatioImageView", "onMeasure inside width " + width);
    Log.d("AspectRatioImageView", "onMeasure inside getDrawable() " + getDrawable());
    if(getDrawable() != null && getDrawable().getIntrinsicWidth() > 0){
    int height = width * getDrawable().getIntrinsicHeight()
        / getDrawable().getIntrinsicWidth();
    setMeasuredDimension(width, height);
    } else {
      // With no drawable, or one without an intrinsic width, there is no ratio to apply, so the
      // view falls back to the normal ImageView measuring.
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }
}
