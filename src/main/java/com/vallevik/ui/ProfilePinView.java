package com.vallevik.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.events.ActionListener;

/**
 * Layout view of the profile PIN block.
 */
public final class ProfilePinView extends LinearLayout {

	/**
	 * Kept so the static launchCustomPinShop can start an activity from the context given to the
	 * constructor.
	 */
	Context context;

	/**
	 * The profile PIN.
	 */
	String pin = "";

	/**
	 * Listener for clicks on the share button.
	 */
	OnClickListener shareButtonClickListener;

	/**
	 * The current state of PIN view.
	 * See details in {@link PinState}.
	 */
	int state = PinState.INITIAL;

	/**
	 * Container for custom PIN.
	 */
	private View customPinLayout;

	/**
	 * Label shown when no PIN has been created.
	 */
	private TextView pinNotCreatedTextView;

	/**
	 * Label for restoring operation.
	 */
	private TextView pinRestoringTextView;

	/**
	 * The title label of the PIN.
	 */
	private TextView pinTitleLabel;

	/**
	 * The PIN value.
	 */
	TextView pinTextView;

	/**
	 * Button for sharing the PIN.
	 */
	private ImageButton sharePinButton;

	/**
	 * Button for copying the PIN.
	 */
	private ImageButton copyPinButton;

	/**
	 * Custom PIN ImageView.
	 */
	private ImageView profilePinIconView;

	/**
	 * Label for the custom PIN.
	 */
	private TextView customPinFriendLabel;

	/**
	 * Clickable link label next to the custom PIN friend label.
	 */
	private TextView customPinFriendLabelLink;

	/**
	 * Progress bar shown while restoring.
	 */
	private ProgressBar customPinProgress;

	/**
	 * Listener owned by this view.
	 */
	ActionListener pinStateListener = new ProfilePinViewObserver(this);

	/**
	 * Opens the custom PIN item in the shop.
	 * @param view the view whose context starts the activity
	 */
	static void launchCustomPinShop(ProfilePinView view) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bbm://shop/item/custom_pin"));
		try {
			view.context.startActivity(intent);
		} catch (IllegalStateException e) {
			Logger.error(e);
		} catch (ActivityNotFoundException e) {
			Logger.warn("Unable to launch custom pin");
		}
	}

	/**
	 * ProfilePinView base constructor.
	 * @param context context for the setting resources, layouts, etc
	 * @param attrs set of attributes from parent view
	 */
	public ProfilePinView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// attachToRoot is true, so the layout's children become children of this view and the
		// findViewById calls in onFinishInflate can find them.
		LayoutInflater.from(context).inflate(R.layout.view_profile_pin, this,
				true);
	}

	@Override
	protected void onFinishInflate() {
		// Runs only when this view is itself inflated from XML. A view built in code keeps every
		// child field null, which is why the setters and setViewVisibility check for null.
		super.onFinishInflate();

		// set children views
		this.customPinLayout = findViewById(R.id.custom_pin_layout);
		this.pinNotCreatedTextView = (TextView) findViewById(R.id.pin_not_created_textview);
		// Each listener gets this view so it can read the current state and PIN when clicked.
		this.pinNotCreatedTextView.setOnClickListener(new PinNotCreatedClickListener(this));
		this.pinRestoringTextView = (TextView) findViewById(R.id.pin_restoring_textview);
		this.pinTitleLabel = (TextView) findViewById(R.id.pin_title_label);
		this.pinTextView = (TextView) findViewById(R.id.pin_textview);

		this.sharePinButton = (ImageButton) findViewById(R.id.share_pin_button);
		this.sharePinButton.setOnClickListener(new SharePinClickListener(this));
		this.copyPinButton = (ImageButton) findViewById(R.id.copy_pin_button);
		this.copyPinButton.setOnClickListener(new CopyPinClickListener(this));
		this.profilePinIconView = (ImageView) findViewById(R.id.profile_pin_icon_view);
		this.customPinFriendLabel = (TextView) findViewById(R.id.custom_pin_friend_label);
		this.customPinFriendLabelLink = (TextView) findViewById(R.id.custom_pin_friend_label_link);
		this.customPinFriendLabelLink.setOnClickListener(new CustomPinFriendLinkClickListener(this));
		this.customPinProgress = (ProgressBar) findViewById(R.id.custom_pin_progress);
	}

	/**
	 * Sets the title of the PIN.
	 * @param title title of the PIN.
	 */
	public void setTitle(String title) {
		// Ignored until onFinishInflate has looked up the label.
		if (pinTitleLabel != null) {
			pinTitleLabel.setText(title);
		}
	}

	/**
	 * Sets the PIN value to the text view.
	 * @param pin the PIN value.
	 */
	public void setPin(String pin) {
		// The pin field is updated only when the text view exists, so a PIN set before inflation
		// is dropped rather than stored.
		if (pinTextView != null) {
			this.pin = pin;
			pinTextView.setText(this.pin);
		}
	}

	/**
	 * Sets listener for the click event on the share button.
	 * @param listener - listener for the click event.
	 */
	public void setShareButtonClickListener(OnClickListener listener) {
		this.shareButtonClickListener = listener;
	}

	/**
	 * Sets the state of the PIN view.
	 * See {@link PinState} for the values.
	 * @param state the state of the PIN view.
	 */
	public void setState(int state) {
		this.state = state;
		// state must be 1 or more and within PinStateSwitchMap.cases, otherwise the lookup throws
		// ArrayIndexOutOfBoundsException; the field is already updated by then. Every branch sets
		// all eleven child views, so the result never depends on the previous state.
		switch (PinStateSwitchMap.cases[this.state - 1]) {
		case 1:
			setViewVisibility(customPinLayout, View.GONE);
			setViewVisibility(pinTitleLabel, View.GONE);
			setViewVisibility(pinTextView, View.GONE);
			setViewVisibility(copyPinButton, View.GONE);
			setViewVisibility(sharePinButton, View.GONE);
			setViewVisibility(pinNotCreatedTextView, View.GONE);
			setViewVisibility(customPinFriendLabel, View.GONE);
			setViewVisibility(customPinFriendLabelLink, View.GONE);
			setViewVisibility(pinRestoringTextView, View.GONE);
			setViewVisibility(customPinProgress, View.GONE);
			setViewVisibility(profilePinIconView, View.GONE);
			break;
		case 2:
			setViewVisibility(customPinLayout, View.GONE);
			setViewVisibility(pinTitleLabel, View.GONE);
			setViewVisibility(customPinLayout, View.GONE);
			setViewVisibility(pinTextView, View.GONE);
			setViewVisibility(copyPinButton, View.GONE);
			setViewVisibility(sharePinButton, View.GONE);
			setViewVisibility(pinNotCreatedTextView, View.VISIBLE);
			setViewVisibility(customPinFriendLabel, View.GONE);
			setViewVisibility(customPinFriendLabelLink, View.GONE);
			setViewVisibility(pinRestoringTextView, View.GONE);
			setViewVisibility(customPinProgress, View.GONE);
			setViewVisibility(profilePinIconView, View.GONE);
			break;
		// Two switch-map values share this layout: title, PIN, copy and share all visible.
		case 3:
		case 4:
			setViewVisibility(pinTitleLabel, View.VISIBLE);
			setViewVisibility(customPinLayout, View.VISIBLE);
			setViewVisibility(pinTextView, View.VISIBLE);
			setViewVisibility(copyPinButton, View.VISIBLE);
			setViewVisibility(sharePinButton, View.VISIBLE);
			setViewVisibility(pinNotCreatedTextView, View.GONE);
			setViewVisibility(customPinFriendLabel, View.GONE);
			setViewVisibility(customPinFriendLabelLink, View.GONE);
			setViewVisibility(pinRestoringTextView, View.GONE);
			setViewVisibility(customPinProgress, View.GONE);
			setViewVisibility(profilePinIconView, View.GONE);
			break;
		// Copy stays available but share is hidden; the friend label, its link and the PIN icon
		// are shown.
		case 5:
			setViewVisibility(pinTitleLabel, View.VISIBLE);
			setViewVisibility(customPinLayout, View.VISIBLE);
			setViewVisibility(pinTextView, View.VISIBLE);
			setViewVisibility(copyPinButton, View.VISIBLE);
			setViewVisibility(sharePinButton, View.GONE);
			setViewVisibility(pinNotCreatedTextView, View.GONE);
			setViewVisibility(customPinFriendLabel, View.VISIBLE);
			setViewVisibility(customPinFriendLabelLink, View.VISIBLE);
			setViewVisibility(pinRestoringTextView, View.GONE);
			setViewVisibility(customPinProgress, View.GONE);
			setViewVisibility(profilePinIconView, View.VISIBLE);
			if (pinTextView != null) {
				getResources().getColor(R.color.custom_pin_color);
			}
			break;
		// Same as the previous case but without the friend label, its link or the icon.
		case 6:
			setViewVisibility(pinTitleLabel, View.VISIBLE);
			setViewVisibility(pinTextView, View.VISIBLE);
			setViewVisibility(copyPinButton, View.VISIBLE);
			setViewVisibility(customPinLayout, View.VISIBLE);
			setViewVisibility(sharePinButton, View.GONE);
			setViewVisibility(pinNotCreatedTextView, View.GONE);
			setViewVisibility(customPinFriendLabel, View.GONE);
			setViewVisibility(customPinFriendLabelLink, View.GONE);
			setViewVisibility(pinRestoringTextView, View.GONE);
			setViewVisibility(customPinProgress, View.GONE);
			setViewVisibility(profilePinIconView, View.GONE);
			if (pinTextView != null) {
				getResources().getColor(R.color.custom_pin_color);
			}
			break;
		// Only the restoring label and its progress bar are visible.
		case 7:
			setViewVisibility(pinTitleLabel, View.GONE);
			setViewVisibility(customPinLayout, View.GONE);
			setViewVisibility(pinTextView, View.GONE);
			setViewVisibility(copyPinButton, View.GONE);
			setViewVisibility(sharePinButton, View.GONE);
			setViewVisibility(pinNotCreatedTextView, View.GONE);
			setViewVisibility(customPinFriendLabel, View.GONE);
			setViewVisibility(customPinFriendLabelLink, View.GONE);
			setViewVisibility(pinRestoringTextView, View.VISIBLE);
			setViewVisibility(customPinProgress, View.VISIBLE);
			setViewVisibility(profilePinIconView, View.GONE);
			break;
		// Any other switch-map value shows the not-created label with the not-subscribed text. No
		// other branch sets that label's text, so it keeps this text afterwards.
		default:
			setViewVisibility(pinTitleLabel, View.GONE);
			setViewVisibility(customPinLayout, View.GONE);
			setViewVisibility(pinTextView, View.GONE);
			setViewVisibility(copyPinButton, View.GONE);
			setViewVisibility(sharePinButton, View.GONE);
			setViewVisibility(pinNotCreatedTextView, View.VISIBLE);
			setViewVisibility(customPinFriendLabel, View.GONE);
			setViewVisibility(customPinFriendLabelLink, View.GONE);
			setViewVisibility(pinRestoringTextView, View.GONE);
			setViewVisibility(customPinProgress, View.GONE);
			setViewVisibility(profilePinIconView, View.GONE);
			if (pinNotCreatedTextView != null) {
				pinNotCreatedTextView
						.setText(Alaska.getInstance().getString(
								R.string.custom_pin_not_subscribed));
			}
			break;
		}
	}

	/**
	 * Returns the state of the PIN view.
	 * @return the state of the PIN view.
	 */
	public int getState() {
		return state;
	}

	/**
	 * Set visibility of a {@code view} in this {@link ProfilePinView}.
	 * @param viewToVisible the view to be visible.
	 * @param newVisibility the desired visibility value of the {@code view}
	 */
	private static void setViewVisibility(View viewToVisible, int newVisibility) {
		// Null views are skipped, so the state switch works before inflation or with a layout
		// lacking a child.
		if (viewToVisible != null) {
			viewToVisible.setVisibility(newVisibility);
		}
	}

}
