/*
 * Binds an already inflated tip item, whose root is a ConstraintLayout holding an image, a title
 * and a subtitle, to typed fields. Only a bind entry point exists here, so the caller must inflate
 * the item view and pass it in. bind checks image, subtitle and title in that order and either
 * returns a complete binding or throws naming the first ID it could not find.
 */
package belnetor.dma.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ixvoza.lib.seclibng.R;

public final class PlaceRouterTipItemBinding {
    // <editor-fold desc="attributes">
    @NonNull
    public final AppCompatImageView image;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final AppCompatTextView subtitle;
    // </editor-fold>


    // <editor-fold desc="constructors">
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The constructor is private, so bind is the only way to obtain an instance, and it calls the
     * constructor only after all three lookups succeed.
     */
    private PlaceRouterTipItemBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull AppCompatImageView image, @NonNull AppCompatTextView subtitle,
                                    @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.image = image;
        this.subtitle = subtitle;
        this.title = title;
    }
    // </editor-fold>

    // <editor-fold desc="Custom methods">
    @NonNull
    public static PlaceRouterTipItemBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup stores its ID in id before searching, and a null result breaks out of this
        // block to the throw, leaving later views unchecked.
        missingId:
        {
            // The imported R here is the com.ixvoza.lib.seclibng class, so image uses its ID while
            // subtitle and title use fully qualified R classes.
            id = R.id.image;
            AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = com.ixvoza.superconnect.R.id.subtitle;
            AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = com.google.firebase.R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast requires the item's root view to be a ConstraintLayout.
            return new PlaceRouterTipItemBinding((ConstraintLayout) rootView, image, subtitle, title);
        }
        // The exception message names the resource entry of the first view that was not found, for
        // example a missing subtitle is reported by its subtitle resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // </editor-fold>
}
