/*
 * Provides the three fixed menu cells of the start screen. getView recycles or inflates a cell
 * layout and picks its label and icon by position, using a bold typeface loaded once in the
 * constructor. setChange lets the owner force a redraw.
 */
package com.ralrotro.characteristics;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class gridAdapter extends BaseAdapter {

	Context MyContext;
	ImageView btn;
	TextView text;
	Typeface typeface;
	Activity activity;

	public gridAdapter(Context ctx) {
		MyContext = ctx;
		typeface = Typeface.createFromAsset(MyContext.getAssets(),
				"IRANSansBold.ttf");
	}

	public int getCount() {
		// The fixed count must match the position cases handled in getView and in StartActivity's
		// click switch.
		return 3;
	}

	/**
	 * The item is just its position, and every id is 0, so callers should use the position.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return 0;
	}

	public void setActivity(Activity a) {
		activity = a;
	}

	/**
	 * A recycled cell is rebound in full each time. The btn and text fields are overwritten on
	 * every call and end up pointing at the last cell bound.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) MyContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.grid_item, null);
		}

		btn = (ImageView) convertView.findViewById(R.id.imagegrid);
		text = (TextView) convertView.findViewById(R.id.textfooter);

		if (position == 0) {
			text.setText(MyContext.getString(R.string.txt_enter));
			btn.setImageResource(R.drawable.enter);
		} else if (position == 1) {
			text.setText(MyContext.getString(R.string.txt_about));
			btn.setImageResource(R.drawable.about);
		} else if (position == 2) {
			text.setText(MyContext.getString(R.string.txt_exit));
			btn.setImageResource(R.drawable.exit);
		}
		text.setTextColor(Color.BLACK);
		text.setTypeface(typeface);
		return convertView;
	}

	/**
	 * Makes the grid rebind its cells, so labels are fetched again with getString.
	 */
	public void setChange() {
		notifyDataSetChanged();
	}
}
