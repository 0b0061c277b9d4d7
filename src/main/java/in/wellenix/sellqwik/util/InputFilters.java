/*
 * Accepts an edit only when the whole resulting text parses as an integer between min and max, and
 * shows a Toast on rejection when a Context was given.
 */
package in.wellenix.sellqwik.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

public class InputFilters implements InputFilter {


    private int min, max;
    private Context context;

    public InputFilters(Context context, int min, int max) {
        this.min = min;
        this.max = max;
        this.context = context;
    }



    /**
     * This constructor leaves context null, so no out-of-range Toast is shown.
     */
    public InputFilters(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Builds the text the edit would produce, wherever in the existing text it is made.
            int input = Integer.parseInt(dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end) + dest.subSequence(dend, dest.length()));
            // Returning null keeps the edit; returning "" drops the typed characters, and text
            // that does not parse, such as an empty field, also ends on "". With min 1 and max 10,
            // typing 0 after 5 gives 50, which is rejected.
            if (isInRange(min, max, input))
                return null;
            else {
                if (context != null)
                    Toast.makeText(context, "Qty can not be more than stock available " + max, Toast.LENGTH_LONG).show();
            }
        } catch (NumberFormatException nfe) { }
        return "";
    }

    /**
     * Inclusive check that takes the bounds in either order: with a 10 and b 1, c must lie from 1
     * to 10.
     */
    private boolean isInRange(int a, int b, int c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
