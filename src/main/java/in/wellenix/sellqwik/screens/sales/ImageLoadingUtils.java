package in.wellenix.sellqwik.screens.sales;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * Decoding of picked or captured images at a size that fits what they are shown in, so that a
 * camera photo is not loaded into memory at full resolution.
 */
public class ImageLoadingUtils {

	private Context context;

	public ImageLoadingUtils(Context context) {
		this.context = context;
	}

	/**
	 * The sample size for BitmapFactory that brings the image measured in options (outWidth,
	 * outHeight) down towards reqWidth x reqHeight without going below it on the nearer side;
	 * 1 when the image is no larger than that.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (reqWidth > 0 && reqHeight > 0 && (height > reqHeight || width > reqWidth)) {
			final int heightRatio = height / reqHeight;
			final int widthRatio = width / reqWidth;
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return Math.max(inSampleSize, 1);
	}

	/**
	 * The image file decoded at about the size of the screen; null when the file is not an image.
	 */
	public Bitmap decodeBitmapFromPath(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		options.inSampleSize = calculateInSampleSize(options, metrics.widthPixels, metrics.heightPixels);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

}
