/*
 * Dial pad text field that cleans up pasted text: after a paste from the context menu it rewrites
 * its whole content. Digits and a fixed set of dialing punctuation are kept, letters become the
 * keypad digit that carries them, and everything else is dropped; all other context menu actions
 * go to the base class unchanged.
 */
package belnetor.dma.ui.phone;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class DialPadEditText extends AppCompatEditText {
    public DialPadEditText(Context context) {
        super(context);
    }

    public DialPadEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The base class runs first, so the pasted text is already in the field. The filter then
        // runs over the whole text, not just the pasted part, and the base result is returned as
        // is.
        boolean handled = super.onTextContextMenuItem(id);
        if (id == android.R.id.paste)
            setText(filterString(getText().toString()));
        return handled;
    }

    // Keeps dialable characters and maps letters to their keypad digits
    private String filterString(String text) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Listed characters are copied as they are. For example "(555) ABC-1" becomes "(555)
            // 222-1", and "a@b" becomes "22" because '@' reaches the default case.
            if ("1234567890 #-()+/*,.;".indexOf(c) >= 0) {
                builder.append(c);
                continue;
            }
            // Letters outside ASCII A–Z and any other character fall to default and are skipped.
            // Each lettered case except W–Z appends its digit and continues.
            switch (c) {
                default:
                    continue;
                case 'A':
                case 'B':
                case 'C':
                case 'a':
                case 'b':
                case 'c':
                    builder.append("2");
                    continue;
                case 'D':
                case 'E':
                case 'F':
                case 'd':
                case 'e':
                case 'f':
                    builder.append("3");
                    continue;
                case 'G':
                case 'H':
                case 'I':
                case 'g':
                case 'h':
                case 'i':

                    builder.append("4");
                    continue;
                case 'J':
                case 'K':
                case 'L':
                case 'j':
                case 'k':
                case 'l':
                    builder.append("5");
                    continue;
                case 'M':
                case 'N':
                case 'O':
                case 'm':
                case 'n':
                case 'o':
                    builder.append("6");
                    continue;

                case 'P':
                case 'Q':
                case 'R':
                case 'S':
                case 'p':
                case 'q':
                case 'r':
                case 's':
                    builder.append("7");
                    continue;
                case 'T':
                case 'U':
                case 'V':
                case 't':
                case 'u':
                case 'v':
                    builder.append("8");
                    continue;
                case 'W':
                case 'X':
                case 'Y':
                case 'Z':
                case 'w':
                case 'x':
                case 'y':
                case 'z':
                    break;
            }
            // Reached only by W, X, Y and Z in either case, because those cases break out of the
            // switch instead of continuing.
            builder.append("9");
        }
        return builder.toString();
    }
}
