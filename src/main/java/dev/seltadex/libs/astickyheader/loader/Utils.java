package dev.seltadex.libs.astickyheader.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.BadgeDrawable;
import in.wellenix.sellqwik.util.Log;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

	/**
	 * Copies until read returns -1 and never closes either stream, so the caller owns both and
	 * must close them.
	 */
	public static void CopyStream(InputStream is, OutputStream os) {
		try {
			final int buffer_size = 1024;
			byte[] bytes = new byte[buffer_size];
			for (; ; ) {
				// A read may fill fewer than 1024 bytes; only count bytes are written, so a short
				// read never repeats stale buffer contents.
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1) {
					break;
				}
				os.write(bytes, 0, count);
			}
		} catch (Exception e) {
			Log.d("Utils","Rest CopyStream exception"+ e.getMessage());
			throw new RuntimeException(e);
		}
	}


	/**
	 * Puts a BadgeDrawable into the ic_badge layer of the icon; errors are logged and swallowed.
	 */
	public static void setBadgeCount(Context context,LayerDrawable icon, int count) {

		try {

			BadgeDrawable badge;

			// Reuse drawable if possible
			Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
			// Reusing the existing badge keeps one drawable per icon instead of adding a new one
			// on every count change.
			if (reuse != null && reuse instanceof BadgeDrawable) {
				badge = (BadgeDrawable) reuse;
			} else {
				badge = new BadgeDrawable(context);
			}

			badge.setCount(count);
			Log.d("Utils","Rest setBadgeCount count"+ count);
			Log.d("Utils","Rest setBadgeCount badge"+ badge);
			// Mutating before the layer swap keeps the change from reaching other users of the
			// same drawable state.
			icon.mutate();
			icon.setDrawableByLayerId(R.id.ic_badge, badge);
		} catch (Exception e) {
			Log.d("Utils","Rest setBadgeCount badge e"+ e.getMessage());
		}
	}

}
