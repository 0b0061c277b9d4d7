// Stands in for JazzyViewPager of the jazzyviewpager library (com.jfeinstein.jazzyviewpager),
// which no registry serves: a support ViewPager with a page transition effect and a
// position -> page object register that the pager adapters use in destroyItem.
package com.jfeinstein.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

public class JazzyViewPager extends ViewPager {

	/** The transition effects the app asks for; Standard is a plain slide. */
	public enum TransitionEffect {
		Standard, Accordion, CubeOut
	}

	private TransitionEffect mEffect = TransitionEffect.Standard;
	private final HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		mEffect = effect == null ? TransitionEffect.Standard : effect;
		if (mEffect == TransitionEffect.Standard) {
			setPageTransformer(false, null);
		} else {
			setPageTransformer(false, new EffectTransformer());
		}
	}

	/** Remembers the page object the adapter made for a position. */
	public void setObjectForPosition(Object obj, int position) {
		mObjs.put(Integer.valueOf(position), obj);
	}

	/**
	 * The child view that holds the page object registered for the position, or null when no
	 * object is registered or no child belongs to it.
	 */
	public View findViewFromObject(int position) {
		Object o = mObjs.get(Integer.valueOf(position));
		if (o == null || getAdapter() == null) {
			return null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (getAdapter().isViewFromObject(v, o)) {
				return v;
			}
		}
		return null;
	}

	/**
	 * position is the page's offset from the current page: 0 centred, -1 one page to the left,
	 * 1 one page to the right.
	 */
	private class EffectTransformer implements PageTransformer {
		@Override
		public void transformPage(View page, float position) {
			float p = Math.max(-1f, Math.min(1f, position));
			int w = page.getWidth();
			int h = page.getHeight();
			switch (mEffect) {
			case Accordion:
				// The page folds towards the edge it leaves by.
				page.setPivotX(p < 0 ? 0 : w);
				page.setPivotY(h * 0.5f);
				page.setScaleX(1f - Math.abs(p));
				break;
			case CubeOut:
				// The pages turn like the outside faces of a cube.
				page.setPivotX(p < 0 ? w : 0);
				page.setPivotY(h * 0.5f);
				page.setRotationY(90f * p);
				break;
			default:
				break;
			}
		}
	}
}
