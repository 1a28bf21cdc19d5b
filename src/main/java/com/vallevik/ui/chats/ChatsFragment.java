/*
 * Shows the chats tab: a list of one-to-one and group chats, an expandable system message list, an
 * invites item, a private chat item and a limited connection bar. Chat rows come from a
 * ChatListSource cached in cachedChats and reach ChatListAdapter through ChatItemBinder, while the
 * observer objects hold this fragment and update its views. onVisible and onHidden, driven by
 * onResume and onPause, start and stop the adapter and activate or dispose the observers, so
 * updates flow only while the tab is shown. Chat selection goes through MultiChoiceActionMode,
 * which calls onPrepareMenu and onMenuItemClicked here, and delete or block choices open a
 * ChatExitAction confirmation. A system message opens in a dialog whose message is kept in
 * pendingSystemMessage, so it can be shown again when the tab returns.
 */
package com.vallevik.ui.chats;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.ads.AdUtils;
import com.vallevik.analytics.ScreenTimer;
import com.vallevik.bali.ui.main.base.ToolbarFragment;
import com.vallevik.groups.ChatRequestSender;
import com.vallevik.groups.DeleteChatRequest;
import com.vallevik.groups.GroupConversation;
import com.vallevik.groups.ListRequestBuilder;
import com.vallevik.meetings.MeetingLauncher;
import com.vallevik.model.Conversation;
import com.vallevik.model.Contact;
import com.vallevik.model.ConversationAction;
import com.vallevik.model.DeliveryStatus;
import com.vallevik.model.Message;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.MessageState;
import com.vallevik.model.MessageType;
import com.vallevik.model.ObjectStore;
import com.vallevik.model.Sender;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.events.BackgroundTask;
import com.vallevik.events.DataSource;
import com.vallevik.events.LifecycleListener;
import com.vallevik.call.BlockChecker;
import com.vallevik.ui.BbmWebView;
import com.vallevik.ui.ChannelPostActionListener;
import com.vallevik.ui.ChatDataSource;
import com.vallevik.ui.ChatListAdapter;
import com.vallevik.ui.MultiChoiceActionMode;
import com.vallevik.ui.activities.BroadcastActivity;
import com.vallevik.ui.activities.ChatListItem;
import com.vallevik.ui.activities.ConversationActivity;
import com.vallevik.ui.activities.GroupConversationActivity;
import com.vallevik.ui.activities.GroupLobbyActivity;
import com.vallevik.ui.activities.MainActivity;
import com.vallevik.ui.activities.SelectContactActivity;
import com.vallevik.ui.activities.ViewProfileActivity;
import com.vallevik.ui.dialogs.DismissClickListener;
import com.vallevik.ui.messages.SystemMessageListAdapter;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.chat.ChatCleanup;
import com.vallevik.util.chatexit.ChatExitAction;
import com.vallevik.util.image.FadeTransition;
import com.vallevik.util.image.ImageLoader;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Top level fragment for Chats.
 */
public class ChatsFragment extends ToolbarFragment implements
        ChannelPostActionListener {
    
    /**
     * Scroll position saved in onDetach and restored in onCreateView; because it is static, it
     * carries over to a new instance of this fragment in the same process.
     */
    private static int lastFirstVisiblePosition = 0;
    /**
     * Created in onCreateView and set to null in onDestroy; onVisible and onHidden call it without
     * a null check, so they rely on the view having been created.
     */
    ChatListAdapter chatsAdapter;
    private ListView chatsList;
    /**
     * Taken from the inflater in onCreateView; click listeners, dialogs and the image loader use
     * it, so it is null before then.
     */
    Context context;
    /**
     * Built in onCreateView and shut down in onDetach, which stops it and clears and closes its
     * cache.
     */
    ImageLoader imageLoader;

    // Limited connection bar
    View limitedConnectionLayout;

    // Private Chat
    View privateChatItem;

    // Chats empty view
    View chatsEmptyLayout;

    TextView privateChatTitle;
    TextView privateChatSubtitle;

    // System messages
    View systemMessageLayout;
    /**
     * Its height is reset by updateSystemMessageListHeight each time its group expands or
     * collapses.
     */
    ExpandableListView systemMessageList;
    SystemMessageListAdapter systemMessageAdapter;
    /**
     * Selection mode for the system message list; it reports to a ChatsActionListener rather than
     * this fragment, and the collapse listener and onHidden finish it.
     */
    MultiChoiceActionMode<Object> systemMessageActionMode;

    // Invites item
    View invitesItem;
    TextView invitesCount;
    
    /**
     * Selection mode for the chat list; it calls back into onPrepareMenu and onMenuItemClicked of
     * this fragment.
     */
    private MultiChoiceActionMode<ChatListItem> chatsActionMode;
    
    // This is a holder for the most recent Observers created for fetching
    // Chats list data.
    private Optional<DataSource<List<ChatListItem>>> cachedChats = Optional.absent();

    /**
     * Menu used when more than one chat is selected; onPrepareMenu passes it to
     * MultiChoiceActionMode.inflateMenu.
     */
    final Integer[] deleteMenuIds = {R.menu.delete_menu};

    /**
     * Each of these observers holds this fragment, is activated in onVisible and disposed in
     * onHidden; the limited connection and unread ones are disposed again in onDestroy.
     */
    private final LifecycleListener limitedConnectionObserver = new LimitedConnectionHider(this);
    final BackgroundTask<Integer> pendingInvitesObserver = new PendingInvitesObserver(this);

    private final LifecycleListener unreadObserver = new UnreadObserver(this);
    private final LifecycleListener presenceObserver = new PresenceObserver(this);
    private final LifecycleListener typingObserver = new TypingObserver(this);

    BackgroundTask<Boolean> hasNewMessageObserver = new NewMessageObserver(this);

    LifecycleListener chatsObserver = new ChatsObserver(this);

    /**
     * Calls getChatsObserver during field initialization, so cachedChats must be declared and
     * initialized above this field; placed below, it would still be null here and orNull would
     * throw.
     */
    private final ChatDataSource<ChatListItem, String> chatItemBinder = new ChatItemBinder(
            this, getChatsObserver());

    /**
     * Returns the status icon for the last message of a chat.
     */
    Drawable getMessageStatusDrawable(Message message, String draftText, Conversation conversation) {
        // A non-empty draft wins over everything: the draft icon is returned whatever the message
        // state, and the message is not read in that case.
        Drawable drawable;
        if (!TextUtils.isEmpty(draftText)) {
            drawable = getResources().getDrawable(R.drawable.ic_item_message_draft);
        } else {
            // Recalled messages and call events skip the delivery checks and fall through to the
            // available icon. A Sending broadcast gets the broadcast icon, a Sending picture or
            // file transfer the file icon, and any other Sending message the sending icon.
            if (message.recallState != MessageState.Recalled && message.type != MessageType.CallEvent) {
                if (message.deliveryStatus == DeliveryStatus.Sending) {
                    return message.type == MessageType.Broadcast
                            ? getResources().getDrawable(R.drawable.ic_item_message_broadcast_unread)
                            : message.type != MessageType.PictureTransfer
                            && message.type != MessageType.FileTransfer
                            ? getResources().getDrawable(R.drawable.ic_item_message_sending)
                            : getResources().getDrawable(R.drawable.ic_item_message_file);
                }
                if (message.deliveryStatus == DeliveryStatus.Sent) {
                    return getResources().getDrawable(R.drawable.ic_item_message_sent);
                }
                if (message.deliveryStatus == DeliveryStatus.Read) {
                    // In a protected chat, Read and Delivered both show the read icon; otherwise
                    // each gets its own icon.
                    return conversation.protectedChat ? getResources().getDrawable(R.drawable.ic_item_message_read)
                            : getResources().getDrawable(R.drawable.ic_item_message_r);
                }
                if (message.deliveryStatus == DeliveryStatus.Delivered) {
                    return conversation.protectedChat ? getResources().getDrawable(R.drawable.ic_item_message_read)
                            : getResources().getDrawable(R.drawable.ic_item_message_delivered);
                }
                if (message.deliveryStatus == DeliveryStatus.Failed) {
                    return getResources().getDrawable(R.drawable.ic_item_message_fail);
                }
                if (message.deliveryStatus == DeliveryStatus.Pending) {
                    return getResources().getDrawable(R.drawable.ic_item_message_clock);
                }
            }
            // Reached for recalled messages, call events and any delivery status not matched
            // above.
            drawable = getResources().getDrawable(R.drawable.ic_item_message_available);
        }
        return drawable;
    }

    /**
     * Resizes the system message list depending on whether it is expanded.
     */
    void updateSystemMessageListHeight(boolean expanded) {
        // Expanded, the list wraps its rows but is capped at maxMessagesToShow plus one
        // avatar-sized rows, after which it scrolls. With a cap of 3 and a count of 6, 6 - 1 = 5
        // exceeds 3, so the height becomes 4 avatar sizes; with a count of 4, 3 does not exceed 3
        // and the list wraps its content.
        if (expanded) {
            ViewGroup.LayoutParams wlp = systemMessageList.getLayoutParams();

            // Look for the number of system messages we can show before the list
            // scrolls.
            int maxMessagesToShow = getResources().getInteger(
                    R.integer.max_system_messages_before_scroll_enabled);
            if (systemMessageList.getCount() - 1 > maxMessagesToShow) {
                int rowHeight = getResources().getDimensionPixelSize(
                        R.dimen.avatar_size);
                wlp.height = rowHeight * (maxMessagesToShow + 1);
            } else {
                // Set the height to the default.
                wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            systemMessageList.setLayoutParams(wlp);
        } else {
            // Collapsed, exactly one avatar-sized row stays visible.
            ViewGroup.LayoutParams wlp = systemMessageList.getLayoutParams();
            wlp.height = getResources().getDimensionPixelSize(R.dimen.avatar_size);
            systemMessageList.setLayoutParams(wlp);
        }
    }

    /**
     * Deletes, or blocks, the given chats.
     */
    static void deleteChats(List<ChatListItem> chats, boolean block) {
        // Each item is handled on its own: one-to-one chats are blocked or removed through the
        // model and their local data cleared, while groups get a DeleteChatRequest, preceded by a
        // Block action when blocking.
        for (ChatListItem chat : chats) {
            if (!chat.isGroup) {
                try {
                    if (block) {
                        Alaska.getBbmdsModel()
                                .send(MessageRequests.chatAction(ConversationAction.Block, chat.conversation.conversationUri));
                    } else {
                        // Deleting sends a listRemove of the conversation keyed by its URI, rather
                        // than a chat action.
                        ArrayList<JSONObject> requests = Lists.newArrayList(new JSONObject()
                                .put("conversationUri", chat.conversation.conversationUri));
                        Alaska.getBbmdsModel().send(MessageRequests.listRemove(requests, "conversation"));
                    }
                    // Local cleanup runs only after a request was sent; continue then skips the
                    // group branch below.
                    ChatCleanup.clear(chat.conversation.conversationUri);
                    continue;
                } catch (JSONException e) {
                    // A JSON failure skips only this chat; the rest of the list is still
                    // processed.
                    Logger.error(e);
                    continue;
                }
            }
            // Group branch: the Block action uses the item's conversation URI, and the group
            // delete request is sent whether or not blocking.
            if (block) {
                Alaska.getBbmdsModel()
                        .send(MessageRequests.chatAction(ConversationAction.Block, chat.conversation.conversationUri));
            }
            ((ChatRequestSender) Alaska.getGroupsModel())
                    .send(new DeleteChatRequest(chat.group.uri));
        }
    }

    /**
     * Forgets the system message dialog once it is closed.
     */
    void clearSystemMessageDialog() {
        // Called from both the dismiss and cancel listeners of the dialog; clearing
        // pendingSystemMessage stops onVisible from showing the message again, and clearing the
        // tracker's selection drops the selected message.
        Alaska.getSystemMessageTracker().setSelectedMessage((String) null);
        dialog = null;
        pendingSystemMessage = null;
    }

    @Override
    public final String getItemKey(Object instance) {
        return null;
    }

    @Override
    public final void onItemClicked(Object item) {
        // The cast assumes the list only hands out ChatListItem rows; a null item does nothing.
        ChatListItem chatItem = (ChatListItem) item;    

        if (chatItem != null) {
            // Launch new activity
            Intent openChatIntent = null;
            String source = "";
            // One-to-one chats open by conversation URI and start the chat open timer; groups open
            // with both the group conversation URI and the group URI.
            if (!chatItem.isGroup) {
                openChatIntent = new Intent(getActivity(), ConversationActivity.class);
                openChatIntent.putExtra("conversation_uri",
                        chatItem.conversation.conversationUri);

                source = "Conversation";
                Alaska.getEventTracker().chatOpenTimer.startTime = System.currentTimeMillis();
            } else {
                // Send user to group conversation page
                openChatIntent = new Intent(getActivity(), GroupConversationActivity.class);
                openChatIntent.putExtra("groupConversationUri",
                        chatItem.group.uri);
                openChatIntent.putExtra("groupUri",
                        chatItem.group.groupUri);
                source = "Group conversation";
            }
            startActivity(openChatIntent);
            Logger.info("open", source);
            // Applies the fade animation to the activity just started, so it has to follow
            // startActivity.
            getActivity().overridePendingTransition(R.anim.fade_and_scale_in,
                R.anim.fade_out);
        }
    }

    /**
     * Get Observer for the ChatsList
     * 
     * @return Observer<List<ChatListItem>> Observer for the list of chats
     */
    final DataSource<List<ChatListItem>> getChatsObserver() {
        // Lazily creates one ChatListSource and caches it, so every call, including the one from
        // the chatItemBinder initializer, returns the same instance.
        DataSource<List<ChatListItem>> observer = cachedChats.orNull();
        if (observer == null) {
            observer = new ChatListSource(this);
            cachedChats = Optional.of(observer);
        }

        return observer;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Fragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        context = inflater.getContext();
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_chats, container, false);

        Logger.verbose("onCreateView", ChatsFragment.class);

        // Chats Empty list View
        chatsEmptyLayout = view.findViewById(R.id.chats_empty_layout);

        chatsList = (ListView) view.findViewById(R.id.chatslist);

        systemMessageLayout = view.findViewById(R.id.system_message_layout);
        systemMessageList = (ExpandableListView) view.findViewById(R.id.system_message_list);

        limitedConnectionLayout = view.findViewById(R.id.limited_connection_layout);

        // Private chat item
        privateChatItem = view.findViewById(R.id.private_chat_item);
        privateChatTitle = (TextView) view.findViewById(R.id.private_chat_title);
        privateChatSubtitle = (TextView) view.findViewById(R.id.private_chat_subtitle);
        privateChatItem.setOnClickListener(new PrivateChatClickListener(this));

        // Invites item
        invitesItem = view.findViewById(R.id.invites_item);
        invitesCount = (TextView) view.findViewById(R.id.invites_count);
        invitesItem.setOnClickListener(new InvitesClickListener(this));

        chatsAdapter = new ChatListAdapter(getActivity(), chatItemBinder);
        chatsAdapter.mode = 3;

        // Empty list footer.
        chatsList.addFooterView(new View(context));
        // The empty footer is added before setAdapter, since ListView on older platform versions
        // rejects footers added after an adapter is set.
        chatsList.setAdapter(chatsAdapter);

        // This fragment is the listener for the chat list's selection mode; the system message
        // list uses its own ChatsActionListener.
        chatsActionMode = new MultiChoiceActionMode<ChatListItem>(getActivity(), this, chatsList,
                R.id.main_toolbar);

        systemMessageActionMode = new MultiChoiceActionMode<Object>(getActivity(),
                new ChatsActionListener(this), systemMessageList, R.id.main_toolbar);

        systemMessageAdapter = new SystemMessageListAdapter();
        systemMessageList.setAdapter(systemMessageAdapter);
        // Expanding and collapsing resize the list and may open a system message dialog.
        systemMessageList.setOnGroupExpandListener(new GroupExpandListener(this));
        systemMessageList.setOnGroupCollapseListener(new GroupCollapseListener(this));

        systemMessageList.setOnChildClickListener(new SystemMessageClickListener(this));

        /* Setup onClick logic for the new chat Floating Action Button */
        View newChatButton = view.findViewById(R.id.floating_action_button);
        newChatButton.setOnClickListener(new NewChatClickListener(this));

        // The image loader decodes at the updates avatar size, fades images in and keeps no disk
        // cache.
        int dimension = getResources().getDimensionPixelSize(R.dimen.updates_item_avatar_size);
        
        imageLoader = new ImageLoader(getActivity(),
                dimension);
        imageLoader.fadeInEnabled = true;
        imageLoader.setLoadingImage(R.drawable.default_channel);
        
        FadeTransition transition = new FadeTransition();
        transition.flags = 1024;
        imageLoader.setTransition(transition);
        imageLoader.diskCacheEnabled = false;

        // Restores the scroll position saved by onDetach in the static field.
        chatsList.setSelection(lastFirstVisiblePosition);
        
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_chat_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isItemProcessed;
        // Handled items return true; the multi-person chat item starts the contact picker and then
        // falls through, so its result comes from the superclass.
        switch (item.getItemId()) {
            case R.id.menu_invite:
                ((MainActivity) getActivity()).showInviteOptions();
                isItemProcessed = true;
                break;
            case R.id.menu_bbm_meetings:
                MeetingLauncher.launch(getActivity());
                isItemProcessed = true;
                break;
            case R.id.menu_broadcast_message:
                ((MainActivity) getActivity())
                        .startActivityOfClass(BroadcastActivity.class);
                isItemProcessed = true;
                break;
            case R.id.menu_bbm_mpc:
                // Whether protected contacts are offered follows whether the model has protected
                // mode enabled or required.
                Intent intent = new Intent(getActivity(), SelectContactActivity.class);
                intent.putExtra("com.vallevik.showifbusy", true);
                intent.putExtra("com.vallevik.onlymultiple", true);
                intent.putExtra("com.vallevik.showifprotected",
                        Alaska.getBbmdsModel().isProtectedEnabled() || Alaska.getBbmdsModel().isProtectedRequired());
                // Started from the activity, so the result is delivered to the activity's
                // onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent, 0);
                // Falls through to the default handling.
            default:
                isItemProcessed = super.onOptionsItemSelected(item);
                break;
        }
        return isItemProcessed;
    }

    // An active dialog when a system message is viewed.
    AlertDialog dialog;
    Sender pendingSystemMessage;

    /**
     * Does nothing when the activity is gone or finishing. Otherwise it replaces any showing
     * dialog, remembers the message, renders its HTML content in a web view inside a dialog with
     * an OK button, sends a listChange setting read to true when the message is unread, and
     * selects it in the system message tracker.
     */
    void showSystemMessage(final Sender message) {
        // Make an alert dialog with an OK button.
        if (getActivity() != null && !getActivity().isFinishing()) {

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }

            // Kept so that onHidden can close the dialog and onVisible show the same message
            // again.
            pendingSystemMessage = message;

            BbmWebView wv = new BbmWebView(context, Boolean.valueOf(true));
            BbmWebView.prepareView(wv);
            wv.loadDataWithBaseURL(null, message.content, "text/html", "UTF-8", null);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            RelativeLayout webViewContainer = new RelativeLayout(context);
            webViewContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            wv.setLayoutParams(params);
            webViewContainer.addView(wv);

            builder.setView(webViewContainer);

            // OK Button
            builder.setNegativeButton(context.getResources().getString(R.string.ok),
                    new DismissClickListener());

            dialog = builder.show();
            
            // Send an acknowledgement that the system message has been 'read'.
            if(message.unread) {
                // A JSON failure is ignored, so the message simply stays unread.
                try {
                    JSONObject jsonObject = new JSONObject().put("id", message.id).put("read", true);
                    ArrayList<JSONObject> requests = Lists.newArrayList(jsonObject);
                    ObjectStore objs = Alaska.getBbmdsModel();
                    objs.send(MessageRequests.listChange(requests, "systemMessage"));
                } catch(JSONException e) {}
            }
            
            // The selection is set before notifyChanged so that listeners see the new id.
            Alaska.getSystemMessageTracker().setSelectedMessage(message.id);
            Alaska.getSystemMessageTracker().notifyChanged();
            // Dismiss and cancel both reset the state; onHidden removes only the dismiss listener
            // before dismissing, so hiding the tab keeps the message pending.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dlgInterface) {
                    clearSystemMessageDialog();
                }
            });
            
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    clearSystemMessageDialog();
                }
            });
        }
    }
    
    @Override
    public final void onVisible() {
        resetToolbarTitle(getResources().getString(R.string.nav_chats));
        Alaska.getEventTracker().startFragmentTimer(
                ScreenTimer.TimeInChatsTab);

        // Reset our 'has new message' indicators.
        Alaska.getBbmdsModel().setGlobalFlag("hasNewMessage", Boolean.valueOf(false));
        Alaska.getBbmdsModel().setGlobalFlag("hasNewSystemMessage", Boolean.valueOf(false));

        ((ChatRequestSender) Alaska.getGroupsModel())
                .send(new ListRequestBuilder().build());

        // Each start or activate here is matched by a stop or dispose in onHidden.
        chatsAdapter.start();
        unreadObserver.activate();
        presenceObserver.activate();
        limitedConnectionObserver.activate();
        typingObserver.activate();
        
        // Subscribe to chats updates as part of onVisible.
        chatsObserver.activate();
        
        // A message kept by onHidden is shown again.
        if(pendingSystemMessage != null) {
            showSystemMessage(pendingSystemMessage);
        }
        
        // Prefetch ads when the chats tab is visible.
        AdUtils.prefetchAds(context);
    }
    
    @Override
    public final void onHidden() {
        // Checked for null because the selection mode is only created in onCreateView.
        MultiChoiceActionMode<ChatListItem> mode = chatsActionMode;
        if (mode != null) {
            mode.finishActionMode();
        }
        if(systemMessageActionMode != null) {
            systemMessageActionMode.finishActionMode();
        }
        chatsAdapter.stop();
        unreadObserver.dispose();
        presenceObserver.dispose();
        limitedConnectionObserver.dispose();
        typingObserver.dispose();
        
        // Prevent chats updates from coming through when the tab is not visible
        // or when on the chat conversation screen.
        chatsObserver.dispose();
        Logger.verbose("onPause", ChatsFragment.class);
        
        Alaska.getEventTracker().stopFragmentTimer(
                ScreenTimer.TimeInChatsTab);
        
        if (dialog != null && dialog.isShowing()) {
            // Keep pendingSystemMessage so onVisible can show the message again.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }

        ActivityUtils.cancelCurrentToast();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.verbose("onResume", ChatsFragment.class);
        
        // onVisible runs only when the tab is marked visible to the user, while onPause always
        // calls onHidden, so a dispose may come without a matching activate.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        onHidden();
        super.onPause();
    }

    @Override
    public void onDestroy() {   
        Logger.verbose("onDestroy ", ChatsFragment.class);

        // Tears down what onCreateView built; the adapter is destroyed and set to null, so nothing
        // may use chatsAdapter after this.
        chatItemBinder.stop();
        
        limitedConnectionObserver.dispose();
        unreadObserver.dispose();
        
        chatsList.removeAllViewsInLayout();
        chatsList.clearFocus();
        if (chatsAdapter != null) {
            chatsAdapter.destroy();
            chatsAdapter = null;
        }
        invitesItem.setOnClickListener(null);

        systemMessageList.removeAllViewsInLayout();
        systemMessageList.setOnGroupExpandListener(null);
        systemMessageList.setOnGroupCollapseListener(null);
        systemMessageList.setOnLongClickListener(null);

        // Reset our selected system message.
        Alaska.getSystemMessageTracker().setSelectedMessage((String) null);
        
        systemMessageAdapter = null;
        pendingSystemMessage = null;
        
        // A dismiss listener still attached runs clearSystemMessageDialog; dialog is set to null
        // either way.
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;

        super.onDestroy();
    }

    @Override
    public final boolean onMenuItemClicked(MenuItem item, ArrayList checked,
            ActionMode action) {
        boolean handled = false;

        // An empty selection leaves the click unhandled.
        if (checked.size() <= 0) {
            return false;
        }

        switch (item.getItemId()) {
            // Delete opens the confirmation and ends the selection; block opens the confirmation
            // with block set and leaves the action mode open.
            case R.id.contextual_delete:
                showChatActionDialog(checked, false);
                action.finish();
                handled = true;
                break;
            case R.id.contextual_block_chat:
                showChatActionDialog(checked, true);
                handled = true;
                break;
            case R.id.contextual_open_group:
            case R.id.contextual_profile_screen:
                // Determine if we have a single selection. If so, then 
                // handle the open group action
                if (checked.isEmpty() || checked.size() == 1) {
                    ChatListItem chat = (ChatListItem) checked.get(0);

                    if (chat == null) {
                        return false;
                    } else if (chat.isGroup) {
                        // For group chats, launch the group lobby page
                        GroupConversation group = chat.group;
                        
                        if (group.groupUri == null || group.groupUri.isEmpty()) {
                            Logger.info("ChatsFragment: "
                                    + "Group URI is empty.");
                            throw new IllegalStateException(
                                    "Group URI is empty.");
                        }
                        
                        Intent openGroupLobbyIntent = new Intent(
                                getActivity(), GroupLobbyActivity.class);
                        openGroupLobbyIntent.putExtra(
                                "groupUri",
                                group.groupUri);
                        getActivity().startActivity(openGroupLobbyIntent);
                        getActivity().overridePendingTransition(
                                R.anim.fade_and_scale_in, R.anim.fade_out);
                    } else {
                        if (chat.isGroup) {
                            Logger.info(
                                    "ChatsFragment: Selected chat is not a conversation chat.");
                            throw new IllegalStateException(
                                    "Selected chat is not a conversation chat.");
                        }
                        // Relies on the conversation having at least one participant.
                        String contactUri = chat.conversation.participants.get(0);
                        
                        // Open ViewProfile screen for the selected contact.
                        Intent intent = new Intent(getActivity(), 
                                ViewProfileActivity.class);
                        intent.putExtra("user_uri",
                                contactUri);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(
                                R.anim.fade_and_scale_in,
                                R.anim.fade_out);
                    }
                } 
                // The selection ends whether or not a screen was opened.
                action.finish();
                handled = true;
                break;
        }

        // Items not matched above return false.
        return handled;
    }

    @Override
    public final void onPrepareMenu(ActionMode actionMode, Menu menu,
            ArrayList checked) {
        // Rebuilds the contextual menu from the selection: several items get only delete, titled
        // with the count; one group gets open group and end discussion, titled with the group
        // name; one chat is titled with its participants' names and gets entries chosen by
        // participant count.
        final int numberOfThingsChecked = checked.size();
        if (numberOfThingsChecked > 0) {
            // Check can be in multiple choice mode now that something is selected
            chatsActionMode.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

            if (numberOfThingsChecked > 1) {
                // User has selected multiple items
                MultiChoiceActionMode.inflateMenu(deleteMenuIds,
                        actionMode, menu);
                chatsActionMode.setTitle(Integer.toString(numberOfThingsChecked));
                menu.findItem(R.id.contextual_delete).setTitle(
                        getResources().getString(R.string.delete));
            } else {
                // User has selected single item
                StringBuilder sb = new StringBuilder();
                // Determine if this view item is a group chat and set up the menu list accordingly
                final ChatListItem selectedItem = (ChatListItem) checked.get(0);
                if (selectedItem.isGroup) {
                    sb.append(selectedItem.group.title);
                    MultiChoiceActionMode.inflateMenu(new Integer[] {
                            R.menu.actionmode_open_group, R.menu.delete_menu }, actionMode, menu);
                    menu.findItem(R.id.contextual_delete).setTitle(
                            getResources().getString(R.string.chats_end_discussion));
                    menu.findItem(R.id.contextual_open_group).setTitle(
                            getResources().getString(R.string.chats_open_group));
                } else {
                    // Names are joined with commas, and an empty name adds no comma: for names A,
                    // empty and B, the text goes A, then A again, then A, B.
                    List<String> userUris = selectedItem.conversation.participants;
                    // Join the user names with a comma, if more than one.
                    for (int i = 0; i < userUris.size(); i++) {
                        String userName = MessageUtils.getDisplayName(
                                Alaska.getBbmdsModel().getUser(userUris.get(i)));
                        // Only add commas if the name we're adding is not empty.
                        if(sb.length() > 0 && !TextUtils.isEmpty(userName)) {
                            sb.append(", ");
                        }
                        sb.append(userName);
                    }
                    // A single invitable participant gets only delete, otherwise a profile entry
                    // is added; multi-person chats get block plus a delete relabelled as leave.
                    if (userUris.size() == 1) {
                        // Single person chat
                        if (MessageUtils.isInvitable(userUris.get(0))) {
                            MultiChoiceActionMode.inflateMenu(new Integer[] {
                                    R.menu.delete_menu }, actionMode, menu);
                        } else {
                            MultiChoiceActionMode.inflateMenu(new Integer[] {
                                    R.menu.contextual_profile_screen,
                                    R.menu.delete_menu }, actionMode, menu);
                        }
                    } else {
                        MultiChoiceActionMode.inflateMenu(new Integer[] {
                                R.menu.actionmode_block_chat, R.menu.delete_multiperson_chat_menu },
                                actionMode, menu);
                        menu.findItem(R.id.contextual_delete).setTitle(
                                getResources().getString(R.string.chats_leave_chat));
                    }
                }
                chatsActionMode.setTitle(sb.toString());
            }
        }
    }

    /**
     * Convenience method for showing a confirmation dialog to delete a chat.
     * 
     * @param chatList List of chat items to delete
     */
    private void showChatActionDialog(final ArrayList<ChatListItem> chatList, final boolean block) {
        // A null or empty list does nothing.
        if (chatList == null || chatList.isEmpty()) {
            return;
        }
        // The first chat alone decides group, protected and blockable status for the whole
        // selection.
        final boolean isGroup = chatList.get(0).isGroup;
        boolean isBlockable = false;

        if (!isGroup) {
            // Check to see if the protected chats are allowed and any of the peers are blocked.
            Conversation protectedChat = chatList.get(0).conversation;
            // Blockable only for a non-protected chat whose first participant has a pending or
            // active call with that peer, as reported by BlockChecker.
            if (protectedChat != null && protectedChat.participants.size() != 0) {
                Contact peer = Alaska.getBbmdsModel().getUser(protectedChat.participants.get(0));
                BlockChecker mBlockChecker = BlockChecker.getInstance(context);
                isBlockable = !protectedChat.protectedChat &&
                        (mBlockChecker.hasPendingCallWith(peer) ||
                                mBlockChecker.hasActiveCallWith(peer));
            }
        }
        boolean isProtected = chatList.get(0).conversation != null && chatList.get(0).conversation.protectedChat;
        // Group or protected status goes in as one flag; ChatExitListener receives the whole list
        // and the block choice to act on.
        new ChatExitAction(
                getActivity(),
                isGroup || isProtected,
                isBlockable,
                block, 
                new ChatExitListener(this, isBlockable, chatList, block)).activate();
    }

    @Override
    public void onDetach() {
        Logger.verbose("onDetatch", ChatsFragment.class);
        
        // Saved before teardown so a later onCreateView, in this or a new instance, scrolls back
        // to it.
        lastFirstVisiblePosition = chatsList.getFirstVisiblePosition();
        
        // Stops loading and clears and closes the loader's cache.
        if (imageLoader != null) {
            imageLoader.stop();
            imageLoader.clearCache();
            imageLoader.closeCache();
        }
             
        super.onDetach();
    }
    
}
