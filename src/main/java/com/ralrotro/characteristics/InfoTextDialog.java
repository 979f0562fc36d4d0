/*
 * Dialog that shows one section's text in a TextViewEx with the bold asset font. The text and list
 * position come in through the constructor. onCreate applies them once the dialog is created.
 * Position 4 is set through the plain one-argument setText, while every other position uses the
 * two-argument form with true.
 */
package com.ralrotro.characteristics;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;

import com.ralrotro.characteristics.utils.TextViewEx;

public class InfoTextDialog extends Dialog {

    TextViewEx txt_info;
    String text;
    int position;

    public InfoTextDialog(Context context, String text, int position) {
        super(context);
        this.text = text;
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView, as with activities.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_info_text);

        txt_info = (TextViewEx) findViewById(R.id.txt_info);
        txt_info.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "IRANSansBold.ttf"));
        // Only position 4, the fifth list row, takes the plain setText path.
        if (position == 4) {
            txt_info.setText(text);
        } else {
            txt_info.setText(text, true);
        }
    }
}
