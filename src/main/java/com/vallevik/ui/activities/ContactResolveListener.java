package com.vallevik.ui.activities;

import com.vallevik.model.Contact;
import com.vallevik.events.ActionListener;
import com.vallevik.util.TriState;

final class ContactResolveListener extends ActionListener
{
  final PrivateConversationActivity activity;
  final String contactId;

  ContactResolveListener(PrivateConversationActivity paramPrivateConversationActivity, String paramString)
  {
    this.activity = paramPrivateConversationActivity;
    this.contactId = paramString;
  }

  /**
   * Stays unresolved while friend status is MAYBE. YES records the user id; any other status
   * resolves without touching contactUserId.
   */
  @Override
  public final boolean attempt()
  {
    Contact localContact = this.activity.bbmdsModel.getUser(this.contactId);
    if (localContact.friendStatus == TriState.MAYBE)
      return false;
    if (localContact.friendStatus == TriState.YES)
      this.activity.contextUserUri = localContact.uri;
    return true;
  }
}
