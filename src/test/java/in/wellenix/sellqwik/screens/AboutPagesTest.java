package in.wellenix.sellqwik.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.wellenix.sellqwik.AppHost;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;

/** The doctor home's about button opens the about menu and each of its pages; its contact page links to the shop's social page. */
@RunWith(RobolectricTestRunner.class)
public class AboutPagesTest {

    @After
    public void tearDown() throws Exception {
        AppHost.drain();
        Constant.HOME_SCREEN = Integer.parseInt(RuntimeEnvironment.getApplication().getString(R.string.home_screen));
    }

    /** Taps the about menu's button with the word; the page it opens must be of the type and show the word. */
    private static void opens(Activity about, String word, Class<? extends Activity> type) throws Exception {
        AppHost.find(about.findViewById(R.id.content_frame), word).performClick();
        Activity page = AppHost.next(5);
        assertTrue(word + " opened " + page, type.isInstance(page));
        assertTrue(AppHost.screen(page), AppHost.find(page.findViewById(R.id.content_frame), word) != null);
    }

    @Test
    public void aboutMenuOpensItsPagesAndContactLinks() throws Exception {
        // home_screen 4 (the doctor app; the settings ship 1) chooses the home that holds the about and contact buttons
        Constant.HOME_SCREEN = 4;
        Activity home = AppHost.login("5096", DoctorAppHomeActivity.class);
        home.findViewById(R.id.about_me).performClick();
        Activity about = AppHost.next(5);
        assertTrue(String.valueOf(about), about instanceof AboutScreen);
        opens(about, "About", AboutClass.class);
        opens(about, "Vision", VisionClass.class);
        opens(about, "Infrastructure", InfraClass.class);
        opens(about, "Honours", HonoClass.class);
        opens(about, "Clients", ClientClass.class);

        home.findViewById(R.id.contact_us).performClick();
        Activity contact = AppHost.next(5);
        assertTrue(String.valueOf(contact), contact instanceof AboutContactDetailsActivity);
        contact.findViewById(R.id.fbImage).performClick();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(contact.getString(R.string.fb_image_url), link.getDataString());
    }
}
