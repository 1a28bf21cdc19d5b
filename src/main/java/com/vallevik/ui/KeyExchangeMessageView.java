package com.vallevik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.util.DateTimeUtils;

/**
 * Message view for a passphrase key exchange: a status line, its date, and the Resend button for
 * the one who started it or the Enter button for the one asked to join.
 */
public class KeyExchangeMessageView extends MessageView {
    protected TextView messageBody;
    protected TextView messageDate;
    protected Button resendButton;
    protected Button enterButton;

    public KeyExchangeMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.messageBody = (TextView) findViewById(R.id.message_body);
        this.messageDate = (TextView) findViewById(R.id.message_date);
        this.resendButton = (Button) findViewById(R.id.resend_button);
        this.enterButton = (Button) findViewById(R.id.enter_button);
    }

    public void setDateText(long timestamp) {
        messageDate.setText(DateTimeUtils.formatLong(getContext(), timestamp));
    }

    /** A status with no button to press. */
    public void setKeyExchangeStatus(String status) {
        setMessage(status, false, false);
    }

    /** The exchange as its starter sees it; showResend offers to send the passphrase again. */
    public void setKeyExchangeInitiator(String status, boolean showResend) {
        setMessage(status, showResend, false);
    }

    /** The exchange as the one asked to join sees it, with the Enter button. */
    public void setKeyExchangeReceiver(String status) {
        setMessage(status, false, true);
    }

    /** No status and no buttons, while the exchange is unknown. */
    public void showDefault() {
        setMessage("", false, false);
    }

    private void setMessage(String status, boolean showResend, boolean showEnter) {
        messageBody.setText(status);
        resendButton.setVisibility(showResend ? View.VISIBLE : View.GONE);
        enterButton.setVisibility(showEnter ? View.VISIBLE : View.GONE);
    }
}
