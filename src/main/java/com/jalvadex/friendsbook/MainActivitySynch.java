package com.jalvadex.friendsbook;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;

/**
 * Imports the phone's contacts: each phone entry's name and number is handed to DisplayContact
 * as id 3 with data2 "name:number", which stores it. The screen then closes.
 */
public class MainActivitySynch extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cursor phones = getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		if (phones != null) {
			while (phones.moveToNext()) {
				Bundle b = new Bundle();
				b.putInt("id", 3);
				b.putString("data2", phones.getString(0) + ":" + phones.getString(1));
				Intent i = new Intent(getApplicationContext(), DisplayContact.class);
				i.putExtras(b);
				startActivity(i);
			}
			phones.close();
		}
		finish();
	}
}
