/*
 * Shows an empty LinearLayout with the fixed view id 305419896 and nothing else.
 */
package com.vallevik.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

public class BBMFragmentTestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstancestate) {
        super.onCreate(savedInstancestate);
        LinearLayout myLayout = new LinearLayout(this);
        myLayout.setId(305419896);
        setContentView(myLayout);
    }
}
