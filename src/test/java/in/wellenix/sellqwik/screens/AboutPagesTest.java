package in.wellenix.sellqwik.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.wellenix.sellqwik.AppHost;
import in.wellenix.sellqwik.iskconworld.R;

/** Job 29: the about menu opens each of its pages; the contact page links to the shop's social page. */
@RunWith(RobolectricTestRunner.class)
public class AboutPagesTest {

    private static Activity opened() throws Exception {
        return AppHost.next(5);
    }

    @Test
    public void aboutMenuOpensItsPagesAndContactLinks() throws Exception {
        AppHost.startServer();
        AboutScreen about = (AboutScreen) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), AboutScreen.class));
        about.about(null);
        Activity page = opened();
        assertTrue(page instanceof AboutClass);
        assertTrue(AppHost.screen(page).contains("\n  About"));
        about.vision(null);
        assertTrue(opened() instanceof VisionClass);
        about.infra(null);
        assertTrue(opened() instanceof InfraClass);
        about.honos(null);
        assertTrue(opened() instanceof HonoClass);
        about.client(null);
        assertTrue(opened() instanceof ClientClass);

        Activity contact = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), AboutContactDetailsActivity.class));
        contact.findViewById(R.id.fbImage).performClick();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(contact.getString(R.string.fb_image_url), link.getDataString());
    }
}
