/*
 * Builds a screen of six collapsible sections: sections 1 to 5 and section 8. Each section has an
 * image, a title and a body text. onCreate binds the views into fields, fills them from string
 * resources and applies two asset fonts. It registers this activity as the click listener on every
 * image and title. onClick then looks up the clicked view's id to find its section. It flips that
 * section's body between GONE and VISIBLE and swaps the image between two drawables to match, so
 * onClick depends on the fields onCreate assigned.
 */
package com.ralrotro.characteristics;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class About extends Activity implements View.OnClickListener {
    /**
     * One image, title and body per section, numbered 1 to 5 and 8. These fields are shared
     * between onCreate, which assigns them, and onClick, which toggles them.
     */
    TextView title1,text1, title2,text2, title3,text3, title4,text4, title5,text5;
    TextView title8,text8;
    ImageView img1, img2, img3, img4, img5,img8;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests made
        // after the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.about);

        // Both fonts are loaded once and shared by all six sections. tf1 styles the titles and tf2
        // styles the body texts.
        Typeface tf1 = Typeface.createFromAsset(getAssets(), "BTABASSO.TTF");
        Typeface tf2 = Typeface.createFromAsset(getAssets(), "times.ttf");

        img1 = (ImageView) findViewById(R.id.img1);
        title1 = (TextView) findViewById(R.id.title1);
        text1 = (TextView) findViewById(R.id.txt1);

        // The image and the title get the same listener, so tapping either one toggles the same
        // body text.
        img1.setOnClickListener(this);
        title1.setOnClickListener(this);

        title1.setText(getString(R.string.title1));
        text1.setText(getString(R.string.text1));
        title1.setTypeface(tf1);
        text1.setTypeface(tf2);

        img2 = (ImageView) findViewById(R.id.img2);
        title2 = (TextView) findViewById(R.id.title2);
        text2 = (TextView) findViewById(R.id.txt2);

        img2.setOnClickListener(this);
        title2.setOnClickListener(this);

        title2.setText(getString(R.string.title2));
        text2.setText(getString(R.string.text2));
        title2.setTypeface(tf1);
        text2.setTypeface(tf2);

        img3 = (ImageView) findViewById(R.id.img3);
        title3 = (TextView) findViewById(R.id.title3);
        text3 = (TextView) findViewById(R.id.txt3);

        img3.setOnClickListener(this);
        title3.setOnClickListener(this);


        title3.setText(getString(R.string.title3));
        text3.setText(getString(R.string.text3));
        title3.setTypeface(tf1);
        text3.setTypeface(tf2);

        img4 = (ImageView) findViewById(R.id.img4);
        title4 = (TextView) findViewById(R.id.title4);
        text4 = (TextView) findViewById(R.id.txt4);

        img4.setOnClickListener(this);
        title4.setOnClickListener(this);

        title4.setText(getString(R.string.title4));
        text4.setText(getString(R.string.text4));
        title4.setTypeface(tf1);
        text4.setTypeface(tf2);

        img5 = (ImageView) findViewById(R.id.img5);
        title5 = (TextView) findViewById(R.id.title5);
        text5 = (TextView) findViewById(R.id.txt5);

        img5.setOnClickListener(this);
        title5.setOnClickListener(this);

        title5.setText(getString(R.string.title5));
        text5.setText(getString(R.string.text5));
        title5.setTypeface(tf1);
        text5.setTypeface(tf2);

        img8 = (ImageView) findViewById(R.id.img8);
        title8 = (TextView) findViewById(R.id.title8);
        text8 = (TextView) findViewById(R.id.txt8);

        img8.setOnClickListener(this);
        title8.setOnClickListener(this);


        title8.setText(getString(R.string.title8));
        // Unlike the other sections, section 8's body is filled from the txt_address string rather
        // than a text8 string.
        text8.setText(getString(R.string.txt_address));
        title8.setTypeface(tf1);
        text8.setTypeface(tf2);
    }

    @Override
    public void onClick(View v) {

        // Clicks are matched by view id against each section's image and title. A view whose id
        // matches none of these branches is ignored.
        if (v.getId() == R.id.img1 || v.getId() == R.id.title1) {
            // The expanded state is read from the body's current visibility and not stored
            // anywhere else, so the first state comes from the layout. Anything other than GONE
            // counts as open, including INVISIBLE. Example: if text1 starts VISIBLE, one tap sets
            // it to GONE with btn_expand, and a second tap restores VISIBLE with btn_expand2.
            if (text1.getVisibility() == View.GONE) {
                text1.setVisibility(View.VISIBLE);
                img1.setImageResource(R.drawable.btn_expand2);

            } else {
                text1.setVisibility(View.GONE);
                img1.setImageResource(R.drawable.btn_expand);

            }

        }

        else if (v.getId() == R.id.img2 || v.getId() == R.id.title2) {
            if (text2.getVisibility() == View.GONE) {
                text2.setVisibility(View.VISIBLE);
                img2.setImageResource(R.drawable.btn_expand2);

            } else {
                text2.setVisibility(View.GONE);
                img2.setImageResource(R.drawable.btn_expand);

            }

        }

        else if (v.getId() == R.id.img3 || v.getId() == R.id.title3) {
            if (text3.getVisibility() == View.GONE) {
                text3.setVisibility(View.VISIBLE);
                img3.setImageResource(R.drawable.btn_expand2);

            } else {
                text3.setVisibility(View.GONE);
                img3.setImageResource(R.drawable.btn_expand);

            }

        }

        else if (v.getId() == R.id.img4 || v.getId() == R.id.title4) {
            if (text4.getVisibility() == View.GONE) {
                text4.setVisibility(View.VISIBLE);
                img4.setImageResource(R.drawable.btn_expand2);

            } else {
                text4.setVisibility(View.GONE);
                img4.setImageResource(R.drawable.btn_expand);

            }

        }


        else if (v.getId() == R.id.img5 || v.getId() == R.id.title5) {
            if (text5.getVisibility() == View.GONE) {
                text5.setVisibility(View.VISIBLE);
                img5.setImageResource(R.drawable.btn_expand2);

            } else {
                text5.setVisibility(View.GONE);
                img5.setImageResource(R.drawable.btn_expand);

            }

        }


        else if (v.getId() == R.id.img8 || v.getId() == R.id.title8) {
            if (text8.getVisibility() == View.GONE) {
                text8.setVisibility(View.VISIBLE);
                img8.setImageResource(R.drawable.btn_expand2);

            } else {
                text8.setVisibility(View.GONE);
                img8.setImageResource(R.drawable.btn_expand);

            }

        }
    }
}
