/*
 * Shows one contact as a form backed by DBase, for viewing, editing or creating it, and hands its
 * details to other apps. onCreate reads the id extra into mode and loads the row by first name
 * through getContact for view and edit. For edit it also keeps the row id in dbid, and in the
 * quick-add case it inserts at once and closes. onClick routes every tap by comparing the clicked
 * view with the stored fields: the save button's label chooses insert or update, and the other
 * buttons pass the phone, email, address or profile id to other apps through intents. The picture
 * lives only in pic until saved; camera and gallery results replace it in onActivityResult, and
 * saving encodes it as PNG bytes.
 */
package com.jalvadex.friendsbook;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

/**
 * One screen for one contact. The "id" extra picks the mode: 1 is read-only, 2 is edit, 3 inserts
 * the "name:phone" pair from "data2" and closes. With no extras, mode stays 0 and the screen is a
 * blank form for a new contact.
 */
public class DisplayContact extends Activity implements View.OnClickListener {

	EditText fname;
	EditText lname;
	EditText email;
	EditText phone;
	EditText bdate;
	EditText address;
	EditText fbedittext;

	Button save;
	Button clear;
	ImageButton ph;
	ImageButton sms;
	ImageButton em;
	ImageButton address1;
	ImageButton bdate1;
	ImageButton fbbutton;
	Button click;
	Cursor cur;
	ImageButton whatsapp1;
	ImageButton hike1;
	ImageView pic;

	/**
	 * Stays 0 when no extras arrive; onCreateOptionsMenu hides items in that case.
	 */
	public int mode;
	String[] datarcv = new String[50];
	DBase mydb;

	static PendingIntent pendingIntent;

	/**
	 * Request codes that let onActivityResult tell the camera result from the gallery result.
	 */
	private static final int PICK_FROM_CAMERA = 1;
	private static final int PICK_FROM_GALLERY = 2;

	String selectedImagePath;
	public static int a = 0;
	public static long b = 0L;

	/**
	 * Row id of the contact being edited. It is set only in mode 2 and sent to updateContact when
	 * Update is pressed.
	 */
	public int dbid;
	TextView tv;
	boolean isImageFitToScreen;
	/**
	 * Today's date, filled in when the birthdate field is tapped and used as the date picker's
	 * starting value.
	 */
	private int year;
	private int month;
	private int day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.display_contact);
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.color)));
		fname = (EditText) findViewById(R.id.editText1);
		lname = (EditText) findViewById(R.id.editText2);
		phone = (EditText) findViewById(R.id.editText3);
		email = (EditText) findViewById(R.id.editText4);
		save = (Button) findViewById(R.id.button2);

		bdate = (EditText) findViewById(R.id.editText5);
		address = (EditText) findViewById(R.id.editText6);
		address1 = (ImageButton) findViewById(R.id.imageButton3);
		bdate1 = (ImageButton) findViewById(R.id.imageButton2);
		clear = (Button) findViewById(R.id.button1);
		ph = (ImageButton) findViewById(R.id.imageButton1);
		sms = (ImageButton) findViewById(R.id.imageButton5);
		em = (ImageButton) findViewById(R.id.imageemail);
		click = (Button) findViewById(R.id.button3);
		fbedittext = (EditText) findViewById(R.id.editText7);
		fbbutton = (ImageButton) findViewById(R.id.imageButton4);
		pic = (ImageView) findViewById(R.id.imageView2);

		// Stops the keyboard from opening on the birthdate field, so a tap reaches onClick and
		// opens the date picker instead of allowing free typing.
		bdate.setFocusable(false);
		bdate.setOnClickListener(this);
		bdate1.setOnClickListener(this);
		address1.setOnClickListener(this);
		save.setOnClickListener(this);
		clear.setOnClickListener(this);
		ph.setOnClickListener(this);
		sms.setOnClickListener(this);
		em.setOnClickListener(this);
		click.setOnClickListener(this);
		pic.setOnClickListener(this);
		fbbutton.setOnClickListener(this);

		mydb = new DBase(this);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {

			mode = extras.getInt("id");

			String str = extras.getString("fname");

			if (mode == 1) {

				// The lookup is by first name, and the cursor must hold a row: reading columns
				// from an empty cursor throws.
				cur = mydb.getContact(str);

				cur.moveToFirst();
				String str_fname = cur.getString(cur.getColumnIndex("fname"));
				String str_lname = cur.getString(cur.getColumnIndex("lname"));
				String str_phone = cur.getString(cur.getColumnIndex("phone"));
				String str_email = cur.getString(cur.getColumnIndex("email"));
				String str_address = cur.getString(cur
						.getColumnIndex("address"));
				String str_bdate = cur.getString(cur.getColumnIndex("birthdate"));
				String str_fb = cur
						.getString(cur.getColumnIndex("fbedittext"));

				// Index 5 is the image column, by the table's creation order. decodeByteArray
				// returns null for bytes it cannot decode, and pic is then left empty.
				byte[] img = cur.getBlob(5);
				Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0,
						img.length);

				sms.setVisibility(3);

				pic.setImageBitmap(bitmap);

				save.setVisibility(View.INVISIBLE);
				clear.setVisibility(View.INVISIBLE);
				click.setVisibility(View.INVISIBLE);

				// All values have already been copied out, so the cursor can close before the
				// views are filled.
				if (!cur.isClosed()) {
					cur.close();
				}
				// Each field gets its stored value and loses focus and click handling, so nothing
				// can be typed in view mode.
				fname.setText(str_fname);
				fname.setFocusable(false);
				fname.setClickable(false);
				lname.setText(str_lname);
				lname.setFocusable(false);
				lname.setClickable(false);
				phone.setText(str_phone);
				phone.setFocusable(false);
				phone.setClickable(false);
				email.setText(str_email);
				email.setFocusable(false);
				email.setClickable(false);
				bdate.setText(str_bdate);
				bdate.setFocusable(false);
				bdate.setClickable(false);
				address.setText(str_address);
				address.setFocusable(false);
				address.setClickable(false);
				fbedittext.setText(str_fb);
				fbedittext.setFocusable(false);
				fbedittext.setClickable(false);

				pic.setClickable(false);
				bdate1.setClickable(false);

			}

			if (mode == 2) {

				cur = mydb.getContact(str);

				cur.moveToFirst();
				
				// The id is kept so that Update writes back to this exact row even when the first
				// name is changed in the form.
				dbid = cur.getInt(cur.getColumnIndex("id"));

				String str_fname = cur.getString(cur.getColumnIndex("fname"));
				String str_lname = cur.getString(cur.getColumnIndex("lname"));
				String str_phone = cur.getString(cur.getColumnIndex("phone"));
				String str_email = cur.getString(cur.getColumnIndex("email"));
				String str_address = cur.getString(cur
						.getColumnIndex("address"));
				String str_bdate = cur.getString(cur.getColumnIndex("birthdate"));
				String str_fb = cur
						.getString(cur.getColumnIndex("fbedittext"));

				byte[] img = cur.getBlob(5);
				Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0,
						img.length);

				pic.setImageBitmap(bitmap);

				// onClick branches on this label, so the text "Update" is what sends the save
				// button to updateContact.
				save.setText("Update");
				save.setVisibility(3);
				clear.setVisibility(3);
				click.setVisibility(3);

				if (!cur.isClosed()) {
					cur.close();
				}

				// The action buttons are disabled while editing.
				ph.setClickable(false);
				sms.setClickable(false);
				em.setClickable(false);
				address1.setClickable(false);
				fbbutton.setClickable(false);
				bdate1.setClickable(false);

				fname.setText(str_fname);
				fname.setFocusable(true);
				fname.setClickable(true);
				lname.setText(str_lname);
				lname.setFocusable(true);
				lname.setClickable(true);
				phone.setText(str_phone);
				phone.setFocusable(true);
				phone.setClickable(true);
				email.setText(str_email);
				email.setFocusable(true);
				email.setClickable(true);
				bdate.setText(str_bdate);
				bdate.setFocusable(true);
				bdate.setClickable(true);
				address.setText(str_address);
				address.setFocusable(true);
				address.setClickable(true);
				
				// This and the later setFocusable(false) override the true values set just above,
				// so the birthdate field ends neither clickable nor focusable in edit mode.
				bdate.setClickable(false);
				
				fbedittext.setText(str_fb);
				fbedittext.setFocusable(true);
				fbedittext.setClickable(true);
				
				if(a == 0){
					bdate1.setClickable(false);
			
				}
				
			
				bdate.setFocusable(false);

			}

			if (mode == 3) {

				// data2 must hold "name:phone". For example, "Ann:5551234" gives fname Ann and
				// phone 5551234. Without a colon, datarcv[1] throws.
				datarcv = getIntent().getStringExtra("data2").split(":");

				fname.setText(datarcv[0]);
				phone.setText(datarcv[1]);
				// pic still shows the layout's own image, so that image is stored. The other
				// fields are empty and are saved as empty strings.
				BitmapDrawable drawable = (BitmapDrawable) pic.getDrawable();
				Bitmap bitmap = drawable.getBitmap();
				// Obtain the image
				ByteArrayOutputStream bos = new ByteArrayOutputStream();

				bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
				byte[] img = bos.toByteArray();

				mydb.insertContact(fname.getText().toString(),
						lname.getText().toString(), phone.getText().toString(),
						email.getText().toString(), img,
						bdate.getText().toString(), address.getText()
								.toString(), fbedittext.getText().toString());
				// The screen closes right after the insert, so in mode 3 the form is never used;
				// the insert's result is not read.
				finish();
			}

		}

	}

	/**
	 * Each branch compares v with a stored view, and every one of those views was registered with
	 * this listener in onCreate.
	 */
	@Override
	public void onClick(View v) {

		if (v == save) {
			/**
			 * Save the details using button "Save"
			 */
			if (((Button) v).getText().toString().equals("Save")) {
				
				
				// An empty first name is rejected before any database call.
				if (!fname.getText().toString().equals("")) {

					// The cast needs pic to hold a BitmapDrawable. PNG is lossless, so the quality
					// value of 100 has no effect.
					BitmapDrawable drawable = (BitmapDrawable) pic
							.getDrawable();
					Bitmap bitmap = drawable.getBitmap();

					ByteArrayOutputStream bos = new ByteArrayOutputStream();

					bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
					byte[] img = bos.toByteArray();

					long row = mydb.insertContact(fname.getText().toString(),
							lname.getText().toString(), phone.getText()
									.toString(), email.getText().toString(),
							img, bdate.getText().toString(), 
							address.getText().toString(),
							fbedittext.getText().toString());
					
					
					// insert returns -1 on failure and row ids start at 1, so any positive value
					// means the row was saved.
					if (row > 0) {

						Toast.makeText(getApplicationContext(),
								"Saved", Toast.LENGTH_SHORT).show();

						Intent i1 = new Intent(getApplicationContext(),
								MainActivity.class);
						// CLEAR_TOP goes back to an existing MainActivity in the task and closes
						// this screen and any others above it, rather than stacking a new list
						// screen.
						i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i1);
						
					} else {
						Toast.makeText(getApplicationContext(),
								"Not Saved", Toast.LENGTH_LONG).show();

					}

				} else {
					Toast.makeText(getApplicationContext(), "Not Saved",
							Toast.LENGTH_LONG).show();

				}
				
				
			} else if (((Button) v).getText().toString().equals("Update")) {
				/**
				 * Update the edited values by using button "Update"
				 */
				
				
				if (!fname.getText().toString().equals("")) {

					// This uses the same PNG encoding as Save, so the stored image is replaced by
					// whatever pic shows at this moment.
					BitmapDrawable drawable = (BitmapDrawable) pic
							.getDrawable();
					Bitmap bitmap = drawable.getBitmap();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();

					bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
					byte[] img = bos.toByteArray();
		
					// dbid, not the possibly edited first name, picks the row to rewrite.
					long row = mydb.updateContact(dbid,fname.getText().toString(),
							lname.getText().toString(), 
							phone.getText().toString(), email.getText().toString(),
							img, bdate.getText().toString(),
							address.getText().toString(),
							fbedittext.getText().toString());
					

					// This count comes from the image update keyed by row id. When it is 0, no
					// message is shown.
					if (row > 0) {

						Toast.makeText(getApplicationContext(),
								"Update Successful", Toast.LENGTH_LONG).show();

						Intent i1 = new Intent(getApplicationContext(),
								MainActivity.class);
						i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i1);

					}

				} else {
					Toast.makeText(getApplicationContext(), "Not Saved",
							Toast.LENGTH_LONG).show();

				}
				
			} else {
				Toast.makeText(getApplicationContext(), "Not Saved",
						Toast.LENGTH_LONG).show();
			}

		} else if (v == clear) {
			/**
			 * reseting user entered data  by using button "Clear"
			 */

			fname.setText("");
			lname.setText("");
			email.setText("");
			phone.setText("");
			bdate.setText("");
			address.setText("");
			fbedittext.setText("");
			// The picture is reset as well. A later Save casts pic's drawable to BitmapDrawable.
			pic.setImageResource(R.drawable.rsz_default_profile);
		}

		else if (v == ph) {
			/**
			 * Entering phone number to commenciate with the person using the button "Phone"
			 */
			String contactNo = phone.getText().toString();
			if (!contactNo.equals("")) {
				// ACTION_CALL dials at once, with no confirm step, and needs the CALL_PHONE
				// permission.
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + contactNo));
				startActivity(callIntent);
			} else {

				Toast.makeText(this, "Enter the phone number and Save",
						Toast.LENGTH_LONG).show();
			}
		}

		else if (v == sms) {
			/**
			 * Entering phone number to send message to the person
			 */

			String contactNo = phone.getText().toString();

			if (!contactNo.equals("")) {
				
				// The sms: URI hands the number to a messaging app, which opens a compose view.
				Intent startSMS = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"
						+ contactNo));

				startActivity(startSMS);

			} else {
				Toast.makeText(this, "Enter the phone number and Save",
						Toast.LENGTH_SHORT).show();

			}

		}

		else if (v == em) {
			/**
			 * Entering an email-ID to send email to the person using the button "Email"
			 */

			String eid = email.getText().toString();
			if (!eid.equals("")) {
				final Intent emailIntent = new Intent(
						Intent.ACTION_SEND);
				emailIntent.setType("text/plain");

				// EXTRA_EMAIL expects an array of addresses, so the single id is wrapped in one.
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {eid });

				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject here");
				startActivity(Intent.createChooser(emailIntent,
						"How do you want to share?"));

			} else {
				Toast.makeText(this, "Enter the email-id and Save",
						Toast.LENGTH_SHORT).show();
			}

		} else if (v == click) {
			/**
			 * Opening camara to capture photo using the button "Image Capture"
			 */
			Intent intent2 = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The output, aspect and size extras only matter to camera apps that read them.
			intent2.putExtra(MediaStore.EXTRA_OUTPUT,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());
			intent2.putExtra("aspectX", 0);
			intent2.putExtra("aspectY", 0);
			intent2.putExtra("outputX", 200);
			intent2.putExtra("outputY", 150);

			try {

				// return-data asks for the bitmap in the result's data extra, which
				// onActivityResult reads. When no app can take the intent, the exception is
				// swallowed and nothing happens.
				intent2.putExtra("return-data", true);

				startActivityForResult(intent2, PICK_FROM_CAMERA);

			} catch (ActivityNotFoundException e) {

			}

		} else if (v == pic) {

			/**
			 * Image from the gallery selected clicking on the image
			 */

			Intent i2 = new Intent();
			i2.setType("image/*");
			i2.setAction(Intent.ACTION_GET_CONTENT);

			// crop and the size extras are read only by picker apps that support them.
			i2.putExtra("crop", "true");
			i2.putExtra("aspectX", 0);
			i2.putExtra("aspectY", 0);
			i2.putExtra("outputX", 200);
			i2.putExtra("outputY", 150);

			try {

				i2.putExtra("return-data", true);

				startActivityForResult(
						Intent.createChooser(i2, "Complete action using"),
						PICK_FROM_GALLERY);
			} catch (ActivityNotFoundException e) {

			}

		} else if (v == bdate) {
				// The picker opens on today's date; these fields are refreshed on every tap.
				Calendar cal = Calendar.getInstance();
		        year = cal.get(Calendar.YEAR);
		        month = cal.get(Calendar.MONTH);
		        day = cal.get(Calendar.DAY_OF_MONTH);

		        DatePickerDialog dpd = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
					
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,
							int dayOfMonth) {
						// monthOfYear is zero-based, so picking 5 March 2000 gives 2 and the text
						// 5/3/2000, day first.
						bdate.setText(new StringBuilder().append(dayOfMonth).append("/")
	                            .append(monthOfYear + 1).append("/").append(year));
						
					}
				}, year, month, day);
		        dpd.show();

		} else if (v == bdate1) {
			
		// Only the empty case does anything; when a date is present, this button has no effect.
		if(bdate.getText().toString().equals("")){
			 Toast.makeText(this, "Enter the birthdate and Save", Toast.LENGTH_SHORT).show();
		
		}

		} else if (v == address1) {

			if (!address.getText().toString().equals("")) {
				String addr = address.getText().toString();

				// Uri.encode escapes the free text, so 1 Main St becomes 1%20Main%20St in the map
				// query.
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse("geo:0,0,?q=" + Uri.encode(addr)));

				startActivity(intent);
			} else {

				Toast.makeText(this, "Enter the address and Save",
						Toast.LENGTH_SHORT).show();

			}

		} else if (v == fbbutton) {

			if (!fbedittext.getText().toString().equals("")) {
				String fburl = fbedittext.getText().toString();
				Toast.makeText(getApplicationContext(),
						"Connecting to " + fburl, Toast.LENGTH_LONG).show();

				// The field's text is appended unchanged as the profile path, so an id abc opens
				// the page for abc.
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse("https://www.facebook.com/" + fburl));

				startActivity(intent);

			} else {
				Toast.makeText(this, "Enter the facebook Profile ID and Save",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.

		getMenuInflater().inflate(R.menu.display_contact, menu);

		// A new contact hides the items at positions 2 to 4 of the inflated menu. These indices
		// depend on the order of items in the menu resource.
		if (mode == 0) {

			menu.getItem(2).setVisible(false);
			menu.getItem(3).setVisible(false);
			menu.getItem(4).setVisible(false);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		super.onOptionsItemSelected(item);
		boolean result;
		switch (item.getItemId()) {

		case R.id.edit:

			if (fname.getText().toString().equals("")) {
				Toast.makeText(this,
						"No data to be updated, please press save button",
						Toast.LENGTH_LONG).show();
				result = false;

			} else {
				// Edit reopens this activity in mode 2 with the current first name, which
				// getContact then uses to look up the row.
				Bundle data = new Bundle();
				data.putInt("id", 2);
				data.putString("fname", fname.getText().toString());
				Intent u = new Intent(getApplicationContext(),
						DisplayContact.class);
				u.putExtras(data);
				u.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(u);
				result = true;
			}
			break;

		case R.id.hikeid:

			// send a text by clicking on hike icon
			String cno = phone.getText().toString();
			if (!cno.equals("")) {
				Uri uri = Uri.parse("smsto:" + cno);
				Intent i = new Intent(Intent.ACTION_SENDTO, uri);
				// setPackage limits the smsto intent to that single app. With an empty phone
				// field, nothing is sent but the item still counts as handled.
				i.setPackage("com.bsb.hike");
				startActivity(Intent.createChooser(i, ""));
			}

			result = true;
			break;

		case R.id.whatsappid:

			// send a text by clicking on whatsapp icon
			String contactNo = phone.getText().toString();
			if (!contactNo.equals("")) {
				Uri uri = Uri.parse("smsto:" + contactNo);
				Intent i = new Intent(Intent.ACTION_SENDTO, uri);
				i.setPackage("com.whatsapp");
				startActivity(Intent.createChooser(i, ""));
			}

			result = true;
			break;

		case R.id.item2:
			/**
			 * sharing the application by using share button present in the
			 * option Menu
			 */

			final String appPackageName = getPackageName();
			final Intent emailIntent = new Intent(
					Intent.ACTION_SEND);
			emailIntent.setType("text/plain");
			// The shared text is the store listing address, built from this app's package name.
			emailIntent.putExtra(Intent.EXTRA_TEXT,
					"https://play.google.com/store/apps/details?id="
							+ appPackageName);
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject here");
			startActivity(Intent.createChooser(emailIntent,
					"How do you want to share?"));

			result = true;
			break;

		case R.id.item1:
			/*
			 * Report a problem(feedback) by clicking on feedback button present
			 * in the option Menu
			 */

			Intent feedIntent = new Intent(Intent.ACTION_SEND);
			feedIntent.setType("text/email");
			feedIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {
					"feedback@mail.example", });
			feedIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
			feedIntent.putExtra(Intent.EXTRA_TEXT, "Dear ...,");

			startActivity(Intent.createChooser(feedIntent, "Email"));

			result = true;
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	/**
	 * Both request codes read a bitmap from the result's data extra. When data is null, as it can
	 * be when the user backs out, the exception is caught and pic keeps its current image.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PICK_FROM_CAMERA) {

			try {

				Bundle extras = data.getExtras();

				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					pic.setImageBitmap(photo);

				}

			}

			catch (Exception e) {
			}

		}

		if (requestCode == PICK_FROM_GALLERY) {

			/**
			 * to get an image from gallery to display the image
			 */

			try {

				Bundle extras = data.getExtras();

				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					pic.setImageBitmap(photo);

				}

			}

			catch (Exception e) {
			}

		}

	}

	/**
	 * Resolves a content URI to the file path in its DATA column, reading the first row.
	 * managedQuery ties the cursor to this activity's lifecycle.
	 */
	public String getPath(Uri uri) {

		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);

	}

	/**
	 * finish closes only this screen, so the user returns to the activity below it.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
}
