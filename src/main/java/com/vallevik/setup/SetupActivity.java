package com.vallevik.setup;

import com.vallevik.bali.ui.main.base.BaseActivity;

/**
 * Base of the screens shown on the way through setup; unlike the app's other screens they are not
 * held to setup by a SetupPlugin.
 */
public abstract class SetupActivity extends BaseActivity {
}
