/*
 * Drives DisplayContact, whose mode is picked by the "id" extra. No extras gives the blank
 * new-contact form, 1 shows a stored contact read-only, 2 opens it for editing, and 3 imports a
 * "name:number" pair from data2. The helpers open a screen, read the seven fields in a fixed
 * order, click views and take the next started intent. Tests that need a stored contact call
 * storeEve first, which works because each test starts with an empty database. The contact is
 * named by the "fname" extra, not by a row id.
 */
package com.jalvadex.friendsbook;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DisplayContactTest {
	/**
	 * The field order is first name, last name, phone, email, birth date, address and profile id,
	 * as the value lists below assume.
	 */
	static final int[] FIELDS = { R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4,
			R.id.editText5, R.id.editText6, R.id.editText7 };

	static DisplayContact open(Intent intent) {
		// setup() takes the activity through create, start and resume, so the views and the menu
		// exist before a test touches them.
		return Robolectric.buildActivity(DisplayContact.class, intent).setup().get();
	}

	static DisplayContact blank() {
		return Robolectric.buildActivity(DisplayContact.class).setup().get();
	}

	static DisplayContact open(int id, String fname) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayContact.class);
		intent.putExtra("id", id);
		intent.putExtra("fname", fname);
		return open(intent);
	}

	static void storeEve() {
		// An 8×8 PNG lets viewShowsTheContactReadOnly check, by width, that the stored bytes are
		// decoded and shown.
		Bitmap face = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		face.compress(Bitmap.CompressFormat.PNG, 100, png);
		new DBase(RuntimeEnvironment.getApplication()).insertContact("Eve", "Smith", "555",
				"eve@mail.example", png.toByteArray(), "5/3/1990", "Main St", "eve.smith");
	}

	static EditText field(Activity a, int id) {
		return (EditText) a.findViewById(id);
	}

	static List<String> texts(Activity a) {
		List<String> texts = new ArrayList<String>();
		for (int id : FIELDS) {
			texts.add(field(a, id).getText().toString());
		}
		return texts;
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Each call removes the intent it returns and gives null once none is left. That is how tests
	 * check that nothing was started.
	 */
	static Intent started(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void newContactIsSavedAndShowsInTheList() {
		DisplayContact form = blank();
		// A blank form offers only these two menu items.
		assertEquals(Arrays.asList("Share", "Feedback"), MainActivityTest.visibleMenu(form));
		String[] values = { "Dora", "Lee", "777", "dora@mail.example", "1/1/2000", "High St", "dora" };
		for (int i = 0; i < FIELDS.length; i++) {
			field(form, FIELDS[i]).setText(values[i]);
		}
		click(form, R.id.button2);

		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		Intent back = started(form);
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, back).setup().get();
		assertEquals(Arrays.asList("Dora"), MainActivityTest.rows((ListView) main.findViewById(R.id.listView1)));
		// Here id 1 is view mode, and the contact is looked up by the name "Dora". All seven saved
		// values are expected back in field order.
		assertEquals(Arrays.asList(values), texts(open(1, "Dora")));
	}

	@Test
	public void emptyFirstNameIsNotSaved() {
		DisplayContact form = blank();
		field(form, R.id.editText3).setText("777");
		click(form, R.id.button2);
		assertEquals("Not Saved", ShadowToast.getTextOfLatestToast());
		// No started intent means the form stayed open after the refusal.
		assertNull(started(form));
		assertTrue(new DBase(form).getAllCotacts().isEmpty());
	}

	@Test
	public void viewShowsTheContactReadOnly() {
		storeEve();
		DisplayContact view = open(1, "Eve");
		assertEquals(Arrays.asList("Eve", "Smith", "555", "eve@mail.example", "5/3/1990", "Main St",
				"eve.smith"), texts(view));
		for (int id : FIELDS) {
			// In read-only mode no field can take focus, and the clear, save and camera buttons
			// are hidden.
			assertFalse(field(view, id).isFocusable());
		}
		assertEquals(8, ((BitmapDrawable) ((ImageView) view.findViewById(R.id.imageView2))
				.getDrawable()).getBitmap().getWidth());
		for (int id : new int[] { R.id.button1, R.id.button2, R.id.button3 }) {
			assertEquals(View.INVISIBLE, view.findViewById(id).getVisibility());
		}
	}

	@Test
	public void editUpdatesTheContactByRowId() {
		storeEve();
		DisplayContact view = open(1, "Eve");
		shadowOf(view).clickMenuItem(R.id.edit);
		Intent editIntent = started(view);
		// The Edit item reopens the screen for the same contact with id 2, edit mode.
		assertEquals(2, editIntent.getIntExtra("id", -1));
		DisplayContact edit = open(editIntent);
		// In edit mode the save button is relabelled "Update".
		assertEquals("Update", ((Button) edit.findViewById(R.id.button2)).getText().toString());

		field(edit, R.id.editText1).setText("Eva");
		field(edit, R.id.editText3).setText("556");
		click(edit, R.id.button2);
		assertEquals("Update Successful", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), started(edit).getComponent().getClassName());
		assertEquals(Arrays.asList("Eva"), new DBase(edit).getAllCotacts());
		// The contact is read back in view mode under its new first name to confirm the phone
		// change.
		assertEquals("556", field(open(1, "Eva"), R.id.editText3).getText().toString());

		// Blanking the first name makes Update refuse, the same rule as a new save.
		field(edit, R.id.editText1).setText("");
		click(edit, R.id.button2);
		assertEquals("Not Saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editWithoutFirstNameWarns() {
		DisplayContact form = blank();
		// With no contact loaded, Edit only warns and starts nothing.
		shadowOf(form).clickMenuItem(R.id.edit);
		assertEquals("No data to be updated, please press save button", ShadowToast.getTextOfLatestToast());
		assertNull(started(form));
	}

	@Test
	public void clearEmptiesEveryFieldAndResetsThePicture() {
		storeEve();
		DisplayContact edit = open(2, "Eve");
		click(edit, R.id.button1);
		assertEquals(Arrays.asList("", "", "", "", "", "", ""), texts(edit));
		ImageView pic = edit.findViewById(R.id.imageView2);
		// The picture is expected to fall back to the default drawable, checked through the
		// resource it was made from.
		assertEquals(R.drawable.rsz_default_profile, shadowOf(pic.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void fieldActionsWarnWhenTheirFieldIsEmpty() {
		DisplayContact form = blank();
		// Buttons and warnings pair by index. The call and SMS buttons both need the phone, so
		// both show the phone warning.
		int[] buttons = { R.id.imageButton1, R.id.imageButton5, R.id.imageemail, R.id.imageButton3,
				R.id.imageButton4, R.id.imageButton2 };
		String[] warnings = { "Enter the phone number and Save", "Enter the phone number and Save",
				"Enter the email-id and Save", "Enter the address and Save",
				"Enter the facebook Profile ID and Save", "Enter the birthdate and Save" };
		for (int i = 0; i < buttons.length; i++) {
			click(form, buttons[i]);
			assertEquals(warnings[i], ShadowToast.getTextOfLatestToast());
		}
		assertNull(started(form));
	}

	@Test
	public void fieldActionsStartTheirIntents() {
		storeEve();
		DisplayContact view = open(1, "Eve");
		click(view, R.id.imageButton1);
		Intent call = started(view);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:555", call.getDataString());
		click(view, R.id.imageButton5);
		assertEquals("sms:555", started(view).getDataString());
		click(view, R.id.imageemail);
		// Email goes through a chooser, so the real send intent is the chooser's EXTRA_INTENT.
		Intent email = started(view).getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "eve@mail.example" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		click(view, R.id.imageButton3);
		// The address is URL-encoded into the query, so the space in "Main St" becomes %20.
		assertEquals("geo:0,0,?q=Main%20St", started(view).getDataString());
		click(view, R.id.imageButton4);
		assertEquals("https://www.facebook.com/eve.smith", started(view).getDataString());
	}

	@Test
	public void birthDateIsPickedAsDayMonthYear() {
		DisplayContact form = blank();
		click(form, R.id.editText5);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 2 is March. The field is expected as
		// day/month/year without padding: "5/3/1990".
		picker.updateDate(1990, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the tasks posted to the main looper so the picker's result reaches the field before
		// it is read.
		shadowOf(form.getMainLooper()).idle();
		assertEquals("5/3/1990", field(form, R.id.editText5).getText().toString());
	}

	@Test
	public void pictureComesFromTheCameraOrTheGallery() {
		DisplayContact form = blank();
		ImageView pic = form.findViewById(R.id.imageView2);
		Bitmap photo = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);

		click(form, R.id.button3);
		Intent camera = started(form);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera result carries the bitmap in the "data" extra, and the very same object is
		// expected on the image view.
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertSame(photo, ((BitmapDrawable) pic.getDrawable()).getBitmap());

		pic.performClick();
		Intent gallery = started(form);
		assertEquals(Intent.ACTION_GET_CONTENT,
				((Intent) gallery.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		// A cancelled gallery pick must leave the camera photo in place.
		shadowOf(form).receiveResult(gallery, Activity.RESULT_CANCELED, null);
		assertSame(photo, ((BitmapDrawable) pic.getDrawable()).getBitmap());
	}

	@Test
	public void menuSharesSendsFeedbackAndTextsThroughMessengers() {
		storeEve();
		DisplayContact view = open(1, "Eve");
		shadowOf(view).clickMenuItem(R.id.item2);
		Intent share = started(view).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://play.google.com/store/apps/details?id=com.jalvadex.friendsbook",
				share.getStringExtra(Intent.EXTRA_TEXT));
		shadowOf(view).clickMenuItem(R.id.item1);
		Intent feedback = started(view).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Feedback", feedback.getStringExtra(Intent.EXTRA_SUBJECT));
		shadowOf(view).clickMenuItem(R.id.hikeid);
		Intent hike = started(view).getParcelableExtra(Intent.EXTRA_INTENT);
		// Messenger items target one app by package, and the Hike intent addresses the contact's
		// phone with smsto:.
		assertEquals("com.bsb.hike", hike.getPackage());
		assertEquals("smsto:555", hike.getDataString());
		shadowOf(view).clickMenuItem(R.id.whatsappid);
		assertEquals("com.whatsapp", ((Intent) started(view).getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
	}

	@Test
	public void importStoresOneContactAndCloses() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayContact.class);
		intent.putExtra("id", 3);
		intent.putExtra("data2", "Zed:999");
		DisplayContact imported = open(intent);
		// Import mode saves and finishes without user input. The stored picture is not empty even
		// though none was given.
		assertTrue(imported.isFinishing());
		Cursor zed = new DBase(imported).getContact("Zed");
		assertEquals("999", zed.getString(zed.getColumnIndex(DBase.KEY_PHONE)));
		assertTrue(zed.getBlob(zed.getColumnIndex(DBase.KEY_IMAGE)).length > 0);
	}

	@Test
	public void backClosesTheScreen() {
		DisplayContact form = blank();
		// The back key is expected to finish the screen.
		form.onBackPressed();
		assertTrue(form.isFinishing());
	}
}
