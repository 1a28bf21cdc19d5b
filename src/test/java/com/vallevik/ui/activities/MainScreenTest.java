/*
 * Checks the main screen after a fresh sign-in. A contact connection to the messaging core
 * supplies users, contacts, messages and status updates, and the tests then drive the main
 * activity's tab pager, drawer, tab strip and dialogs. Core data reaches the screen
 * asynchronously, so most checks poll with Cores.waitFor, using a text search that only counts
 * visible views. Some tests read or set activity fields directly, such as mainFragment, rateDialog
 * and rateDialogEligible.
 */
package com.vallevik.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.vallevik.Alaska;
import com.vallevik.Cores;
import com.vallevik.R;
import com.vallevik.Start;
import com.vallevik.stubs.core.Person;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The main screen's jobs, each from a fresh sign-in against the core stand-ins: its tabs list what
 * the cores hold, the drawer opens screens, badges follow the data, the rate prompt and the
 * first-launch overlay.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * A new contact connection is made before every test and closed after it; tests that need the
     * contact as a known user call addBob before signing in.
     */
    private Cores cores;
    private Person bob;

    @Before
    public void startCores() throws Exception {
        cores = Cores.get();
        bob = new Person(cores.messaging.getPort(), "bbmpim://user/bob");
    }

    @After
    public void stopCores() throws Exception {
        bob.close();
    }

    /**
     * A view counts only if it and every ancestor from the root down are VISIBLE, because the
     * recursion stops at the first view that is not; the text must match exactly.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void waitUntilShown(final View root, final String text) throws Exception {
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(root, text);
            }
        });
    }

    private void addBob() throws Exception {
        bob.add("user", new JSONObject().put("uri", "bbmpim://user/bob").put("displayName", "Bob"));
    }

    /**
     * Switches pages without animation, then runs the main looper so the page change and its
     * listeners finish before any assertion; going by the title order below, tab 2 is contacts and
     * tab 3 is groups.
     */
    private static void selectTab(MainActivity main, int tab) {
        main.mainFragment.viewPager.setCurrentItem(tab, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aContactThatTheCoreHoldsIsListedUnderContacts() throws Exception {
        addBob();
        // The user and contact entries go in before sign-in, so the contacts tab can list the
        // contact when it first loads.
        bob.add("contact", new JSONObject().put("uri", "bbmpim://user/bob"));
        MainActivity main = Start.signInAndOpenMain("alice");
        selectTab(main, 2);
        waitUntilShown(main.findViewById(R.id.contacts_grid), "Bob");
    }

    @Test
    public void aChatIsListedUnderChatsAfterAMessageArrives() throws Exception {
        addBob();
        MainActivity main = Start.signInAndOpenMain("alice");
        // The message is sent after sign-in, so the chats list has to pick it up while it is
        // showing.
        bob.send("textMessage", new JSONObject().put("content", "Lunch at noon?")
                .put("to", new JSONArray().put("chat-2")));
        waitUntilShown(main.findViewById(R.id.chatslist), "Lunch at noon?");
    }

    @Test
    public void aGroupIsListedUnderGroups() throws Exception {
        MainActivity main = Start.signInAndOpenMain("alice");
        // Groups live in a separate core, so the group is added through a second connection on
        // that core's port and closed at the end.
        Person owner = new Person(cores.groups.getPort(), "bbmpim://user/bob");
        owner.add("group", new JSONObject().put("uri", "bbmpim://group/g1").put("name", "Family"));
        selectTab(main, 3);
        waitUntilShown(main.findViewById(R.id.groups_grid), "Family");
        owner.close();
    }

    @Test
    public void switchingTabsShowsEachTabsTitle() throws Exception {
        MainActivity main = Start.signInAndOpenMain("alice");
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.main_toolbar);
        String[] titles = {main.getString(R.string.nav_chats), main.getString(R.string.nav_feeds),
                main.getString(R.string.nav_contacts), main.getString(R.string.nav_groups)};
        // Walking from 3 down to 0 makes each selection move to a neighbouring tab and ends on the
        // chats tab.
        for (int tab = 3; tab >= 0; tab--) {
            selectTab(main, tab);
            assertEquals(tab, main.mainFragment.viewPager.getCurrentItem());
            assertEquals(titles[tab], toolbar.getTitle().toString());
        }
        // The selected tab's indicator and the divider under the strip are drawn in colours that show.
        final List<Integer> colours = new ArrayList<Integer>();
        ((ViewGroup) main.findViewById(R.id.main_tabstrip)).getChildAt(0).draw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                colours.add(paint.getColor());
            }
        });
        assertEquals(2, colours.size());
        for (int colour : colours) {
            assertTrue(Color.alpha(colour) > 0);
        }
    }

    @Test
    public void theDrawerOpensEachScreenItNames() throws Exception {
        MainActivity main = Start.signInAndOpenMain("alice");
        ListView drawer = (ListView) main.findViewById(R.id.drawer_items_list);
        int opened = 0;
        // An item counts only if it starts an activity with an explicit component, which is then
        // created and shown to prove it launches; items that start nothing are skipped, and five
        // must open.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            drawer.performItemClick(null, i, i);
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(android.app.Activity.class), next).setup().visible();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                opened++;
            }
        }
        assertEquals(5, opened);
    }

    @Test
    public void theChatsBadgeFollowsANewMessage() throws Exception {
        addBob();
        final MainActivity main = Start.signInAndOpenMain("alice");
        // Contacts is selected first, so the chats tab at child 0 of the strip is not the one on
        // screen when the message arrives.
        selectTab(main, 2);
        final View chatsTab = ((ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tabstrip)).getChildAt(0)).getChildAt(0);
        assertFalse(splat(chatsTab));
        bob.send("textMessage", new JSONObject().put("content", "Hello Alice")
                .put("to", new JSONArray().put("chat-1")));
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splat(chatsTab);
            }
        });
    }

    @Test
    public void theUpdatesBadgeFollowsAStatusUpdate() throws Exception {
        addBob();
        final MainActivity main = Start.signInAndOpenMain("alice");
        selectTab(main, 2);
        final View updatesTab = ((ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tabstrip)).getChildAt(0)).getChildAt(1);
        assertFalse(splat(updatesTab));
        bob.send("profileUpdate", new JSONObject().put("personalMessage", "Back from the hills"));
        Cores.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splat(updatesTab);
            }
        });
    }

    /**
     * A badged tab carries the app's state_splat attribute in its drawable state, which this reads
     * without depending on how the badge is drawn.
     */
    private static boolean splat(View tab) {
        for (int state : tab.getDrawableState()) {
            if (state == R.attr.state_splat) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theRatePromptsThreeAnswers() throws Exception {
        MainActivity main = Start.signInAndOpenMain("alice");
        String[] answers = {main.getString(R.string.rate_my_app_rate_now),
                main.getString(R.string.rate_my_app_remind_later), main.getString(R.string.rate_my_app_ignore)};
        for (int answer = 0; answer < 3; answer++) {
            // Each pass re-arms the prompt: the saved state is set to on with a display time of 0
            // and the eligibility flag is set, then the test waits for the dialog. Option i is
            // answer i, so rate now, remind later and ignore are each tried once.
            MainActivity.saveRateNotificationState(true, 0L);
            main.rateDialogEligible = true;
            final MainActivity shown = main;
            Cores.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return shown.rateDialog.isPresent();
                }
            });
            AlertDialog dialog = shown.rateDialog.get();
            ListView options = (ListView) dialog.findViewById(R.id.options_listView);
            assertEquals(answers[answer], options.getAdapter().getItem(answer));
            options.performItemClick(null, answer, answer);
            // Choosing any option closes the dialog at once.
            assertFalse(dialog.isShowing());
            final int chosen = answer;
            Cores.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // nextDisplayTime is compared in seconds, hence the millisecond clock divided
                    // by 1000; for the ignore and rate answers, the default of true makes a
                    // missing enabled field fail.
                    JSONObject state = Alaska.getBbmdsModel().getGlobal("rateBbmNotification").getValueJson();
                    // Later: on, and shown again three days on; rating or ignoring: off.
                    return chosen == 1 ? state.optBoolean("enabled") && state.optLong("nextDisplayTime")
                            > System.currentTimeMillis() / 1000L + 259000L : !state.optBoolean("enabled", true);
                }
            });
            // Only "rate now" is expected to start an activity, the store listing, which is
            // checked as the next started intent's data.
            if (answer == 0) {
                assertEquals("market://details?id=com.vallevik",
                        shadowOf(main).getNextStartedActivity().getData().toString());
            }
        }
    }

    @Test
    public void theFirstLaunchOverlayShowsTwoPagesThenCloses() throws Exception {
        MainActivity main = Start.signInAndOpenMain("alice");
        // onShowDialog(null) both shows a dialog and starts the overlay activity, which is then
        // built from that intent.
        main.onShowDialog(null);
        assertNotNull(ShadowDialog.getLatestDialog());
        Intent overlay = shadowOf(main).getNextStartedActivity();
        assertEquals(FirstLaunchOverlayActivity.class.getName(), overlay.getComponent().getClassName());
        FirstLaunchOverlayActivity tour = Robolectric.buildActivity(FirstLaunchOverlayActivity.class, overlay).setup().get();
        ViewFlipper pages = (ViewFlipper) tour.findViewById(R.id.view_flipper);
        assertEquals(0, pages.getDisplayedChild());
        // Each ACTION_UP touch advances the flipper: the first goes from page 0 to page 1, and the
        // second, on the last page, finishes the activity.
        tour.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(1, pages.getDisplayedChild());
        tour.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(tour.isFinishing());
    }
}
