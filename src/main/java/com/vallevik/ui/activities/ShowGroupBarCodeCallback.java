/*
 * Handles a single reply that carries a group's barcode. It reads the base64 code and invite URL
 * from the event data, logs both, and asks InviteManager to show them with the group's name. The
 * listener removes itself from the protocol in finally, so it acts on at most one event whether
 * parsing succeeds or throws.
 */
package com.vallevik.ui.activities;

import android.util.Log;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.groups.GroupInfo;
import com.vallevik.invite.InviteManager;
import com.vallevik.events.EventListener;
import com.vallevik.protocol.EventMessage;

import org.json.JSONException;
import org.json.JSONObject;

final class ShowGroupBarCodeCallback implements EventListener {
				
				final GroupConversationActivity activity;
				
				
				ShowGroupBarCodeCallback(GroupConversationActivity activity) {
					super();
					this.activity = activity;
				}

				@Override
				public void onEvent(EventMessage eventMessage) {
					Log.i("ShowGroupBarCode", "=> Message: " + eventMessage.getMessage().toString());
					JSONObject jsonGroupNewInfoMessage = eventMessage.data;

					try {
						
						// getString throws JSONException when a key is missing, which skips the
						// barcode display; the optString calls below run only after both keys were
						// found.
						String jsonGetBarCodeString = jsonGroupNewInfoMessage.getString("base64Code");
						Log.i("ShowGroupBarCode", "=> base64Code: " + jsonGetBarCodeString);
						String jsonInviteUrl = jsonGroupNewInfoMessage.getString("inviteUrl");
		    			Log.i("ShowGroupBarCode", "=> inviteUrl: " + jsonInviteUrl);
		    			
		    			GroupInfo groupInfo = Alaska.getGroupsModel().getGroupInfo(activity.conversationUri);

						InviteManager.getInstance(activity.getApplicationContext())
							.showBarcode(
								activity,
								groupInfo.name,
								jsonGroupNewInfoMessage.optString("base64Code"),
								jsonGroupNewInfoMessage.optString("inviteUrl")
							);

					} catch (JSONException e) {
						Logger.error(e);
					} finally {

						Alaska.getGroupsModel().protocol.removeListener(this);
					}

				}

				@Override
				public void onReset() {
				}
				
			}
