/*
 * Displays the custom PIN terms and conditions string resource as formatted HTML text under a
 * toolbar titled with the learn-more string.
 */
package com.vallevik.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaseActivity;

public final class GenericTextActivity extends BaseActivity
{
    @Override
    protected final void onCreate(Bundle inState)
    {
        super.onCreate(inState);

        setContentView(R.layout.activity_generic_guidlines);
        TextView TV = (TextView)findViewById(R.id.gudlines_text);
        // Html.fromHtml turns the markup into styled spans, so the tags render as formatting
        // instead of raw text.
        TV.setText(Html.fromHtml(getString(R.string.custom_pin_terms_conditions)));

        Toolbar mainToolbar = (Toolbar)findViewById(R.id.main_toolbar);
        setupToolbar(mainToolbar, getResources().getString(R.string.subscription_generic_learn_more));

    }
}
