/*
 * Decodes an image from app resources or from a file path, raising the sample size step by step so
 * that an OutOfMemoryError at one size is retried at the next. It also shrinks a bitmap to fit a
 * box without enlarging it. Both decode methods share the same loop and log each outcome through
 * this package's Log class.
 */
package in.wellenix.sellqwik.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapManagement {

    public String TAG = BitmapManagement.class.getName();

    /**
     * Decodes at sample sizes 1, 2, 3 and so on, stopping after a successful decode at
     * sampleSizeId; with sampleSizeId 3 it decodes at 1, 2 and 3 and returns the third result. If
     * that size fails, or sampleSizeId lies outside 1 to 32, the loop runs through 32 and returns
     * the last bitmap that decoded, or null if none did.
     */
    public Bitmap decodeResource(Resources res, int resource, int sampleSizeId) {

        Bitmap OutPutBitMap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;

        for (int i = options.inSampleSize; i <= 32; i++) {
            try {
                OutPutBitMap = BitmapFactory.decodeResource(res, resource, options);

                Log.d(TAG, "Decoded successfully for sampleSize " + options.inSampleSize);

                if (i == sampleSizeId) {
                    break;
                }
            } catch (OutOfMemoryError outOfMemoryError) {
                Log.e(TAG, "outOfMemoryError while reading file for sampleSize " +
                        options.inSampleSize + " retrying with higher value");
            }

            // i and inSampleSize rise together, so i always equals the sample size of the current
            // attempt.
            options.inSampleSize++;
        }

        return OutPutBitMap;
    }


    /**
     * Same loop as decodeResource, reading from filePath instead.
     */
    public Bitmap decodeFile(String filePath, int sampleSizeId) {
        Bitmap OutPutBitMap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;

        for (int i = options.inSampleSize; i <= 32; i++) {
            try {
                OutPutBitMap = BitmapFactory.decodeFile(filePath, options);

                Log.d(TAG, "Decoded successfully for sampleSize " + options.inSampleSize);

                if (i == sampleSizeId) {
                    break;
                }
            } catch (OutOfMemoryError outOfMemoryError) {
                Log.e(TAG, "outOfMemoryError while reading file for sampleSize " +
                        options.inSampleSize + " retrying with higher value");
            }

            options.inSampleSize++;
        }

        return OutPutBitMap;
    }


    // Scales the bitmap down to fit within width x height, keeping its aspect ratio
    public Bitmap getResizedBitmap(Bitmap bp, float width, float height) {

        float currentWidth = bp.getWidth();
        float currentHeight = bp.getHeight();

        // For 800x600 into 400x400, the height becomes 400/800*600 = 300, the width stays 400, and
        // the second check leaves 400x300. For 200x1000, the width stays 200, then becomes
        // 200*400/1000 = 80, giving 80x400.
        if (currentWidth > width) {
            currentHeight = width / currentWidth * currentHeight;
        } else
            width = currentWidth;

        if (currentHeight > height) {
            width *= height / currentHeight;
        } else
            height = currentHeight;

        return Bitmap.createScaledBitmap(bp, (int) width, (int) height, true);
    }
}
