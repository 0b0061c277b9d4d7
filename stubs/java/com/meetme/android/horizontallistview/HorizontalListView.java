// Stands in for HorizontalListView of MeetMe's HorizontalListView library
// (com.meetme.android.horizontallistview), which no registry serves: an AdapterView that lays
// its adapter's items out in one horizontal row, scrolls sideways by drag and fling, and hands
// a tap on an item to the OnItemClickListener. Plain: it makes a view for every item.
package com.meetme.android.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private boolean mDataChanged = true;
	private int mDividerWidth = 0;
	/** How far the row is scrolled to the left, in pixels. */
	private int mCurrentX = 0;
	private int mMaxX = 0;
	private int mPendingSelection = -1;
	private final Scroller mScroller;
	private final GestureDetector mGesture;
	private final int mTouchSlop;
	private float mDownX;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			mDataChanged = true;
			mCurrentX = 0;
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				scrollToX(mCurrentX + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				mScroller.fling(mCurrentX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect hit = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(hit);
					if (hit.contains((int) e.getX(), (int) e.getY())) {
						int position = getFirstVisiblePosition() + i;
						performItemClick(child, position, mAdapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	/** Space in pixels between two items. */
	public void setDividerWidth(int width) {
		mDividerWidth = width;
		requestLayout();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		mCurrentX = 0;
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public int getCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	@Override
	public View getSelectedView() {
		// This stub has no selected item, so this always returns null; the real library returns
		// the child view at its currently selected adapter index.
		return null;
	}

	/** Scrolls the row so that the item at the position starts at the left edge. */
	@Override
	public void setSelection(int position) {
		mPendingSelection = position;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged) {
			removeAllViewsInLayout();
			for (int i = 0; i < getCount(); i++) {
				// getView always gets null as its convertView here. The real library passes views
				// that it has recycled from items scrolled out of sight, so an adapter that relies
				// on reuse sees none in this stub.
				View child = mAdapter.getView(i, null, this);
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				addViewInLayout(child, -1, lp, true);
			}
			mDataChanged = false;
		}

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int vPad = getPaddingTop() + getPaddingBottom();
		int avail = Math.max(0, heightSize - vPad);
		int rowWidth = 0;
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			int cw = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int ch;
			if (lp.height >= 0) {
				ch = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			} else if (heightMode == MeasureSpec.UNSPECIFIED) {
				ch = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			} else if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT && heightMode == MeasureSpec.EXACTLY) {
				ch = MeasureSpec.makeMeasureSpec(avail, MeasureSpec.EXACTLY);
			} else {
				ch = MeasureSpec.makeMeasureSpec(avail, MeasureSpec.AT_MOST);
			}
			child.measure(cw, ch);
			rowWidth += child.getMeasuredWidth() + (i > 0 ? mDividerWidth : 0);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}

		int height = Math.max(maxHeight + vPad, getSuggestedMinimumHeight());
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, heightSize);
		}
		int width = resolveSize(Math.max(rowWidth + getPaddingLeft() + getPaddingRight(),
				getSuggestedMinimumWidth()), widthMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int rowWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			rowWidth += getChildAt(i).getMeasuredWidth() + (i > 0 ? mDividerWidth : 0);
		}
		mMaxX = Math.max(0, rowWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
		if (mPendingSelection >= 0) {
			int x = 0;
			for (int i = 0; i < mPendingSelection && i < getChildCount(); i++) {
				x += getChildAt(i).getMeasuredWidth() + mDividerWidth;
			}
			mCurrentX = x;
			mPendingSelection = -1;
		}
		mCurrentX = Math.max(0, Math.min(mCurrentX, mMaxX));
		positionChildren();
	}

	private void positionChildren() {
		int x = getPaddingLeft() - mCurrentX;
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			child.layout(x, top, x + w, top + child.getMeasuredHeight());
			x += w + mDividerWidth;
		}
	}

	private void scrollToX(int x) {
		int clamped = Math.max(0, Math.min(x, mMaxX));
		if (clamped != mCurrentX) {
			mCurrentX = clamped;
			positionChildren();
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollToX(mScroller.getCurrX());
			if (!mScroller.isFinished()) {
				invalidate();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mGesture.onTouchEvent(ev);
			return false;
		case MotionEvent.ACTION_MOVE:
			// A sideways drag belongs to the row, not to the item under the finger.
			return Math.abs(ev.getX() - mDownX) > mTouchSlop;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
