package com.ixvoza.idtmlib.lib.dagger;

import android.content.Context;

import com.ixvoza.idtmlib.lib.utils.Printer;

import java.io.File;

/**
 * The library log: written to idtmLogs.txt in the app's external cache directory (the internal one
 * when there is none), where the app's debug menu picks it up.
 */
public class PrinterModule {

    /**
     * The handler in place before the library's; without one (only off Android), the trace is
     * printed as the JVM would.
     */
    public Thread.UncaughtExceptionHandler createDefaultCrashHandler() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        if (handler != null) {
            return handler;
        }
        return (thread, throwable) -> {
            System.err.print("Exception in thread \"" + thread.getName() + "\" ");
            throwable.printStackTrace();
        };
    }

    public String createPrinterFilePath(Context context) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(dir, "idtmLogs.txt").getAbsolutePath();
    }

    public Printer.TagVerbosityLevel createTagVerbosityLevel() {
        return Printer.TagVerbosityLevel.DEBUG;
    }

    public Printer createPrinter(Context context, Thread.UncaughtExceptionHandler crashHandler, String filePath,
                                 Printer.TagVerbosityLevel level) {
        return new Printer(context, crashHandler, filePath, level);
    }
}
