// Stands in for com.google.android.gms.maps.MapView of Google Play services maps (v1 style),
// which no registry serves in a form the code compiles against. A plain renderer for a
// GoogleMap: no tiles; each marker is an image placed by a Web Mercator projection around the
// camera target (content description = its title), circles are drawn, a tap on a marker goes to
// the OnMarkerClickListener and a tap elsewhere to the OnMapClickListener with the point tapped.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;

public class MapView extends FrameLayout {

	private final GoogleMap mMap;
	private final ArrayList<Marker> mShown = new ArrayList<Marker>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mDensity;
	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;

	public MapView(Context context) {
		this(context, (AttributeSet) null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMap = new GoogleMap();
		mDensity = context.getResources().getDisplayMetrics().density;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		attach();
	}

	/** The view SupportMapFragment shows for its map. */
	MapView(Context context, GoogleMap map) {
		super(context);
		mMap = map;
		mDensity = context.getResources().getDisplayMetrics().density;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		attach();
	}

	private void attach() {
		setWillNotDraw(false);
		mMap.mView = this;
		refresh();
	}

	/**
	 * Here the map made in the constructor is always returned, whereas the real MapView's getMap
	 * could return null when the map was not ready or Google Play services was missing.
	 */
	public GoogleMap getMap() {
		return mMap;
	}

	/** Makes one view per marker again and redraws. */
	void refresh() {
		removeAllViews();
		mShown.clear();
		mShown.addAll(mMap.mMarkers);
		for (final Marker marker : mShown) {
			ImageView v = new ImageView(getContext());
			Bitmap bitmap = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
			if (bitmap != null) {
				v.setImageBitmap(bitmap);
			} else {
				ShapeDrawable dot = new ShapeDrawable(new OvalShape());
				dot.getPaint().setColor(Color.RED);
				int size = (int) (20 * mDensity);
				dot.setIntrinsicWidth(size);
				dot.setIntrinsicHeight(size);
				v.setImageDrawable(dot);
			}
			v.setContentDescription(marker.getTitle());
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					GoogleMap.OnMarkerClickListener l = mMap.mMarkerClickListener;
					// An unhandled marker tap only centres the camera here; the real map also
					// opens the marker's info window by default.
					if (l == null || !l.onMarkerClick(marker)) {
						mMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
					}
				}
			});
			addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		requestLayout();
		invalidate();
	}

	/** Width of the whole world in pixels at the camera's zoom. */
	private double worldSize() {
		return 256 * mDensity * Math.pow(2, mMap.getCameraPosition().zoom);
	}

	private static double mercX(double lng) {
		return (lng + 180) / 360;
	}

	private static double mercY(double lat) {
		double s = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(lat))));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	private float screenX(LatLng p) {
		double dx = mercX(p.longitude) - mercX(mMap.getCameraPosition().target.longitude);
		if (dx >= 0.5) {
			dx -= 1;
		} else if (dx < -0.5) {
			dx += 1;
		}
		return (float) (getWidth() / 2.0 + dx * worldSize());
	}

	private float screenY(LatLng p) {
		double dy = mercY(p.latitude) - mercY(mMap.getCameraPosition().target.latitude);
		return (float) (getHeight() / 2.0 + dy * worldSize());
	}

	private LatLng fromScreen(float x, float y) {
		LatLng target = mMap.getCameraPosition().target;
		double mx = mercX(target.longitude) + (x - getWidth() / 2.0) / worldSize();
		double my = mercY(target.latitude) + (y - getHeight() / 2.0) / worldSize();
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
		return new LatLng(lat, mx * 360 - 180);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Each marker image stands on its point, centred over it.
		for (int i = 0; i < getChildCount() && i < mShown.size(); i++) {
			View v = getChildAt(i);
			LatLng p = mShown.get(i).getPosition();
			if (p == null) {
				continue;
			}
			int x = (int) screenX(p);
			int y = (int) screenY(p);
			int w = v.getMeasuredWidth();
			int h = v.getMeasuredHeight();
			v.layout(x - w / 2, y - h, x - w / 2 + w, y);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Circle c : new ArrayList<Circle>(mMap.mCircles)) {
			if (c.getCenter() == null) {
				continue;
			}
			float cx = screenX(c.getCenter());
			float cy = screenY(c.getCenter());
			double metresPerPixel = 40075016.686 * Math.cos(Math.toRadians(c.getCenter().latitude))
					/ worldSize();
			float r = (float) (c.getRadius() / metresPerPixel);
			if (Color.alpha(c.getFillColor()) != 0) {
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setColor(c.getFillColor());
				canvas.drawCircle(cx, cy, r, mPaint);
			}
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(c.getStrokeWidth());
			mPaint.setColor(c.getStrokeColor());
			canvas.drawCircle(cx, cy, r, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Unlike the real MapView, drags here neither pan nor zoom the map; a touch counts as a
		// map tap only if it ends within the touch slop of where it began.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getX() - mDownX) <= mTouchSlop
					&& Math.abs(event.getY() - mDownY) <= mTouchSlop
					&& mMap.mMapClickListener != null) {
				mMap.mMapClickListener.onMapClick(fromScreen(event.getX(), event.getY()));
			}
			return true;
		default:
			return true;
		}
	}
}
