package dev.seltadex.libs.astickyheader.loader;

import android.content.Context;

/**
 * The loader the tilted and bookcase grids keep beside their ImageLoader. They ask nothing of it
 * beyond what ImageLoader does, so it loads, caches and shows images the same way, sharing the
 * same memory cache and file cache.
 */
public class TiltImageLoader extends ImageLoader {

	public TiltImageLoader(Context context) {
		super(context);
	}

}
