// Stands in for Restring's dev.b3nedikt.restring.Restring (not served): strings put for a locale replace the
// app's string resources of the same name, for the current Restring locale, in contexts made by wrapContext.
package dev.b3nedikt.restring;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class Restring {

    private static final Map<Locale, Map<String, CharSequence>> strings = new HashMap<>();
    private static Locale locale = Locale.getDefault();

    private Restring() {
    }

    public static synchronized void init(Context context) {
        locale = context.getResources().getConfiguration().getLocales().get(0);
    }

    public static synchronized void putStrings(Locale locale, Map<String, CharSequence> strings) {
        Map<String, CharSequence> forLocale = Restring.strings.get(locale);
        if (forLocale == null) Restring.strings.put(locale, forLocale = new HashMap<>());
        forLocale.putAll(strings);
    }

    public static synchronized void setLocale(Locale locale) {
        Restring.locale = locale;
    }

    static synchronized CharSequence findString(String name) {
        Map<String, CharSequence> forLocale = strings.get(locale);
        return forLocale == null ? null : forLocale.get(name);
    }

    public static Context wrapContext(Context base) {
        return new ContextWrapper(base) {
            private Resources resources;

            @Override
            public Resources getResources() {
                if (resources == null) resources = new RestringResources(super.getResources());
                return resources;
            }
        };
    }

    /** The wrapped context's resources: a string put for the current locale wins over the app's own. */
    private static final class RestringResources extends Resources {
        private final Resources base;

        @SuppressWarnings("deprecation")
        RestringResources(Resources base) {
            super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
            this.base = base;
        }

        /**
         * Only getText is overridden, and getString reaches it through Resources; plurals and
         * string arrays still come from the app's own resources here, unlike Restring, which
         * replaces those too.
         */
        @Override
        public CharSequence getText(int id) {
            CharSequence text = findString(base.getResourceEntryName(id));
            return text != null ? text : base.getText(id);
        }

        @Override
        public CharSequence getText(int id, CharSequence def) {
            CharSequence text = id == 0 ? null : findString(base.getResourceEntryName(id));
            return text != null ? text : base.getText(id, def);
        }
    }
}
