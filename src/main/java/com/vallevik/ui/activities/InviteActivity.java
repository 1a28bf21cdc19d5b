/*
 * Builds and sends contact invitations, either to a single contact or into a group, from a list of
 * PIN entries shown as tags in a grid. The entries live in the static `invites` list of
 * VanityPinStatus, which is reset in onCreate and onBackPressed and read by isAlreadyAdded,
 * refreshTags and onEvent. onEvent receives `resolveVanityPinResult` messages from the protocol
 * dispatcher and updates the matching entry's address, eligibility and error text. sendInvites
 * picks the group or single call on InviteManager and adds a question and answer when a security
 * option is chosen. onCreate must run first, because the static helpers read the views, adapters
 * and string arrays it assigns. The category and PIN listeners are activated in onResume and
 * disposed in onPause.
 */
package com.vallevik.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.model.BbmdsModel;
import com.vallevik.bali.ui.main.base.BaseActivity;
import com.vallevik.bali.ui.toolbar.ButtonToolbar;
import com.vallevik.model.CategoryItem;
import com.vallevik.model.Contact;
import com.vallevik.model.PendingInvite;
import com.vallevik.model.ResolveResult;
import com.vallevik.events.EventListener;
import com.vallevik.protocol.EventMessage;
import com.vallevik.invite.InviteManager;
import com.vallevik.events.ActionListener;
import com.vallevik.observers.AdQueue;
import com.vallevik.events.LifecycleListener;
import com.vallevik.ui.ActivityPlugin;
import com.vallevik.ui.ArrayAdapterSpinner;
import com.vallevik.ui.EditTextLimiter;
import com.vallevik.ui.InlineImageTextView;
import com.vallevik.ui.SpinnerSelectionListener;
import com.vallevik.ui.voice.VoiceVolumeController;
import com.vallevik.util.ActivityUtils;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user invite contacts by PIN, optionally protected by a security question.
 */
public class InviteActivity extends BaseActivity implements EventListener {

    /**
     * Static, so one list is shared by every instance of the activity. It stays null until
     * onCreate assigns it, and isAlreadyAdded and onEvent iterate over it without a null check.
     */
    static ArrayList<VanityPinStatus> invites;

    Boolean groupInvite = false;

    String groupUri;

    String groupName = "";

    boolean groupProtected;

    /**
     * Position chosen in the security spinner. 0 means no question, 5 means the custom question
     * typed into customQuestion, and any other value indexes securityQuestions.
     */
    int securityIndex = 0;

    int defaultIndex = 0;

    /**
     * Zero-based grid position of the selected tag. -1 matches no position, so no tag is drawn as
     * selected.
     */
    int selectedTagIndex = -1;

    String[] securityTitles;

    String[] securityQuestions;

    String displayName;

    ScrollView scrollView;

    TextView pinErrorText;

    TextView pinSuggestion;

    RelativeLayout optionsLayout;

    EditText messageField;

    EditText pinField;

    private Spinner categorySpinner;

    private Spinner securitySpinner;

    LinearLayout customContainer;

    EditText customQuestion;

    EditText customResponse;

    TextView securityQuestionLabel;

    private TextView messageView;

    ArrayAdapterSpinner categoryAdapter;

    InviteSecurityQuestionAdapter securityAdapter;

    GridLayout grid;

    SharedPreferences preferences;

    protected final BbmdsModel session = Alaska.getBbmdsModel();

    ButtonToolbar toolbar;

    final Contact localUser = session.getCurrentUser();

    final AdQueue<PendingInvite> inviteQueue = session.queryPendingContact();

    AdQueue<CategoryItem> contacts;

    private final View.OnTouchListener spinnerTouchListener = new SpinnerTouchListener(this);

    private final TextWatcher pinTextWatcher = new PinTextWatcher(this);

    private final TextView.OnEditorActionListener pinEditorActionListener = new PinEditorActionListener(this);

    private final TextWatcher customTextWatcher = new SecurityTextWatcher(this);

    final LifecycleListener pinListener = new PinStatusMonitor(this);

    final ActionListener contactListener = new CategoryChangeListener(this);

    /**
     * Maps a category label, as held by categoryAdapter, to its CategoryItem. sendInvites uses it
     * to turn the selected label back into a category id.
     */
    final Hashtable<String, CategoryItem> pinCache = new Hashtable<String, CategoryItem>();

    private final LifecycleListener categoryListener = new CategoryMonitor(this);

    private final AdapterView.OnItemSelectedListener securitySelectedListener = new InviteSpinnerListener(this);

    /**
     * categoryId stays -1 for group invites, and also when the selected label has no entry in
     * pinCache. With securityIndex 0 the question and answer are passed as null. Otherwise the
     * question comes from customQuestion when the index is 5, or from securityQuestions otherwise,
     * and the answer always comes from customResponse. For example, index 2 sends
     * securityQuestions[2] with whatever text customResponse holds.
     */
    static void sendInvites(InviteActivity activity, ArrayList list) {
        long categoryId = -1L;
        if (!activity.groupInvite) {
            String item = activity.categoryAdapter.getItem(activity.categoryAdapter.selectedPosition);
            CategoryItem category = activity.pinCache.get(item);
            if (category != null) {
                categoryId = category.id;
            }
        }
        if (activity.securityIndex == 0) {
            if (activity.groupInvite) {
                InviteManager.getInstance(activity.getApplicationContext())
                        .sendGroupInvite(activity.groupUri, activity.groupName, list, null, null);
            } else {
                InviteManager.getInstance(activity.getApplicationContext())
                        .sendInvite(activity.messageField.getText().toString(), list, categoryId, null, null,
                                activity.displayName);
            }
        } else {
            String question;
            if (activity.securityIndex == 5) {
                question = activity.customQuestion.getText().toString();
            } else {
                question = activity.securityQuestions[activity.securityIndex];
            }
            String answer = activity.customResponse.getText().toString();
            // When the resolved question is empty, neither InviteManager call is made, so no
            // invite is sent at all.
            if (question.length() > 0) {
                if (activity.groupInvite) {
                    InviteManager.getInstance(activity.getApplicationContext())
                            .sendGroupInvite(activity.groupUri, activity.groupName, list, question, answer);
                } else {
                    InviteManager.getInstance(activity.getApplicationContext())
                            .sendInvite(activity.messageField.getText().toString(), list, categoryId, question, answer,
                                    activity.displayName);
                }
            }
        }
    }

    /**
     * Compares case-insensitively against both the resolved address and the vanity PIN of each
     * entry, so a PIN matches whichever form it was entered in. An empty PIN is never reported as
     * already added.
     */
    static boolean isAlreadyAdded(String pin) {
        if (!pin.isEmpty()) {
            for (VanityPinStatus status : invites) {
                if (status.address != null && status.address.equalsIgnoreCase(pin)) {
                    return true;
                }
                if (status.vanityPin != null && status.vanityPin.equalsIgnoreCase(pin)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Reports incomplete only when the security UI is actually shown: the group is not protected
     * and the `security_question_invite` preference is on. These are the same conditions onCreate
     * uses to show the spinner.
     */
    static boolean isSecurityInputComplete(InviteActivity activity) {
        boolean complete = true;
        if (!activity.groupProtected && activity.preferences.getBoolean("security_question_invite", false)) {
            switch (activity.securityIndex) {
                case 0:
                    break;
                // A custom question needs both a question and an answer. A predefined question
                // (the default branch) needs only an answer. Index 0 needs nothing.
                case 5:
                    if (activity.customQuestion.length() > 0 && activity.customResponse.length() > 0) {
                        break;
                    }
                    complete = false;
                    break;
                default:
                    if (activity.customResponse.length() <= 0) {
                        complete = false;
                    }
                    break;
            }
        }
        return complete;
    }

    /**
     * Parsed as groupInvite || (non-empty && index in range). A group invite needs no category. A
     * single invite needs selectedPosition within [0, count).
     */
    static boolean isTargetSelected(InviteActivity activity) {
        return activity.groupInvite || !activity.categoryAdapter.isEmpty()
                && activity.categoryAdapter.selectedPosition < activity.categoryAdapter.getCount()
                && activity.categoryAdapter.selectedPosition >= 0;
    }

    /**
     * Rejects an answer shorter than 3 characters whenever the chosen question is non-empty, and
     * shows a toast with that minimum before returning false. A null customResponse is treated as
     * an empty answer.
     */
    static boolean checkSecurityAnswerLength(InviteActivity activity) {
        boolean valid = true;
        String question = activity.securityIndex == 5 ? activity.customQuestion.getText().toString()
                : activity.securityQuestions[activity.securityIndex];
        String answer = activity.customResponse == null ? "" : activity.customResponse.getText().toString();
        if (question.length() > 0 && answer.length() < 3) {
            ActivityUtils.showToast(activity,
                    activity.getString(R.string.security_answer_min_length_notice, 3),
                    16, 0, 0, 1);
            valid = false;
        }
        return valid;
    }

    /**
     * Runs the category query only once; later calls return the cached `contacts` queue.
     */
    static AdQueue getCategoryList(InviteActivity activity) {
        if (activity.contacts == null) {
            activity.contacts = activity.session.queryCategory();
        }
        return activity.contacts;
    }

    public InviteActivity() {
        addPlugin(new ActivityPlugin());
        addPlugin(new VoiceVolumeController());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Extras are optional, and without them the activity runs as a single-contact invite. A
        // group invite without a non-empty `group_uri` is handed to finishIfFalse, and onCreate
        // then returns before any layout is set.
        if (getIntent().getExtras() != null) {
            groupInvite = getIntent().getExtras().getBoolean("group_invite", false);
            if (groupInvite) {
                groupUri = getIntent().getStringExtra("group_uri");
                if (ActivityUtils.finishIfFalse(this, groupUri != null && !groupUri.isEmpty(), "Group InviteActivity invoked without group uri")) {
                    return;
                }
                Logger.info("InviteActivity: isGroupInvite=" + groupInvite);
                groupName = getIntent().getStringExtra("group_name");
                groupProtected = getIntent().getBooleanExtra("group_is_protected", false);
            }
        }

        // The `invite_message` id is a read-only TextView in the group layout and an editable
        // EditText in the single layout, which is why only one of messageView and messageField is
        // ever assigned.
        setContentView(groupInvite ? R.layout.activity_group_invite : R.layout.activity_invite);
        toolbar = (ButtonToolbar) findViewById(R.id.button_toolbar);

        String title = getResources().getString(R.string.invite);
        toolbar.setTitle(title);
        toolbar.setPositiveButtonLabel(getResources().getString(R.string.invite_send_button));
        // The send button starts disabled and is not enabled anywhere in onCreate.
        toolbar.setPositiveButtonEnabled(false);
        toolbar.setPositiveButtonOnClickListener(new InviteToolbarClickListener(this));
        toolbar.setNegativeButtonOnClickListener(new CancelInviteClickListener(this));

        setupToolbarNavigation(toolbar, false, null);

        if (groupInvite) {
            messageView = (TextView) findViewById(R.id.invite_message);
            messageView.setText(InviteManager.getInstance(getApplicationContext()).getGroupInviteMessage(groupName));
        } else {
            messageField = (EditText) findViewById(R.id.invite_message);
            messageField.setText(R.string.invite_message_default);
            // Caps the personal message at 136 characters. The group message is not editable, so
            // it has no cap.
            EditTextLimiter.setMaxLength(messageField, 136);
        }

        optionsLayout = (RelativeLayout) findViewById(R.id.invite_options);

        pinSuggestion = (TextView) findViewById(R.id.invite_pin_suggestion);
        pinSuggestion.setOnClickListener(new PinSuggestionClickListener(this));

        pinField = (EditText) findViewById(R.id.invite_pin);
        // Posted with a 100 ms delay, so it runs after onCreate has returned rather than during
        // view setup.
        pinField.postDelayed(new PinFieldRunnable(this), 100);
        pinField.addTextChangedListener(this.pinTextWatcher);
        pinField.setOnEditorActionListener(this.pinEditorActionListener);

        // Only single invites get a category spinner, so categoryAdapter stays null for group
        // invites. sendInvites and isTargetSelected test groupInvite before they touch it.
        if (!groupInvite) {
            categoryAdapter = new ArrayAdapterSpinner(this, getString(R.string.invite_activity_category));
            categorySpinner = (Spinner) findViewById(R.id.invite_category_spinner);
            categorySpinner.setOnItemSelectedListener(new SpinnerSelectionListener(categoryAdapter, null));
            categorySpinner.setAdapter(categoryAdapter);
            categorySpinner.setOnTouchListener(spinnerTouchListener);
        }

        securitySpinner = (Spinner) findViewById(R.id.invite_security_spinner);
        customContainer = (LinearLayout) findViewById(R.id.invite_security_custom_container);
        customQuestion = (EditText) findViewById(R.id.invite_security_custom_question);
        // Caps the custom question at 63 characters and the answer below at 32.
        EditTextLimiter.setMaxLength(customQuestion, 63);

        customResponse = (EditText) findViewById(R.id.invite_security_custom_response);
        EditTextLimiter.setMaxLength(customResponse, 32);

        securityQuestionLabel = (TextView) findViewById(R.id.invite_security_question_label);
        securityTitles = getResources().getStringArray(R.array.invite_activity_security_title);
        securityQuestions = getResources().getStringArray(R.array.invite_activity_security_question);
        // Hidden when the group is already protected or the preference is off. This mirrors the
        // condition in isSecurityInputComplete, so hidden fields are never required.
        securitySpinner.setVisibility(groupProtected || !preferences.getBoolean("security_question_invite", false) ? View.GONE
                : View.VISIBLE);
        customContainer.setVisibility(groupProtected || !preferences.getBoolean("security_question_invite", false) ? View.GONE
                : View.VISIBLE);

        securitySpinner.setOnItemSelectedListener(this.securitySelectedListener);
        securityAdapter = new InviteSecurityQuestionAdapter(this, getApplicationContext());
        securitySpinner.setAdapter(securityAdapter);
        securitySpinner.setOnTouchListener(this.spinnerTouchListener);

        customQuestion.addTextChangedListener(this.customTextWatcher);
        customResponse.addTextChangedListener(this.customTextWatcher);

        scrollView = (ScrollView) findViewById(R.id.invite_scroll_view);
        scrollView.requestDisallowInterceptTouchEvent(true);

        scrollView.setEnabled(false);
        scrollView.setActivated(false);

        // Not every layout has this view, so pinErrorText can stay null, and onEvent checks for
        // that before writing to it.
        final View errorTextView = findViewById(R.id.custom_pin_error_text);
        if (errorTextView != null) {
            pinErrorText = (TextView) errorTextView;
            pinErrorText.setVisibility(View.GONE);
        }

        // A new list on each creation drops any entries left over from an earlier instance.
        invites = new ArrayList<VanityPinStatus>();
        grid = (GridLayout) findViewById(R.id.invite_grid);

        // When the caller passes its own PIN, it becomes the first tag with type 0. The label is
        // the display name if one is given, otherwise the formatted PIN string. displayName is
        // also passed as the sender name in sendInvites.
        String myPin = getIntent().getStringExtra("extra_user_pin");
        if (myPin != null) {
            displayName = getIntent().getStringExtra("extra_display_name");
            invites.add(new VanityPinStatus(displayName != null ? displayName : String.format(
                    getResources().getString(R.string.invite_activity_pin), myPin), myPin, 0));
            refreshTags();
        }

        // observe Alaska message events
        Alaska.getProtocolDispatcher().addListener(this);
    }

    @Override
    protected void onPause() {
        // The category listener is only activated in onResume for single invites, so it is
        // disposed under the same condition.
        if (!groupInvite) {
            categoryListener.dispose();
        }
        this.pinListener.dispose();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is treated as a share result and 1 as an email result. Each is handed to
        // InviteManager and then the activity finishes. Any other code, or a result other than OK,
        // leaves the activity open.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 0)) {
            InviteManager.getInstance(getApplicationContext()).handleShareResult(data, this);

            finish();
        }
        else if ((resultCode == Activity.RESULT_OK) && (requestCode == 1)) {
            InviteManager.getInstance(getApplicationContext()).handleEmailResult(data);

            finish();
        }
    }

    /**
     * Removes every tag and inflates a new one for each entry in `invites`, in list order. Type -1
     * is always an error. Type 1 is an error only when the entry is not invite-eligible, and
     * otherwise shows a progress bar while inviteSent is true. Error tags and the selected tag
     * show a delete icon.
     */
    final void refreshTags() {

        this.grid.removeAllViews();

        for (final VanityPinStatus status : invites) {
            boolean needsDeleteButton = false;
            boolean isErrorState = false;
            final InviteViewHolder holder = new InviteViewHolder(this);
            final View view = LayoutInflater.from(this).inflate(R.layout.list_invite_tag, this.grid, false);
            holder.rootView = view;
            holder.container = (LinearLayout) view.findViewById(R.id.invite_tag_right);
            holder.inlineText = (InlineImageTextView) view.findViewById(R.id.list_invite_target_name);
            holder.icon = (ImageView) view.findViewById(R.id.list_invite_target_delete);
            holder.progress = (ProgressBar) view.findViewById(R.id.list_pin_progress);

            view.setTag(holder);
            holder.inlineText.setText(status.label);
            switch (status.type) {
                case 1:
                    // a PIN that is not eligible for an invite counts as an error
                    if (!status.isInviteEligible) {
                        getResources().getColorStateList(R.color.error_text_color);
                        isErrorState = true;
                        break;
                    }

                    getResources().getColorStateList(R.color.grid_item_text_color);
                    holder.progress.setVisibility(status.inviteSent ? View.VISIBLE : View.GONE);
                    break;
                case -1:
                    getResources().getColorStateList(R.color.error_text_color);
                    isErrorState = true;
                    break;
                default:
                    getResources().getColorStateList(R.color.grid_item_text_color);
                    break;
            }

            // Before addView, the child count equals the zero-based position of the current entry,
            // so this is true only for the entry at selectedTagIndex.
            final boolean isGrey = this.selectedTagIndex == this.grid.getChildCount();
            view.setActivated(isGrey);

            needsDeleteButton = (isGrey || isErrorState);
            holder.icon.setVisibility(needsDeleteButton ? View.VISIBLE : View.GONE);
            holder.icon.setOnClickListener(new TagDeleteClickListener(this, holder, status));

            // One-based position of this tag. It is also passed to the tag's click listener.
            final int viewIndex = this.grid.getChildCount() + 1;
            view.setOnClickListener(new TagClickListener(this, viewIndex, holder));

            // viewIndex is 1-based; place the tag at its row and column in the grid
            int rowIndex = (int) Math.ceil((double) viewIndex / (double) this.grid.getColumnCount()) - 1;
            // For a grid of 3 columns: viewIndex 4 gives row ceil(4/3)-1 = 1 and column 4%3-1 = 0.
            // viewIndex 3 gives row 0 and column -1, which is corrected below to the last column,
            // 2.
            int columnIndex = (viewIndex % this.grid.getColumnCount()) - 1;
            if (columnIndex == -1) {
                columnIndex = this.grid.getColumnCount() - 1;
            }

            // Inflating with the grid as root (without attaching) gives the view
            // GridLayout.LayoutParams, so this cast holds.
            final GridLayout.LayoutParams gridLayout = (GridLayout.LayoutParams) view.getLayoutParams();
            GridLayout.Spec columnSpec = GridLayout.spec(columnIndex, GridLayout.CENTER);
            GridLayout.Spec rowSpec = GridLayout.spec(rowIndex, GridLayout.CENTER);
            gridLayout.columnSpec = columnSpec;
            gridLayout.rowSpec = rowSpec;
            view.setLayoutParams(gridLayout);
            this.grid.addView(view);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!groupInvite) {
            // Paired with the dispose in onPause, under the same single-invite condition.
            categoryListener.activate();
        }

        ActivityUtils.setSoftKeyboardVisible(this, true);
        Logger.info("close", "Invite");

        this.pinListener.activate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the dispatcher listener registered at the end of onCreate, so events stop
        // reaching a destroyed activity.
        Alaska.getProtocolDispatcher().removeListener(this);
    }

    @Override
    public void onBackPressed() {
        // clear the invite list
        InviteActivity.invites = new ArrayList<VanityPinStatus>();
        // Only the back button resets the list here. Leaving by finish() keeps the old entries
        // until the next onCreate.
        super.onBackPressed();
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onEvent(final EventMessage event) {
        // Only `resolveVanityPinResult` events are handled. The first entry whose vanity PIN
        // matches case-insensitively is updated, and the loop then stops. Its status is set from
        // `result` and inviteSent is cleared. NOT_FOUND and TEMPORARY_FAILURE mark it ineligible
        // and show its status message. Other results leave eligibility unchanged.
        if ("resolveVanityPinResult".equals(event.type)) {
            try {
                final JSONObject json = event.data;
                final String vanityPin = json.optString("vanityPin");

                for (final VanityPinStatus vps : InviteActivity.invites) {
                    if (vps.vanityPin.equalsIgnoreCase(vanityPin)) {
                        // getString throws JSONException when `result` is missing, which the catch
                        // below logs. Entries already updated in this pass keep their changes.
                        final ResolveResult result = ResolveResult.parse(json.getString("result"));
                        vps.resolveStatus = result;
                        vps.inviteSent = false;
                        switch (result) {
                            case SUCCESS:
                                // check new custom pin is valid, or replace

                                final String address = json.optString("pin");
                                // optString returns an empty string rather than null for a missing
                                // key, so the empty check is what detects a missing address.
                                if ((address != null) && !address.isEmpty()) {
                                    vps.address = address;
                                    // An empty vanity PIN in the event keeps the entry's existing
                                    // one.
                                    if (!vanityPin.isEmpty()) {
                                        // new vanity pin
                                        vps.vanityPin = vanityPin;
                                    }

                                    vps.isInviteEligible = true;
                                    break;
                                } else {
                                    // internal state error.
                                    // fallthrough default:
                                    vps.resolveStatus = ResolveResult.TEMPORARY_FAILURE;
                                }
                            case NOT_FOUND:
                            case TEMPORARY_FAILURE:
                                vps.isInviteEligible = false;
                                if (this.pinErrorText != null) {
                                    this.pinErrorText.setText(vps.getStatusMessage());
                                    this.pinErrorText.setVisibility(View.VISIBLE);
                                }
                                break;
                            default:
                                break;
                        }

                        // if it's found, update then notify.
                        if (this.pinListener.active) {
                            this.pinListener.activate();
                        }
                        break;
                    }
                }
            } catch (JSONException e) {
                // The log message is written first, then the exception itself, on separate calls.
                Logger.info("Cannot verify Custom PIN - error", new Object[0]);
                Logger.error(e);
            }
        }
    }
}
