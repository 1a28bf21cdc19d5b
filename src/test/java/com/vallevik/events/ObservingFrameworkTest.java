/*
 * Checks the observing framework's contract with ObservableValue sources. A BackgroundTask keeps
 * its computed value until a value it read changes. A LifecycleListener runs again on the main
 * looper after a change it depends on, even one reached through a BackgroundTask. An
 * ActionCondition scheduled through ActionListener is retried until it reports done, and trigger
 * forces a run. Changes reach listeners only when the main looper runs, so each test calls idle()
 * before checking counts that a change should raise.
 */
package com.vallevik.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vallevik.util.ObservableValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObservingFrameworkTest {

    /**
     * Runs the tasks queued on Robolectric's main looper; the tests expect listener reruns to
     * happen here and not inside set().
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void computedValueIsComputedAgainOnlyWhenItsSourceChanges() {
        final ObservableValue<Integer> source = new ObservableValue<Integer>(2);
        final ObservableValue<Integer> unrelated = new ObservableValue<Integer>(0);
        // One-element array so the anonymous class can count calls while the test reads the count.
        final int[] computations = {0};
        BackgroundTask<Integer> doubled = new BackgroundTask<Integer>() {
            @Override
            protected Integer compute() {
                computations[0]++;
                return source.get() * 2;
            }
        };

        assertEquals(Integer.valueOf(4), doubled.get());
        assertEquals(Integer.valueOf(4), doubled.get());
        // Setting unrelated, which compute never reads, and setting source to the 2 it already
        // holds must both keep the cached 4, so computations stays at 1.
        unrelated.set(5);
        source.set(2);
        assertEquals(Integer.valueOf(4), doubled.get());
        assertEquals(1, computations[0]);

        // A real change from 2 to 5 makes the next get recompute: 5 * 2 = 10, and the count
        // reaches 2.
        source.set(5);
        assertEquals(Integer.valueOf(10), doubled.get());
        assertEquals(2, computations[0]);
    }

    @Test
    public void listenerRunsAgainOnChangeThroughAComputedValueAndNeverAfterDispose() {
        final ObservableValue<String> name = new ObservableValue<String>("a");
        final BackgroundTask<Integer> length = new BackgroundTask<Integer>() {
            @Override
            protected Integer compute() {
                return name.get().length();
            }
        };
        final int[] runs = {0};
        final int[] seen = {-1};
        LifecycleListener listener = new LifecycleListener() {
            @Override
            protected void onChanged() {
                runs[0]++;
                seen[0] = length.get();
            }
        };

        // The first activate runs onChanged at once; the second, on an already active listener,
        // must not run it again, so runs stays 1.
        listener.activate();
        listener.activate();
        assertEquals(1, runs[0]);

        // The listener reads name only through the length task; two sets before idle must give one
        // rerun, which sees the last value, "abcd", of length 4.
        name.set("abc");
        name.set("abcd");
        assertEquals(1, runs[0]);
        idle();
        assertEquals(2, runs[0]);
        assertEquals(4, seen[0]);

        // After dispose, a change to name does not rerun the listener, which is left inactive.
        listener.dispose();
        name.set("ab");
        idle();
        assertEquals(2, runs[0]);
        assertFalse(listener.active);
    }

    @Test
    public void actionWaitsForAPendingValueAndRunsOnceWhenReady() {
        final ObservableValue<Boolean> ready = new ObservableValue<Boolean>(false);
        final int[] tries = {0};
        final int[] done = {0};
        // schedule calls execute once at once; returning false while ready is false keeps the
        // action waiting.
        ActionListener.schedule(new ActionCondition() {
            @Override
            public boolean execute() {
                tries[0]++;
                if (!ready.get()) {
                    return false;
                }
                done[0]++;
                return true;
            }
        });
        assertEquals(1, tries[0]);
        assertEquals(0, done[0]);

        // The change to ready reruns the waiting action on idle; this time it returns true, so
        // done becomes 1.
        ready.set(true);
        idle();
        assertEquals(1, done[0]);

        // Once execute has returned true the action is finished: even a flip back to true does not
        // call it again, so tries stays 2.
        ready.set(false);
        ready.set(true);
        idle();
        assertEquals(2, tries[0]);
        assertEquals(1, done[0]);
    }

    @Test
    public void triggerRunsAgainEvenWhenNothingChanged() {
        final int[] runs = {0};
        LifecycleListener listener = new LifecycleListener() {
            @Override
            protected void onChanged() {
                runs[0]++;
            }
        };
        // Each trigger runs onChanged at once without any source change, and it leaves the
        // listener active although activate was never called.
        listener.trigger();
        listener.trigger();
        assertEquals(2, runs[0]);
        assertTrue(listener.active);
    }
}
