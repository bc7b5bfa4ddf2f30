package com.ixvoza.superconnect;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import belnetor.dma.core.conf.AppConfigurator;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Every layout of src/main/res/layout, found through the R.layout fields, inflates with the app's theme. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutInflationTest {

    @Test
    public void everyLayoutInflatesWithTheAppTheme() throws Exception {
        // As BaseApplication does at start-up: some views read the app context from here.
        AppConfigurator.initApplication(RuntimeEnvironment.getApplication(), "DE", "1.1.1");
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failed = new ArrayList<>();
        int inflated = 0;
        for (Field field : R.layout.class.getFields()) {
            if (!new File("src/main/res/layout/" + field.getName() + ".xml").exists()) {
                continue;
            }
            try {
                // Attaching to a parent also serves the <merge> layouts that custom views inflate into themselves.
                inflater.inflate(field.getInt(null), new FrameLayout(context), true);
                inflated++;
            } catch (RuntimeException e) {
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failed.add(field.getName() + ": " + e.getMessage() + " <- " + cause);
            }
        }
        assertTrue(failed.size() + " layouts failed:\n" + String.join("\n", failed), failed.isEmpty());
        assertTrue("no layouts found", inflated > 0);
    }
}
