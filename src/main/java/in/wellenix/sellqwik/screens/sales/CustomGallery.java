/*
 * Holds a storage path and a selection flag, false by default.
 */
package in.wellenix.sellqwik.screens.sales;

public class CustomGallery {
	public String sdcardPath;
	public boolean isSeleted = false;
}
