/*
 * Fills a static screen of six label/value pairs and an address line from string resources.
 * Everything happens once, in onCreate, and no state is kept. The times font is loaded once and
 * applied only to the six value views. The labels and the address keep whatever typeface the
 * layout gives them.
 */
package com.ralrotro.characteristics;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

public class ExplainTable extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to precede setContentView, or Android throws when the window feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.explain_table);
        // This single font instance is reused for every value view rather than being reloaded per
        // row.
        Typeface tf = Typeface.createFromAsset(getAssets(), "times.ttf");

        TextView txt1 = (TextView) findViewById(R.id.txt1);
        TextView value1 = (TextView) findViewById(R.id.value1);
        txt1.setText(getString(R.string.txt1));
        value1.setText(getString(R.string.val1));
        // Only the value gets the custom font, so each pair mixes the label's layout font with
        // this one.
        value1.setTypeface(tf);

        TextView txt2 = (TextView) findViewById(R.id.txt2);
        TextView value2 = (TextView) findViewById(R.id.value2);
        txt2.setText(getString(R.string.txt2));
        value2.setText(getString(R.string.val2));
        value2.setTypeface(tf);

        TextView txt3 = (TextView) findViewById(R.id.txt3);
        TextView value3 = (TextView) findViewById(R.id.value3);
        txt3.setText(getString(R.string.txt3));
        value3.setText(getString(R.string.val3));
        value3.setTypeface(tf);

        TextView txt4 = (TextView) findViewById(R.id.txt4);
        TextView value4 = (TextView) findViewById(R.id.value4);
        txt4.setText(getString(R.string.txt4));
        value4.setText(getString(R.string.val4));
        value4.setTypeface(tf);

        TextView txt5 = (TextView) findViewById(R.id.txt5);
        TextView value5 = (TextView) findViewById(R.id.value5);
        txt5.setText(getString(R.string.txt5));
        value5.setText(getString(R.string.val5));
        value5.setTypeface(tf);

        TextView txt6 = (TextView) findViewById(R.id.txt6);
        TextView value6 = (TextView) findViewById(R.id.value6);
        txt6.setText(getString(R.string.txt6));
        value6.setText(getString(R.string.val6));
        value6.setTypeface(tf);

        TextView address = (TextView) findViewById(R.id.address);
        // The address receives the txt_site string and no custom typeface.
        address.setText(getString(R.string.txt_site));
    }
}
