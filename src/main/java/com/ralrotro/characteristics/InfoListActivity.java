/*
 * Shows a list of five section titles through InfoListAdapter. Tapping a row shows that section's
 * body text in an InfoTextDialog. The titles list and the click switch must stay in the same
 * order, because the tapped position selects both the body string and the dialog's rendering mode.
 * The txt_info label opens the About screen instead.
 */
package com.ralrotro.characteristics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class InfoListActivity extends Activity {

    ListView lst_info;
    InfoListAdapter infoListAdapter;
    TextView txt_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_list);

        lst_info = (ListView) findViewById(R.id.lst_info);
        TextView txt_toolbar = (TextView) findViewById(R.id.txt_toolbar);
        // Each Typeface.createFromAsset call here loads the bold font again, creating a separate
        // instance for each of the three views.
        txt_toolbar.setTypeface(Typeface.createFromAsset(getAssets(), "IRANSansBold.ttf"));
        txt_info = (TextView) findViewById(R.id.txt_info);
        txt_info.setTypeface(Typeface.createFromAsset(getAssets(), "IRANSansBold.ttf"));
        txt_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(InfoListActivity.this, About.class));
            }
        });
        TextView txt_instagram = (TextView) findViewById(R.id.txt_instagram);
        txt_instagram.setTypeface(Typeface.createFromAsset(getAssets(), "IRANSansBold.ttf"));

        // Order is significant: title at index i pairs with the text string chosen for case i in
        // the click listener below.
        ArrayList<String> title = new ArrayList<>();
        title.add(getString(R.string.title1));
        title.add(getString(R.string.title2));
        title.add(getString(R.string.title3));
        title.add(getString(R.string.title4));
        title.add(getString(R.string.title5));

        infoListAdapter = new InfoListAdapter(this, title, R.layout.item_info_list);
        lst_info.setAdapter(infoListAdapter);

        lst_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Stays empty for any position outside 0 to 4. With five titles in the list, every
                // tap hits a case.
                String text = "";
                switch (i) {
                    case 0:
                        text = getString(R.string.text1);
                        break;

                    case 1:
                        text = getString(R.string.text2);
                        break;

                    case 2:
                        text = getString(R.string.text3);
                        break;

                    case 3:
                        text = getString(R.string.text4);
                        break;

                    case 4:
                        text = getString(R.string.text5);
                        break;
                }

                // The position is passed through so the dialog can render row 4 differently from
                // the others.
                final InfoTextDialog infoTextDialog = new InfoTextDialog(InfoListActivity.this, text, i);
                infoTextDialog.show();
                // Runs after show(), on the dialog's live window. It makes the dialog span the
                // full screen width while its height wraps its content.
                infoTextDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
    }
}
