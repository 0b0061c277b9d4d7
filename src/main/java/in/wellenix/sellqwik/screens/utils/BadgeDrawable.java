package in.wellenix.sellqwik.screens.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Draws a count badge as a circle near the top-right of its bounds, hidden while the count is zero
 * or less.
 */
public class BadgeDrawable extends Drawable {

	private Rect mTxtRect = new Rect();

	private String mCount = "";
	private boolean mWillDraw = false;
	private float mTextSize = 22.0F;
	private Paint mBadgePaint = new Paint();
	private Paint mTextPaint = new Paint();

	public BadgeDrawable(Context context) {

		if(Constant.ENABLE_BADGE_COLOR_YELLOW){
			this.mBadgePaint.setColor(Color.YELLOW);
			this.mTextPaint.setColor(Color.BLACK);
		}else{
			this.mBadgePaint.setColor(Color.RED);
			this.mTextPaint.setColor(Color.WHITE);
		}

		this.mBadgePaint.setAntiAlias(true);
		this.mBadgePaint.setStyle(Paint.Style.FILL);

		this.mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
		this.mTextPaint.setTextSize(this.mTextSize);

		this.mTextPaint.setAntiAlias(true);
		this.mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void draw(Canvas canvas) {

		if (!mWillDraw) {
			return;
		}

		Rect bounds = getBounds();
		float width = bounds.right - bounds.left;
		float height = bounds.bottom - bounds.top;

		// Position the badge in the top-right quadrant of the icon.
		float radius = ((Math.min(width, height) / 2) - 1) / 2 + 10;
		float centerX = width - radius - 1 + 10;
		// Keep the top of the circle one pixel inside the top edge of the bounds.
		float centerY = radius + 1;

		// Draw badge circle.
		canvas.drawCircle(centerX, centerY, radius, mBadgePaint);
		// Draw badge count text inside the circle.
		mTextPaint.getTextBounds(mCount, 0, mCount.length(), mTxtRect);
		float textHeight = mTxtRect.bottom - mTxtRect.top;
		// Adding half the text height to the baseline centres the glyphs vertically on centerY.
		float textY = centerY + (textHeight / 2f);
		canvas.drawText(mCount, centerX, textY, mTextPaint);
	}

	/*
	 * Sets the count (i.e notifications) to display.
	 */
	public void setCount(int count) {
		mCount = Integer.toString(count);
		// Only draw a badge if there are notifications.
		mWillDraw = count > 0;
		invalidateSelf();
	}

	@Override
	public void setAlpha(int alpha) {
		// do nothing
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		// do nothing
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}
}
