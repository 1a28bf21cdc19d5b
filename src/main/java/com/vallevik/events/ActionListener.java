package com.vallevik.events;

/**
 * A LifecycleListener that tries attempt() on each run and disposes itself once it returns true.
 */
public abstract class ActionListener extends LifecycleListener {

    protected abstract boolean attempt();

    @Override
    protected final void onChanged() {
        if (attempt()) {
            dispose();
        }
    }

    /**
     * Tries the condition now, and again whenever what it read changes, until it returns true.
     */
    public static void schedule(final ActionCondition condition) {
        new ActionListener() {
            @Override
            protected boolean attempt() {
                return condition.execute();
            }
        }.activate();
    }
}
