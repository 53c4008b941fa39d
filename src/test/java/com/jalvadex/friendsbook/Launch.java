package com.jalvadex.friendsbook;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does and prints its first screen. Not a test: run it with
 * mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.jalvadex.friendsbook");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		System.out.println("Started " + main.getComponentName().getClassName());
		System.out.println("Contacts: " + MainActivityTest.rows((ListView) main.findViewById(R.id.listView1)));
		System.out.println("Menu: " + MainActivityTest.visibleMenu(main));
	}
}
