/*
 * An EditText for a passphrase that shows a status icon as a compound drawable after the text.
 * Input passes through a single passphrase filter and a character-capitalising input type, and a
 * TextWatcher and a touch listener built around this view react to edits and touches. Two prebuilt
 * animations each show a clear icon and then a valid or invalid icon. Package code installs one
 * with setPassphraseIndicator and replays it with restartIndicatorAnimation. A PassphraseListener
 * can be registered through setPassphraseChangeListener.
 */
package com.vallevik.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.vallevik.R;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.ConversationChecks;

public class PassphraseEditTextView extends EditText {
    /**
     * Slot values for drawableSide: 0 is the left compound drawable position and 2 the right.
     */
    private final int leftCompoundMode = 0;
    private final int rightCompoundMode = 2;
    private final int fadeDuration = 1000;
    private final int clearFrameDuration = 2000;
    private final int resultFrameDuration = 100;

    int drawableSide;
    private final View.OnTouchListener touchListener = new PassphraseTouchListener(this);
    TextWatcher textWatcher = new PassphraseTextWatcher(this);
    PassphraseListener passphraseListener;
    Drawable indicatorDrawable;
    Drawable clearIconForValid;
    private Drawable validIcon;
    AnimationDrawable validAnimation;
    Drawable clearIconForInvalid;
    Drawable invalidIcon;
    AnimationDrawable invalidAnimation;
    Drawable invalidIndicator;

    public PassphraseEditTextView(Context context) {
        this(context, null);
    }

    public PassphraseEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassphraseEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        // Left-to-right locales use the right slot and right-to-left locales the left slot, so the
        // icon sits after the text in both.
        this.drawableSide = ActivityUtils.isRightToLeftLocale() ? 0 : 2;
        this.clearIconForValid = getResources().getDrawable(R.drawable.ic_protected_passphrase_clear);
        this.validIcon = getResources().getDrawable(R.drawable.ic_protected_passphrase_valid);
        this.validAnimation = new AnimationDrawable();
        // Shows the clear icon for 2000 ms and then the valid icon for 100 ms, fading each frame
        // in over 1000 ms.
        this.validAnimation.addFrame(this.clearIconForValid, 2000);
        this.validAnimation.addFrame(this.validIcon, 100);
        this.validAnimation.setEnterFadeDuration(1000);
        // setCompoundDrawables draws with the drawable's own bounds, so without these the icon
        // would have zero size.
        this.validAnimation.setBounds(0, 0, this.validAnimation.getIntrinsicWidth(), this.validAnimation.getIntrinsicHeight());
        // A separate getDrawable call, so each animation holds its own clear frame instead of
        // sharing clearIconForValid.
        this.clearIconForInvalid = getResources().getDrawable(R.drawable.ic_protected_passphrase_clear);
        this.invalidIcon = getResources().getDrawable(R.drawable.ic_protected_passphrase_invalid);
        this.invalidAnimation = new AnimationDrawable();
        this.invalidAnimation.addFrame(this.clearIconForInvalid, 2000);
        this.invalidAnimation.addFrame(this.invalidIcon, 100);
        this.invalidAnimation.setEnterFadeDuration(1000);
        this.invalidAnimation.setBounds(0, 0, this.invalidAnimation.getIntrinsicWidth(), this.invalidAnimation.getIntrinsicHeight());
        this.invalidIndicator = getResources().getDrawable(R.drawable.ic_protected_passphrase_invalid);
        this.invalidIndicator.setBounds(0, 0, this.invalidIndicator.getIntrinsicWidth(), this.invalidIndicator.getIntrinsicHeight());
        addTextChangedListener(this.textWatcher);
        setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        setOnTouchListener(this.touchListener);
        // setFilters replaces the whole filter array, so this is the only input filter, including
        // over any length limit declared in XML.
        InputFilter[] inputFilters = new InputFilter[]{ConversationChecks.passphraseInputFilter};
        setFilters(inputFilters);
    }

    void stopIndicatorAnimation() {
        if (this.indicatorDrawable != null && this.indicatorDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable) this.indicatorDrawable).stop();
        }
    }

    /**
     * AnimationDrawable.start is ignored while already running, so stopping first makes the
     * sequence replay from the clear frame.
     */
    void restartIndicatorAnimation() {
        if (this.indicatorDrawable != null && this.indicatorDrawable instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) this.indicatorDrawable;
            animation.stop();
            animation.start();
        }
    }

    public void setPassphraseChangeListener(PassphraseListener passphraseListener) {
        this.passphraseListener = passphraseListener;
    }

    public String getPassphrase() {
        return getText().toString();
    }

    /**
     * Null removes the indicator; a drawable needs bounds, as set in the constructor, to be
     * visible.
     */
    final void setPassphraseIndicator(Drawable drawable) {
        this.indicatorDrawable = drawable;
        if (this.drawableSide == 0) {
            setCompoundDrawables(this.indicatorDrawable, null, null, null);
        } else {
            setCompoundDrawables(null, null, this.indicatorDrawable, null);
        }
    }
}
