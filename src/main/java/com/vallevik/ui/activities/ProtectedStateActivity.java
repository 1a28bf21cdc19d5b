package com.vallevik.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.ProtectedState;

/**
 * UX displayed to React to enabling or disabling protected data mode.
 *
 * Intents
 *
 * <ul>
 * <li><b>Mandatory:</b> EXTRA_STATE
 * </ul>
 */
public class ProtectedStateActivity extends BaliChildActivity {

    /** One of the protected states in the enum ProtectedState */
    public static final String EXTRA_STATE = "initializeProtectedState";
    private final BbmdsModel service = Alaska.getBbmdsModel();
    /** Watcher for changes of the protected state */
    private final LifecycleListener stateListener = new ProtectedStateWatcher(this);
    /**
     * The last state passed to applyState.
     */
    ProtectedState protectedState;
    private TextView titleView;
    private TextView messageView;

    /** Applies the given protected state to the given activity */
    static void updateState(final ProtectedStateActivity activity, final ProtectedState state) {
        // Gives package-level access to the private applyState.
        activity.applyState(state);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_protected_state);

        this.titleView = (TextView) this.findViewById(R.id.protected_title);
        this.messageView = (TextView) this.findViewById(R.id.protected_message);

        // The starting state comes only from the launching intent. Later changes come through the
        // watcher while the activity is resumed.
        final ProtectedState state = ProtectedState.parse(getIntent()
                .getStringExtra(ProtectedStateActivity.EXTRA_STATE));
        applyState(state);

    }

    /* Sets the activity's UI to be associated with the specified protected state */
    private void applyState(final ProtectedState state) {

        // Looked up on every call because applyState can run again whenever the state changes, and
        // the toolbar title is reset each time.
        final Toolbar tb = (Toolbar) this.findViewById(R.id.main_toolbar);
        this.protectedState = state;
        // The "plus" states use the same string for toolbar and title, while the plain states have
        // a separate header. An unmatched state leaves the views as they are but is still
        // recorded.
        switch (state) {
            case PROTECTED_PLUS_ENABLED:
                setupToolbar(tb, this.getResources()
                        .getString(R.string.protected_preferred_mode_enabled_title));
                //display enabled title
                titleView.setText(getString(R.string.protected_preferred_mode_enabled_title));
                //display enabled message
                messageView.setText(getString(R.string.protected_preferred_mode_enabled_message));
                break;

            case PROTECTED_PLUS_DISABLED:
                setupToolbar(tb, this.getResources()
                        .getString(R.string.protected_preferred_mode_disabled_title));
                //display disabled title
                titleView.setText(getString(R.string.protected_preferred_mode_disabled_title));
                //display disabled message
                messageView.setText(getString(R.string.protected_preferred_mode_disabled_message));
                break;

            case PROTECTED_ENABLED:
                setupToolbar(tb, this.getResources().getString(R.string.protected_mode_enabled_header));
                //display enabled title
                titleView.setText(getString(R.string.protected_mode_enabled_title));
                //display enabled message
                messageView.setText(getString(R.string.protected_mode_enabled_message));

                break;

            case PROTECTED_DISABLED:
                setupToolbar(tb, this.getResources().getString(R.string.protected_mode_disabled_header));

                //display disabled title
                titleView.setText(getString(R.string.protected_mode_disabled_title));
                //display disabled message
                messageView.setText(getString(R.string.protected_mode_disabled_message));
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Activated before super.onResume and deactivated after super.onPause, so the watcher
        // covers the whole resumed period.
        this.stateListener.activate();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.stateListener.dispose();
    }
}
