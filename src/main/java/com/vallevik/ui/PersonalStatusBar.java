/*
 * Bottom input bar with a message field, an emoticon button, a send button and a host-supplied
 * lower panel that either holds an emoticon picker or makes room for the soft keyboard.
 * lowerPanelMode is the shared state. setLowerPanel switches the panel contents, soft keyboard and
 * window resize mode together, while the overridden setPanelHeight and hideLowerPanel callbacks
 * adjust the mode from outside. setCustomLowerPane must come first, because setLowerPanel does
 * nothing while lowerPanel is null.
 */
package com.vallevik.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.events.LifecycleListener;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.ObservableValue;

import java.lang.ref.SoftReference;

public class PersonalStatusBar extends RelativeLayout implements LowerPanelController, StickerPackListener {
	/**
	 * Static, so every instance shares it; zero means not yet read, and it is filled lazily from a
	 * dimension or by setPanelHeight.
	 */
	private static int lowerPaneHeight;
	LowerPanelMode lowerPanelMode;
	/**
	 * Held softly so the pager may be reclaimed while hidden; getEmoticonStickerPager rebuilds it
	 * when cleared.
	 */
	private SoftReference<EmoticonStickerPager> emoticonPagerRef;
	public FrameLayout lowerPanel;
	private final ImageButton emoticonButton;
	final ImageButton sendButton;
	public SendEditText messageInput;
	ObservableValue<Boolean> keyboardVisible;

	ActionClickListener actionClickListener;

	public PersonalStatusBar(Context context) {
		this(context, null);
	}

	public PersonalStatusBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PersonalStatusBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.emoticonPagerRef = new SoftReference(null);
		this.lowerPanelMode = LowerPanelMode.None;
		this.keyboardVisible = new ObservableValue(Boolean.valueOf(false));
		this.keyboardObserver = new StatusBarSendTask(this);
		LayoutInflater.from(context).inflate(R.layout.view_personal_status_bar, this);
		setFocusable(true);
		setFocusableInTouchMode(true);
		this.emoticonButton = ((ImageButton) findViewById(R.id.personal_status_bar_emoticon_button));
		this.emoticonButton.setOnClickListener(new StatusEmoticonButtonClickListener(this));

		this.sendButton = ((ImageButton) findViewById(R.id.personal_status_bar_send_button));
		this.sendButton.setOnClickListener(new SendButtonClickListener(this));

		this.messageInput = ((SendEditText) findViewById(R.id.personal_status_bar_input_text));
		// Left and right focus moves from the input go to this bar, which is made focusable above.
		this.messageInput.setNextFocusLeftId(getId());
		this.messageInput.setNextFocusRightId(getId());
		this.messageInput.setOnTouchListener(new MessageInputTouchListener(this));
		this.messageInput.addTextChangedListener(new MessageInputTextWatcher(this));
		EditTextLimiter.setMaxLength(this.messageInput, 160);
		resetButtons();

		this.keyboardObserver.activate();
	}

	// Selecting the panel that is already open switches back to the keyboard.
	void toggleLowerPanel(LowerPanelMode mode) {
		if (this.lowerPanelMode == mode) {
			setLowerPanel(LowerPanelMode.Keyboard);
		} else {
			setLowerPanel(mode);
		}
	}

	private static int getLowePaneHeight() {
		if (lowerPaneHeight == 0) {
			lowerPaneHeight = (int) Alaska.getInstance().getResources()
					.getDimension(R.dimen.input_panel_emoticon_picker_and_quick_share_pane_height);
		}
		return lowerPaneHeight;
	}

	private void resetButtons() {
		this.emoticonButton.setSelected(false);
		this.sendButton.setSelected(false);
	}

	@Override
	public final void onPackSelected(String packid) {
		EmoticonPicker.appendEmoticon(this.messageInput, packid);
	}

	private EmoticonStickerPager getEmoticonStickerPager() {
		// Reuses the pager while the soft reference still holds it; a rebuilt one fills its parent
		// and registers this bar as its picker listener.
		EmoticonStickerPager emoticonStickerPager = this.emoticonPagerRef.get();
		if (emoticonStickerPager == null) {
			emoticonStickerPager = new EmoticonStickerPager(getContext());
			emoticonStickerPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			emoticonStickerPager.getEmoticonPicker().setEmoticonPickerListener(this);
			this.emoticonPagerRef = new SoftReference(emoticonStickerPager);
		}
		return emoticonStickerPager;
	}

	public void setOnActionClickedListener(ActionClickListener listener) {
		this.actionClickListener = listener;
	}

	public final boolean hideLowerPanel2() {
		// Returns true only when a mode other than None was active and has now been set to None.
		if (this.lowerPanelMode != LowerPanelMode.None) {
			setLowerPanel(LowerPanelMode.None);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public LowerPanelMode getLowerPanelMode() {
		return this.lowerPanelMode;
	}

	public void setLowerPanel(LowerPanelMode lowerPanelPickerMode) {
		// Does nothing when the mode is unchanged, the context is null or no lower panel is
		// attached; the context is cast to Activity, so the bar must live in one.
		if (this.lowerPanelMode != lowerPanelPickerMode) {
			Activity activity = (Activity) getContext();
			if ((activity != null) && (this.lowerPanel != null)) {
				// With a hardware keyboard a Keyboard request closes the panel instead.
				if ((lowerPanelPickerMode == LowerPanelMode.Keyboard) && (ActivityUtils.hasHardwareKeyboard((Context) activity))) {
					lowerPanelPickerMode = LowerPanelMode.None;
				}
				Logger.debug("Personal status Bar EmotionInputPanel mode: " + lowerPanelPickerMode.toString());

				LowerPanelMode oldMode = this.lowerPanelMode;
				this.lowerPanelMode = lowerPanelPickerMode;
				// Leaving either keyboard mode hides the soft input before the new mode's panel is
				// shown.
				if ((oldMode == LowerPanelMode.Keyboard) || (oldMode == LowerPanelMode.KeyboardShowing)) {
					((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(getWindowToken(), 0);
				}
				resetButtons();
				switch (lowerPanelPickerMode) {
				case Emoticon:
					this.emoticonButton.setSelected(true);
					this.lowerPanel.removeAllViews();
					this.lowerPanel.setVisibility(VISIBLE);
					if (this.lowerPanel != null) {
						EmoticonStickerPager emotion = getEmoticonStickerPager();
						emotion.setPickerMode(PickerMode.EMOTICONS_ONLY);
						emotion.setMonitorState(false);
						this.lowerPanel.addView(emotion);
					}

					this.lowerPanel.getLayoutParams().height = getLowePaneHeight();

					// ADJUST_NOTHING keeps the window from resizing while the picker takes the
					// keyboard's place.
					activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
					break;
				case Keyboard:
					this.lowerPanel.setVisibility(GONE);
					this.messageInput.requestFocus();
					((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
							.showSoftInput(this.messageInput, 0);
					// The stored mode becomes KeyboardShowing, not Keyboard, so a later
					// toggleLowerPanel(Keyboard) shows the keyboard again rather than treating it
					// as open, and hideLowerPanel ignores it.
					this.lowerPanelMode = LowerPanelMode.KeyboardShowing;
					activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					break;
				case None:
					this.lowerPanel.setVisibility(GONE);
					activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// Runs before the input method sees the key; a back event while any mode is set resets it
		// to None and is consumed, so the following key-up, now seeing None, goes to the
		// superclass.
		if ((((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).isActive())
				&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (this.lowerPanelMode != LowerPanelMode.None)) {
			hideLowerPanel2();
			return true;
		}
		return super.dispatchKeyEventPreIme(event);
	}

	@Override
	public final void setPanelHeight(int height) {
		// Heights at or below the minimum dimension are raised to it: with a 200 px minimum, 150
		// becomes 200 and 320 is kept.
		if (lowerPaneHeight != height) {
			int minHeight = (int) Alaska.getInstance().getResources()
					.getDimension(R.dimen.input_panel_lower_panel_min_height);
			if (height > minHeight) {
				lowerPaneHeight = height;
			} else {
				lowerPaneHeight = minHeight;
			}
			this.lowerPanel.getLayoutParams().height = lowerPaneHeight;
		}
		// Sets Keyboard directly, without the soft-input and window-mode changes setLowerPanel
		// makes, and hides the panel.
		if (this.lowerPanelMode != LowerPanelMode.Keyboard) {
			this.lowerPanelMode = LowerPanelMode.Keyboard;
			this.lowerPanel.setVisibility(GONE);
		}
	}

	@Override
	public final void hideLowerPanel() {
		// Closes only the Keyboard mode set by setPanelHeight; KeyboardShowing and Emoticon are
		// left open.
		if (this.lowerPanelMode == LowerPanelMode.Keyboard) {
			setLowerPanel(LowerPanelMode.None);
		}
	}

	public SendEditText getMessageInput() {
		return this.messageInput;
	}

	private final LifecycleListener keyboardObserver;

	public void setCustomLowerPane(FrameLayout lowerPanel) {
		// The panel must already have layout params, since its height is written into them; in
		// edit mode the resource lookup is skipped.
		this.lowerPanel = lowerPanel;
		if (!isInEditMode()) {
			this.lowerPanel.getLayoutParams().height = getLowePaneHeight();
		}
		this.lowerPanel.setOnTouchListener(new LowerPaneTouchListener(this));
	}
}
