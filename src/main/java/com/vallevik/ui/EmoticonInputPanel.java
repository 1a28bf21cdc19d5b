/*
 * Builds the chat input bar: a text field, send/voice/emoticon/timebomb buttons, an optional row
 * of attachment buttons, an attachment pane above and a lower pane below. The lower pane's
 * contents are switched by setLowerPanel, which tracks the current LowerPanelMode, hides or shows
 * the soft keyboard, and fills the pane with the emoticon/sticker pager, the timebomb picker, or a
 * view supplied by PanelHost. The pane height is a static value shared by every instance; it is
 * updated from the measured keyboard height through setPanelHeight. Button listeners, text
 * watchers and lifecycle tasks all hold this panel, and release() detaches them, after which the
 * panel must not be used.
 */
package com.vallevik.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.events.ActionListener;
import com.vallevik.events.LifecycleListener;
import com.vallevik.ui.views.EphemeralPickerView;
import com.vallevik.ui.views.EphemeralPickerPin;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.ObservableValue;
import com.vallevik.util.image.ImageLoader;

import java.lang.ref.SoftReference;

/** Provides a message input section */
public class EmoticonInputPanel extends LinearLayout implements LowerPanelController, StickerPackListener {
    /** Pane that shows the current attachment view */
    private final FrameLayout attachmentPane;

    private final FrameLayout lowerPane; // The pane to display different modes in, emoticon, quick-share, keyboard...

    private final ImageButton emoticonButton; // Emoticon icon/button to display/hide emoticons.

    final ImageButton sendButton; // Button to send the text to the conversation

    private final ImageButton voiceButton; // Button to display voice notes panel

    /**
     * The constructor shows child 1 of this flipper whenever showVoiceButton is false.
     */
    final ViewFlipper voiceSendFlipper;

    public EphemeralPickerPin timebombButton;

    public final View timebombDivider;

    /**
     * A Keyboard request is stored as KeyboardShowing once setLowerPanel has shown the soft input;
     * only setPanelHeight stores Keyboard itself, and hideLowerPanel reacts only to that value.
     */
    LowerPanelMode lowerPanelMode = LowerPanelMode.None; // Which mode is lower panel currently in?

    /**
     * Static, so every panel shares one height; 0 means not yet loaded, and getLowePaneHeight then
     * fills it from resources.
     */
    private static int paneHeight = 0; // Lower panel height, same height for emoticon picker and quick share

    private SendEditText messageInput; // The control to input text

    /**
     * The last view taken from PanelHost; its releaseContent is called before another PanelHost
     * view replaces it.
     */
    private QuickShareBaseView currentLowerView;

    private ImageButton pendingButton;

    /**
     * Set from styled attribute index 1 or the setter; it picks the pager mode and decides whether
     * leaving Emoticon mode shows extendedRow again.
     */
    private boolean hasStickerPicker = false;

    boolean keyboardEnterAsNewLine = false;

    boolean showVoiceButton = false;

    /**
     * Starts empty so the first getEmoticonStickerPager call builds the pager; the soft reference
     * lets it be reclaimed and rebuilt later.
     */
    private SoftReference<EmoticonStickerPager> stickerPagerRef = new SoftReference<EmoticonStickerPager>(null);

    StickerPickerListener stickerPickerListener = null;

    View.OnClickListener cartClickListener = null;

    /**
     * Starts as NoValueSet; the constructor changes it to Hide unless styled attribute index 3 is
     * true.
     */
    ObservableValue<TimebombState> timebombState = new ObservableValue<TimebombState>(TimebombState.NoValueSet);

    ObservableValue<Boolean> attachmentVisible = new ObservableValue<Boolean>(false);

    // Supplies the views for the Glympse, voice note and attachment panels
    PanelHost onActionClickedListener;

    final View middleButtonBar;

    private final ImageButton attachPictureButton; // Extended button for image attachment

    private final ImageButton attachCameraButton; // Extended button for camera attachment

    private final ImageButton attachGlympseButton; // Extended button for Glympse

    public final ImageButton attachFileButton; // Extended button for file attachment

    public final ImageButton attachMoreButton; // Extended button for more attachments

    public final ImageButton attachDropboxButton;

    public ObservableValue<Boolean> attachmentVisibility = new ObservableValue<Boolean>(false);

    /**
     * -1 until setTimebombState runs; the value goes to timebombButton and to each new timebomb
     * picker view.
     */
    int timebombCount = -1; // Currently unset

    public final View extendedRow;

    private ImageLoader imageWorker; // passed to the emoticon/sticker pager

    /**
     * Added to messageInput in the constructor and removed again in release.
     */
    private TextWatcher messageTextWatcher = new EmoticonTextWatcher(this);

    /** Shows the given lower panel, or switches back to the keyboard if it is already showing */
    static void toggleLowerPanel(EmoticonInputPanel panel, LowerPanelMode mode) {
        // Example: in Emoticon mode, toggling Emoticon requests Keyboard; in any other mode it
        // opens Emoticon.
        if (panel.lowerPanelMode == mode) {
            panel.setLowerPanel(LowerPanelMode.Keyboard);
        } else {
            panel.setLowerPanel(mode);
        }
    }

    public EmoticonInputPanel(final Context context) {
        this(context, null);
    }

    public EmoticonInputPanel(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmoticonInputPanel(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // Inflation must come first, since every findViewById below looks inside the inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.view_bbm_input_panel, this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.attachmentPane = (FrameLayout)findViewById(R.id.attachment_pane);
        this.lowerPane = (FrameLayout)findViewById(R.id.lower_pane);
        if (!isInEditMode()) {
            // In the layout editor the pane keeps its inflated height, because getLowePaneHeight
            // reads resources through Alaska.getInstance().
            lowerPane.getLayoutParams().height = EmoticonInputPanel.getLowePaneHeight();
        }

        lowerPane.setOnTouchListener(new TouchConsumer(this));

        this.emoticonButton = (ImageButton)findViewById(R.id.emoticon_button);
        this.sendButton = (ImageButton)findViewById(R.id.send_button);
        this.voiceButton = (ImageButton)findViewById(R.id.voice_button);
        this.voiceSendFlipper = (ViewFlipper)findViewById(R.id.voice_send_Flipper);
        this.timebombButton = (EphemeralPickerPin)findViewById(R.id.timebomb_button);
        this.timebombDivider = findViewById(R.id.timebomb_button_divider);
        this.middleButtonBar = findViewById(R.id.middle_button_bar);
        this.attachPictureButton = (ImageButton)findViewById(R.id.attach_picture);
        this.attachCameraButton = (ImageButton)findViewById(R.id.attach_camera);
        this.attachGlympseButton = (ImageButton)findViewById(R.id.attach_glympse);
        this.attachFileButton = (ImageButton)findViewById(R.id.attach_file);
        this.attachMoreButton = (ImageButton)findViewById(R.id.attach_more);
        this.attachDropboxButton = (ImageButton)findViewById(R.id.attach_dropbox);
        this.extendedRow = findViewById(R.id.extended_row);

        this.emoticonButton.setOnClickListener(new EmoticonButtonClickListener(this));
        this.voiceButton.setOnClickListener(new VoiceNoteButtonClickListener(this));
        this.sendButton.setOnClickListener(new ClosePanelClickListener(this));
        this.timebombButton.setOnClickListener(new TimebombButtonClickListener(this));
        this.attachPictureButton.setOnClickListener(new PanelCloseClickListener(this));
        this.attachCameraButton.setOnClickListener(new CameraButtonClickListener(this));
        this.attachGlympseButton.setOnClickListener(new GlympseButtonClickListener(this));
        this.attachFileButton.setOnClickListener(new FileButtonClickListener(this));
        this.attachMoreButton.setOnClickListener(new AttachmentClickListener(this));
        this.attachDropboxButton.setOnClickListener(new DropboxButtonClickListener(this));

        this.messageInput = (SendEditText)findViewById(R.id.message_input_text);
        // Passes the field's initial value of false, so the override stays off until
        // setKeyboardEnterAsNewLineOverrideAllowed changes it.
        messageInput.setKeyboardEnterAsNewLineOverrideAllowed(keyboardEnterAsNewLine);
        // Left and right focus moves from the text field land on this panel, which was made
        // focusable above.
        messageInput.setNextFocusLeftId(getId());
        messageInput.setNextFocusRightId(getId());

        messageInput.setOnTouchListener(new PanelTouchListener(this));
        messageInput.setOnKeyListener(new PanelKeyListener(this));

        // Attributes are read by index, not by name; the array is recycled in the finally block
        // even if a read throws.
        final TypedArray styleAttributes = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.EmoticonInputPanel, defStyle, 0);
        try {
            // Index 9 holds the hint; a missing attribute gives null.
            final CharSequence hint = styleAttributes.getText(9);
            messageInput.setHint(hint);
            // hide Timebomb Switch by default.
            if (!styleAttributes.getBoolean(3, false)) {
                timebombState.set(TimebombState.Hide);
            }
            hasStickerPicker = styleAttributes.getBoolean(1, false);
            showVoiceButton = styleAttributes.getBoolean(0, false);
            if (!showVoiceButton) {
                voiceSendFlipper.setDisplayedChild(1);
            }
            messageInput.addTextChangedListener(messageTextWatcher);

            boolean expandedRow = styleAttributes.getBoolean(2, false);
            // The per-button attributes are only read when the row is shown; otherwise each button
            // keeps its visibility from the layout.
            extendedRow.setVisibility(expandedRow ? VISIBLE : GONE);
            if (expandedRow) {
                boolean attachPictureVisibility = styleAttributes.getBoolean(4, false);
                boolean attachCameraVisibility = styleAttributes.getBoolean(5, false);
                boolean attachGlympseVisibility = styleAttributes.getBoolean(6, false);
                boolean attachFileVisibility = styleAttributes.getBoolean(7, false);
                boolean attachMoreVisibility = styleAttributes.getBoolean(8, false);
                attachPictureButton.setVisibility(attachPictureVisibility ? VISIBLE : GONE);
                attachCameraButton.setVisibility(attachCameraVisibility ? VISIBLE : GONE);
                attachGlympseButton.setVisibility(attachGlympseVisibility ? VISIBLE : GONE);
                attachFileButton.setVisibility(attachFileVisibility ? VISIBLE : GONE);
                attachMoreButton.setVisibility(attachMoreVisibility ? VISIBLE : GONE);
            }
        } finally {
            styleAttributes.recycle();
        }

        // Runs after every button is looked up; it touches timebombButton, so it cannot run after
        // release.
        resetSelectedButtons();
        // Both tasks are already set here because field initializers run before the constructor
        // body that follows super().
        keyboardListener.activate();
        layoutListener.activate();

    }

    /**
     * Forcefully release all resources - for reducing memory load.
     * <p/>
     * It can be no longer used after this call.
     */
    public final void release() {
        // Afterwards, methods that use timebombButton or messageInput, such as setTimebombState
        // and setLowerPanel, must not run. The null checks make a repeat call do nothing.
        // The pending timebomb toggle would run setLowerPanel, so it stops.
        lowerPanelBackHandler.dispose();
        if (pendingButton != null) {
            pendingButton.setOnClickListener(null);
            pendingButton = null;
        }
        if (timebombButton != null) {
            timebombButton.setOnClickListener(null);
            timebombButton.removeAllViewsInLayout();
            timebombButton = null;
        }
        if (messageInput != null) {
            final InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
            messageInput.removeTextChangedListener(messageTextWatcher);
            messageInput.setOnTouchListener(null);
            messageInput.clearFocus();
            messageInput = null;
        }
    }


    private final LifecycleListener keyboardListener = new PanelVisibilityTask(this);

    private final LifecycleListener layoutListener = new EphemeralButtonTask(this);

    /**
     * Loads the dimension once and truncates it to whole pixels; later calls return the cached
     * static value until setPanelHeight replaces it.
     */
    private static int getLowePaneHeight() {
        if (EmoticonInputPanel.paneHeight == 0) {
            EmoticonInputPanel.paneHeight = (int)Alaska.getInstance().getResources()
                    .getDimension(R.dimen.input_panel_emoticon_picker_and_quick_share_pane_height);
        }
        return EmoticonInputPanel.paneHeight;
    }

    /**
     * setLowerPanel clears every button here and then selects only the one belonging to the new
     * mode.
     */
    private void resetSelectedButtons() {
        emoticonButton.setSelected(false);
        voiceButton.setSelected(false);
        sendButton.setSelected(false);
        timebombButton.setSelected(false);
        attachGlympseButton.setSelected(false);
        attachMoreButton.setSelected(false);
        attachDropboxButton.setSelected(false);
    }

    @Override
    public final void onPackSelected(String packId) {
        // appendEmoticon replaces the current selection with the code plus a trailing space, so
        // "hi|" with code ":)" becomes "hi:) ".
        EmoticonPicker.appendEmoticon(messageInput, packId);
    }


    public final void searchEmoticons(String query) {
        final EmoticonStickerPager emoticonStickerPager = getEmoticonStickerPager();
        // A null or empty query does nothing, leaving the current panel as it is.
        if (!TextUtils.isEmpty(query)) {
            // Bring pane into view first
            setLowerPanel(LowerPanelMode.Emoticon);
            // Set the text to search to the pager adapter
            if (emoticonStickerPager != null) {
                // Disposing the old task before storing the new one means that only the latest
                // query's tab selection runs.
                StickerPickerPagerAdapter pagerAdapter = emoticonStickerPager.pagerAdapter;
                if(pagerAdapter.pendingTask != null) {
                    pagerAdapter.pendingTask.dispose();
                }
                pagerAdapter.pendingTask = new SelectTabTask(pagerAdapter,query);
                pagerAdapter.pendingTask.activate();
            }
        }
    }

    public void setKeyboardEnterAsNewLineOverrideAllowed(boolean keyboardEnterAsNewLine) {
        this.keyboardEnterAsNewLine = keyboardEnterAsNewLine;
        // messageInput is null after release, so this must be called before it.
        messageInput.setKeyboardEnterAsNewLineOverrideAllowed(keyboardEnterAsNewLine);
    }

    public void setStickerPickerListener(StickerPickerListener listener) {
        stickerPickerListener = listener;
    }

    public void setOnCartClickedListener(View.OnClickListener listener) {
        cartClickListener = listener;
    }

    public void setHasStickerPicker(boolean hasStickerPicker) {
        this.hasStickerPicker = hasStickerPicker;
    }

    public void setImageWorker(ImageLoader imageWorker) {
        this.imageWorker = imageWorker;
    }

    private EmoticonStickerPager getEmoticonStickerPager() {
        // A pager built here copies the imageWorker and listeners present at that moment;
        // setImageWorker does not reach a pager that already exists.
        EmoticonStickerPager emoticonStickerPager = stickerPagerRef.get();
        if (emoticonStickerPager == null) {
            emoticonStickerPager = new EmoticonStickerPager(getContext());
            emoticonStickerPager.setImageWorker(imageWorker);
            emoticonStickerPager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            emoticonStickerPager.getEmoticonPicker().setEmoticonPickerListener(this);
            emoticonStickerPager.setStickerPickerListener(new EmoticonSelectionForwarder(this));
            emoticonStickerPager.setOnCartClickedListener(new PanelClickForwarder(this));
            this.stickerPagerRef = new SoftReference<EmoticonStickerPager>(emoticonStickerPager);
        }
        return emoticonStickerPager;
    }

    /**
     * Show an AttachmentView in attachment pane
     */
    public final void showAttachment(final AttachmentView view) {
        // Removing first keeps at most one attachment view in the pane.
        attachmentPane.removeAllViews();
        attachmentPane.addView(view);
        attachmentVisibility.set(true);
    }

    /** Hide the AttachmentView */
    public final void hideAttachment() {
        if (attachmentPane != null) {
            attachmentPane.removeAllViews();
        }
        attachmentVisibility.set(false);
    }

    /**
     * Uses timebombButton, which release sets to null.
     */
    public void setTimebombState(final TimebombState state, final int timebombCount) {
        timebombState.set(state);
        this.timebombCount = timebombCount;
        timebombButton.setValue(this.timebombCount);
    }

    public TimebombState getTimebombState() {
        return timebombState.get();
    };

    public final boolean isTimebombValueSet() {
        return timebombState.get() == TimebombState.ValueSet;
    }

    public int getTimebombCount() {
        return timebombCount;
    }

    public void setOnActionClickedListener(PanelHost listener) {
        onActionClickedListener = listener;
    }

    public final boolean hasLowerPanel() {
        return lowerPanelMode != LowerPanelMode.None;
    }

    /**
     * @return If lower panel was shown and dismissed
     */
    public final boolean dismissLowerPanel() {
        // The mode is set to None before the back handler fires, so the handler sees the dismissed
        // state; nothing fires when no panel was showing.
        boolean dismissed = false;
        if (lowerPanelMode != LowerPanelMode.None) {
            setLowerPanel(LowerPanelMode.None);
            lowerPanelBackHandler.trigger();
            dismissed = true;
        }
        return dismissed;
    }

    /**
     * Dismisses the lower panel when one shows, else opens the keyboard.
     */
    public final void togglePanel() {
        // Example: with the emoticon pane open the call only closes it; with no panel it opens the
        // keyboard.
        if (!dismissLowerPanel()) {
            setLowerPanel(LowerPanelMode.Keyboard);
        }
    }

    /**
     * Allows caller to determine what view is being displayed in a lower panel
     * 
     * @return LowerPanelMode currently showing in this EmoticonInputPanel
     */
    @Override
    public LowerPanelMode getLowerPanelMode() {
        return lowerPanelMode;
    }

    public void setLowerPanel(final LowerPanelMode mode) {
        // KeyboardShowing differs from Keyboard, so a Keyboard request while the keyboard already
        // shows still goes through.
        if (lowerPanelMode != mode) {
            final Activity activity = (Activity)getContext();
            if (activity == null) {
                // No activity to manipulate... can't do anything to the
                // layout so we're done.
                return;
            }

            // Fall back to no lower panel where a hardware keyboard is used.
            LowerPanelMode finalMode = mode;
            // With a hardware keyboard, a keyboard request becomes None.
            if (mode == LowerPanelMode.Keyboard && ActivityUtils.hasHardwareKeyboard(activity)) {
                finalMode = LowerPanelMode.None;
            }

            Logger.debug("EmotionInputPanel mode: " + finalMode.toString());

            // The old mode drives the cleanup below, and the field is overwritten before the
            // switch fills the pane.
            final LowerPanelMode previousMode = lowerPanelMode;
            lowerPanelMode = finalMode;

            // Hide keyboard if currently in this mode, or if leaving this mode. Ensures that keyboard
            // isn't displaying on top of another lower panel.
            if (previousMode == LowerPanelMode.Keyboard || previousMode == LowerPanelMode.KeyboardShowing) {
                final InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
            else if (previousMode == LowerPanelMode.Emoticon) {
                if (hasStickerPicker) {
                    extendedRow.setVisibility(VISIBLE);
                }
                lowerPane.getLayoutParams().height = getLowePaneHeight();
            }

            resetSelectedButtons();

            switch (finalMode) {
                case None:
                    lowerPane.setVisibility(View.GONE);
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    break;
                case Keyboard: {
                    messageInput.requestFocus();
                    final InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(messageInput, 0);
                    // Stored as KeyboardShowing instead of Keyboard, so hideLowerPanel does not
                    // treat this as the keyboard-sized state set by setPanelHeight.
                    lowerPanelMode = LowerPanelMode.KeyboardShowing;
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    break;
                }
                case Emoticon:
                    emoticonButton.setSelected(true);
                    lowerPane.removeAllViews();
                    lowerPane.setVisibility(View.VISIBLE);
                    final EmoticonStickerPager emoticonStickerPager = getEmoticonStickerPager();
                    int pickerMode;
                    // Example: with a sticker picker and empty text the mode is STICKERS_FIRST;
                    // with the text "hi" it is EMOTICONS_FIRST.
                    if (!hasStickerPicker) {
                        pickerMode = PickerMode.EMOTICONS_ONLY;
                    } else {
                        if (TextUtils.isEmpty(messageInput.getText().toString())) {
                            pickerMode = PickerMode.STICKERS_FIRST;
                        } else {
                            pickerMode = PickerMode.EMOTICONS_FIRST;
                        }
                    }
                    emoticonStickerPager.setPickerMode(pickerMode);
                    emoticonStickerPager.setMonitorState(hasStickerPicker);
                    lowerPane.addView(emoticonStickerPager);
                    extendedRow.setVisibility(GONE);
                    // The pane takes over the hidden row's height as well; with paneHeight 600 and
                    // a row last laid out at 120 pixels the pane becomes 720.
                    lowerPane.getLayoutParams().height = getLowePaneHeight() + extendedRow.getHeight();
                    // ADJUST_NOTHING keeps the window from resizing while the pane fills the space
                    // below the input.
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                    break;
                case Timebomb: {
                    prepareLowerPane(activity);
                    timebombButton.setSelected(true);
                    final EphemeralPickerView view = new EphemeralPickerBridge(this, getContext());
                    view.setValue(timebombCount);
                    lowerPane.addView(view);
                    break;
                }
                case Glympse:
                    prepareLowerPane(activity);
                    attachGlympseButton.setSelected(true);
                    // Without a PanelHost the pane is made visible but stays empty.
                    if (onActionClickedListener != null) {
                        if (currentLowerView != null) {
                            currentLowerView.releaseContent();
                        }
                        currentLowerView = onActionClickedListener.getGlympseView();
                        lowerPane.addView(currentLowerView);
                        currentLowerView.inflateContent();
                    }
                    break;
                case VoiceNote:
                    prepareLowerPane(activity);
                    voiceButton.setSelected(true);
                    if (onActionClickedListener != null) {
                        if (currentLowerView != null) {
                            currentLowerView.releaseContent();
                        }
                        currentLowerView = onActionClickedListener.getVoiceNoteView();
                        lowerPane.addView(currentLowerView);
                        currentLowerView.inflateContent();
                    }
                    break;
                case Attachment:
                    prepareLowerPane(activity);
                    attachMoreButton.setSelected(true);
                    if (onActionClickedListener != null) {
                        if (currentLowerView != null) {
                            currentLowerView.releaseContent();
                        }
                        currentLowerView = onActionClickedListener.getAttachmentView();
                        lowerPane.addView(currentLowerView);
                        currentLowerView.inflateContent();
                    }
                    break;
            }
        }
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        boolean consumed;
        // Check if the keyboard is showing, if so close it. This allows us to dismiss the panels without double
        // tapping it.
        final InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Handles Back before the input method does, so a single press closes the lower panel;
        // other keys, or Back with no panel, go the usual way.
        if (imm.isActive() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && hasLowerPanel()) {
            dismissLowerPanel();
            consumed = true;
        }
        else {
            consumed = super.dispatchKeyEventPreIme(event);
        }
        return consumed;
    }

    @Override
    public final void setPanelHeight(final int height) {
        // The height is clamped to the minimum dimension: with a minimum of 300, 250 gives 300 and
        // 700 gives 700; equal to the minimum also gives the minimum.
        if (EmoticonInputPanel.paneHeight != height) {
            final int min = (int)Alaska.getInstance().getResources().getDimension(R.dimen.input_panel_lower_panel_min_height);
            if (height > min) {
                EmoticonInputPanel.paneHeight = height;
            }
            else {
                // keyboard is shorter than the minimum panel height, use the minimum
                EmoticonInputPanel.paneHeight = min;
            }
            lowerPane.getLayoutParams().height = EmoticonInputPanel.paneHeight;
        }

        // The keyboard now covers the pane's area, so the mode is recorded as Keyboard and the
        // pane is hidden without calling setLowerPanel.
        if (lowerPanelMode != LowerPanelMode.Keyboard) {
            lowerPanelMode = LowerPanelMode.Keyboard;
            lowerPane.setVisibility(View.GONE);
        }
    }

    /** hide lower keyboard area if keyboard is showing */
    @Override
    public final void hideLowerPanel() {
        // Acts only on the Keyboard value set by setPanelHeight, not on KeyboardShowing.
        if (lowerPanelMode == LowerPanelMode.Keyboard) {
            setLowerPanel(LowerPanelMode.None);
        }
    }

    /**
     * Triggered when the lower pane is dismissed.
     */
    final ActionListener lowerPanelBackHandler = new EphemeralToggleTask(this);

    /**
     * Shared setup for the Timebomb, Glympse, VoiceNote and Attachment modes: one child at a time,
     * and a window that does not resize.
     */
    private void prepareLowerPane(final Activity activity) {
        lowerPane.removeAllViews();
        lowerPane.setVisibility(View.VISIBLE);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    /**
     * Returns null after release.
     */
    public SendEditText getMessageInput() {
        return messageInput;
    }
}
