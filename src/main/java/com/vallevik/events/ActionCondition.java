package com.vallevik.events;

/**
 * A piece of work that ActionListener.schedule() tries again each time what it read changes,
 * until execute() returns true.
 */
public interface ActionCondition {
    boolean execute();
}
