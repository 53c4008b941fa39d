/*
 * Stores contacts in one SQLite table through SQLiteOpenHelper, creating the table on first open
 * and dropping and recreating it, losing every row, when DATABASE_VERSION rises. The write methods
 * each get the writable database, run their statements and close it. The list methods copy first
 * names into lists, and the Cursor methods hand back open cursors that the caller must read and
 * close. Rows are found either by first name or by the autoincrement id, so first names serve as
 * the lookup key for getContact and deleteContact.
 */
package com.jalvadex.friendsbook;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DBase extends SQLiteOpenHelper {
	static final String KEY_ROWID = "id";
	static final String KEY_vID = "id2";
	static final String KEY_FNAME = "fname";
	static final String KEY_LNAME = "lname";
	static final String KEY_EMAIL = "email";
	static final String KEY_PHONE = "phone";
	static final String KEY_IMAGE = "image";
	static final String KEY_ADDRESS = "address";
	static final String KEY_BDATE = "birthdate";
	static final String KEY_FBID = "fbedittext";

	static final String TAG = "DBAdapter";

	static final String DATABASE_NAME = "MyDB";
	static final String DATABASE_TABLE = "contacts";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on the next open.
	 */
	static final int DATABASE_VERSION = 1;
	DisplayContact dp;

	public DBase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs only when the database file does not exist yet. The column order fixes the positions
	 * that select * returns: id 0, fname 1, lname 2, phone 3, email 4, image 5. fname is the only
	 * not-null column, so an insert with a null first name fails.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Script to create table.
		String sqlCreate = "create table " + DATABASE_TABLE
				+ " ("+KEY_ROWID+" integer primary key autoincrement, " + KEY_FNAME + " text not null,"
				+ KEY_LNAME + " text," + KEY_PHONE + " text," + KEY_EMAIL
				+ " text," + KEY_IMAGE + " BLOB," + KEY_ADDRESS + " text,"
				+ KEY_BDATE + " date," + KEY_FBID + " text)";
		db.execSQL(sqlCreate);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
		onCreate(db);
	}

	public SQLiteDatabase open() throws SQLException {
		return this.getWritableDatabase();
	}

	/**
	 * The text columns and the image go out as two separate statements, both keyed by dbid. The
	 * SQL string repeats the column names literally, so renaming a KEY_ constant means editing it
	 * too.
	 */
	public long updateContact(int dbid, String fname, String lname,
			String phone, String email, byte[] image, String bdate,
			String address, String fbedittext) {
		String updateQuery="UPDATE contacts set fname=?,lname=?,phone=?,email=?,birthdate=?,address=?,fbedittext=? where id=?";

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues imageValues = new ContentValues();
		imageValues.put(KEY_IMAGE, image);
		
		// The text columns and then the image are updated by row id.
		db.execSQL(updateQuery, new Object[] { fname, lname, phone, email,
				bdate, address, fbedittext, dbid });
			
		
		// Only this row gets the image. The returned count is 1, or 0 when no row has this id.
		long i=db.update(DATABASE_TABLE, imageValues, KEY_ROWID + "=?",
				new String[] { String.valueOf(dbid) });
		
		db.close();
		return i;
	}

	/**
	 * Returns the new row id, or -1 when SQLite rejects the row, for example when fname is null.
	 */
	public long insertContact(String fname, String lname, String phone,
			String email, byte[] image, String bdate, String address,
			String fbedittext) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_FNAME, fname);
		initialValues.put(KEY_LNAME, lname);
		initialValues.put(KEY_PHONE, phone);
		initialValues.put(KEY_EMAIL, email);
		initialValues.put(KEY_IMAGE, image);
		initialValues.put(KEY_BDATE, bdate);
		initialValues.put(KEY_ADDRESS, address);
		initialValues.put(KEY_FBID, fbedittext);
		long i = db.insert(DATABASE_TABLE, null, initialValues);
		db.close();
		return i;
	
	}

	/**
	 * Removes every row whose first name equals fn exactly, so contacts sharing a first name are
	 * all deleted.
	 */
	public void deleteContact(String fn) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from " + DATABASE_TABLE + " where " + KEY_FNAME
				+ "=?", new Object[] { fn });
		db.close();
	}

	/**
	 * Orders by upper(fname), so the order ignores case: Alice, bob, Carl. An empty table gives an
	 * empty list.
	 */
	public ArrayList<String> getAllCotacts() {
		ArrayList<String> array_list = new ArrayList<String>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select * from " + DATABASE_TABLE
				+ " order by upper(" + KEY_FNAME + ")", null);
		res.moveToFirst();

		while (res.isAfterLast() == false) {
			array_list.add(res.getString(res.getColumnIndex(KEY_FNAME)));
			res.moveToNext();
		}
		res.close();
		return array_list;
	}

	/**
	 * Wraps data in % wildcards, and SQLite LIKE ignores ASCII case, so "an" matches Ann and DANA.
	 * An empty data matches every contact.
	 */
	public ArrayList<String> getOneCotacts(String data) {
		ArrayList<String> array_list = new ArrayList<String>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select * from " + DATABASE_TABLE + " where "
				+  KEY_FNAME + " like ?", new String[] { "%" + data + "%" });

		res.moveToFirst();

		while (res.isAfterLast() == false) {
			array_list.add(res.getString(res.getColumnIndex(KEY_FNAME)));

			res.moveToNext();
		}
		res.close();
		return array_list;
	}

	/**
	 * The returned cursor is already on the first row with an exactly equal first name. When no
	 * row matches, the cursor is empty.
	 */
	public Cursor getContact(String name) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select * from " + DATABASE_TABLE + " where "+KEY_FNAME+"=?",
				new String[] { String.valueOf(name) });
		if (res != null) {
			res.moveToFirst();
		}
		return res;
	}

	public Cursor getReminder(long rowId) throws SQLException {
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.query(true, DATABASE_TABLE, new String[] { KEY_ROWID,
						KEY_FNAME,KEY_LNAME,KEY_PHONE,KEY_EMAIL,KEY_IMAGE,KEY_ADDRESS,KEY_FBID },
				KEY_ROWID + " = " + rowId, null, null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	/**
	 * The cursor is not positioned; the caller moves and closes it.
	 */
	public Cursor getAllReminders() {
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.query(DATABASE_TABLE, new String[] { KEY_ROWID,
				KEY_FNAME, KEY_LNAME, KEY_PHONE, KEY_EMAIL, KEY_IMAGE,
				KEY_ADDRESS, KEY_BDATE, KEY_FBID }, null, null, null, null,
				null, null);

		return cursor;
	}

}
