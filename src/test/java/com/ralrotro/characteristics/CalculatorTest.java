/*
 * Drives PipeMainActivity under Robolectric. One test picks four spinner values and checks the
 * thickness and weight that the calculate button fills in. One checks that the price button stops
 * with a toast at each empty field before multiplying. One follows the explain button into
 * ExplainTable and checks its texts.
 */
package com.ralrotro.characteristics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

	/**
	 * JUnit makes a new instance for each test, so every test gets a freshly set-up activity.
	 */
	private final PipeMainActivity activity = Robolectric.buildActivity(PipeMainActivity.class).setup().get();

	/**
	 * Idles the main looper first so anything posted by earlier steps has run before the items are
	 * read. Idling again after setSelection lets the selection listener run before the next step.
	 */
	private void choose(int spinnerId, String value) {
		shadowOf(Looper.getMainLooper()).idle();
		Spinner spinner = (Spinner) activity.findViewById(spinnerId);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).equals(value)) {
				spinner.setSelection(i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail(value + " is not offered");
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void lookUp(String sf, String pe, String pn, String diameter) {
		choose(R.id.spnr_sf, sf);
		choose(R.id.spnr_pe, pe);
		choose(R.id.spnr_press, pn);
		choose(R.id.spnr_ghotr, diameter);
		activity.findViewById(R.id.btn_weight_calculate).performClick();
	}

	@Test
	public void lookupFillsThicknessAndWeightOfTheChosenRow() {
		lookUp("1.25", "PE100", "10", "110");
		assertEquals("6.5", text(R.id.edt_zekhamat));
		assertEquals("2.018", text(R.id.edt_weight));

		// A second lookup in the same activity expects both outputs to be replaced by the new
		// row's values.
		lookUp("1.6", "PE80", "12.5", "200");
		assertEquals("22.3", text(R.id.edt_zekhamat));
		assertEquals("11.889", text(R.id.edt_weight));
	}

	@Test
	public void priceStopsAtEachEmptyFieldThenMultiplies() {
		// Each click is expected to stop at the first empty field, in the order weight, price,
		// length, each with its own toast.
		activity.findViewById(R.id.btn_price_calculate).performClick();
		assertEquals("ابتدا وزن و ضخامت را محاسبه کنید", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.edt_weight)).setText("2.5");
		activity.findViewById(R.id.btn_price_calculate).performClick();
		assertEquals("قیمت یک کیلوگرم مواد را وارد نمایید", ShadowToast.getTextOfLatestToast());

		EditText price = (EditText) activity.findViewById(R.id.edt_price);
		// Inserting digit by digit at the cursor, the expected 12,000 shows grouping added while
		// typing. Deleting the first two characters leaves ,000, which is expected to lose its
		// leading comma.
		for (char digit : "12000".toCharArray()) {
			price.getText().insert(price.getSelectionEnd(), String.valueOf(digit));
		}
		assertEquals("12,000", text(R.id.edt_price));
		price.getText().delete(0, 2);
		assertEquals("000", text(R.id.edt_price));
		price.setText("12000");
		activity.findViewById(R.id.btn_price_calculate).performClick();
		assertEquals("متراژ لوله را وارد نمایید", ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.edt_metraj)).setText("10");
		activity.findViewById(R.id.btn_price_calculate).performClick();
		// 2.5 × 12000 × 10 = 300000, expected with grouping.
		assertEquals("300,000", text(R.id.edt_total_price));
	}

	@Test
	public void explainButtonOpensTheTable() {
		activity.findViewById(R.id.btn_explain).performClick();
		// The started intent is only recorded, so the test builds ExplainTable from it itself.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		ExplainTable table = Robolectric.buildActivity(ExplainTable.class, intent).setup().get();
		int[][] rows = { { R.id.txt1, R.string.txt1, R.id.value1, R.string.val1 },
				{ R.id.txt2, R.string.txt2, R.id.value2, R.string.val2 },
				{ R.id.txt3, R.string.txt3, R.id.value3, R.string.val3 },
				{ R.id.txt4, R.string.txt4, R.id.value4, R.string.val4 },
				{ R.id.txt5, R.string.txt5, R.id.value5, R.string.val5 },
				{ R.id.txt6, R.string.txt6, R.id.value6, R.string.val6 } };
		for (int[] row : rows) {
			assertEquals(table.getString(row[1]), ((TextView) table.findViewById(row[0])).getText().toString());
			assertEquals(table.getString(row[3]), ((TextView) table.findViewById(row[2])).getText().toString());
		}
		assertEquals(table.getString(R.string.txt_site),
				((TextView) table.findViewById(R.id.address)).getText().toString());
	}
}
