/*
 * Lists legal documents as a column of full-width buttons, one per entry in the paired label and
 * URL string arrays. Each button stores its URL as a tag and shares a single click listener.
 * SettingsActivity is passed to the parent activity's constructor.
 */
package com.vallevik.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;

public class LegalActivity extends BaliChildActivity {

    private final View.OnClickListener linkClickListener = new LegalLinkClickListener(this);

    public LegalActivity() {
        super(SettingsActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_legal);

        String[] labels = getResources().getStringArray(R.array.legal_option_list_label);
        String[] urls = getResources().getStringArray(R.array.legal_option_list_url);

        LinearLayout container = (LinearLayout) findViewById(R.id.legal_container);
        // If either array is null or empty, no buttons are added and the container stays empty.
        if ((labels != null) && (urls != null) && (labels.length > 0) && (urls.length > 0)) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Labels and URLs are paired by index, and extra entries in the longer array are
            // ignored. For example, 4 labels and 3 URLs give 3 buttons.
            int length = Math.min(labels.length, urls.length);
            for (int i = 0; i < length; i++) {
                LinearLayout button = (LinearLayout) inflater.inflate(R.layout.view_button_settings_full_width, null);
                Button legalBtn = (Button) button.findViewById(R.id.setting_button);
                legalBtn.setText(labels[i]);
                legalBtn.setTag(urls[i]);
                legalBtn.setOnClickListener(linkClickListener);
                container.addView(button);
            }
        }

        Toolbar tb = (Toolbar) findViewById(R.id.main_toolbar);
        setupToolbar(tb, getResources().getString(R.string.legal_activity_title));
    }
}
