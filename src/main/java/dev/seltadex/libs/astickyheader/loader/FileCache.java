package dev.seltadex.libs.astickyheader.loader;

import android.content.Context;

import java.io.File;

/**
 * Downloaded images on disk: one file per URL, named from the URL's hash, in an "images" folder
 * of the app's cache dir. The folder is looked up on each call, not in the constructor, so a
 * FileCache can be made in an Activity's field initialiser before the Activity has a context.
 */
public class FileCache {

	private static final String DIR_NAME = "images";

	private Context context;

	public FileCache(Context context) {
		this.context = context;
	}

	private File getCacheDir() {
		File cacheDir = new File(context.getCacheDir(), DIR_NAME);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		return cacheDir;
	}

	/**
	 * The file for this URL, whether or not it has been downloaded yet; the same URL always
	 * gives the same file.
	 */
	public File getFile(String url) {
		String filename = String.valueOf(url.hashCode());
		return new File(getCacheDir(), filename);
	}

	/**
	 * Deletes every cached image file.
	 */
	public void clear() {
		File[] files = getCacheDir().listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			f.delete();
		}
	}

}
