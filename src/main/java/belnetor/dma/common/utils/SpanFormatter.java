/*
 * Formats a string in the manner of String.format while keeping text styling. It scans the text
 * with FORMAT_SEQUENCE and replaces each specifier inside a SpannableStringBuilder. A Spanned
 * argument for %s is inserted as-is, so its spans survive. Every other specifier is rendered by
 * String.format with the same flags and conversion.
 */
package belnetor.dma.common.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * If format has no indexes, use a running index
 */
public class SpanFormatter {
    /**
     * Group 1 is an explicit index such as "2$", "<" or empty. Group 2 holds flags, width and
     * precision. Group 3 is the conversion letter, or a two-letter t/T date conversion.
     */
    public static final Pattern FORMAT_SEQUENCE = Pattern.compile("%([0-9]+\\$|<?)([^a-zA-z%]*)([[a-zA-Z%]&&[^tT]]|[tT][a-zA-Z])");

    public static SpannedString format(CharSequence format, Object... args) {
        return format(Locale.getDefault(), format, args);
    }

    public static SpannedString format(Locale locale, CharSequence format, Object... args) {
        SpannableStringBuilder out;
        // Starts at -1 so the first unindexed specifier pre-increments to args[0]. "%<" reuses the
        // current auto index, so it needs an earlier unindexed specifier.
        int argAutoIndex = -1;
        int i = 0;
        out = new SpannableStringBuilder(format);

        outter:
        while (i < out.length()) {
            // A new matcher is made on each pass because the builder's text changes after every
            // replacement.
            Matcher matcher = FORMAT_SEQUENCE.matcher(out);
            if (!matcher.find(i))
                break;
            int start = matcher.start();
            int end = matcher.end();

            String index = matcher.group(1);
            String flags = matcher.group(2);
            String conversion = matcher.group(3);

            int substitutionStart = start;
            int substitutionEnd = end;

            String replacement = null;

            if (conversion.equals("%")) {
                replacement = "%";
            } else if (conversion.equals("n")) {
                replacement = "\n";
            } else {
                Object argument;
                if (index.equals(""))
                    argument = args[++argAutoIndex];
                else if (index.equals("<"))
                    argument = args[argAutoIndex];
                else
                    argument = args[Integer.parseInt(index.substring(0, index.length() - 1)) - 1];

                if (conversion.equals("s") && argument instanceof Spanned) {
                    out.replace(substitutionStart, substitutionEnd, (Spanned) argument);
                    // Scanning resumes after the inserted text, so a "%" inside an argument is
                    // never treated as a specifier. Example: "Hi %s!" with "Bob" replaces 3..5 and
                    // resumes at 6.
                    i = substitutionStart + ((Spanned) argument).length();
                    continue outter;
                } else
                    replacement = String.format(locale, "%" + flags + conversion, argument);
            }

            out.replace(substitutionStart, substitutionEnd, replacement);
            i = substitutionStart + replacement.length();
        }

        return new SpannedString(out);
    }
}
