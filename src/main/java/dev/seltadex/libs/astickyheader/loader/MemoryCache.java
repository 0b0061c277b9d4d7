package dev.seltadex.libs.astickyheader.loader;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Decoded bitmaps by URL, kept under a quarter of the heap the VM may use. The map is in access
 * order, so when the limit is passed the least recently used bitmaps are dropped first.
 */
public class MemoryCache {

	private final Map<String, Bitmap> cache = new LinkedHashMap<String, Bitmap>(10, 1.5f, true);

	// bytes held by the bitmaps in the map
	private long size = 0;

	private long limit = Runtime.getRuntime().maxMemory() / 4;

	public synchronized Bitmap get(String id) {
		return cache.get(id);
	}

	public synchronized void put(String id, Bitmap bitmap) {
		if (id == null || bitmap == null) {
			return;
		}
		Bitmap old = cache.put(id, bitmap);
		if (old != null) {
			size -= getSizeInBytes(old);
		}
		size += getSizeInBytes(bitmap);
		checkSize();
	}

	private void checkSize() {
		if (size > limit) {
			Iterator<Map.Entry<String, Bitmap>> iter = cache.entrySet().iterator();
			while (iter.hasNext() && size > limit) {
				Map.Entry<String, Bitmap> entry = iter.next();
				size -= getSizeInBytes(entry.getValue());
				iter.remove();
			}
		}
	}

	public synchronized void clear() {
		cache.clear();
		size = 0;
	}

	private long getSizeInBytes(Bitmap bitmap) {
		if (bitmap == null) {
			return 0;
		}
		return (long) bitmap.getRowBytes() * bitmap.getHeight();
	}

}
