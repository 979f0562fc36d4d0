/*
 * Checks InfoListActivity and About under Robolectric. Each of the five list rows shows its title
 * and opens a dialog with its text, justified for the first four only. About's six sections are
 * expected to open one at a time, with the icon showing which one is open.
 */
package com.ralrotro.characteristics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrotro.characteristics.utils.TextViewEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

	@Test
	public void infoListOpensTextDialogsAndAbout() {
		InfoListActivity activity = Robolectric.buildActivity(InfoListActivity.class).setup().get();
		// Idling runs anything posted during setup before the list is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.findViewById(R.id.lst_info);
		int[] titles = { R.string.title1, R.string.title2, R.string.title3, R.string.title4, R.string.title5 };
		int[] texts = { R.string.text1, R.string.text2, R.string.text3, R.string.text4, R.string.text5 };
		assertEquals(5, list.getAdapter().getCount());
		for (int i = 0; i < 5; i++) {
			assertEquals(activity.getString(titles[i]),
					((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_title)).getText().toString());
			shadowOf(list).performItemClick(i);
			// getLatestDialog returns the dialog that the click just opened.
			TextViewEx text = (TextViewEx) ShadowDialog.getLatestDialog().findViewById(R.id.txt_info);
			assertEquals(activity.getString(texts[i]), text.getText().toString());
			assertEquals(i < 4 ? Layout.JUSTIFICATION_MODE_INTER_WORD : Layout.JUSTIFICATION_MODE_NONE,
					text.getJustificationMode());
		}

		// This txt_info is looked up in the activity, not in a dialog; its click is expected to
		// start About.
		activity.findViewById(R.id.txt_info).performClick();
		assertEquals(About.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aboutTogglesOnlyTheClickedSection() {
		About about = Robolectric.buildActivity(About.class).setup().get();
		int[][] sections = { { R.id.img1, R.id.title1, R.id.txt1, R.string.title1 },
				{ R.id.img2, R.id.title2, R.id.txt2, R.string.title2 },
				{ R.id.img3, R.id.title3, R.id.txt3, R.string.title3 },
				{ R.id.img4, R.id.title4, R.id.txt4, R.string.title4 },
				{ R.id.img5, R.id.title5, R.id.txt5, R.string.title5 },
				{ R.id.img8, R.id.title8, R.id.txt8, R.string.title8 } };
		for (int[] section : sections) {
			assertEquals(about.getString(section[3]),
					((TextView) about.findViewById(section[1])).getText().toString());
		}
		for (int[] section : sections) {
			// Opening one section through its image must leave every other body gone and every
			// other icon collapsed.
			about.findViewById(section[0]).performClick();
			for (int[] other : sections) {
				boolean open = other == section;
				assertEquals(open ? View.VISIBLE : View.GONE, about.findViewById(other[2]).getVisibility());
				assertEquals(open ? R.drawable.btn_expand2 : R.drawable.btn_expand,
						shadowOf(((ImageView) about.findViewById(other[0])).getDrawable()).getCreatedFromResId());
			}
			// Clicking the title of the open section closes it, so each iteration starts with all
			// sections closed.
			about.findViewById(section[1]).performClick();
			assertEquals(View.GONE, about.findViewById(section[2]).getVisibility());
			assertEquals(R.drawable.btn_expand,
					shadowOf(((ImageView) about.findViewById(section[0])).getDrawable()).getCreatedFromResId());
		}
		assertEquals(about.getString(R.string.txt_address),
				((TextView) about.findViewById(R.id.txt8)).getText().toString());
	}
}
