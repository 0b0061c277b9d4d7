/*
 * Robolectric tests of InputFilters used as a quantity filter built with 1 and 10; a null result
 * keeps the typed text and "" drops it.
 */
package in.wellenix.sellqwik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.text.SpannableString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputFiltersTest {

    private CharSequence type(InputFilters filter, String before, String typed) {
        return filter.filter(typed, 0, typed.length(), new SpannableString(before), before.length(), before.length());
    }

    @Test
    public void quantityIsKeptOnlyWithinStock() {
        InputFilters filter = new InputFilters(RuntimeEnvironment.getApplication(), 1, 10);
        // "1" then "0" gives 10, the top of the range, so it is kept; "11" is over it and "x" is
        // not a number, so both are dropped.
        assertNull(type(filter, "1", "0"));
        assertEquals("", type(filter, "1", "1"));
        assertEquals("", type(filter, "", "x"));
        // typing over the whole "10" checks the 5 it leaves, not "105"
        assertNull(filter.filter("5", 0, 1, new SpannableString("10"), 0, 2));
    }
}
