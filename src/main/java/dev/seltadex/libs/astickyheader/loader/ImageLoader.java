package dev.seltadex.libs.astickyheader.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import in.wellenix.sellqwik.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by URL into ImageViews. DisplayImage shows a bitmap from the memory cache at once;
 * otherwise a background thread takes it from the file cache or downloads it into the file cache,
 * decodes a scaled copy, and shows it on the UI thread. The memory cache and the download threads
 * are shared by every loader; the file cache is the app's cache dir (FileCache).
 */
public class ImageLoader {

	private static final String TAG = "ImageLoader";

	// Images are decoded at a power-of-two sample size that keeps both sides at least this many
	// pixels.
	private static final int REQUIRED_SIZE = 512;

	private static final MemoryCache memoryCache = new MemoryCache();
	private static final ExecutorService executorService = Executors.newFixedThreadPool(5);

	private FileCache fileCache;
	private BaseAdapter adapter;
	private Handler handler = new Handler(Looper.getMainLooper());

	// The URL each ImageView was last asked to show. A view reused for another URL before its
	// download ends does not get the old image. The views' own tags are left to the callers.
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	public ImageLoader(Context context) {
		this(context, null);
	}

	/**
	 * The adapter, which may be null, is told that its data changed each time a downloaded image
	 * arrives, so the views it shows are bound again.
	 */
	public ImageLoader(Context context, BaseAdapter adapter) {
		fileCache = new FileCache(context);
		this.adapter = adapter;
	}

	/**
	 * Shows the image at url in imageView. A null imageView only fetches the image into the
	 * caches. A null url does nothing.
	 */
	public void DisplayImage(String url, ImageView imageView) {
		if (url == null) {
			return;
		}
		if (imageView != null) {
			imageViews.put(imageView, url);
		}
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			if (imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
		} else {
			executorService.submit(new PhotosLoader(new PhotoToLoad(url, imageView)));
		}
	}

	/**
	 * The bitmap for url from the memory cache or the file cache, or null when it has not been
	 * downloaded yet; this never goes to the network.
	 */
	public Bitmap getBitmap(String url) {
		if (url == null) {
			return null;
		}
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap == null) {
			File f = fileCache.getFile(url);
			if (f.exists() && f.length() > 0) {
				bitmap = decodeFile(f);
				memoryCache.put(url, bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * The cache file for url; it holds the image once DisplayImage has downloaded it.
	 */
	public File getFile(String url) {
		return fileCache.getFile(url);
	}

	/**
	 * A file Uri of the cached copy of url, or null when no copy has been downloaded.
	 */
	public Uri getUri(String url) {
		if (url == null) {
			return null;
		}
		File f = fileCache.getFile(url);
		if (f.exists() && f.length() > 0) {
			return Uri.fromFile(f);
		}
		return null;
	}

	/**
	 * Empties the memory cache and deletes the cached files, so every image is downloaded again.
	 */
	public void clearCache() {
		memoryCache.clear();
		fileCache.clear();
	}

	/**
	 * Takes the image from the file cache, or downloads it there first; null when neither works.
	 */
	private Bitmap loadBitmap(String url) {
		File f = fileCache.getFile(url);

		// from the file cache
		if (f.exists() && f.length() > 0) {
			Bitmap b = decodeFile(f);
			if (b != null) {
				return b;
			}
		}

		// from web, into a file of its own that replaces the cache file only when complete
		File tmp = null;
		try {
			URLConnection conn = new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			if (conn instanceof HttpURLConnection) {
				((HttpURLConnection) conn).setInstanceFollowRedirects(true);
			}
			InputStream is = conn.getInputStream();
			tmp = File.createTempFile("img", ".tmp", f.getParentFile());
			OutputStream os = new FileOutputStream(tmp);
			Utils.CopyStream(is, os);
			os.close();
			is.close();
			if (conn instanceof HttpURLConnection) {
				((HttpURLConnection) conn).disconnect();
			}
			if (!tmp.renameTo(f)) {
				throw new IOException("rename failed " + tmp);
			}
			Bitmap bitmap = decodeFile(f);
			Log.d(TAG, "ImageLoader download url " + url + " bitmap " + bitmap);
			return bitmap;
		} catch (Throwable ex) {
			Log.d(TAG, "ImageLoader download exception " + url + " " + ex);
			// A partial download must not be taken for a cached image later.
			if (tmp != null) {
				tmp.delete();
			}
			if (ex instanceof OutOfMemoryError) {
				memoryCache.clear();
			}
			return null;
		}
	}

	/**
	 * Decodes the file scaled down by a power of two, to save memory; null when it is not an
	 * image.
	 */
	private Bitmap decodeFile(File f) {
		try {
			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream stream1 = new FileInputStream(f);
			BitmapFactory.decodeStream(stream1, null, o);
			stream1.close();

			// Find the correct scale value. It should be the power of 2.
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			while (width_tmp / 2 >= REQUIRED_SIZE && height_tmp / 2 >= REQUIRED_SIZE) {
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream stream2 = new FileInputStream(f);
			Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, o2);
			stream2.close();
			return bitmap;
		} catch (Throwable e) {
			Log.d(TAG, "ImageLoader decodeFile exception " + e);
			if (e instanceof OutOfMemoryError) {
				memoryCache.clear();
			}
			return null;
		}
	}

	// Task for the queue
	private class PhotoToLoad {
		public String url;
		public ImageView imageView;

		public PhotoToLoad(String u, ImageView i) {
			url = u;
			imageView = i;
		}
	}

	class PhotosLoader implements Runnable {
		PhotoToLoad photoToLoad;

		PhotosLoader(PhotoToLoad photoToLoad) {
			this.photoToLoad = photoToLoad;
		}

		@Override
		public void run() {
			if (imageViewReused(photoToLoad)) {
				return;
			}
			Bitmap bmp = loadBitmap(photoToLoad.url);
			memoryCache.put(photoToLoad.url, bmp);
			if (bmp == null || imageViewReused(photoToLoad)) {
				return;
			}
			handler.post(new BitmapDisplayer(bmp, photoToLoad));
		}
	}

	/**
	 * True when the view has since been given another URL. A prefetch without a view is never
	 * reused.
	 */
	boolean imageViewReused(PhotoToLoad photoToLoad) {
		if (photoToLoad.imageView == null) {
			return false;
		}
		String tag = imageViews.get(photoToLoad.imageView);
		return tag == null || !tag.equals(photoToLoad.url);
	}

	// Used to display bitmap in the UI thread
	class BitmapDisplayer implements Runnable {
		Bitmap bitmap;
		PhotoToLoad photoToLoad;

		public BitmapDisplayer(Bitmap b, PhotoToLoad p) {
			bitmap = b;
			photoToLoad = p;
		}

		public void run() {
			if (imageViewReused(photoToLoad)) {
				return;
			}
			if (photoToLoad.imageView != null) {
				photoToLoad.imageView.setImageBitmap(bitmap);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

}
