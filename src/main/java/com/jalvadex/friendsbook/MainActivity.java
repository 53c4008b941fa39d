/*
 * Shows the contact names kept by DBase in a ListView, with a search box that narrows the list and
 * a long press that deletes a row after a confirmation dialog. A tap opens DisplayContact, or adds
 * or removes a row in the selection while in multiple-choice mode. The item2 and item3 menu
 * actions each work in two presses: the first switches the list to multiple choice, and the second
 * collects the email or phone of every selected name and hands them to a mail chooser or the SMS
 * app. The selection is kept in the name field, and the two Boolean flags decide which menu items
 * onCreateOptionsMenu shows. item5 saves its id in private preferences so onPrepareOptionsMenu
 * hides it, then starts the sync task.
 */
package com.jalvadex.friendsbook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.kskkbys.rate.RateThisApp;

@SuppressLint("NewApi")
public class MainActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Preferences key under which the id of the last item5 press is stored.
	 */
	private  static final String DISABLED_OPTION_KEY = "disabledOption";
	/**
	 * Id of the menu item onPrepareOptionsMenu hid last time, so it can be shown again before
	 * hiding the stored one.
	 */
	private int optionLastClickedId =-1;
	private DBase mydb=new DBase(this);
	ArrayAdapter<String> arr;
	ListView lv;
	SearchView search;
	ActionMode am = null;
	/**
	 * Names of the checked rows, each followed by a comma, for example "Ann,Bob,".
	 */
	private String name = "";
	private  String  phones = "";
	private  String  emails = "";
	Cursor c;
	/**
	 * Cleared while item3 is active so that index 1 is hidden when the menu is rebuilt.
	 */
	Boolean flagemail = true;
	/**
	 * Cleared while item2 is active so that index 2 is hidden when the menu is rebuilt.
	 */
	Boolean flagesms = true;
	View myView;
	
    @Override 
    protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    lv = (ListView)findViewById(R.id.listView1);
    search = (SearchView)findViewById(R.id.searchView1);
    AdView adView = (AdView) findViewById(R.id.adv);
    // Ad failures are swallowed so the contact list still loads.
    try
    {
    AdRequest adRequest = new AdRequest.Builder().build();
    adView.loadAd(adRequest);
    }
    catch(Exception E)
    {
    	
    }
   
    
    search.setQueryHint("Search here");
    getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color)));    
    search.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			
			
		}
	});
    
    search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
		
		public boolean onQueryTextSubmit(String query) {			
			return false;
		}
		public boolean onQueryTextChange(String newText) {
			// Each non-empty change builds a new adapter from the database for the whole text
			// typed so far.
			if(newText.length()>0)
			{						
				getOneArray(newText);
				lv.setVisibility(View.VISIBLE);
			}
			else
			{	
				// Empty query: restart the activity to show the full list again
				Intent go=new Intent(getApplicationContext(),MainActivity.class);
				startActivity(go);
				finish();
			}
			return false;
		}
	});
	
    getArray();
    
    lv.setOnItemClickListener(this);
    lv.setOnItemLongClickListener(new ListView.OnItemLongClickListener()
    {
      public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
      {
        // The displayed text doubles as the key passed to deleteContact.
        final String contactName = (String)parent.getItemAtPosition(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage("Do you want to delete?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int which)
          {
            // The row is removed from both the adapter and the database so the screen matches the
            // stored data without a reload.
            arr.remove(contactName);
            mydb.deleteContact(contactName);
            Toast.makeText(getApplicationContext(), "Deleted", Toast.LENGTH_SHORT).show();
            arr.notifyDataSetChanged();
            arr.notifyDataSetInvalidated();
          }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int which)
          {
            dialog.dismiss();
          }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle("DELETE");
        alertDialog.show();
        return true;
      }
    });
  }
  
    @Override
protected void onStart() {
	super.onStart();
	
		RateThisApp.onStart(this);
		// If the criteria is satisfied, "Rate this app" dialog will be shown
		RateThisApp.showRateDialogIfNeeded(this);
    }

	private void getOneArray(String txt) {
    	// A new adapter replaces the old one, so any checked rows and multiple-choice layout are
    	// not carried over.
    	arr=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1 , mydb.getOneCotacts(txt));		
	    lv.setAdapter(arr);

	}
	private void getArray() {

	    	   arr=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1 , mydb.getAllCotacts());

	    	   lv.setAdapter(arr);

			}
   @Override
	public boolean onCreateOptionsMenu(Menu menu) {
	   getMenuInflater().inflate(R.menu.activity_main, menu);
	   // Index 3 stays hidden unless one of the flags is false, and then indices 0 and 4, plus 2
	   // or 1, are hidden instead.
	   menu.getItem(3).setVisible(false);
	   if(flagesms == false)
	   {
		   menu.getItem(2).setVisible(false);
		   menu.getItem(0).setVisible(false);
		   menu.getItem(3).setVisible(true);
		   menu.getItem(4).setVisible(false);
	   }
	   else if( flagesms == true &&  flagemail == false) 
	   {
		   menu.getItem(1).setVisible(false);
		   menu.getItem(0).setVisible(false);
		   menu.getItem(3).setVisible(true);
		   menu.getItem(4).setVisible(false);
	   }
	   return true;	
	}
	 @Override
	    public boolean onPrepareOptionsMenu(Menu menu) {
	         // Shows the item hidden on the previous pass first, so that only the one currently
	         // stored stays hidden.
	         MenuItem item = menu.findItem(optionLastClickedId);
	        if (item != null) {
	            item.setVisible(true);
	        }
	        // When nothing is stored, the default -1 is looked up.
	        int optionClickedId = getPreferences(MODE_PRIVATE).getInt(DISABLED_OPTION_KEY, -1);
	        item = menu.findItem(optionClickedId);

	        if (item != null) {
	            item.setVisible(false);
	        }
	        optionLastClickedId = optionClickedId;
	        return super.onPrepareOptionsMenu(menu);
	    }
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		Intent go;
		int optionClickedId=item.getItemId();
		// The id is committed before the switch runs, so it is already stored the next time the
		// menu is prepared.
		if ( optionClickedId == R.id.item5)
		{
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(DISABLED_OPTION_KEY, optionClickedId);
        editor.commit();
		}
       switch (item.getItemId()) {
		case R.id.item1:
		    // New-contact entry works only outside multiple choice, and it passes id 0 with no
		    // name, whereas a row tap sends id 1 with the name.
		    if(lv.getChoiceMode() !=ListView.CHOICE_MODE_MULTIPLE )
		    {
		    Bundle b=new Bundle();
			b.putInt("id", 0);
			Intent i=new Intent(getApplicationContext(),DisplayContact.class);
			i.putExtras(b);
			startActivity(i);	
		    }
		    return true;
		case R.id.item2:
			try
			{
				// Cleared before the menu is rebuilt so onCreateOptionsMenu can show only the
				// items for this selection mode; sending sets it back.
				flagesms = false;
				invalidateOptionsMenu();
				if( lv.getChoiceMode() ==ListView.CHOICE_MODE_MULTIPLE )	
				{
					// Trims the final comma and splits: "Ann,Bob," becomes ["Ann","Bob"], and each
					// contact's email is appended with a comma, for example "a@x,b@y,".
					name = name.substring(0, name.length() -1);
					String[] s = name.split(",");
					for(int i = 0; i<s.length;i++)
					{
						c = mydb.getContact(s[i]);
						c.moveToFirst();
						emails = emails + c.getString(c.getColumnIndex("email")) + ",";					
						c.close();
					}
				
						// The trailing comma is trimmed again and the string is split into the
						// array that EXTRA_EMAIL expects.
						emails = emails.substring(0, emails.length() -1);
				
						String[] email = emails.split(",");
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.putExtra(Intent.EXTRA_EMAIL,email);
						intent.setType("message/rfc822");					
						// The list, choice mode, collected strings and flag are all reset before
						// the chooser opens, so the next use starts from scratch.
						getArray();			
						lv.setChoiceMode(ListView.CHOICE_MODE_NONE);
						name = "";
						emails = ""; 
						flagesms = true;
						startActivity(Intent.createChooser(intent, "Email"));
						return true;
				}
				else
				 {
					 // First press: the list is redrawn with checkboxes from all contacts, and the
					 // selection is built up in onItemClick.
					 arr=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice,mydb.getAllCotacts());				    
	        		 lv.setAdapter(arr);
	        		 
				    lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				    return true;
				 }
			}	
				catch(Exception ex)
				{
					// With nothing selected, substring(0, -1) throws; an empty cursor also throws
					// at getString. Either way the activity restarts with fresh state.
					go=new Intent(getApplicationContext(),MainActivity.class);
					startActivity(go);
					finish();			
					return true;
				}		
		case R.id.item3:
			try
			{
				flagemail = false;
				invalidateOptionsMenu();
				 if( lv.getChoiceMode() ==ListView.CHOICE_MODE_MULTIPLE )	
				 {
					name = name.substring(0, name.length() -1);
					String[] s = name.split(",");
					for(int i = 0; i<s.length;i++)
					{
						c = mydb.getContact(s[i]);
						c.moveToFirst();
						// Phones are joined with semicolons, so two selected contacts give
						// "555;777" once the final separator is trimmed.
						phones = phones + c.getString(c.getColumnIndex("phone")) + ";";					
						c.close();
					}
				
						phones = phones.substring(0, phones.length() -1);
				
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("smsto:"));
						intent.putExtra("address", phones);
						intent.setType("vnd.android-dir/mms-sms");					
						// Resets the list and state as in the email branch before the SMS app is
						// launched.
						getArray();			
						lv.setChoiceMode(ListView.CHOICE_MODE_NONE);
						name = "";
						phones = ""; 
						flagemail = true;
						startActivity(intent);
						return true;
				}
				else
				 {
					 arr=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice,mydb.getAllCotacts());				    
	        		 lv.setAdapter(arr);
	        		 
				    lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				    return true;
				 }
			}	
				catch(Exception ex)
				{
					// Any failure, such as an empty selection, restarts the screen as in the email
					// branch.
					go=new Intent(getApplicationContext(),MainActivity.class);
					startActivity(go);
					finish();			
					return true;
				}		
		case R.id.item4:
			// Starting a new instance and finishing this one discards the selection, the flags and
			// the filtered list.
			go=new Intent(getApplicationContext(),MainActivity.class);
			startActivity(go);
			finish();
			return true;
		case R.id.item5:	
			Toast.makeText(getApplicationContext(),"Syncing contact please wait. Don't permofrm any other activity  for 2 min ...", Toast.LENGTH_SHORT).show();
			// The empty string argument is ignored by the task.
			new sync().execute("");
			return true;
		case R.id.item6about:
			Intent go1=new Intent(getApplicationContext(),Help.class);
			startActivity(go1);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Outside multiple-choice mode a tap opens the contact; inside, a tap that checks the row
		// appends its text plus a comma to the selection, and one that unchecks it takes that out.
		if(lv.getChoiceMode() !=ListView.CHOICE_MODE_MULTIPLE )	
		{
				Bundle b=new Bundle();
			    b.putInt("id", 1);
			    b.putString("fname", (String) parent.getItemAtPosition(position));
			    Intent i=new Intent(getApplicationContext(),DisplayContact.class);
			    i.putExtras(b);
			    startActivity(i);
		}
		else
		{
			// Unchecking "Bob" from "Ann,Bob,Cy,": ",Ann,Bob,Cy," with ",Bob," replaced by ","
			// gives ",Ann,Cy,", and substring(1) leaves "Ann,Cy,".
			String row = parent.getItemAtPosition(position).toString()+",";
			if(lv.isItemChecked(position))
				name = name+ row;
			else
				name = (","+name).replace(","+row, ",").substring(1);
    				
		}
	}
	/**
	 * Task whose only work is launching MainActivitySynch from doInBackground; its other hooks add
	 * nothing.
	 */
	class sync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        
        }

        /**
         * Opens the contact sync screen
         * */
        protected String doInBackground(String... args) {
            // The task returns null, so onPostExecute receives null and does nothing with it.
            Intent go2=new Intent(getApplicationContext(),MainActivitySynch.class);
			startActivity(go2);
	        return null;
        }

        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String result) {
         
				
        }

    }

	
}
