/*
 * Checks DBase against the app database, with every test starting from an empty table because
 * Robolectric builds a new application for each test. The row ids returned by inserts are fed back
 * into updateContact and getReminder, while reads and deletes go by first name, so the tests cover
 * both ways of finding a row.
 */
package com.jalvadex.friendsbook;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DBaseTest {
	DBase db = new DBase(RuntimeEnvironment.getApplication());

	/**
	 * Fills only the first name and the phone. The one-byte picture {1} lets a later check tell
	 * whether an update touched this row's image.
	 */
	long store(String fname, String phone) {
		return db.insertContact(fname, "", phone, "", new byte[] { 1 }, "", "", "");
	}

	@Test
	public void storesReadsUpdatesAndDeletesContacts() {
		long ann = store("Ann", "111");
		store("Bob", "222");
		// A null first name is expected to be refused, and the insert returns -1 instead of a row
		// id.
		assertEquals(-1, store(null, "333"));
		// "N" matches "Ann" but not "Bob", even though "Ann" holds only a lowercase n, so the name
		// search is expected to ignore case and match inside the name.
		assertEquals(Arrays.asList("Ann"), db.getOneCotacts("N"));

		// The row id comes back as a long and is narrowed to int for updateContact. The return
		// value is the number of rows changed, here 1.
		assertEquals(1, db.updateContact((int) ann, "Anna", "Lee", "112", "a@mail.example",
				new byte[] { 2 }, "1/2/2000", "Elm St", "anna"));
		Cursor anna = db.getContact("Anna");
		assertEquals("112", anna.getString(anna.getColumnIndex(DBase.KEY_PHONE)));
		assertEquals("1/2/2000", anna.getString(anna.getColumnIndex(DBase.KEY_BDATE)));
		assertArrayEquals(new byte[] { 2 }, anna.getBlob(anna.getColumnIndex(DBase.KEY_IMAGE)));

		db.deleteContact("Bob");
		assertEquals(Arrays.asList("Anna"), db.getAllCotacts());
	}

	@Test
	public void updateChangesThePictureOfThatRowAlone() {
		long first = store("Ann", "111");
		long second = store("Ann", "999");
		assertEquals(1, db.updateContact((int) first, "Ann", "", "111", "", new byte[] { 3 }, "", "", ""));
		// Column 5 of the reminder cursor is read as the picture. The second "Ann" still holding
		// {1} shows that the update went by row id, not by the shared name.
		assertArrayEquals(new byte[] { 1 }, db.getReminder(second).getBlob(5));
		// An id with no row changes nothing and returns 0.
		assertEquals(0, db.updateContact(99, "Nobody", "", "", "", new byte[] { 3 }, "", "", ""));
		// A delete by name removes both "Ann" rows at once.
		db.deleteContact("Ann");
		assertEquals(0, db.getAllCotacts().size());
	}

	@Test
	public void remindersReadOneRowByIdOrAll() {
		store("Ann", "111");
		long bob = store("Bob", "222");
		Cursor one = db.getReminder(bob);
		assertEquals(1, one.getCount());
		assertEquals("Bob", one.getString(one.getColumnIndex(DBase.KEY_FNAME)));
		assertEquals(2, db.getAllReminders().getCount());
	}
}
