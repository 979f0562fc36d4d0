/*
 * Runs the launch path once and prints what the first real screen shows. It waits for Splash's
 * thread, loads the class named in the recorded intent by reflection and builds it with that
 * intent, so it follows whatever screen Splash starts. It asserts nothing, so it fails only on an
 * exception.
 */
package com.ralrotro.characteristics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a device would, with Robolectric as the host: launches Splash, lets its thread
 * start the next screen, starts that screen from Splash's intent and prints what it shows.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		splash.thread.join();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		// Idling lets the grid add its children; a screen with no grd_items would make grid null
		// and end the run with an exception.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Showing: " + screen.getClass().getSimpleName());
		GridView grid = (GridView) screen.findViewById(R.id.grd_items);
		for (int i = 0; i < grid.getChildCount(); i++) {
			System.out.println("Grid item " + i + ": "
					+ ((TextView) grid.getChildAt(i).findViewById(R.id.textfooter)).getText());
		}
	}
}
