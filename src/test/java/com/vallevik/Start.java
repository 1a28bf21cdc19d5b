/*
 * Drives the real launcher through Robolectric against the shared cores, then dumps the resulting
 * main window as indented text and as a PNG. The @Before step fetches the cores before any
 * activity is built, so their port properties are set and any hold left by the previous test is
 * released. signInAndOpenMain is the shared way to reach a signed-in main screen, and the ads jobs
 * call it too. The test method seeds Bob's user and an incoming message on the messaging core
 * before signing in, then prints and draws the window.
 */
package com.vallevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blackberry.ids.EditActivity;
import com.vallevik.ui.activities.MainActivity;
import com.vallevik.stubs.core.Person;
import com.vallevik.ui.activities.StartupActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * Starts the program: the core stand-ins, then the launcher under Robolectric, through the sign-in
 * that setup asks for, to the main screen; prints what that screen shows and saves a picture of it
 * as target/main-screen.png. Run it with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private Cores cores;

    @Before
    public void startCores() throws Exception {
        // Must run before any buildActivity: Cores.get sets the port properties on first use and
        // releases the cores that TestAlaska held when the previous test's application ended.
        cores = Cores.get();
    }

    /**
     * From the launcher to the main screen, through the sign-in that setup asks for while the core
     * has no local user yet; returns the main screen.
     */
    public static MainActivity signInAndOpenMain(String account) throws Exception {
        // setup() takes the startup screen through create, start and resume, but it starts its
        // next screen later, so nextStarted pumps the main looper until a started intent appears.
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        Intent next = Cores.nextStarted(startup);
        // The sign-in screen is started only in some runs; when startup goes straight to the main
        // screen this branch is skipped and the same final check applies.
        if (next.getComponent().getClassName().equals(EditActivity.class.getName())) {
            final EditActivity signIn = Robolectric.buildActivity(EditActivity.class, next).setup().get();
            // The form is reached by position: the content frame's first child holds the EditText
            // at index 0 and the submit Button at index 1, so reordering that layout breaks this
            // lookup.
            ViewGroup form = (ViewGroup) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0);
            ((EditText) form.getChildAt(0)).setText(account);
            ((Button) form.getChildAt(1)).performClick();
            // The click submits without finishing at once, so the wait pumps the looper until the
            // sign-in screen finishes itself with a result.
            Cores.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return signIn.isFinishing();
                }
            });
            // The two screens were built separately, so the sign-in result code is handed to
            // startup by hand, matched to the intent that started it; startup then starts its next
            // screen, which nextStarted waits for.
            shadowOf(startup).receiveResult(next, shadowOf(signIn).getResultCode(), null);
            next = Cores.nextStarted(startup);
        }
        // Whichever branch ran, the last screen startup started must be the main one.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // visible() attaches the window so views are laid out with real sizes, which the
        // screenshot and callers' view checks need.
        return Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
    }

    @Test
    public void theLauncherLeadsThroughSignInToTheMainScreen() throws Exception {
        // Bob connects to the messaging core as a second party, adds his user and sends a message
        // to chat-1 before Alice signs in, so the main screen has a contact and a conversation to
        // show.
        Person bob = new Person(cores.messaging.getPort(), "bbmpim://user/bob");
        bob.add("user", new JSONObject().put("uri", "bbmpim://user/bob").put("displayName", "Bob"));
        bob.send("textMessage", new JSONObject().put("content", "Hello Alice")
                .put("to", new JSONArray().put("chat-1")));
        MainActivity main = signInAndOpenMain("alice");
        // Lets queued main-thread work from sign-in and from the arriving data run before the
        // screen is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.main_toolbar);
        assertNotNull(toolbar);
        System.out.println("Toolbar: " + toolbar.getTitle());
        print(main.getWindow().getDecorView(), "");
        View decor = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; the class's NATIVE graphics mode is
        // what lets draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A relative path, so the file lands under target in the directory the test runs from.
        File png = new File("target/main-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Saved " + png.getAbsolutePath());
        bob.close();
    }

    /** Prints the shown texts of the view tree, indented by depth. */
    static void print(View view, String indent) {
        // A hidden or gone view is skipped together with all of its children, so only what a user
        // could see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
