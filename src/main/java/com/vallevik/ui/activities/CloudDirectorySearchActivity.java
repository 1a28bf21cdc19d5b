/*
 * Searches a cloud directory of users by text and lets the user open a chat with a found user or
 * invite one. A query from the search view, or from the search_text intent extra, goes to
 * performSearch, which sends a CloudSearchRequest. Replies are handled by the response handler
 * that onResume registers on the connection and onPause removes. Users without a valid PIN are
 * looked up by registration id first. addedUserIds records which of those lookups came from the
 * add-contacts action, so handleLookupResult turns that result into an invite instead of a chat.
 */
package com.vallevik.ui.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.events.LifecycleListener;
import com.vallevik.invite.InviteManager;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.CloudLookupRequest;
import com.vallevik.model.CloudSearchRequest;
import com.vallevik.events.EventListener;
import com.vallevik.ui.ChannelPostActionListener;
import com.vallevik.ui.MultiChoiceActionMode;
import com.vallevik.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CloudDirectorySearchActivity extends BaliChildActivity
        implements ChannelPostActionListener {

    RelativeLayout resultsHeader;
    RelativeLayout messageBar;
    TextView messageText;
    ImageView messageImage;
    ProgressBar searchProgress;
    TextView resultsCount;
    TextView refineWarning;
    ListView resultsList;
    View lookupView;
    /**
     * The registration id of the latest lookup, as a string; it is also sent as the first argument
     * of the lookup request.
     */
    String lastLookupValue;
    private MultiChoiceActionMode<CloudDirectoryUser> contactSelector;
    ProgressBar lookupSpinner;
    private SearchView searchView;
    /**
     * Registration ids whose lookup was started by the add-contacts action. Each one is removed
     * when its result is handled or when sending fails.
     */
    List<Long> addedUserIds = new ArrayList<Long>();
    BbmdsModel session = Alaska.getBbmdsModel();

    private SearchView.OnQueryTextListener queryListener = new CloudSearchQueryListener(this);

    private final EventListener searchResultListener = new CloudDirectoryResponseHandler(this);

    private final LifecycleListener lifecycleListener = new CloudDirectoryFinishTask(this);

    // Sends an invite for users added from the list, otherwise opens the conversation.
    void handleLookupResult(String pin, long regId) {
        // contains boxes regId into a Long to match the ids stored earlier. remove uses
        // Long.valueOf so the object overload is called rather than removal by index.
        if (addedUserIds.contains(regId)) {
            InviteManager.inviteByPin(this, pin);
            addedUserIds.remove(Long.valueOf(regId));
        } else {
            openConversation(pin, regId);
        }
    }

    void showSearchResults(JSONArray searchResults, int totalCount) {
        messageBar.setVisibility(View.GONE);
        // parseResults leaves out the signed-in user, so the adapter count can be one lower than
        // the raw array length.
        ArrayList<CloudDirectoryUser> users = parseResults(searchResults);
        CloudDirectoryUserAdapter adapter = new CloudDirectoryUserAdapter(this, this, users);
        resultsList.setAdapter(adapter);
        int count;
        // A totalCount of 0 means the listed row count is shown instead. For example, totalCount 0
        // with 7 parsed users shows 7, while totalCount 250 shows 250 even if only 50 rows are
        // listed.
        if (totalCount == 0) {
            count = resultsList.getAdapter().getCount();
        } else {
            count = totalCount;
        }
        resultsHeader.setVisibility(View.VISIBLE);
        resultsCount.setText(getResources()
                .getQuantityString(R.plurals.search_number_of_results, count, String.valueOf(count)));
        // More matches than shown: ask the user to refine the search
        refineWarning.setVisibility(totalCount > resultsList.getAdapter().getCount() ? View.VISIBLE : View.GONE);
    }

    void showSearchFailed() {
        messageBar.setVisibility(View.VISIBLE);
        searchProgress.setVisibility(View.GONE);
        messageImage.setVisibility(View.GONE);
        // Failure text is red; performSearch resets it to the list title colour.
        TextView failedText = messageText;
        failedText.setTextColor(getResources().getColor(R.color.red));
        messageText.setText(getString(R.string.cloud_directory_search_failed));
    }

    void hideLookupProgress() {
        lookupView.setVisibility(View.GONE);
        lookupSpinner.setVisibility(View.GONE);
    }

    @Override
    public final String getItemKey(Object item) {
        return "";
    }

    @Override
    public final void onItemClicked(Object item) {
        CloudDirectoryUser user = (CloudDirectoryUser)item;
        // A user with a valid PIN opens a chat straight away. Otherwise a lookup by registration
        // id is sent, and because this path does not add the id to addedUserIds,
        // handleLookupResult opens a conversation for it rather than inviting.
        if (user.pin != null && InviteManager.isValidPin(user.pin)) {
            openConversation(user.pin, user.regId);
        } else {
            lookupById(user.regId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cloud_directory_search);

        //Assign views
        resultsList = (ListView)findViewById(R.id.search_results_listView);
        resultsHeader = (RelativeLayout)findViewById(R.id.search_results_count_header);
        resultsCount = (TextView)findViewById(R.id.search_results_number_of_matches);
        refineWarning = (TextView)findViewById(R.id.refine_search_warning);
        messageBar = (RelativeLayout)findViewById(R.id.search_results_message_bar);
        searchProgress = (ProgressBar)findViewById(R.id.search_progress_bar);
        messageImage = (ImageView)findViewById(R.id.search_results_message_image);
        messageText = (TextView)findViewById(R.id.search_results_message_text);
        lookupView = findViewById(R.id.lookup);
        lookupSpinner = (ProgressBar)findViewById(R.id.lookupSpinner);

        setupToolbar((Toolbar)findViewById(R.id.main_toolbar),
                getResources().getString(R.string.cloud_directory_contact_add_coworkers));
        // Selection mode over the results list, anchored to the main toolbar; onPause finishes it.
        contactSelector = new MultiChoiceActionMode<CloudDirectoryUser>(
                this,
                this,
                resultsList,
                R.id.main_toolbar);
    }

    @Override
    protected void onPause() {
        // The response listener is removed first so replies stop reaching these views while
        // paused; onResume adds it back.
        session.dataManager.connection.removeListener(searchResultListener);
        if (contactSelector != null) {
            contactSelector.finishActionMode();
        }
        lifecycleListener.dispose();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        session.dataManager.connection.addListener(searchResultListener);
        lifecycleListener.activate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cloud_directory_search_menu, menu);
        // searchView exists only after the menu is created, which is why performSearch and
        // setKeyboardInput check it for null.
        searchView = (SearchView)menu.findItem(R.id.cloud_directory_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
        searchView.setQueryHint(getString(R.string.cloud_directory_contact_add_coworkers));
        ActivityUtils.setupSearchView(searchView);
        // An empty extra only opens the search field. null or any non-empty text also calls
        // performSearch, and there null or a single character brings up the minimum-length alert.
        String queryText = getIntent().getStringExtra("search_text");
        searchView.setQuery(queryText, false);
        if (queryText != null && queryText.length() == 0) {
            searchView.setIconified(false);
        } else {
            searchView.setIconified(false);
            performSearch(queryText);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onMenuItemClicked(MenuItem item, ArrayList list, ActionMode mode) {
        boolean handled = false;
        // Only the first selected user is acted on; an empty selection is reported as not handled.
        if (list.isEmpty()) {
            return handled;
        }
        CloudDirectoryUser user = (CloudDirectoryUser)list.get(0);
        switch (item.getItemId()) {
            case R.id.actionmode_add_contacts:
                // A valid PIN is invited immediately. Otherwise the id is recorded in addedUserIds
                // before the lookup, so the lookup result becomes an invite.
                if (user.pin != null && InviteManager.isValidPin(user.pin)) {
                    InviteManager.inviteByPin(this, user.pin);
                } else {
                    addedUserIds.add(user.regId);
                    lookupById(user.regId);
                }
                contactSelector.finishActionMode();
                handled = true;
                break;
        }
        return handled;
    }

    @Override
    public final void onPrepareMenu(ActionMode mode, Menu menu, ArrayList list) {
        if (list.size() > 0) {
            menu.clear();
            mode.getMenuInflater().inflate(R.menu.actionmode_cloud_directory_user, menu);
            // Single choice keeps the selection to one user, which matches the title and action
            // that use only the first entry.
            contactSelector.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            contactSelector.setTitle(((CloudDirectoryUser)list.get(0)).getFullName());
        }
    }

    void performSearch(String text) {
        // Queries shorter than two characters are refused with an alert: "a" is refused and "ab"
        // is sent.
        if (text == null || text.length() < 2) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage(R.string.cloud_directory_search_text_min_length);
            alert.setPositiveButton(R.string.button_ok, null);
            alert.create().show();
        } else {
            if (searchView != null) {
                searchView.clearFocus();
            }
            // Keyboard input is blocked while the search is in flight; the catch below enables it
            // again if sending fails.
            setKeyboardInput(false);
            ActivityUtils.setSoftKeyboardVisible(this, false);

            messageBar.setVisibility(View.VISIBLE);
            searchProgress.setVisibility(View.VISIBLE);
            messageImage.setVisibility(View.GONE);
            messageText.setText(getResources().getString(R.string.search_results_searching));
            TextView searchingText = messageText;
            searchingText.setTextColor(getResources().getColor(R.color.listItemTitle));
            // The message bar is switched to the searching state before the request is sent.
            resultsList.invalidate();

            // Any exception is logged at debug level and the message bar shows the failed state.
            try {
                // The request carries a fixed cookie string and the query text.
                session.send(
                        new CloudSearchRequest(
                                "cloud_ds_cookie",
                                text));
            } catch (Exception e) {
                Logger.debug("error in CloudDS searching: " + e);
                setKeyboardInput(true);
                showSearchFailed();
            }
        }
    }

    void setKeyboardInput(boolean enableKeyboard) {
        if (searchView != null) {
            searchView.setInputType(enableKeyboard ?
                        InputType.TYPE_CLASS_TEXT
                    :   InputType.TYPE_NULL);
        }
    }

    private void lookupById(long id) {
        try {
            // Progress views are shown before the request and hidden again if it throws.
            lookupView.setVisibility(View.VISIBLE);
            lookupSpinner.setVisibility(View.VISIBLE);
            lastLookupValue = String.valueOf(id);
            session.send(
                    new CloudLookupRequest(
                            lastLookupValue,
                            id));
        } catch (Exception e) {
            Logger.debug("error in searching: " + e);
            hideLookupProgress();
            // The id is dropped from addedUserIds so a failed add leaves no pending invite behind.
            addedUserIds.remove(Long.valueOf(id));
        }
    }

    void openConversation(String pin, long regId) {
        // The results list must already hold the CloudDirectoryUserAdapter set by
        // showSearchResults, otherwise this line fails.
        CloudDirectoryUserAdapter adapter = (CloudDirectoryUserAdapter)resultsList.getAdapter();
        adapter.notifyDataSetChanged();
        MainActivity.requestPinChat(this, pin, regId);
    }

    private ArrayList<CloudDirectoryUser> parseResults(JSONArray searchResults) {
        ArrayList<CloudDirectoryUser> results = new ArrayList<CloudDirectoryUser>();
        // The signed-in user is filtered out by registration id. An entry that fails to parse is
        // logged and skipped while the rest are kept, and a null array gives an empty list.
        long currentRegId = session.getCurrentUser().regId;
        if (searchResults != null) {
            for (int i = 0; i < searchResults.length(); i++) {
                try {
                    if (new CloudDirectoryUser(this, searchResults.getJSONObject(i)).regId
                            != currentRegId) {
                        results.add(new CloudDirectoryUser(this, searchResults.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    Logger.error(e);
                }
            }
        }
        return results;
    }
}
