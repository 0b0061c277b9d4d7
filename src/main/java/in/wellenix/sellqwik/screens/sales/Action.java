package in.wellenix.sellqwik.screens.sales;

/**
 * Intent action names used by the sales screens; the pick actions carry the "wellenix." prefix
 * while the preview action carries "in.wellenix.", so a match needs the exact string.
 */
public class Action {
    public static final String ACTION_PICK = "wellenix.ACTION_PICK";
    public static final String ACTION_MULTIPLE_PICK = "wellenix.ACTION_MULTIPLE_PICK";
    public static final String ACTION_SINGLE_PICK = "wellenix.ACTION_SINGLE_PICK";
    public static final String ACTION_PREVIEW = "in.wellenix.ACTION_PREVIEW";
}
