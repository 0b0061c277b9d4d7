/*
 * Installs the in-memory Contacts provider, saves one contact through Wellenix.WritePhoneContact,
 * and inserts another data row directly under raw contact id 99. deleteContactAlarm must schedule
 * a six-hour repeating alarm and start DeleteContactService. The test then runs the service's
 * intent by hand and checks that only raw contact 99 remains.
 */
package in.wellenix.sellqwik.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

import in.wellenix.sellqwik.Wellenix;

/**
 * DeleteContactService: contacts a form saved for the moment (Wellenix.WritePhoneContact)
 * are removed by the service the six-hourly alarm starts; the user's own contacts stay.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteContactServiceTest {

    @Test
    public void formContactsAreDeletedAndOwnContactsKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Contacts contacts = new Contacts();
        // Registered under ContactsContract.AUTHORITY, so contacts URIs resolved through the app's
        // content resolver reach this fake.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, contacts);
        Wellenix.getInstance().WritePhoneContact("Shree Ganesh Stores", "9820012345", app);
        ContentValues own = new ContentValues();
        own.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
        own.put(ContactsContract.CommonDataKinds.Organization.COMPANY, "Lakshmi Traders");
        // This row stands for a contact the app did not write and must therefore survive the
        // service.
        own.put(ContactsContract.Data.RAW_CONTACT_ID, 99L);
        contacts.insert(ContactsContract.Data.CONTENT_URI, own);

        Wellenix.getInstance().deleteContactAlarm(app);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Six hours is 21 600 000 ms.
        assertEquals(AlarmManager.INTERVAL_HOUR * 6, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DeleteContactService.class.getName(), started.getComponent().getClassName());
        // The captured service intent is passed to buildIntentService, and handleIntent runs it
        // once on this thread.
        Robolectric.buildIntentService(DeleteContactService.class, started).create().handleIntent();

        assertTrue(contacts.rawIds().contains(99L));
        // Exactly one raw id must remain, and it must be 99, so every row written by
        // WritePhoneContact was deleted.
        assertEquals(1, contacts.rawIds().size());
    }

    /** The device's contacts, as far as the app uses them: raw contacts with their data rows. */
    public static class Contacts extends ContentProvider {
        /**
         * Data rows in insertion order. Only inserts under a /data path add rows here.
         */
        private final List<ContentValues> data = new ArrayList<>();
        /**
         * Next id handed out by insert, shared by every insert whatever its path.
         */
        private long nextId = 1;

        /**
         * Distinct raw contact ids in first-seen order, found by a linear contains check per row.
         */
        List<Long> rawIds() {
            List<Long> ids = new ArrayList<>();
            for (ContentValues v : data) {
                if (!ids.contains(v.getAsLong(ContactsContract.Data.RAW_CONTACT_ID))) {
                    ids.add(v.getAsLong(ContactsContract.Data.RAW_CONTACT_ID));
                }
            }
            return ids;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = nextId++;
            // Inserts whose path does not start with /data only consume an id. Kept values are
            // copied, so later changes to the caller's object do not alter the stored row.
            if (uri.getPath().startsWith("/data")) {
                data.add(new ContentValues(values));
            }
            // The returned URI ends with the new id, so a caller can parse it back.
            return ContentUris.withAppendedId(uri, id);
        }

        /** Data rows whose column (selection "column = ?") equals the argument. */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Handles only selections of the form "column = ?" with one argument; the column name
            // is the trimmed text before the first '='. Example: "company = ?" gives "company". A
            // null selection would throw.
            String column = selection.substring(0, selection.indexOf('=')).trim();
            String[] columns = {"_id", ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Organization.COMPANY, ContactsContract.CommonDataKinds.Organization.TITLE};
            MatrixCursor out = new MatrixCursor(columns);
            for (int i = 0; i < data.size(); i++) {
                ContentValues v = data.get(i);
                if (args[0].equals(v.getAsString(column))) {
                    // Each match returns its list index as _id and its raw contact id in the
                    // CONTACT_ID column.
                    out.addRow(new Object[]{i, v.getAsLong(ContactsContract.Data.RAW_CONTACT_ID), null,
                            v.getAsString(ContactsContract.CommonDataKinds.Organization.COMPANY), null});
                }
            }
            return out;
        }

        /** content://com.android.contacts/contacts/<id>: the contact and all its data. */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // The id at the end of the URI is compared with each row's raw contact id. The loop
            // runs backwards so removals do not shift rows not yet visited. The return value is
            // the number of rows removed. A row without RAW_CONTACT_ID would throw when its value
            // is unboxed.
            long contact = ContentUris.parseId(uri);
            int before = data.size();
            for (int i = data.size() - 1; i >= 0; i--) {
                if (data.get(i).getAsLong(ContactsContract.Data.RAW_CONTACT_ID) == contact) {
                    data.remove(i);
                }
            }
            return before - data.size();
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
