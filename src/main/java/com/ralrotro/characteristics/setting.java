/*
 * Asks for a display choice once by showing the same sentence twice, first as given and then
 * passed through ArabicUtilities.reshape. Tapping the first line saves "isfarsi" as 1, tapping the
 * second saves 0, and either tap closes the screen. StartActivity then refreshes its grid in
 * onActivityResult.
 */
package com.ralrotro.characteristics;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrotro.characteristics.utils.ArabicUtilities;

public class setting extends Activity {

	String[] list;
	int isFarsi = -1;
	ListView listView;
	SharedPreferences FarsiPrefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		FarsiPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		isFarsi = FarsiPrefs.getInt("isfarsi", -1);
		setContentView(R.layout.farsi_setting);

		TextView q1 = (TextView) findViewById(R.id.textq1);
		TextView q2 = (TextView) findViewById(R.id.textq2);

		q1.setText("نمایش این متن صحیح است");
		q2.setText(ArabicUtilities.reshape("نمایش این متن صحیح است"));

		q1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SharedPreferences.Editor editor = FarsiPrefs.edit();
				editor.putInt("isfarsi", 1);
				// commit writes synchronously, so the value is stored before finish returns
				// control to StartActivity.
				editor.commit();
				finish();
			}
		});
		// Leaving with Back saves nothing, so the key stays missing and StartActivity opens this
		// screen again on its next creation.
		q2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SharedPreferences.Editor editor = FarsiPrefs.edit();
				editor.putInt("isfarsi", 0);
				editor.commit();
				finish();
			}
		});
	}
}
