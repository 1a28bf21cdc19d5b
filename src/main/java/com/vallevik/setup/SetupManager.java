package com.vallevik.setup;

import android.content.SharedPreferences;

import com.vallevik.Alaska;
import com.vallevik.SetupStateError;
import com.vallevik.model.BbmdsModel;
import com.vallevik.util.ObservableValue;
import com.vallevik.util.ServerResponse;
import com.vallevik.util.TriState;

/**
 * Tracks the app's setup: the step the startup screen must take next, and whether the user has
 * completed setup, which is kept in the preferences across starts. Reads are observed.
 */
public final class SetupManager {
    private static final String PREF_SETUP_COMPLETE = "setup_complete";

    private final SharedPreferences preferences;
    private final ObservableValue<Boolean> setupComplete;

    public SetupManager(SharedPreferences preferences) {
        this.preferences = preferences;
        this.setupComplete = new ObservableValue<Boolean>(
                Boolean.valueOf(preferences.getBoolean(PREF_SETUP_COMPLETE, false)));
    }

    /**
     * Pending until the service is bound and the core has told the local user's uri and its setup
     * state; an upgrade while that state is UpgradeRequired; registration while the uri is empty;
     * ready once there is one.
     */
    public SetupStatus getSetupStatus() {
        BbmdsModel model = Alaska.getBbmdsModel();
        if (!Alaska.getInstance().serviceState.get().booleanValue() || model == null) {
            return new SetupStatus(SetupState.STATE_PENDING);
        }
        ServerResponse localUri = model.getGlobal("localUri");
        ServerResponse setupState = model.getGlobal("setupState");
        if (localUri.exists == TriState.MAYBE || setupState.exists == TriState.MAYBE) {
            return new SetupStatus(SetupState.STATE_PENDING);
        }
        if (SetupStateError.fromString(setupState.getValueJson().optString("state")) == SetupStateError.UpgradeRequired) {
            return new SetupStatus(SetupState.STATE_UPGRADE_REQUIRED);
        }
        if (localUri.json.optString("value").length() == 0) {
            return new SetupStatus(SetupState.STATE_BBID_REGISTRATION);
        }
        return new SetupStatus(SetupState.STATE_READY);
    }

    public boolean isSetupComplete() {
        return setupComplete.get().booleanValue();
    }

    public void completeSetup() {
        preferences.edit().putBoolean(PREF_SETUP_COMPLETE, true).apply();
        setupComplete.set(Boolean.TRUE);
    }
}
