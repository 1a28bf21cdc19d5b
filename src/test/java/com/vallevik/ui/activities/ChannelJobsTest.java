/*
 * Drives channel scenarios in Robolectric against the messaging core. The `publisher` connection
 * seeds channels, posts, users, subscribers and stats, before or after sign-in. Tests open screens
 * from intents and then poll for the result on screen or in the core's stored elements. Every wait
 * goes through `waitUntil`, which advances the main looper's clock 50 ms per poll so that delayed
 * work comes due; `waitUntilShown`, `waitUntilCoreHolds` and `next` are built on it. `confirm`,
 * `longPress` and `pickAndConfirm` drive option menus, action modes and the confirmation dialogs
 * they raise.
 */
package com.vallevik.ui.activities;

import static com.vallevik.Cores.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ActionBarContextView;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.Cores;
import com.vallevik.R;
import com.vallevik.Start;
import com.vallevik.bali.ui.channels.ChannelsMainActivity;
import com.vallevik.model.ChannelInfo;
import com.vallevik.model.ChannelType;
import com.vallevik.stubs.core.Person;
import com.vallevik.util.ChannelHelper;
import com.vallevik.util.TriState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The channel jobs, each from a fresh sign-in against the messaging core (which serves channels):
 * the channels home searches and creates, my channels lists and opens, a new channel's avatar,
 * preview and join, a subscribed channel's post is liked and commented, the owner's lobby and its
 * toolbar, composing a post, the subscribers list, blocking a commenter, and the leave and delete
 * dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {
    /**
     * The messaging core: `publisher` connects to its port, and tests read its stored elements to
     * check what reached it.
     */
    private Cores cores;
    private Person publisher;

    @Before
    public void startCores() throws Exception {
        cores = Cores.get();
        // A fresh connection per test; tests add elements through it both before and after signing
        // in.
        publisher = new Person(cores.messaging.getPort(), "bbmpim://user/news");
    }

    @After
    public void stopCores() throws Exception {
        // Runs after each test whether it passed or failed, closing that test's connection.
        publisher.close();
    }

    /**
     * Adds a channel with comments enabled and the given flag set true (tests pass "isOwner" or
     * "isSubscribed"), plus a localChannel element with the same uri, which the leave test later
     * waits to see removed.
     */
    private void addChannel(String uri, String name, String flag) throws Exception {
        publisher.add("channel", new JSONObject().put("uri", uri).put("name", name).put(flag, true).put("commentsEnabled", true));
        publisher.add("localChannel", new JSONObject().put("uri", uri));
    }

    /**
     * Counts are given as strings; the like test expects `likeCount` to go from this "3" to 4.
     */
    private void addPost(String channelUri, String id, String title, String content) throws Exception {
        publisher.add("channelPost", new JSONObject().put("channelUri", channelUri).put("id", id).put("title", title)
                .put("content", content).put("likeCount", "3").put("commentCount", "0").put("timestamp", "1700000000000"));
    }

    /** Waits with the main looper's clock running, as the channel lists refresh on posted delays. */
    private static void waitUntil(final Callable<Boolean> condition) throws Exception {
        // Each poll first idles the main looper for 50 ms of clock time, so work scheduled with a
        // delay comes due across polls before the condition is checked.
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                return condition.call();
            }
        });
    }

    private static void waitUntilShown(final Activity activity, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Searches the whole decor view of the screen for the text, so it finds text in
                // the toolbar as well as in the content.
                return shows(activity.getWindow().getDecorView(), text);
            }
        });
    }

    /** Waits until the core holds (or no longer holds) an element of the type with the field's value. */
    private void waitUntilCoreHolds(final String type, final String field, final String value, final boolean held)
            throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Returns `held` on the first element whose field matches and `!held` when none
                // does. With `held` false, the wait ends only once no element of the type has the
                // value; for example, a deleted channel's uri must be gone from every "channel"
                // element.
                for (JSONObject element : cores.messaging.elements(type)) {
                    if (value.equals(element.optString(field))) {
                        return held;
                    }
                }
                return !held;
            }
        });
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // `setup` takes the activity through creation and resume, `visible` attaches its window,
        // and the idle runs the work queued meanwhile before the caller inspects the screen.
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    private static <T extends Activity> T openChannel(Class<T> type, String uri) {
        // Opens a channel screen with the uri in the "bbm_channel_uri" extra, the same key the
        // blocked-commenter test uses to open a post screen.
        return open(type, new Intent(RuntimeEnvironment.application, type).putExtra("bbm_channel_uri", uri));
    }

    /** The next screen that the activity (or, with null, the application) starts. */
    private static Intent next(final Activity activity) throws Exception {
        final Intent[] next = {null};
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With a null activity, the application's queue of started activities is read; the
                // search results screen is reached this way. Each call takes one intent off the
                // queue, so successive calls return successive starts.
                next[0] = activity == null ? shadowOf(RuntimeEnvironment.application).getNextStartedActivity()
                        : shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Opens the dialog that the menu item asks with, once the screen has its channel, and confirms it. */
    private static void confirm(Activity screen, final String channelUri, int item) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The menu item is only clicked once the app's model reports the channel as
                // existing (`TriState.YES`), so the item acts on a loaded channel.
                return Alaska.getBbmdsModel().getChannel(channelUri).exists == TriState.YES;
            }
        });
        // After the click, this waits for the dialog to show, presses its positive button, and
        // idles so the confirmed action has run.
        shadowOf(screen).clickMenuItem(item);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The first view of the type under the view, or null. */
    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, checking the view before its children, so the first match in child order
        // wins; a view that is neither a match nor a group yields null.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Long-presses the list's row at the position, once shown, and returns the menu of the action mode it starts. */
    private static Menu longPress(Activity screen, final ListView list, final int position) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // `setSelection` brings the row into view; the row's child index is its position
                // minus the first visible position, e.g. position 3 with row 1 first visible is
                // child 2.
                list.setSelection(position);
                return list.getChildAt(position - list.getFirstVisiblePosition()) != null;
            }
        });
        // The long click must be handled; the started action mode's bar is then searched for in
        // the decor view, and its `ActionMenuView` menu is returned so that callers can pick from
        // the action mode.
        assertTrue(list.getChildAt(position - list.getFirstVisiblePosition()).performLongClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ActionBarContextView bar = find(screen.getWindow().getDecorView(), ActionBarContextView.class);
        assertTrue(bar.isShown());
        return find(bar, ActionMenuView.class).getMenu();
    }

    /** Picks the item of the menu and confirms the dialog it asks with. */
    private static void pickAndConfirm(Menu menu, int item) {
        // The item must report it was handled; the dialog is read right after one idle without
        // waiting, so it must already be showing by then.
        assertTrue(menu.performIdentifierAction(item, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void channelsHomeSearchFindsAChannelByName() throws Exception {
        // Added before sign-in with neither the owner nor the subscriber flag and no localChannel;
        // the lowercase query below must still find the capitalised name.
        publisher.add("channel", new JSONObject().put("uri", "bbmpim://channel/c39s").put("name", "Birdwatchers 39")
                .put("description", "Birds"));
        MainActivity main = Start.signInAndOpenMain("alice");
        ChannelsMainActivity home = open(ChannelsMainActivity.class, new Intent(main, ChannelsMainActivity.class));
        SearchView search = (SearchView) shadowOf(home).getOptionsMenu().findItem(R.id.menu_search_channel).getActionView();
        // Submits the query; the results screen is started through the application, so
        // `next(null)` reads it.
        search.setQuery("birdwatchers", true);
        Intent results = next(null);
        assertEquals(SearchResultsChannelsActivity.class.getName(), results.getComponent().getClassName());
        waitUntilShown(open(SearchResultsChannelsActivity.class, results), "Birdwatchers 39");
    }

    @Test
    public void channelsHomeCreatesAChannelThatMyChannelsListsAndOpens() throws Exception {
        MainActivity main = Start.signInAndOpenMain("alice");
        ChannelsMainActivity home = open(ChannelsMainActivity.class, new Intent(main, ChannelsMainActivity.class));
        // The create entry must start `NewChannelActivity`; the channel is then created on that
        // screen by name.
        shadowOf(home).clickMenuItem(R.id.menu_create_channel);
        Intent create = next(home);
        assertEquals(NewChannelActivity.class.getName(), create.getComponent().getClassName());
        NewChannelActivity newChannel = open(NewChannelActivity.class, create);
        ((TextView) newChannel.findViewById(R.id.new_channel_name)).setText("Created 39");
        newChannel.findViewById(R.id.new_channel_create).performClick();
        // The core must hold the new channel before the pager is switched, so the second page has
        // it to list.
        waitUntilCoreHolds("channel", "name", "Created 39", true);
        ((ViewPager) home.findViewById(R.id.channels_main_viewpager)).setCurrentItem(1, false);
        waitUntilShown(home, "Created 39");
        final GridView grid = (GridView) home.findViewById(R.id.channels_grid);
        final int[] row = {-1};
        // Polls the grid's items for a `ChannelInfo` named "Created 39", keeping the last matching
        // index; clicking that row with a null view must start the owner's lobby.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < grid.getCount(); i++) {
                    Object item = grid.getItemAtPosition(i);
                    if (item instanceof ChannelInfo && "Created 39".equals(((ChannelInfo) item).name)) {
                        row[0] = i;
                    }
                }
                return row[0] >= 0;
            }
        });
        grid.performItemClick(null, row[0], grid.getItemIdAtPosition(row[0]));
        assertEquals(OwnedChannelLobbyActivity.class.getName(), next(home).getComponent().getClassName());
    }

    /** Creates a channel with the name on the new channel screen; its uri once the core holds it. */
    private String createChannel(NewChannelActivity newChannel, String name) throws Exception {
        ((TextView) newChannel.findViewById(R.id.new_channel_name)).setText(name);
        newChannel.findViewById(R.id.new_channel_create).performClick();
        waitUntilCoreHolds("channel", "name", name, true);
        for (JSONObject channel : cores.messaging.elements("channel")) {
            if (name.equals(channel.optString("name"))) {
                return channel.getString("uri");
            }
        }
        return null;
    }

    @Test
    public void theAvatarPickedForANewChannelIsTheChannels() throws Exception {
        Start.signInAndOpenMain("alice");
        NewChannelActivity newChannel = open(NewChannelActivity.class,
                new Intent(RuntimeEnvironment.application, NewChannelActivity.class));
        newChannel.findViewById(R.id.new_channel_avatar).performClick();
        // The avatar button starts a screen for a result; that intent is opened as
        // `SetChannelAvatarActivity`, whose first source row starts a picker for a result.
        ShadowActivity.IntentForResult source = shadowOf(newChannel).getNextStartedActivityForResult();
        SetChannelAvatarActivity avatar = open(SetChannelAvatarActivity.class, source.intent);
        ListView sources = (ListView) avatar.findViewById(R.id.source_list);
        sources.performItemClick(sources.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult picker = shadowOf(avatar).getNextStartedActivityForResult();
        // Writes a 4 by 4 JPEG under target/ to serve as the picked picture.
        File picture = new File("target/channel-avatar-47.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Because each activity is built separately, results are passed on by hand in order: the
        // picker's answer goes to the avatar screen, then that screen's result code and intent go
        // to the new channel screen.
        shadowOf(avatar).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(newChannel).receiveResult(source.intent, shadowOf(avatar).getResultCode(), shadowOf(avatar).getResultIntent());
        final String uri = createChannel(newChannel, "Avatar 47");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Alaska.getBbmdsModel().getChannel(uri).exists == TriState.YES;
            }
        });
        // The channel's `avatarUrl` must equal the file uri of the picture's absolute path.
        assertEquals(Uri.fromFile(picture.getAbsoluteFile()).toString(), Alaska.getBbmdsModel().getChannel(uri).avatarUrl);
    }

    @Test
    public void myChannelsListsOwnedAndSubscribedChannels() throws Exception {
        // Both channels are seeded before sign-in, and both must be shown on the second page of
        // the channels home.
        addChannel("bbmpim://channel/c40o", "Owned 40", "isOwner");
        addChannel("bbmpim://channel/c40s", "Subscribed 40", "isSubscribed");
        MainActivity main = Start.signInAndOpenMain("alice");
        ChannelsMainActivity home = open(ChannelsMainActivity.class, new Intent(main, ChannelsMainActivity.class));
        ((ViewPager) home.findViewById(R.id.channels_main_viewpager)).setCurrentItem(1, false);
        waitUntilShown(home, "Owned 40");
        waitUntilShown(home, "Subscribed 40");
    }

    @Test
    public void previewShowsPostsThenJoinOpensTheSubscribedChannel() throws Exception {
        String uri = "bbmpim://channel/c41";
        // The channel has no flag and no localChannel element, so it opens in preview; joining
        // must add a localChannel element with its uri and start the subscribed channel screen.
        publisher.add("channel", new JSONObject().put("uri", uri).put("name", "Preview 41").put("description", "About 41"));
        addPost(uri, "p41", "Title 41", "Body 41");
        Start.signInAndOpenMain("alice");
        PreviewChannelActivity preview = open(PreviewChannelActivity.class,
                new Intent(RuntimeEnvironment.application, PreviewChannelActivity.class).putExtra("bbm_channel_uri", uri)
                        .putExtra("com.vallevik.ui.activities.PreviewChannelActivity.join_reason", ChannelType.Search));
        waitUntilShown(preview, "Title 41");
        shadowOf(preview).clickMenuItem(R.id.menu_join_channel);
        waitUntilCoreHolds("localChannel", "uri", uri, true);
        Intent joined = next(preview);
        assertEquals(ViewSubscribedChannelActivity.class.getName(), joined.getComponent().getClassName());
        waitUntilShown(open(ViewSubscribedChannelActivity.class, joined), "Title 41");
    }

    @Test
    public void aSubscribedChannelsPostIsLiked() throws Exception {
        String uri = "bbmpim://channel/c42";
        addChannel(uri, "Subscribed 42", "isSubscribed");
        addPost(uri, "p42", "Title 42", "Body 42");
        Start.signInAndOpenMain("alice");
        ViewSubscribedChannelActivity channel = openChannel(ViewSubscribedChannelActivity.class, uri);
        waitUntilShown(channel, "Title 42");
        // Tapping the like image must raise the seeded count of 3 to 4 in the core; `optInt` reads
        // the stored string as a number.
        channel.findViewById(R.id.channel_post_hypes_image).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (JSONObject post : cores.messaging.elements("channelPost")) {
                    if ("p42".equals(post.optString("id"))) {
                        return post.optInt("likeCount") == 4;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void theOwnersLobbyOpensTheChannelsPosts() throws Exception {
        String uri = "bbmpim://channel/c43";
        addChannel(uri, "Owned 43", "isOwner");
        addPost(uri, "p43", "Title 43", "Body 43");
        Start.signInAndOpenMain("alice");
        OwnedChannelLobbyActivity lobby = openChannel(OwnedChannelLobbyActivity.class, uri);
        // Waits until the toolbar shows the channel's name, so the lobby has its channel loaded
        // before the posts area is tapped.
        final View toolbar = lobby.findViewById(R.id.channels_main_toolbar);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(toolbar, "Owned 43");
            }
        });
        lobby.findViewById(R.id.channel_posts_area).performClick();
        Intent posts = next(lobby);
        assertEquals(ViewOwnedChannelActivity.class.getName(), posts.getComponent().getClassName());
        waitUntilShown(open(ViewOwnedChannelActivity.class, posts), "Title 43");
    }

    @Test
    public void theOwnerDeletesAPostFromTheChannelsPosts() throws Exception {
        String uri = "bbmpim://channel/c43d";
        addChannel(uri, "Owned 43d", "isOwner");
        addPost(uri, "p43d", "Title 43d", "Body 43d");
        Start.signInAndOpenMain("alice");
        ViewOwnedChannelActivity channel = openChannel(ViewOwnedChannelActivity.class, uri);
        waitUntilShown(channel, "Title 43d");
        // Long-presses row 0 of the list found inside `channel_posts`, deletes the post from the
        // action mode, and waits until no core post has the id p43d.
        pickAndConfirm(longPress(channel, find(channel.findViewById(R.id.channel_posts), ListView.class), 0),
                R.id.actionmode_menu_channel_delete_post);
        waitUntilCoreHolds("channelPost", "id", "p43d", false);
    }

    @Test
    public void aComposedPostIsPublishedInTheChannel() throws Exception {
        String uri = "bbmpim://channel/c44";
        addChannel(uri, "Owned 44", "isOwner");
        Start.signInAndOpenMain("alice");
        OwnedChannelLobbyActivity lobby = openChannel(OwnedChannelLobbyActivity.class, uri);
        shadowOf(lobby).clickMenuItem(R.id.menu_channel_add_post);
        Intent compose = next(lobby);
        assertEquals(AddChannelPostActivity.class.getName(), compose.getComponent().getClassName());
        AddChannelPostActivity add = open(AddChannelPostActivity.class, compose);
        // After the positive button the compose screen must be finishing, the core must hold a
        // post with the body, and a freshly opened owner screen must show its title.
        add.titleEdit.setText("Title 44");
        add.messageEdit.setText("Body 44");
        add.findViewById(R.id.button_toolbar_positive).performClick();
        assertTrue(add.isFinishing());
        waitUntilCoreHolds("channelPost", "content", "Body 44", true);
        waitUntilShown(openChannel(ViewOwnedChannelActivity.class, uri), "Title 44");
    }

    @Test
    public void aCommentOnAPostReachesTheCoreAndIsListed() throws Exception {
        String uri = "bbmpim://channel/c45";
        addChannel(uri, "Subscribed 45", "isSubscribed");
        addPost(uri, "p45", "Title 45", "Body 45");
        Start.signInAndOpenMain("alice");
        ViewSubscribedChannelActivity channel = openChannel(ViewSubscribedChannelActivity.class, uri);
        waitUntilShown(channel, "Title 45");
        channel.findViewById(R.id.channel_post_comments_image).performClick();
        Intent open = next(channel);
        assertEquals(ViewChannelPostActivity.class.getName(), open.getComponent().getClassName());
        ViewChannelPostActivity post = open(ViewChannelPostActivity.class, open);
        waitUntilShown(post, "Body 45");
        post.commentInput.setText("Nice post 45");
        // Submits the comment through the input's editor action; the core must then hold a comment
        // element with the text.
        post.commentInput.onEditorAction(4);
        waitUntilCoreHolds("channelPostComment", "text", "Nice post 45", true);
        final ViewChannelPostActivity shown = post;
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reads the adapter directly, requiring exactly one comment and rendering row 0
                // with `getView`, so the check does not depend on the list's own layout.
                return shown.commentsAdapter.getCount() == 1
                        && shows(shown.commentsAdapter.getView(0, null, shown.commentListView), "Nice post 45");
            }
        });
    }

    @Test
    public void theOwnerOpensAPostOfTheirChannelThatWasSharedInAChat() throws Exception {
        final String uri = "bbmpim://channel/c45s";
        addChannel(uri, "Owned 45s", "isOwner");
        // A shared post is read as the core's preview of it.
        publisher.add("post", new JSONObject().put("channelUri", uri).put("id", "p45s").put("title", "Title 45s")
                .put("content", "Body 45s").put("timestamp", "1700000000000"));
        MainActivity main = Start.signInAndOpenMain("alice");
        // As a shared post's bubble opens it.
        ChannelHelper.openChannelPost(main, "p45s", uri, false, true, "m45s",
                new JSONObject().put("postTitle", "Title 45s").toString());
        final ViewChannelPostActivity post = open(ViewChannelPostActivity.class, next(main));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return post.channel != null && post.channel.isOwner
                        && post.dataStore.getPost(uri + "|p45s").exists == TriState.YES;
            }
        });
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, post.findViewById(R.id.channel_removed).getVisibility());
    }

    @Test
    public void theSubscribersListShowsTheChannelsSubscribers() throws Exception {
        String uri = "bbmpim://channel/c46";
        addChannel(uri, "Owned 46", "isOwner");
        // Seeds one subscriber for the channel; the second child of the stats area must open the
        // subscribers screen, which lists that subscriber.
        publisher.add("searchedChannelSubscriber", new JSONObject().put("channelUri", uri).put("id", "Carol 46"));
        Start.signInAndOpenMain("alice");
        OwnedChannelLobbyActivity lobby = openChannel(OwnedChannelLobbyActivity.class, uri);
        ((ViewGroup) lobby.findViewById(R.id.channel_stats_area)).getChildAt(1).performClick();
        Intent subscribers = next(lobby);
        assertEquals(ChannelSubscribersActivity.class.getName(), subscribers.getComponent().getClassName());
        waitUntilShown(open(ChannelSubscribersActivity.class, subscribers), "Carol 46");
    }

    @Test
    public void theStatsScreenShowsTheChannelsStatsAlsoWhenPausedWhileLoading() throws Exception {
        String uri = "bbmpim://channel/c46t";
        addChannel(uri, "Owned 46", "isOwner");
        // The stats element's id is the channel uri plus "|LastDay"; its hype percentage of "46"
        // is expected on screen as "46%".
        publisher.add("channelStats", new JSONObject().put("id", uri + "|LastDay").put("joinMethods", new JSONArray())
                .put("activityPercentages", new JSONArray().put(new JSONObject().put("type", "hype").put("percentage", "46"))));
        Start.signInAndOpenMain("alice");
        OwnedChannelLobbyActivity lobby = openChannel(OwnedChannelLobbyActivity.class, uri);
        lobby.findViewById(R.id.channel_stats_area).performClick();
        Intent next = next(lobby);
        assertEquals(ChannelStatsActivity.class.getName(), next.getComponent().getClassName());
        // Left before the core has answered, and come back to.
        ActivityController<ChannelStatsActivity> stats =
                Robolectric.buildActivity(ChannelStatsActivity.class, next).create().start().resume().pause();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        waitUntilShown(stats.resume().get(), "46%");
    }

    @Test
    public void aBlockedCommentersCommentOnTheOwnersPostShowsBlocked() throws Exception {
        Start.signInAndOpenMain("alice");
        // The channel is created through the screen so that the signed-in user owns it; the post
        // is then added under the uri that creation returned.
        String uri = createChannel(open(NewChannelActivity.class,
                new Intent(RuntimeEnvironment.application, NewChannelActivity.class)), "Owned 48b");
        addPost(uri, "p48", "Title 48", "Body 48");
        // The commenting user is added, and the core must hold it, before that user connects and
        // sends a comment on the post.
        publisher.add("user", new JSONObject().put("uri", "bbmpim://user/carol48").put("pin", "CA480048").put("displayName", "Carol 48"));
        waitUntilCoreHolds("user", "uri", "bbmpim://user/carol48", true);
        Person carol = new Person(cores.messaging.getPort(), "bbmpim://user/carol48");
        carol.send("channelComment", new JSONObject().put("channelUri", uri).put("postId", "p48").put("content", "Spam 48"));
        carol.close();
        final ViewChannelPostActivity post = open(ViewChannelPostActivity.class, new Intent(RuntimeEnvironment.application,
                ViewChannelPostActivity.class).putExtra("bbm_channel_uri", uri).putExtra("PostKey", "p48"));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return post.commentsAdapter != null && post.commentsAdapter.getCount() == 1
                        && shows(post.commentsAdapter.getView(0, null, post.commentListView), "Spam 48");
            }
        });
        // The comment's list position comes after the list's header views, e.g. one header puts it
        // at row 1; the same row is used for both the block and the delete.
        int row = post.commentListView.getHeaderViewsCount();
        pickAndConfirm(longPress(post, post.commentListView, row), R.id.actionmode_menu_channel_block_subscriber);
        // Blocking must show the blocked icon on the comment's row; deleting it afterwards must
        // remove the comment from the core.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return post.commentsAdapter.getView(0, null, post.commentListView)
                        .findViewById(R.id.channel_post_blocked_subscriber_icon).getVisibility() == View.VISIBLE;
            }
        });
        pickAndConfirm(longPress(post, post.commentListView, row), R.id.actionmode_menu_channel_delete_comment);
        waitUntilCoreHolds("channelPostComment", "text", "Spam 48", false);
    }

    @Test
    public void leavingAndDeletingAChannelAskFirstThenReachTheCore() throws Exception {
        final String subscribed = "bbmpim://channel/c48s";
        final String owned = "bbmpim://channel/c48o";
        addChannel(subscribed, "Subscribed 48", "isSubscribed");
        addChannel(owned, "Owned 48", "isOwner");
        Start.signInAndOpenMain("alice");
        ViewSubscribedChannelActivity channel = openChannel(ViewSubscribedChannelActivity.class, subscribed);
        confirm(channel, subscribed, R.id.menu_leave_channel);
        waitUntilCoreHolds("localChannel", "uri", subscribed, false);
        OwnedChannelLobbyActivity lobby = openChannel(OwnedChannelLobbyActivity.class, owned);
        confirm(lobby, owned, R.id.menu_delete_channel);
        waitUntilCoreHolds("channel", "uri", owned, false);
        // An array lets the `Callable` see both screens; after leaving one channel and deleting
        // the other, both screens must be finishing.
        final Activity[] screens = {channel, lobby};
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screens[0].isFinishing() && screens[1].isFinishing();
            }
        });
    }
}
