package com.vallevik.ui.chats;

import android.app.Activity;
import android.content.Intent;

import com.vallevik.R;
import com.vallevik.ui.activities.SelectContactActivity;
import com.vallevik.util.CategoryAddedCallback;

/**
 * This callback is invoked when a category has been added.  This opens the Select Contacts fragment
 * where the user can move contacts into the category
 */
final class CategoryCallback implements CategoryAddedCallback {
       final ContactsFragment fragment;

       CategoryCallback(final ContactsFragment contactsFragment) {
          super();
          this.fragment = contactsFragment;
      }

       @Override
       public void onCategoryAdded(final String categoryName,
           final long categoryId) {
           // Opens contact selection for the new category, with phone contacts hidden and cancel
           // labelled as skip. The context must be an Activity, and the result comes back with
           // request code 5.
           Intent intent = new Intent(fragment.context, SelectContactActivity.class);
           intent.putExtra("com.vallevik.selectedcategoryid", categoryId);
           intent.putExtra("com.vallevik.additionalmessage",
               fragment.getResources().getString(R.string.select_contacts_to_move, categoryName));
           intent.putExtra("com.vallevik.showphonecontacts", false);
           intent.putExtra("com.vallevik.canceltextoverride",
               fragment.getResources().getString(R.string.button_skip));
           ((Activity) fragment.context).startActivityForResult(intent, 5);
       }
}
