/*
 * Keeps one shared stack of Activity references. Screens are pushed as they open and finished
 * together by popAllActivityExceptOne, while isHaveActivity asks whether a screen of a given class
 * is still open.
 */
package com.pribero.aipingke.util;

import android.app.Activity;

import java.util.Stack;

/**
 * A stack of the screens of a multi-step flow (area picker, gesture lock, store order, ...):
 * each step pushes itself, and the last step closes them all at once, which leaves the one
 * screen that started the flow.
 */
public class ScreenManager {

    private static ScreenManager instance;

    /**
     * Entries are removed only by popAllActivityExceptOne.
     */
    private Stack<Activity> activityStack = new Stack<Activity>();

    private ScreenManager() {
    }

    public static ScreenManager getScreenManager() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Finishes every pushed screen and empties the stack.
     */
    public void popAllActivityExceptOne() {
        while (!activityStack.isEmpty()) {
            // Pops the last pushed screen first; screens that are already finishing are not
            // finished again.
            Activity activity = activityStack.pop();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Whether a pushed screen of that class is still open.
     */
    public boolean isHaveActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            // Needs an exact class match: a subclass of cls does not count.
            if (activity != null && activity.getClass().equals(cls) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }
}
