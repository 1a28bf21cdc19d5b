package com.vallevik.setup;

import android.content.Context;
import android.content.Intent;

import com.blackberry.ids.EditActivity;
import com.google.common.base.Optional;
import com.vallevik.R;
import com.vallevik.ui.activities.InAppUpgradeActivity;

/**
 * The screen each setup state needs, if any.
 */
public final class SetupIntents {
    private SetupIntents() {
    }

    /**
     * Registration opens the ID screen with the extras SettingsActivity gives it; a required upgrade
     * the upgrade prompt; the other states need no screen.
     */
    public static Optional<Intent> forState(Context context, SetupState state) {
        if (state == SetupState.STATE_UPGRADE_REQUIRED) {
            return Optional.of(new Intent(context, InAppUpgradeActivity.class));
        }
        if (state != SetupState.STATE_BBID_REGISTRATION) {
            return Optional.absent();
        }
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("IDS_ACTIVITY_BBM_IMG", R.drawable.bbm_logo_splash);
        intent.putExtra("IDS_ACTIVITY_BBM_BG", context.getResources().getColor(R.color.setup2_background));
        intent.putExtra("IDS_ACTIVITY_INTENT_CALLER", "IDS_ACTIVITY_CALLER_BBM_UI");
        return Optional.of(intent);
    }
}
