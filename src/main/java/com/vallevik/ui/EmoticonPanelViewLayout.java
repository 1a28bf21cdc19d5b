package com.vallevik.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.vallevik.Alaska;
import com.vallevik.IdleTimer;

/**
 * Use this LinearLayout as the root layout for conversation to handle input panel events
 */
public class EmoticonPanelViewLayout extends LinearLayout {
    private LowerPanelController inputPanel; // EmoticonInputPanel in conversation

    private int keyboardHeight; // Last detected keyboard height

    private int viewHeightDeduction; // viewHeight is the height of content box that is the result by the height of
    // rootView(android activity content view) and keyboardHeight, this height should not be counted.

    private LongPressTouchListener rootTouchListener;

    /**
     * Starts at 0, Configuration.ORIENTATION_UNDEFINED, so the first measure only records the
     * orientation and skips detection.
     */
    private int lastOrientation;

    private PanelVisibilityListener visibilityListener;

    private boolean lowerPanelShown = false;

    public EmoticonPanelViewLayout(Context context) {
        this(context, null);
    }

    public EmoticonPanelViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmoticonPanelViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    /**
     * The EmoticonInputPanel instance in layout, notified when the keyboard height changes.
     * 
     * @param inputPanel EmoticonInputPanel, or derivatives for different usages.
     */
    public void setEmoticonInputPanel(LowerPanelController inputPanel) {
        this.inputPanel = inputPanel;
    }

    /**
     * get notified when lower panel visibility has changed
     */
    public void setLowerPanelVisibilityListener(PanelVisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        if (isInEditMode() == false) {
            // record user activity and schedule the idle check if it isn't pending
            IdleTimer idleTimer = Alaska.getInstance().idleTimer;
            // An idleTimeout of 0 turns idle tracking off. Each layout counts as user activity,
            // and checkScheduled keeps at most one idle check posted.
            if (idleTimer.idleTimeout != 0L) {
                idleTimer.lastActivityTime = System.currentTimeMillis();
                if (!idleTimer.checkScheduled) {
                    idleTimer.checkScheduled = true;
                    idleTimer.handler.postDelayed(idleTimer.idleCheck, idleTimer.checkDelay);
                }
            }
        }

        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Workaround to also detect Keyboard Panel size.
        if (inputPanel != null) {
            int currentOrientation = getResources().getConfiguration().orientation;
            // The pass that first sees a new orientation only records it; keyboard detection
            // resumes on the next pass.
            if (lastOrientation != currentOrientation) {
                lastOrientation = currentOrientation;
            } else {
                int height = MeasureSpec.getSize(heightMeasureSpec);
                int orientation = getResources().getConfiguration().orientation;

                int rootWidth = getRootView().getWidth();
                int rootHeight = getRootView().getHeight();
                int adjustedHeight = 0;

                // The longer root side is the screen height in portrait and the shorter one in
                // landscape, whichever way the root reports them; e.g. 1080 x 1920 gives 1920 in
                // portrait.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    adjustedHeight = Math.max(rootHeight, rootWidth);
                } else {
                    adjustedHeight = Math.min(rootHeight, rootWidth);
                }

                int resourceId;
                int heightDiff = 0;

                // Get status bar height
                resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                // getIdentifier returns 0 when the system dimen is absent; then nothing is
                // subtracted.
                if (resourceId > 0) {
                    heightDiff = getResources().getDimensionPixelSize(resourceId);
                    adjustedHeight -= heightDiff;
                }

                // Get navigation bar height
                // Check presence of back key
                boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
                boolean hasMenuKey = ViewConfiguration.get(getContext()).hasPermanentMenuKey();

                // The navigation bar is subtracted only in portrait on devices without a hardware
                // back or menu key.
                if (orientation == Configuration.ORIENTATION_PORTRAIT && !hasMenuKey && !hasBackKey) {
                    resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        heightDiff = getResources().getDimensionPixelSize(resourceId);
                        adjustedHeight -= heightDiff;
                    }
                }

                // E.g. 1920 - 72 status - 144 navigation = 1704; a 900 px measured height with no
                // deduction leaves 804 px for the keyboard.
                int currentKeyboardHeight = adjustedHeight - height - viewHeightDeduction;
                if (keyboardHeight != currentKeyboardHeight) {
                    keyboardHeight = currentKeyboardHeight;

                    // Only changes are acted on. Above 100 px counts as a keyboard; in portrait 0
                    // to 100 counts as none, in landscape only exactly 0; other values do nothing.
                    if (keyboardHeight > 100) {
                        inputPanel.setPanelHeight(keyboardHeight); // Update lower panel height
                    } else if ((keyboardHeight >= 0 && orientation == Configuration.ORIENTATION_PORTRAIT) || (keyboardHeight == 0 && orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                        inputPanel.hideLowerPanel();
                    }
                }

                // Listeners hear only changes; lowerPanelShown starts false, so the first notice
                // is a panel appearing.
                if (visibilityListener != null) {
                    // check if a lower panel is currently active/shown, and notify any listeners
                    boolean lowerPanelShowing = inputPanel.getLowerPanelMode() != LowerPanelMode.None;
                    if (lowerPanelShowing != lowerPanelShown) {
                        visibilityListener.onVisibilityChanged(lowerPanelShowing);
                        lowerPanelShown = lowerPanelShowing;
                    }
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnRootTouchListener(LongPressTouchListener onRootTouchListener) {
        this.rootTouchListener = onRootTouchListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The listener sees every touch first, but its result is ignored; interception is left to
        // super.
        if (rootTouchListener != null) {
            rootTouchListener.onTouch(this, ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setViewHeightDeduction(int viewHeightDeduction) {
        this.viewHeightDeduction = viewHeightDeduction;
    }
}
