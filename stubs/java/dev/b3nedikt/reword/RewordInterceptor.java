// Stands in for Reword's dev.b3nedikt.reword.RewordInterceptor (not served), a ViewPump interceptor: each inflated
// TextView gets its android:text and android:hint again from its context's resources, so strings that Restring
// put for the current locale show in the views.
package dev.b3nedikt.reword;

import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import dev.b3nedikt.viewpump.InflateResult;
import dev.b3nedikt.viewpump.Interceptor;

public final class RewordInterceptor implements Interceptor {

    public static final RewordInterceptor INSTANCE = new RewordInterceptor();

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private RewordInterceptor() {
    }

    @Override
    public InflateResult intercept(Chain chain) {
        InflateResult result = chain.proceed(chain.request());
        View view = result.getView();
        AttributeSet attrs = result.getAttrs();
        if (view instanceof TextView && attrs != null) {
            TextView textView = (TextView) view;
            Resources resources = textView.getContext().getResources();
            int text = attrs.getAttributeResourceValue(ANDROID, "text", 0);
            if (text != 0) textView.setText(resources.getText(text));
            int hint = attrs.getAttributeResourceValue(ANDROID, "hint", 0);
            if (hint != 0) textView.setHint(resources.getText(hint));
        }
        return result;
    }
}
