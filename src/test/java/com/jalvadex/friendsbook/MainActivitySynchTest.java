/*
 * Checks the contact sync end to end. A fake provider is registered under the contacts authority,
 * the Sync menu item is pressed on MainActivity, and the test waits for MainActivitySynch to be
 * started. It then opens each DisplayContact import intent that screen recorded, so the rows reach
 * the database. Finally a fresh MainActivity must list the imported names, and its menu must no
 * longer offer the sync.
 */
package com.jalvadex.friendsbook;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivitySynchTest {

	/** The phone's contacts, as the device's contacts provider would serve them. */
	public static class PhoneContacts extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor is built on the caller's projection, so each row's values must follow its
			// column order: display name, then number.
			MatrixCursor phones = new MatrixCursor(projection);
			phones.addRow(new Object[] { "Zoe", "+1 555 0101" });
			// The lowercase "adam" tests that the list sorts without regard to case, putting
			// "adam" before "Zoe".
			phones.addRow(new Object[] { "adam", "0202" });
			return phones;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void syncImportsThePhoneContactsOnce() throws InterruptedException {
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.item5);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Syncing contact"));
		Intent synch = null;
		// The importer is not started at once after the menu click. The loop sleeps and idles the
		// main looper up to 500 times at 10 ms, about 5 s, until an intent appears.
		for (int i = 0; i < 500 && synch == null; i++) {
			Thread.sleep(10);
			shadowOf(main.getMainLooper()).idle();
			synch = shadowOf(main).getNextStartedActivity();
		}
		assertEquals(MainActivitySynch.class.getName(), synch.getComponent().getClassName());

		MainActivitySynch importer = Robolectric.buildActivity(MainActivitySynch.class, synch).setup().get();
		assertTrue(importer.isFinishing());
		Intent one;
		// Started activities are only recorded, not run. Each recorded import intent is opened
		// here in order so that DisplayContact stores the contact.
		while ((one = shadowOf(importer).getNextStartedActivity()) != null) {
			DisplayContactTest.open(one);
		}

		MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(Arrays.asList("adam", "Zoe"), MainActivityTest.rows((ListView) next.findViewById(R.id.listView1)));
		Cursor zoe = new DBase(next).getContact("Zoe");
		assertEquals("+1 555 0101", zoe.getString(zoe.getColumnIndex(DBase.KEY_PHONE)));
		// After one sync the menu hides "Sync contacts", so it can be run only once.
		assertFalse(MainActivityTest.visibleMenu(next).contains("Sync contacts"));
	}
}
