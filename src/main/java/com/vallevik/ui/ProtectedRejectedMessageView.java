/*
 * Message view for a rejected protected message: after inflation it looks up a body text view, an
 * enter button and a divider, and setProtectedRejectedMessageStatus shows the body with the given
 * HTML text along with the divider.
 */
package com.vallevik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.vallevik.R;

/**
 * Message view for a rejected protected message.
 */
public class ProtectedRejectedMessageView extends MessageView {
	protected LinkifyTextView messageBody;
	protected Button enterButton;
	protected View messageBodyDivider;

	public ProtectedRejectedMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// These lookups run in onFinishInflate, so setProtectedRejectedMessageStatus works only
		// after inflation has finished; before that, messageBody and messageBodyDivider are still
		// null.
		this.messageBody = ((LinkifyTextView) findViewById(R.id.message_body));
		this.enterButton = ((Button) findViewById(R.id.enter_button));
		this.messageBodyDivider = findViewById(R.id.message_body_divider);
	}

	public void setProtectedRejectedMessageStatus(String message) {
		// set status text
		messageBody.setVisibility(View.VISIBLE);
		messageBody.setHtmlText(message);
		messageBodyDivider.setVisibility(View.VISIBLE);
	}


}
