/*
 * Tests the launch path under Robolectric. Splash is expected to start StartActivity from its own
 * thread after at least two seconds, unless it is left first. StartActivity's three grid items
 * open PipeMainActivity or InfoListActivity, or finish it. Leaving by back press needs two presses
 * close together.
 */
package com.ralrotro.characteristics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void splashWaitsTwoSecondsThenOpensStartGridUnlessLeftEarly() throws Exception {
		// Leaves the splash early by back press and full teardown; joining the thread makes sure
		// it has ended before the check that nothing was started.
		ActivityController<Splash> left = Robolectric.buildActivity(Splash.class).setup();
		left.get().onBackPressed();
		left.pause().stop().destroy();
		left.get().thread.join();
		assertNull(shadowOf(app).getNextStartedActivity());

		// Timed from before setup, so the wait of at least 2000 ms counts from creation.
		long start = System.currentTimeMillis();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
		splash.thread.join();

		assertTrue(System.currentTimeMillis() - start >= 2000);
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void startGridOpensScreensAndLeavesOnSecondBackPress() {
		// With isfarsi already set, StartActivity is expected not to ask for the setting screen
		// first, as SettingTest checks.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("isfarsi", 1).commit();
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Idling lets the grid lay out its children, which getChildAt needs.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) activity.findViewById(R.id.grd_items);
		int[][] items = { { R.string.txt_enter, R.drawable.enter }, { R.string.txt_about, R.drawable.about },
				{ R.string.txt_exit, R.drawable.exit } };
		for (int i = 0; i < 3; i++) {
			View item = grid.getChildAt(i);
			assertEquals(app.getString(items[i][0]),
					((TextView) item.findViewById(R.id.textfooter)).getText().toString());
			assertEquals(items[i][1], shadowOf(((ImageView) item.findViewById(R.id.imagegrid))
					.getDrawable()).getCreatedFromResId());
		}
		assertEquals(app.getString(R.string.txt_site),
				((TextView) activity.findViewById(R.id.txt_address)).getText().toString());

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(PipeMainActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		assertEquals(InfoListActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// The first press only shows a toast. After 2000 ms of looper time, the next press counts
		// as a first press again, giving a second toast without finishing. A press right after
		// that finishes the activity.
		activity.onBackPressed();
		assertEquals("برای خروج دکمه بازگشت را مجددا فشار دهید", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		activity.onBackPressed();
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());

		// A fresh StartActivity is needed because the first one is finishing; item 2 is expected
		// to finish this one.
		StartActivity other = Robolectric.buildActivity(StartActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		GridView otherGrid = (GridView) other.findViewById(R.id.grd_items);
		otherGrid.performItemClick(otherGrid.getChildAt(2), 2, 0);
		assertTrue(other.isFinishing());
	}
}
