package com.vallevik;

import android.util.Log;

import java.util.ArrayList;
import java.util.IllegalFormatException;

/**
 * The app's log, one method a level. Each takes a message (or a Throwable) and optional arguments:
 * a Class names the caller, a Throwable adds its stack trace, and the rest fill the message's
 * format specifiers or, where it has none, follow it.
 */
public final class Logger {
    private static final String TAG = "Vallevik";

    private Logger() {
    }

    public static void error(Object message, Object... args) {
        write(Log.ERROR, "", message, args);
    }

    public static void warn(Object message, Object... args) {
        write(Log.WARN, "", message, args);
    }

    public static void info(Object message, Object... args) {
        write(Log.INFO, "", message, args);
    }

    /**
     * Something the user did: a tap, a gesture, a screen opened.
     */
    public static void userAction(Object message, Object... args) {
        write(Log.INFO, "user: ", message, args);
    }

    public static void debug(Object message, Object... args) {
        write(Log.DEBUG, "", message, args);
    }

    public static void verbose(Object message, Object... args) {
        write(Log.VERBOSE, "", message, args);
    }

    /**
     * Logs the calling method.
     */
    public static void verbose() {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        write(Log.VERBOSE, "", caller.getClassName() + "." + caller.getMethodName());
    }

    private static void write(int priority, String prefix, Object message, Object... args) {
        Throwable throwable = message instanceof Throwable ? (Throwable) message : null;
        StringBuilder text = new StringBuilder(prefix);
        ArrayList<Object> values = new ArrayList<Object>();
        for (Object arg : args) {
            if (arg instanceof Class) {
                text.append('[').append(((Class<?>) arg).getSimpleName()).append("] ");
            } else if (arg instanceof Throwable && throwable == null) {
                throwable = (Throwable) arg;
            } else {
                values.add(arg);
            }
        }
        String body = String.valueOf(message);
        if (!values.isEmpty() && body.indexOf('%') >= 0) {
            try {
                body = String.format(body, values.toArray());
                values.clear();
            } catch (IllegalFormatException e) {
                // Not a format: the values follow the message below.
            }
        }
        text.append(body);
        for (Object value : values) {
            text.append(' ').append(value);
        }
        if (throwable != null) {
            text.append('\n').append(Log.getStackTraceString(throwable));
        }
        Log.println(priority, TAG, text.toString());
    }
}
