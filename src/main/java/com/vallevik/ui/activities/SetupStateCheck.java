/*
 * Condition checked during startup that launches the setup step matching the current setup state.
 * It returns false while that state is pending. Otherwise it either starts the setup intent for
 * result or lets StartupActivity proceed, then marks setup as started and returns true.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.os.SystemClock;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.events.ActionCondition;
import com.vallevik.setup.SetupIntents;
import com.vallevik.setup.SetupState;

final class SetupStateCheck implements ActionCondition {
    final StartupActivity activity;

    SetupStateCheck(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean execute() {
        this.activity.getApplication();
        SetupState state = Alaska.setupManager.getSetupStatus().state;
        if (state == SetupState.STATE_PENDING) {
            return false;
        }
        com.google.common.base.Optional<Intent> task = SetupIntents.forState(this.activity, state);
        if (task.isPresent()) {
            Logger.info("Starting setup from StartupActivity", getClass());
            Intent intent = task.get();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // For registration, the spinner should total about 2000 ms since startTime. If 500 ms
            // have elapsed, 1500 is passed as the delay. At 2000 ms or more, no extra is added.
            if (state == SetupState.STATE_BBID_REGISTRATION) {
                long elapsed = SystemClock.elapsedRealtime() - this.activity.startTime;
                if (elapsed < 2000) {
                    intent.putExtra("IDS_ACTIVITY_BBM_SPINNER_DELAY", (int) (2000 - elapsed));
                }
                Alaska.getAdsModel().clearAdList();
            }
            this.activity.startActivityForResult(intent, 0);
        } else {
            this.activity.proceed();
        }
        StartupActivity.markSetupStarted(this.activity);
        return true;
    }
}
