/*
 * Builds the button once without attributes and once with a textSize attribute, then checks each
 * text size in pixels against the expected dp value times the screen density.
 */
package com.ixvoza.source.ui.buttons;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A design-system button takes its 18dp default text size only when the layout gives none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SourceButtonTest {

    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            com.ixvoza.superconnect.R.style.AppTheme);
    /**
     * getTextSize reports pixels, so each expected dp value is scaled by this density.
     */
    private final float density = context.getResources().getDisplayMetrics().density;

    @Test
    public void defaultTextSizeOnlyWithoutXmlTextSize() {
        SourceButton plain = new SourceButton(context);
        assertEquals(18f * density, plain.getTextSize(), 0.01f);

        // The attribute must win over the default: at density 2.0 the expected size is 24px, not
        // 36px.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textSize, "12dp").build();
        SourceButton sized = new SourceButton(context, attrs);
        assertEquals(12f * density, sized.getTextSize(), 0.01f);
    }
}
