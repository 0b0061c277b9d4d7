package in.wellenix.sellqwik.screens;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import in.wellenix.sellqwik.AppHost;
import in.wellenix.sellqwik.iskconworld.R;

/** Job 27: the doctor (an Admin) opens a patient's enquiry from the list and answers it. */
@RunWith(RobolectricTestRunner.class)
public class DoctorAppTest {

    @Test
    public void doctorAnswersAnEnquiryFromTheList() throws Exception {
        Activity home = AppHost.login("7314", SalesPurchaseActivity.class);
        AppHost.run(1);
        // home_screen 4 is off in the settings: the doctor's home is started as Wellenix would
        DoctorAppHomeActivity doctor = (DoctorAppHomeActivity) AppHost.start(new Intent(home, DoctorAppHomeActivity.class));
        assertTrue(doctor.findViewById(R.id.enquiry).getVisibility() == View.VISIBLE);
        doctor.enquiry(null);
        Activity list = AppHost.next(5);
        assertTrue(list instanceof EnquiryChatsActivity);
        AppHost.run(3);
        View row = AppHost.find(list.getWindow().getDecorView(), "Meera Joshi");
        assertTrue(AppHost.screen(list), row != null);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity chats = AppHost.next(5);
        assertTrue(chats instanceof ChatsActivity);
        AppHost.run(3);
        String shown = AppHost.screen(chats);
        assertTrue(shown, shown.contains("Dr. Anand Rao says : Please note when it starts"));
        ((EditText) chats.findViewById(R.id.chats_message)).setText("Take the tablet after breakfast");
        chats.findViewById(R.id.chats_send).performClick();
        AppHost.run(3);
        String chat;
        try (InputStream in = new URL("http://127.0.0.1:8765/app/jsondetails.php?enquiryid="
                + URLEncoder.encode("Meera Joshi@1001", "UTF-8")).openStream()) {
            chat = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(chat, chat.contains("{\"name\":\"Anita Desai\",\"message\":\"Take the tablet after breakfast\""));
    }
}
