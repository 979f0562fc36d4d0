/*
 * Covers the first-start language choice and ArabicUtilities.reshape. With isfarsi unset,
 * openSetting expects StartActivity to start setting for a result with request code 1, and builds
 * that screen from the same intent. Clicking one of its two texts is expected to store 1 or 0 and
 * finish the screen.
 */
package com.ralrotro.characteristics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.ralrotro.characteristics.utils.ArabicUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	/**
	 * Robolectric resets shared preferences between tests, so isfarsi starts unset in each test.
	 */
	private final SharedPreferences prefs = PreferenceManager
			.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	private setting openSetting() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		ShadowActivity.IntentForResult asked = shadowOf(start).getNextStartedActivityForResult();
		assertEquals(1, asked.requestCode);
		assertEquals(setting.class.getName(), asked.intent.getComponent().getClassName());
		return Robolectric.buildActivity(setting.class, asked.intent).setup().get();
	}

	@Test
	public void firstStartAsksOnceAndStoresTheChoice() {
		setting screen = openSetting();
		TextView plain = (TextView) screen.findViewById(R.id.textq1);
		// textq2 is expected to show textq1's text passed through reshape.
		assertEquals(ArabicUtilities.reshape(plain.getText().toString()),
				((TextView) screen.findViewById(R.id.textq2)).getText().toString());
		plain.performClick();
		assertEquals(1, prefs.getInt("isfarsi", -1));
		assertTrue(screen.isFinishing());
		StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Null shows that StartActivity no longer asks once a choice is stored.
		assertNull(shadowOf(again).getNextStartedActivityForResult());

		// Removing the key makes the next StartActivity ask again, this time for the other choice.
		prefs.edit().remove("isfarsi").commit();
		screen = openSetting();
		screen.findViewById(R.id.textq2).performClick();
		assertEquals(0, prefs.getInt("isfarsi", -1));
		assertTrue(screen.isFinishing());
	}

	/**
	 * Each case drives a different branch of reshape: four-form, two-form and one-form letters,
	 * the lam-alef ligature, and characters outside the table.
	 */
	@Test
	public void reshapeJoinsLettersByTheirNeighbours() {
		// nun initial, mim medial, alef final, yeh (Persian) initial after alef, sheen final
		assertEquals("\uFEE7\uFEE4\uFE8E\uFBFE\uFEB6", ArabicUtilities.reshape("نمایش"));
		// reh joins only back, so dal after it stands alone
		assertEquals("\uFEB3\uFEAE\uFEA9", ArabicUtilities.reshape("سرد"));
		// hamza joins neither way, so yeh before it takes its final form
		assertEquals("\uFEB7\uFBFD\uFE80", ArabicUtilities.reshape("شیء"));
		// lam-alef: final after a joining letter, isolated alone
		assertEquals("\uFEB3\uFEFC\uFEE1 \uFEFB", ArabicUtilities.reshape("سلام لا"));
		// Persian gaf and tcheh, with Latin text and digits passing through
		assertEquals("PE100 \uFB94\uFB7D\uFEAE 12", ArabicUtilities.reshape("PE100 گچر 12"));
	}
}
