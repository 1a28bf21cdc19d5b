package com.vallevik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.vallevik.Alaska;

/**
 * Message input whose soft-keyboard enter key sends the message. The enter key inserts a new line
 * instead only where that is allowed for this input and the user has switched it on in the
 * settings.
 */
public class SendEditText extends EditText {
    private boolean keyboardEnterAsNewLineOverrideAllowed;

    public SendEditText(Context context) {
        super(context);
    }

    public SendEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SendEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Whether the enter-as-new-line setting may apply to this input; read when the keyboard
     * connects.
     */
    public void setKeyboardEnterAsNewLineOverrideAllowed(boolean allowed) {
        this.keyboardEnterAsNewLineOverrideAllowed = allowed;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        if (!(keyboardEnterAsNewLineOverrideAllowed && Alaska.getPreferences().isKeyboardEnterAsNewLine())) {
            // A multi-line input normally hides the keyboard's action; here enter becomes Send.
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
            outAttrs.imeOptions = (outAttrs.imeOptions & ~EditorInfo.IME_MASK_ACTION) | EditorInfo.IME_ACTION_SEND;
        }
        return connection;
    }
}
