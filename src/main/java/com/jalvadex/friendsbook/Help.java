package com.jalvadex.friendsbook;

import android.app.Activity;
import android.os.Bundle;

/**
 * The about screen: what the app does and how to use the list's menu.
 */
public class Help extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
}
