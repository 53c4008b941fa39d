/*
 * Tests MainActivity's contact list against three rows seeded before each test. They are inserted
 * as bob, Ann, Carl, so a sort that ignores case shows Ann, bob, Carl, and positions 0 to 2 map to
 * those names. The Email and SMS items switch the list into multiple choice on the first press and
 * send to the checked rows on the second. Back and an empty selection restart the screen. rows and
 * visibleMenu are also used by the other test classes.
 */
package com.jalvadex.friendsbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	MainActivity main;
	ListView list;

	@Before
	public void setUp() {
		DBase db = new DBase(RuntimeEnvironment.getApplication());
		// The lowercase "bob" and the unsorted insert order make the case-insensitive sort
		// visible. The empty pictures are never read.
		db.insertContact("bob", "B", "222", "bob@mail.example", new byte[0], "", "", "");
		db.insertContact("Ann", "A", "111", "ann@mail.example", new byte[0], "", "", "");
		db.insertContact("Carl", "C", "333", "carl@mail.example", new byte[0], "", "", "");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		list = main.findViewById(R.id.listView1);
	}

	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// The adapter's items are read as plain Strings, so each list row is a first name.
		for (int i = 0; i < list.getCount(); i++) {
			rows.add((String) list.getItemAtPosition(i));
		}
		return rows;
	}

	static List<String> visibleMenu(Activity activity) {
		// A fresh menu is built and prepared on each call because the prepare step hides items by
		// mode. Only the visible titles are kept.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).isVisible()) {
				titles.add(menu.getItem(i).getTitle().toString());
			}
		}
		return titles;
	}

	void tap(int position) {
		// The position is passed as both the position and the row id, with no view.
		list.performItemClick(null, position, position);
	}

	/**
	 * The list resets by starting MainActivity again and finishing the current instance, and both
	 * must hold.
	 */
	void assertRestarted() {
		assertEquals(MainActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void listsEveryContactSortedIgnoringCase() {
		assertEquals(Arrays.asList("Ann", "bob", "Carl"), rows(list));
		assertEquals(Arrays.asList("Add", "Email", "SMS", "Sync contacts", "About"), visibleMenu(main));
	}

	@Test
	public void searchFiltersAndClearingRestarts() {
		SearchView search = main.findViewById(R.id.searchView1);
		// "AR" matches only "Carl", through its lowercase "ar", so the filter ignores case.
		// Passing false sets the query without submitting it, so the list updates as the text
		// changes.
		search.setQuery("AR", false);
		assertEquals(Arrays.asList("Carl"), rows(list));
		search.setQuery("", false);
		assertRestarted();
	}

	@Test
	public void tapOpensContactReadOnly() {
		tap(1);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(DisplayContact.class.getName(), open.getComponent().getClassName());
		// Position 1 is bob after sorting. Id 1 opens him read-only, found by first name.
		assertEquals(1, open.getIntExtra("id", -1));
		assertEquals("bob", open.getStringExtra("fname"));
	}

	AlertDialog longPress(int position) {
		// The long-press listener is called directly with only the position, and its confirmation
		// is taken as the latest alert dialog.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to delete?", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void longPressDeletesOnYesAndKeepsOnCancel() {
		// Cancel keeps all three rows. Yes then deletes position 0, Ann, from both the list and
		// the database.
		longPress(0).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(main.getMainLooper()).idle();
		assertEquals(3, list.getCount());

		longPress(0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(main.getMainLooper()).idle();
		assertEquals(Arrays.asList("bob", "Carl"), rows(list));
		assertEquals(Arrays.asList("bob", "Carl"), new DBase(main).getAllCotacts());
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addOpensBlankForm() {
		shadowOf(main).clickMenuItem(R.id.item1);
		Intent add = shadowOf(main).getNextStartedActivity();
		assertEquals(DisplayContact.class.getName(), add.getComponent().getClassName());
		// Add opens the form with id 0, a new contact.
		assertEquals(0, add.getIntExtra("id", -1));
	}

	@Test
	public void emailSeveralSendsToTheSelectedContacts() {
		shadowOf(main).clickMenuItem(R.id.item2);
		// The first Email press turns on multiple choice and narrows the menu to Email, Back and
		// About.
		assertEquals(ListView.CHOICE_MODE_MULTIPLE, list.getChoiceMode());
		assertEquals(Arrays.asList("Email", "Back", "About"), visibleMenu(main));
		// Tapping position 1 twice checks and then unchecks bob, which leaves Ann and Carl, hence
		// exactly two addresses.
		tap(0);
		tap(1);
		tap(1);
		tap(2);
		shadowOf(main).clickMenuItem(R.id.item2);

		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("message/rfc822", send.getType());
		assertArrayEquals(new String[] { "ann@mail.example", "carl@mail.example" },
				send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// Sending returns the list to no choice mode and restores the normal menu.
		assertEquals(ListView.CHOICE_MODE_NONE, list.getChoiceMode());
		assertEquals(Arrays.asList("Add", "Email", "SMS", "Sync contacts", "About"), visibleMenu(main));
	}

	@Test
	public void emailWithNothingSelectedRestarts() {
		shadowOf(main).clickMenuItem(R.id.item2);
		// A second press with nothing checked restarts the screen instead of sending.
		shadowOf(main).clickMenuItem(R.id.item2);
		assertRestarted();
	}

	@Test
	public void smsSeveralSendsToTheSelectedPhones() {
		shadowOf(main).clickMenuItem(R.id.item3);
		assertEquals(Arrays.asList("SMS", "Back", "About"), visibleMenu(main));
		tap(1);
		tap(2);
		shadowOf(main).clickMenuItem(R.id.item3);

		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		// The checked phones, bob at 1 and Carl at 2, are joined with ";" into one address extra.
		assertEquals("222;333", sms.getStringExtra("address"));
		assertEquals(ListView.CHOICE_MODE_NONE, list.getChoiceMode());
		assertEquals(Arrays.asList("Add", "Email", "SMS", "Sync contacts", "About"), visibleMenu(main));
	}

	@Test
	public void backLeavesSelectionMode() {
		shadowOf(main).clickMenuItem(R.id.item3);
		// item4 is the Back entry shown in selection mode.
		shadowOf(main).clickMenuItem(R.id.item4);
		assertRestarted();
	}

	@Test
	public void aboutOpensHelp() {
		shadowOf(main).clickMenuItem(R.id.item6about);
		Intent about = shadowOf(main).getNextStartedActivity();
		Help help = Robolectric.buildActivity(Help.class, about).setup().get();
		// The help text is expected in the first child of Help's content view.
		TextView text = (TextView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(help.getString(R.string.help_text), text.getText().toString());
	}
}
