/*
 * Shows one group's chats in a list and lets the user open a chat, return a picked chat to a
 * caller, delete a chat through a contextual action mode, or start a new chat from a topic dialog.
 * The constructor builds the chat data source from the shared groups model. onCreate then wraps
 * that source in a ChatListAdapter and attaches a MultiChoiceActionMode to the list, which calls
 * back into onMenuItemClicked and onPrepareMenu. Finally onCreate asks the model for this group's
 * chats. onResume and onPause start and stop the adapter and the toolbar updater, and onDestroy
 * releases both.
 */
package com.vallevik.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.GroupActivity;
import com.vallevik.bali.ui.main.groups.GroupsMainToolbar;
import com.vallevik.groups.AppData;
import com.vallevik.groups.ChatListQuery;
import com.vallevik.groups.ChatListType;
import com.vallevik.groups.ChatRequestSender;
import com.vallevik.groups.DeleteChatRequest;
import com.vallevik.groups.GroupConversation;
import com.vallevik.ui.ChannelPostActionListener;
import com.vallevik.ui.ChatDataSource;
import com.vallevik.ui.ChatListAdapter;
import com.vallevik.ui.MultiChoiceActionMode;
import com.vallevik.ui.dialogs.InputDialog;

import java.util.ArrayList;

public class GroupChatListActivity extends GroupActivity implements ChannelPostActionListener {
    /**
     * The groups model is fetched once, when the class loads, and every instance shares it;
     * wherever a request is sent it is cast to ChatRequestSender, so the same object must
     * implement both types.
     */
    static final AppData groupService = Alaska.getGroupsModel();
    MultiChoiceActionMode<GroupConversation> selectionHelper;
    ChatDataSource<GroupConversation, String> chatDataSource;
    Context baseContext;
    private GroupsMainToolbar toolbar;
    private boolean resultMode;
    private ChatListAdapter chatListAdapter;

    public GroupChatListActivity() {
        super(MainActivity.class);
        // The data source is built in the constructor, before onCreate, so that it already exists
        // when onCreate hands it to the ChatListAdapter.
        GroupChatListFilter filter = new GroupChatListFilter(this, groupService.getGroupConversations());
        chatDataSource = new GroupChatListAdapter(this, filter);
    }

    @Override
    public final void onItemClicked(Object item) {

        /* When started for a result, return the selected conversation
        instead of opening it */
        GroupConversation chat = (GroupConversation) item;
        // resultMode comes from the "extra_for_result" extra read in onCreate. When it is false,
        // the chat opens in GroupConversationActivity. When it is true, the launching intent is
        // reused as the result, carrying the chosen URI, and the activity finishes.
        if (!resultMode) {
            Intent intent = new Intent(this, GroupConversationActivity.class);
            intent.putExtra("groupConversationUri", chat.uri);
            intent.putExtra("groupUri", groupUri);
            startActivity(intent);
        } else {
            Intent i = getIntent();
            i.putExtra("groupConversationUri", chat.uri);
            setResult(RESULT_OK, i);
            finish();
        }
    }

    @Override
    public final boolean onMenuItemClicked(MenuItem item, ArrayList mSelectedObjects, ActionMode mode) {
        boolean result = false;
        Logger.info("ActionMode delete chat item Clicked", GroupChatListActivity.class);
        // With an empty selection nothing is sent and false is returned; otherwise only the first
        // selected conversation is deleted.
        if (mSelectedObjects.size() > 0) {
            // Grab the selected object
            GroupConversation group = (GroupConversation) mSelectedObjects.get(0); // single select object

            ((ChatRequestSender) groupService).send(new DeleteChatRequest(group.uri));
            // The list is refreshed right after the delete request is sent, without waiting for a
            // reply.
            chatDataSource.notifyDataSetChanged();
            // The draft preview is cleared right after the delete request is sent, without waiting for
            // any reply.
            groupService.saveDraft(group.uri, "");

            result = true;
        }
        return result;
    }

    @Override
    public final void onPrepareMenu(ActionMode actionMode, Menu actionMenu,
                                    ArrayList selectedObjects) {
        if (selectedObjects.size() > 0) {
            // The menu is cleared before inflating so that repeated prepare calls do not add
            // duplicate items.
            actionMenu.clear();
            MenuInflater inflater = actionMode.getMenuInflater();
            inflater.inflate(R.menu.actionmode_group_chat_list, actionMenu);
            // Only retrieve the first object.
            GroupConversation item = (GroupConversation) selectedObjects.get(0);
            // If the item is null or its title is empty, the menu is still inflated but the action
            // mode keeps its previous title.
            if (item == null || item.title.isEmpty()) return;

            selectionHelper.setTitle(item.title);
        }
    }

    @Override
    public final String getItemKey(Object item) {
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflator = getMenuInflater();
        inflator.inflate(R.menu.group_chatlist_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The new-chat topic dialog caps input at 256 characters, and its save listener
            // receives both this activity and the dialog.
            case R.id.group_chatlist_menu_start_chat:
                Logger.info("Group Start New Chat Clicked", GroupConversationActivity.class);
                final InputDialog dialog = InputDialog.newInstance(this);
                dialog.setTitleRes(R.string.new_chat_topic);
                dialog.setHint(R.string.groups_chat_topic);
                dialog.maxLength = 256;
                dialog.setNegativeButtonRes(R.string.cancel);
                dialog.setPositiveButtonRes(R.string.save);
                dialog.positiveListener = new CreateGroupChatDialogListener(this, dialog);
                dialog.showWithTransaction();
                break;

            default:
                break;
        }
        // True is returned for every item, including ones not handled above.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        baseContext = getBaseContext();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chats);
        // resultMode defaults to false, so a plain launch opens chats instead of returning them.
        resultMode = getIntent().getBooleanExtra("extra_for_result", false);

        toolbar = (GroupsMainToolbar) findViewById(R.id.main_toolbar);
        setupToolbar(toolbar, "");
        toolbar.setGroupUri(groupUri);
        toolbar.setHeaderClickListener(new GroupChatProfileLauncher(this));

        ListView listView = (ListView) findViewById(R.id.groupChatslist);
        chatListAdapter = new ChatListAdapter(this, chatDataSource);
        chatListAdapter.mode = 3;
        listView.setAdapter(chatListAdapter);

        // This activity serves as the action-mode callback, so selection, menu preparation and
        // menu clicks on the list all arrive at the overrides above.
        selectionHelper = new MultiChoiceActionMode<GroupConversation>(this, this, listView, R.id.main_toolbar);

        ((ChatRequestSender) groupService).send(ChatListQuery.create(groupUri, ChatListType.Chats));
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar.toolbarUpdater.activate();
        chatListAdapter.start();
    }

    @Override
    protected void onPause() {
        // onPause mirrors onResume: it disposes the toolbar updater, stops the adapter, and also
        // closes any open action mode so a selection does not outlive the pause.
        toolbar.toolbarUpdater.dispose();
        super.onPause();
        chatListAdapter.stop();
        selectionHelper.finishActionMode();
    }

    @Override
    public void onDestroy() {
        // Each field is checked for null and then cleared, so onDestroy works even if onCreate
        // never assigned it, and nothing is released twice.
        if (chatListAdapter != null) {
            chatListAdapter.destroy();
            chatListAdapter = null;
        }

        if (toolbar != null) {
            toolbar.release();
            toolbar = null;
        }
        super.onDestroy();
    }

}
