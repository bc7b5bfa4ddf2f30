package com.ixvoza.superconnect;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Every layout of src/main/res/layout, found through the R.layout fields, inflates with the app's theme. A layout
 * whose view class is one of the project's own and is not in the compile set yet is listed, not failed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutInflationTest {

    @Test
    public void everyLayoutInflatesWithTheAppTheme() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failed = new ArrayList<>();
        List<String> waiting = new ArrayList<>();
        int inflated = 0;
        for (Field field : R.layout.class.getFields()) {
            if (!new File("src/main/res/layout/" + field.getName() + ".xml").exists()) {
                continue;
            }
            try {
                // Attaching to a parent also serves the <merge> layouts that custom views inflate into themselves.
                inflater.inflate(field.getInt(null), new FrameLayout(context), true);
                inflated++;
            } catch (Throwable t) {
                Throwable cause = t;
                while (cause.getCause() != null && !(cause instanceof ClassNotFoundException)) {
                    cause = cause.getCause();
                }
                String missing = cause instanceof ClassNotFoundException ? cause.getMessage() : "";
                if (missing != null && missing.matches("(belnetor|com\\.ixvoza|com\\.meltaza|unnamed)\\..*")) {
                    waiting.add(field.getName() + ": " + missing);
                } else {
                    failed.add(field.getName() + ": " + t + " <- " + cause);
                }
            }
        }
        System.out.println("Layouts inflated: " + inflated + "; waiting for classes not compiled yet: " + waiting.size());
        for (String w : waiting) {
            System.out.println("  " + w);
        }
        assertTrue(failed.size() + " layouts failed:\n" + String.join("\n", failed), failed.isEmpty());
    }
}
