/*
 * Reply handler for a post delete. It removes itself from the activity's listeners on the first
 * message it receives. A "channelDeletePostError" response shows an error toast with a 5000
 * duration. The activity is finished when the parent listener's finishOnSuccess is set.
 */
package com.vallevik.util;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.protocol.EventMessage;
import com.vallevik.ui.callbacks.ErrorCallback;

final class DeletePostCallback implements ErrorCallback {
	
	final DeletePostListener parent;

	DeletePostCallback(DeletePostListener parent) {
		this.parent = parent;
	}

    @Override
    public void onMessage(EventMessage response) {
    	Alaska.getBbmdsModel().uiHelper.removeListener(parent.activity, this);
        String deleteString = response.type;
        if (deleteString.equals("listRemove")){
        	
        } else if (deleteString.equals("channelDeletePostError")) {
        	ActivityUtils.showToast(parent.activity, parent.activity.getString(R.string.delete_post_general_error), (short) 5000);
        }
        if (parent.finishOnSuccess) {
            parent.activity.finish();
        }
	}
}
