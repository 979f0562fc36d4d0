/*
 * Adapts a list of strings to list rows by inflating the given row layout and writing each string
 * into its item_title view. It uses the view-holder pattern. A new row is inflated only when the
 * list offers no recycled view, and its TextView is cached in the view's tag. Recycled rows reuse
 * the cached TextView and only get their text updated.
 */
package com.ralrotro.characteristics;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class InfoListAdapter extends ArrayAdapter<String> {
    private Activity context;
    private int row;
    private ArrayList<String> items;

    public InfoListAdapter(Activity context, ArrayList<String> items, int row) {
        super(context, row, items);
        this.context = context;
        this.row = row;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        try {
            ViewHolder holder;
            // When convertView is null no recycled row exists, so a row is built and its holder
            // attached. Otherwise the holder stored in the tag is reused, which skips findViewById
            // and font loading.
            if (v == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // With a null parent, the row root's layout parameters from XML are not applied.
                v = inflater.inflate(row, null);
                holder = new ViewHolder();
                holder.txt_title = (TextView) v.findViewById(R.id.item_title);
                // The font is loaded once per inflated row, not on every bind.
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), "IRANSansBold.ttf");
                holder.txt_title.setTypeface(typeface);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            final String info = items.get(position);
            holder.txt_title.setText(info);
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }

        return v;
    }

    public class ViewHolder {
        public TextView txt_title;
    }
}
