/*
 * Handles the contextual action mode of the chats list for items that are Sender objects.
 * onPrepareMenu inflates the fragment's delete menu and sets the mode title when the first
 * selected entry is a Sender, and otherwise clears the menu and ends the action mode.
 * onMenuItemClicked handles the delete item by sending a list-remove request for that sender and
 * then finishing the mode. Both methods unwrap a first entry that is a one-element ArrayList, and
 * getItemKey keys items by class name.
 */
package com.vallevik.ui.chats;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.Sender;
import com.vallevik.ui.ChannelPostActionListener;
import com.vallevik.ui.activities.MainActivity;
import com.google.common.collect.Lists;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Action Listener for the Chats Fragment.
 */
public final class ChatsActionListener implements ChannelPostActionListener<Object> {

    /**
     * The fragment instantiated this object.
     */
    final ChatsFragment fragment;

    /**
     * Construct a new ChatsActionListener.
     *
     * @param chatsFragment The Chats fragment.
     */
    public ChatsActionListener(final ChatsFragment chatsFragment) {
        this.fragment = chatsFragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onMenuItemClicked(final MenuItem item, final ArrayList<Object> selection,
                     final ActionMode mode) {
        // Only the first entry of the selection is acted on, even when more are selected. An empty
        // selection returns false.
        if (selection.size() > 0) {
            ArrayList<Sender> senders = new ArrayList<Sender>();

            switch (item.getItemId()) {
                case R.id.contextual_delete:
                    // Delete Contextual
                    Logger.userAction("Action Mode Delete Item Clicked", MainActivity.class);
                    try {
                        Object selectedItem = selection.get(0);
                        // A one-element list is unwrapped to its element. A longer list stays a
                        // list and fails the Sender check, so nothing is sent.
                        if (selectedItem instanceof ArrayList<?>
                                && ((ArrayList<?>) selectedItem).size() == 1) {
                            selectedItem = ((ArrayList<?>) selectedItem).get(0);
                        }
                        if (selectedItem instanceof Sender) {
                            senders.add((Sender) selectedItem);
                            JSONObject sender = new JSONObject();
                            sender.put("id", ((Sender) selectedItem).id);
                            // The request removes matching entries from the systemMessage list,
                            // matched by a JSON object that carries only the sender id.
                            ArrayList matches = Lists.newArrayList(new JSONObject[] {
                                    sender
                            });
                            Alaska.getBbmdsModel().send(
                                    MessageRequests.listRemove(matches, "systemMessage"));
                        }
                    } catch (Exception e) {
                    }
                    // The mode finishes and true is returned for delete even when nothing was sent
                    // or an exception was thrown.
                    mode.finish();
                    return true;
                default:
                    break;
            }
        }
        // Any other menu id, or an empty selection, reports the click as not handled.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onItemClicked(final Object item) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPrepareMenu(final ActionMode mode,
                              final Menu menu, final ArrayList<Object> selection) {
        if (selection.size() > 0) {
            // Only the first entry decides the menu and the title, following the same unwrap rule
            // as the delete handler.
            Object selectedItem = selection.get(0);
            if (selectedItem instanceof ArrayList<?>
                && ((ArrayList<?>) selectedItem).size() == 1) {
                selectedItem = ((ArrayList<?>) selectedItem).get(0);
            }
            if (selectedItem instanceof Sender) {
                fragment.systemMessageActionMode.inflateMenu(fragment.deleteMenuIds, mode, menu);
                mode.setTitle(((Sender) selectedItem).title);
            } else {
                menu.clear();
                fragment.systemMessageActionMode.finishActionMode();
            }
        }
    }

    @Override
    public String getItemKey(final Object groupSelected) {
        // Every Sender of one class gets the same key, its class name, and any other object gets
        // an empty string.
        String itemType = "";
        if (groupSelected instanceof Sender) {
            itemType = groupSelected.getClass().getName();
        }
        return itemType;
    }
}
