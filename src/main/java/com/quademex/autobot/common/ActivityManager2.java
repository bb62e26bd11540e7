/*
 * A single app-wide stack of activities that add and remove themselves. It is used to finish the
 * newest activity or all of them.
 */
package com.quademex.autobot.common;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open activities that registered themselves.
 */
public final class ActivityManager2 {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final ActivityManager2 instance = new ActivityManager2();
    private final Stack<Activity> activities = new Stack<Activity>();

    private ActivityManager2() {
    }

    public static ActivityManager2 getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes the first matching entry; an activity already popped by a finish method is
        // simply not found.
        activities.remove(activity);
    }

    /** Finishes the most recently added activity. */
    public void finishCurrentActivity() {
        if (!activities.isEmpty()) {
            activities.pop().finish();
        }
    }

    public void finishAllActivities() {
        // Pops from newest to oldest, so activities finish in the reverse order they were added.
        while (!activities.isEmpty()) {
            activities.pop().finish();
        }
    }
}
