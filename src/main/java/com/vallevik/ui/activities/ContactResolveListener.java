/*
 * Action that waits for a contact's friend status to settle and, if the contact is a confirmed
 * friend, records that contact's URI on the activity as the context user.
 */
package com.vallevik.ui.activities;

import com.vallevik.model.Contact;
import com.vallevik.events.ActionListener;
import com.vallevik.util.TriState;

final class ContactResolveListener extends ActionListener
{
  final PrivateConversationActivity activity;
  final String contactId;

  ContactResolveListener(PrivateConversationActivity activity, String contactId)
  {
    this.activity = activity;
    this.contactId = contactId;
  }

  @Override
  public final boolean attempt()
  {
    // MAYBE returns false, so the action is not done yet. YES stores the URI and returns true. Any
    // other settled state returns true without storing anything.
    Contact contact = this.activity.bbmdsModel.getUser(this.contactId);
    if (contact.friendStatus == TriState.MAYBE)
      return false;
    if (contact.friendStatus == TriState.YES)
      this.activity.contextUserUri = contact.uri;
    return true;
  }
}
