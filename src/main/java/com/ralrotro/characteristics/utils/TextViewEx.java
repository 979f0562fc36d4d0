/*
 * Adds a setText overload that, on API 26 and above, sets inter-word or no justification before
 * setting the text, so passing false also clears justification left by an earlier call.
 */
package com.ralrotro.characteristics.utils;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that can show its text justified: both edges straight, with space added between words.
 */
public class TextViewEx extends TextView {

	public TextViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the text, justified when justify is true. Devices below API 26 have no inter-word
	 * justification and show it unjustified.
	 */
	public void setText(String text, boolean justify) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			setJustificationMode(justify ? Layout.JUSTIFICATION_MODE_INTER_WORD
					: Layout.JUSTIFICATION_MODE_NONE);
		}
		setText(text);
	}
}
