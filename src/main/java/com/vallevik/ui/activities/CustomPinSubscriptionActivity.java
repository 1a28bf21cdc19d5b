/*
 * Lets the user request a custom PIN and reports the server's answer. onCreate builds the header
 * bar with its negative and positive buttons, wires the PIN field's listeners, registers this
 * activity with the protocol dispatcher and reads the runEntitlementCheck extra. It also sets
 * result code 90 up front, so that code is returned unless a later setResult replaces it. onEvent
 * handles setVanityPinResult messages. On success it offers a share-to-feed dialog when an avatar
 * hash exists and the activity is not stopped, and otherwise finishes with 91. On failure it
 * re-enables the field and shows the matching error. The dispatcher listener is removed in
 * onDestroy.
 */
package com.vallevik.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaseActivity;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.CustomPinResult;
import com.vallevik.events.EventListener;
import com.vallevik.protocol.EventMessage;
import com.vallevik.ui.HeaderButtonProgressActionBar;
import com.vallevik.ui.dialogs.InfoDialogFragment;
import com.vallevik.util.ActivityUtils;

import org.json.JSONException;

public final class CustomPinSubscriptionActivity extends BaseActivity implements EventListener {

    private ImageView bannerImage;
    HeaderButtonProgressActionBar actionBar;
    private TextView errorText;
    EditText pinEditText;
    /**
     * Set to true only when the caller passes runEntitlementCheck=false; it decides whether
     * updatePositiveButton may enable the button.
     */
    boolean skipEntitlementCheck;
    boolean runEntitlementCheck;

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_custompin);
        actionBar = (HeaderButtonProgressActionBar)findViewById(R.id.header_progress_toolbar);
        actionBar.setTitle(
                getResources().getString(R.string.custom_pin_activity_title));
        actionBar.setNegativeButtonOnClickListener(new CustomPinNegativeClickListener(this));
        actionBar.setPositiveButtonLabel("");
        actionBar.setPositiveButtonOnClickListener(new CustomPinPositiveClickListener(this));
        setupToolbarNavigation(actionBar,
                true,
                actionBar.getNegativeButtonOnClickListener());
        // Runs before the extras are read, while skipEntitlementCheck is still false, so the
        // positive button always starts disabled.
        updatePositiveButton(false);

        bannerImage = (ImageView)findViewById(R.id.custom_pin_banner_image);
        bannerImage.setImageDrawable(getResources().getDrawable(R.drawable.custom_pin_banner));
        pinEditText = (EditText)findViewById(R.id.custom_pin_edit_text);
        errorText = (TextView)findViewById(R.id.custom_pin_error_text);
        errorText.setVisibility(View.GONE);
        pinEditText.setFocusable(true);
        pinEditText.setFocusableInTouchMode(true);
        pinEditText.setOnEditorActionListener(new CustomPinEditorActionListener(this));

        pinEditText.addTextChangedListener(new CustomPinTextWatcher(this));

        TextView learnMore = (TextView) findViewById(R.id.custom_pin_learn_more);
        learnMore.setOnClickListener(new CustomPinLearnMoreClickListener(this));

        Alaska.getProtocolDispatcher().addListener(this);

        // Without extras, or with the key absent, runEntitlementCheck defaults to true and
        // skipEntitlementCheck stays false.
        if (getIntent() != null && getIntent().getExtras() != null) {
            runEntitlementCheck = getIntent().getExtras().getBoolean("runEntitlementCheck", true);
            if (!runEntitlementCheck) {
                skipEntitlementCheck = true;
            }
        } else {
            runEntitlementCheck = true;
        }

        setResult(90);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        lifecycleListener.activate();
    }

    @Override
    protected final void onPause() {
        super.onPause();
        lifecycleListener.dispose();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops the banner drawable reference before the listener is removed.
        bannerImage.setImageDrawable(null);
        Alaska.getProtocolDispatcher().removeListener(this);
    }

    void updatePositiveButton(boolean enabled) {
        if (actionBar != null) {
            // While the entitlement check is still required, the button stays disabled whatever
            // enabled says. For example, updatePositiveButton(true) enables it only when
            // skipEntitlementCheck is true.
            if (skipEntitlementCheck) {
                actionBar.setPositiveButtonEnabled(enabled);
            } else {
                actionBar.setPositiveButtonEnabled(false);
            }
        }
    }

    protected final void showResultError(CustomPinResult result) {
        if (result == CustomPinResult.SUCCESS) {
            errorText.setVisibility(View.GONE);
        } else {
            String errorMessage = null;
            // result must not be null, because a switch on a null enum throws. Any non-success
            // value without its own case gets the temporary server error text.
            switch (result) {
                case INVALID:
                    errorMessage = getResources().getString(R.string.set_vanitypin_result_invalid);
                    break;
                case USED:
                    errorMessage = getResources().getString(R.string.set_vanitypin_result_used);
                    break;
                case RESERVED:
                    errorMessage = getResources().getString(R.string.set_vanitypin_result_reserved);
                    break;
                case REFUSED:
                    errorMessage = getResources().getString(R.string.set_vanitypin_result_refused);
                    break;
                default:
                    errorMessage = getResources().getString(R.string.a_temporary_server_error_has_occurred);
                    break;
            }
            errorText.setText(errorMessage);
            errorText.setVisibility(View.VISIBLE);
            Logger.debug("custom pin error: " + result.toString());
        }
    }

    @Override
    public final void onReset() {

    }

    protected final void finishWithResult(int result) {
        setResult(result);
        finish();
    }

    @Override
    public final void onEvent(EventMessage msg) {
        // Other event types are ignored. A missing result key throws JSONException, which is
        // logged and leaves the progress indicator showing.
        if ("setVanityPinResult".equals(msg.type)) {
            try {
                CustomPinResult result = CustomPinResult.parse(msg.data.getString("result"));
                actionBar.showProgress(false);
                if (result == CustomPinResult.SUCCESS) {
                    ActivityUtils.showToast(this, getString(R.string.set_vanitypin_result_success));
                    String avatarHash = Alaska.getBbmdsModel().getOwnAvatarHash();
                    // The dialog is shown only with a non-empty avatar hash and while the activity
                    // is not stopped; otherwise finishing with 91 reports success to the caller.
                    if (avatarHash != null && !avatarHash.isEmpty() && !stopped) {
                        InfoDialogFragment dialog =
                                InfoDialogFragment.newInstance(this, true);
                        final String sharedFeedItemText =
                                getString(R.string.custom_pin_shared_feed_item, avatarHash);

                        // The skip listener gets this activity; the share listener also gets the
                        // feed text built from the avatar hash.
                        dialog
                                .setTitleRes(R.string.share_to_feed_title)
                                .setFirstLine(
                                getString(R.string.custom_pin_share_to_feed_body, avatarHash))
                                .setNegativeButtonRes(R.string.button_skip)
                                .negativeListener = new CustomPinSkipShareListener(this);

                        dialog.setPositiveButtonRes(R.string.ok)
                                .positiveListener = new CustomPinShareToFeedListener(this, sharedFeedItemText);
                        // Not cancelable, so the user has to choose skip or share.
                        dialog.setCancelable(false);
                        dialog.showWithTransaction();
                    } else {
                        finishWithResult(91);
                    }
                } else {
                    // The field is enabled again so the user can try another PIN.
                    pinEditText.setEnabled(true);
                    showResultError(result);
                }
            } catch (JSONException e) {
                Logger.error("Error parsing custom pin response");
                Logger.debug(e);
            }
        }
    }

    /**
     * Activated in onResume and disposed in onPause.
     */
    private LifecycleListener lifecycleListener = new CustomPinStateListener(this);

}
