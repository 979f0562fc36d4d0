/*
 * Shows a three-cell menu grid and routes taps by position: open the calculator, open the info
 * list, or close. On the first start, with no "isfarsi" preference saved yet, it opens setting for
 * result code 1 and refreshes the grid when that screen returns. Back has to be pressed twice
 * within two seconds to leave.
 */
package com.ralrotro.characteristics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

public class StartActivity extends Activity {

	boolean doubleBackToExitPressedOnce = false;
	GridView listView;
	gridAdapter adapter;
	Button btn_no, btn_yes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.start);

		listView = (GridView) findViewById(R.id.grd_items);
		adapter = new gridAdapter(this);
		adapter.setActivity(this);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The positions must match the cell order built by gridAdapter.getView.
				switch (position) {
				case 0:
					Intent i = new Intent();
					i.setClass(StartActivity.this, PipeMainActivity.class);
					startActivity(i);
					break;
				case 1:
					Intent k = new Intent();
					k.setClass(StartActivity.this, InfoListActivity.class);
					startActivity(k);
					break;
				case 2:
					finish();
					break;
				}
			}
		});
		TextView address = (TextView) findViewById(R.id.txt_address);
		address.setText(getString(R.string.txt_site));
		Typeface typefaceTitle = Typeface.createFromAsset(getAssets(),
				"IRANSansBold.ttf");
		address.setTypeface(typefaceTitle);

		// -1 is the default for a missing key; setting stores 0 or 1, so the prompt appears only
		// until a choice is saved.
		if (PreferenceManager.getDefaultSharedPreferences(this).getInt("isfarsi", -1) == -1) {
			startActivityForResult(new Intent(this, setting.class), 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 1) {
			// Redraws the grid for any result code, including when the setting screen was left
			// with Back.
			adapter.setChange();
		}
	}

	@Override
	public void onBackPressed() {

		// A second press while the flag is still set performs the normal back action.
		if (doubleBackToExitPressedOnce) {
			super.onBackPressed();
			return;
		}
		this.doubleBackToExitPressedOnce = true;
		Toast.makeText(this, "برای خروج دکمه بازگشت را مجددا فشار دهید",
				Toast.LENGTH_LONG).show();
		// Clears the flag on the main thread after 2000 ms, so a slower second press only shows
		// the toast again.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				doubleBackToExitPressedOnce = false;
			}
		}, 2000);
	}
}
