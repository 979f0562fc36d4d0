/*
 * Drives a pipe calculator screen backed by a SQLite database. In order, onCreate styles the
 * labels, prepares the database with initDatabase, takes a readable handle and fills four spinners
 * through fillSpinner. The listeners share the list_* contents and selected* indices. The weight
 * button uses the chosen Confidence, PE and PN to find a column number in table Type, then reads
 * thickness and weight for the chosen diameter from table Data. The price button multiplies
 * weight, unit price and length, and two text watchers keep thousands separators in the price
 * fields.
 */
package com.ralrotro.characteristics;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrotro.characteristics.utils.DataBase;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class PipeMainActivity extends Activity {

	Typeface typeface, typefaceTitle;
	Spinner spnr_sf, spnr_pe, spnr_pn, spnr_ghotr;
	EditText edt_weight, edt_zekhamat, edt_price, edt_meter, edt_total_price;
	TextView txt_title, txt_sf, txt_pe, txt_pn, txt_ghotr, txt_weight,
			txt_zekhamat, txt_price, txt_meter, txt_total_price;
	/**
	 * Each list holds the exact strings shown by its spinner, so a selected index maps straight
	 * back to the value put into SQL.
	 */
	ArrayList<String> list_sf, list_pe, list_pn, list_ghotr;
	/**
	 * Spinner positions are written by the selection listeners and start at 0, matching each
	 * spinner's default first item.
	 */
	int selectedSF, selectedPE, selectedPN, selectedGhotr;
	DataBase dataBase;
	SQLiteDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_main);

		typeface = Typeface.createFromAsset(getAssets(), "IRANSans.ttf");
		typefaceTitle = Typeface
				.createFromAsset(getAssets(), "IRANSansBold.ttf");

		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_sf = (TextView) findViewById(R.id.txt_sf);
		txt_pe = (TextView) findViewById(R.id.txt_mavad);
		txt_pn = (TextView) findViewById(R.id.txt_press);
		txt_ghotr = (TextView) findViewById(R.id.txt_ghotr);
		txt_weight = (TextView) findViewById(R.id.txt_weight);
		txt_zekhamat = (TextView) findViewById(R.id.txt_zekhamat);
		txt_price = (TextView) findViewById(R.id.txt_price);
		txt_meter = (TextView) findViewById(R.id.txt_metraj);
		txt_total_price = (TextView) findViewById(R.id.txt_total_price);

		txt_title.setText(getString(R.string.txt_title));
		txt_sf.setText(getString(R.string.txt_sf));
		txt_pe.setText(getString(R.string.txt_mavad));
		txt_pn.setText(getString(R.string.txt_press));
		txt_ghotr.setText(getString(R.string.txt_ghotr));
		txt_weight.setText(getString(R.string.txt_weight));
		txt_zekhamat.setText(getString(R.string.txt_zekhamat));
		txt_price.setText(getString(R.string.txt_price));
		txt_meter.setText(getString(R.string.txt_metraj));
		txt_total_price.setText(getString(R.string.txt_total_price));

		txt_title.setTypeface(typefaceTitle);
		txt_sf.setTypeface(typeface);
		txt_pe.setTypeface(typeface);
		txt_pn.setTypeface(typeface);
		txt_ghotr.setTypeface(typeface);
		txt_weight.setTypeface(typeface);
		txt_zekhamat.setTypeface(typeface);
		txt_price.setTypeface(typeface);
		txt_meter.setTypeface(typeface);
		txt_total_price.setTypeface(typeface);

		// Must run before getReadableDatabase below, so that createDataBase and openDataBase have
		// already been attempted on the file this handle opens.
		initDatabase();
		dataBase = new DataBase(this);
		db = dataBase.getReadableDatabase();
		spnr_sf = (Spinner) findViewById(R.id.spnr_sf);
		spnr_pe = (Spinner) findViewById(R.id.spnr_pe);
		spnr_pn = (Spinner) findViewById(R.id.spnr_press);
		spnr_ghotr = (Spinner) findViewById(R.id.spnr_ghotr);

		edt_weight = (EditText) findViewById(R.id.edt_weight);
		edt_zekhamat = (EditText) findViewById(R.id.edt_zekhamat);
		edt_price = (EditText) findViewById(R.id.edt_price);
		edt_meter = (EditText) findViewById(R.id.edt_metraj);
		edt_total_price = (EditText) findViewById(R.id.edt_total_price);

		// Needs db and all four spinners assigned, so it has to stay after them.
		fillSpinner();

		Button btn_weight_calculate = (Button) findViewById(R.id.btn_weight_calculate);
		btn_weight_calculate.setText(getString(R.string.btn_weight_calculate));
		btn_weight_calculate.setTypeface(typeface);
		btn_weight_calculate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int col = 0;
				// The where clause is built by concatenation: Confidence is compared unquoted and
				// PE and PN as quoted text. Only the first matching ColNum is used, and with no
				// match col stays 0.
				Cursor c = db.query(true, "Type", new String[] { "ColNum" },
						"Confidence=" + list_sf.get(selectedSF) + " and PE='"
								+ list_pe.get(selectedPE) + "' and PN='"
								+ list_pn.get(selectedPN) + "'", null, null,
						null, null, null);
				if (c.moveToNext()) {
					col = c.getInt(0);
				}
				c.close();
				// each type owns two columns: thickness, then weight
				int colzek = col * 2;
				// For example, ColNum 3 reads Data columns C6 (thickness) and C7 (weight); col 0
				// would read C0 and C1.
				int colweight = col * 2 + 1;
				// The row is the one whose C1 equals the chosen diameter. If no row matches, both
				// fields keep their previous text.
				c = db.query(true, "Data", new String[] { "C" + colzek,
						"C" + colweight }, "C1=" + list_ghotr.get(selectedGhotr), null, null, null, null, null);
				if (c.moveToNext()) {
					edt_zekhamat.setText(c.getString(0));
					edt_weight.setText(c.getString(1));
				}
				c.close();
			}
		});

		Button btn_price_calculate = (Button) findViewById(R.id.btn_price_calculate);
		btn_price_calculate
				.setText(getString(R.string.btn_price_calculate));
		btn_price_calculate.setTypeface(typeface);
		btn_price_calculate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in this order and the first empty field stops the calculation
				// with a toast, so weight must be filled by the weight button first.
				if (edt_weight.getText().toString().equals("")) {
					Toast.makeText(PipeMainActivity.this,
							"ابتدا وزن و ضخامت را محاسبه کنید",
							Toast.LENGTH_LONG).show();
				} else if (edt_price.getText().toString().equals("")) {
					Toast.makeText(PipeMainActivity.this,
							"قیمت یک کیلوگرم مواد را وارد نمایید",
							Toast.LENGTH_LONG).show();
				} else if (edt_meter.getText().toString().equals("")) {
					Toast.makeText(PipeMainActivity.this,
							"متراژ لوله را وارد نمایید", Toast.LENGTH_LONG)
							.show();
				} else {
					// The pattern has no fraction part, so the product is rounded to a whole
					// number with at least two integer digits and no grouping.
					DecimalFormat format = new DecimalFormat(
							"###############00");
					// Strips the separators added by the price watcher, because Integer.parseInt
					// accepts only plain digits. Price and length must therefore fit in an int.
					String str_price = edt_price.getText().toString()
							.replace(",", "");
					// Example: weight "1.5", price "12,000" and length "10" give 1.5 × 12000 × 10
					// = 180000, formatted as "180000".
					String result = format.format(Double.parseDouble(edt_weight
							.getText().toString())
							* Integer.parseInt(str_price)
							* Integer.parseInt(edt_meter.getText().toString()));
					// Re-parsing through BigDecimal drops the forced leading zero, so "05" becomes
					// "5".
					String str = new BigDecimal(result).toString();
					// Setting the text fires the watcher on this field, which turns "180000" into
					// "180,000".
					edt_total_price.setText(str);
				}
			}
		});

		Button btn_explain = (Button) findViewById(R.id.btn_explain);
		btn_explain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(PipeMainActivity.this, ExplainTable.class);
				startActivity(i);
			}
		});

		// Reformats the whole price text after every edit, so commas typed or deleted by the user
		// are always replaced with freshly placed ones.
		edt_price.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String result = insertCama(s.toString());
				// The listener detaches before its own setText; otherwise that setText would call
				// onTextChanged again without end.
				edt_price.removeTextChangedListener(this);
				edt_price.setText(result);
				// Keeps the cursor after the inserted text, shifted by the number of commas added
				// or removed. Typing a 4th digit after "123" gives start 3 and count 1, so "1,234"
				// puts the cursor at 3 + 1 + 5 - 4 = 5, the end. Deleting "12" from "12,000" would
				// give 0 + 0 + 3 - 4 = -1, so the cursor stops at 0.
				edt_price.setSelection(Math.max(0, start + count + result.length()
						- s.length()));
				edt_price.addTextChangedListener(this);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Same regrouping as the price watcher, applied to the computed total and to manual edits
		// of it.
		edt_total_price.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String result = insertCama(s.toString());
				edt_total_price.removeTextChangedListener(this);
				edt_total_price.setText(result);
				edt_total_price.setSelection(Math.max(0, start + count + result.length()
						- s.length()));
				edt_total_price.addTextChangedListener(this);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Removes all commas, then cuts three characters at a time from the right end and joins the
	 * groups left to right with commas. For example, "1234567" gives groups "567", "234", "1" and
	 * returns "1,234,567". Characters are counted, not digits, and "" returns "".
	 */
	private String insertCama(String s) {

		String result = "";
		s = s.replace(",", "");
		ArrayList<String> list = new ArrayList<>();
		while (s.length() > 3) {
			list.add(s.substring(s.length() - 3));
			s = s.substring(0, s.length() - 3);
		}
		// The leftover head of one to three characters, or "" for empty input, is always added, so
		// the list is never empty.
		list.add(s);
		for (int i = list.size() - 1; i >= 0; i--) {
			result += list.get(i) + ",";
		}
		// Drops the comma appended after the last group.
		result = result.substring(0, result.length() - 1);
		return result;
	}

	/**
	 * Uses its own DataBase instance, separate from the field assigned afterwards. An IOException
	 * from createDataBase is only printed, and any failure to open is ignored, so setup continues
	 * either way.
	 */
	private void initDatabase() {
		DataBase db = new DataBase(this);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			db.openDataBase();
		} catch (Exception e) {
		}
	}

	/**
	 * Loads distinct Confidence values, distinct PE values ordered by descending ID, and every C1
	 * row of Data for the diameter spinner. Selecting Confidence or PE reloads the PN spinner with
	 * rows matching both current choices.
	 */
	private void fillSpinner() {

		list_sf = new ArrayList<String>();
		Cursor c = db.query(true, "Type", new String[] { "Confidence" }, null,
				null, null, null, null, null);
		while (c.moveToNext()) {
			list_sf.add(c.getString(0));
		}
		c.close();
		ArrayAdapter<String> adapter_sf = new ArrayAdapter<String>(this,
				R.layout.item_spinner, list_sf);
		spnr_sf.setAdapter(adapter_sf);
		// The callback reads list_pe, which is assigned further down in this method; it relies on
		// selection callbacks arriving after this method has finished.
		spnr_sf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				selectedSF = position;
				list_pn = new ArrayList<String>();
				// This query is not distinct, so a PN value that appears in several Type rows is
				// listed more than once.
				Cursor c = db.query("Type", new String[] { "PN" },
						"Confidence=" + list_sf.get(selectedSF) + " and PE='"
								+ list_pe.get(selectedPE) + "'", null, null,
						null, null);
				while (c.moveToNext()) {
					list_pn.add(c.getString(0));
				}
				c.close();
				ArrayAdapter<String> adapter_pn = new ArrayAdapter<String>(
						PipeMainActivity.this, R.layout.item_spinner, list_pn);
				// Replacing the adapter keeps the PN listener attached at the end of this method.
				spnr_pn.setAdapter(adapter_pn);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		list_pe = new ArrayList<String>();
		c = db.query(true, "Type", new String[] { "PE" }, null, null, null,
				null, "ID DESC", null);
		while (c.moveToNext()) {
			list_pe.add(c.getString(0));
		}
		c.close();
		ArrayAdapter<String> adapter_pe = new ArrayAdapter<String>(this,
				R.layout.item_spinner, list_pe);
		spnr_pe.setAdapter(adapter_pe);
		spnr_pe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				selectedPE = position;
				list_pn = new ArrayList<String>();
				Cursor c = db.query("Type", new String[] { "PN" },
						"Confidence=" + list_sf.get(selectedSF) + " and PE='"
								+ list_pe.get(selectedPE) + "'", null, null,
						null, null);
				while (c.moveToNext()) {
					list_pn.add(c.getString(0));
				}
				c.close();
				ArrayAdapter<String> adapter_pn = new ArrayAdapter<String>(
						PipeMainActivity.this, R.layout.item_spinner, list_pn);
				spnr_pn.setAdapter(adapter_pn);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		list_ghotr = new ArrayList<String>();
		// Not distinct: each Data row contributes its C1 value, so a spinner position corresponds
		// to a row, and the weight button looks that value up again by C1.
		c = db.query("Data", new String[] { "C1" }, null, null, null, null,
				null);
		while (c.moveToNext()) {
			list_ghotr.add(c.getString(0));
		}
		c.close();
		ArrayAdapter<String> adapter_ghotr = new ArrayAdapter<String>(this,
				R.layout.item_spinner, list_ghotr);
		spnr_ghotr.setAdapter(adapter_ghotr);
		spnr_ghotr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				selectedGhotr = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Attached once here; the PN adapters swapped in later by the Confidence and PE listeners
		// reuse this listener.
		spnr_pn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				selectedPN = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}
}
