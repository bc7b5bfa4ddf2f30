package com.ixvoza.idtmlib.lib.utils;

import android.content.Context;
import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The library's logger. Each line goes to logcat and is appended to the log file at filePath (the
 * file the container app can export). Arguments are appended to the message; a Throwable argument
 * adds its stack trace. Lines below the verbosity level are dropped.
 */
public class Printer {

    private static final String TAG = "IDTM";

    /**
     * Lowest level that is printed; each level also prints the ones after it.
     */
    public enum TagVerbosityLevel {
        DEBUG,
        INFO,
        WARN,
        ERROR
    }

    private final String filePath;
    private final TagVerbosityLevel level;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    /**
     * Installs itself in front of the given crash handler, so an uncaught exception is written to
     * the log file before the handler runs.
     */
    public Printer(Context context, final Thread.UncaughtExceptionHandler defaultCrashHandler, String filePath, TagVerbosityLevel level) {
        this.filePath = filePath;
        this.level = level;
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            e("Uncaught exception in thread " + thread.getName(), throwable);
            if (defaultCrashHandler != null) {
                defaultCrashHandler.uncaughtException(thread, throwable);
            }
        });
    }

    public void d(String message, Object... args) {
        print(TagVerbosityLevel.DEBUG, message, args);
    }

    public void i(String message, Object... args) {
        print(TagVerbosityLevel.INFO, message, args);
    }

    public void w(String message, Object... args) {
        print(TagVerbosityLevel.WARN, message, args);
    }

    public void e(String message, Object... args) {
        print(TagVerbosityLevel.ERROR, message, args);
    }

    private void print(TagVerbosityLevel messageLevel, String message, Object... args) {
        if (messageLevel.ordinal() < level.ordinal()) {
            return;
        }
        StringBuilder text = new StringBuilder(String.valueOf(message));
        for (Object arg : args) {
            if (arg instanceof Throwable) {
                StringWriter trace = new StringWriter();
                ((Throwable) arg).printStackTrace(new PrintWriter(trace));
                text.append('\n').append(trace);
            } else {
                text.append(arg);
            }
        }
        String line = text.toString();
        switch (messageLevel) {
            case DEBUG:
                Log.d(TAG, line);
                break;
            case INFO:
                Log.i(TAG, line);
                break;
            case WARN:
                Log.w(TAG, line);
                break;
            default:
                Log.e(TAG, line);
                break;
        }
        writeToFile(messageLevel.name().charAt(0) + " " + line);
    }

    private synchronized void writeToFile(String line) {
        if (filePath == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(filePath, true)) {
            writer.write(dateFormat.format(new Date()) + " " + line + "\n");
        } catch (IOException e) {
            Log.w(TAG, "Cannot write the log file " + filePath, e);
        }
    }
}
