/*
 * Wraps one inflated layout whose root is a ConstraintLayout, exposing its required children as
 * typed final fields. inflate builds the view tree detached, optionally adds it to the parent,
 * then passes it to bind. bind looks up each child by ID, wraps the nested action_buttons view in
 * its own BottomVerticalNavViewBinding, and either builds the binding or throws naming the ID it
 * failed on. getRoot hands back the same root view that bind received, so the binding and its
 * fields always describe one view tree.
 */
package belnetor.dma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ixvoza.superconnect.R;

/**
 * This class wraps the phoenix_lite_ott_set_ssid_password_presentation_layout.xml layout
 */
public final class PhoenixLiteOttSetSsidPasswordPresentationLayoutBinding {
    // <editor-fold desc="attributes">

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView subtitle;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final AppCompatImageView image;

    /**
     * Holds a binding object rather than a raw view, so callers reach the nested navigation
     * children through it; its own required children are checked when
     * BottomVerticalNavViewBinding.bind runs.
     */
    @NonNull
    public final BottomVerticalNavViewBinding actionButtons;
    // </editor-fold>


    // <editor-fold desc="constructors">
    private PhoenixLiteOttSetSsidPasswordPresentationLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull BottomVerticalNavViewBinding actionButtons, @NonNull AppCompatImageView image, @NonNull AppCompatTextView subtitle, @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.actionButtons = actionButtons;
        this.image = image;
        this.subtitle = subtitle;
        this.title = title;
    }
    // </editor-fold>


    // <editor-fold desc="Custom Methods">
    public static PhoenixLiteOttSetSsidPasswordPresentationLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order action_buttons, image, subtitle, title, and any null result
        // falls out of this labelled block to the throw below with id holding the ID last tried.
        // For example, if both image and title are absent, the message names image, because the
        // search stops at the first gap.
        missingId:
        {
            View actionButtons = ViewBindings.findChildViewById(rootView, R.id.action_buttons);
            if (actionButtons != null) {
                BottomVerticalNavViewBinding binding_actionButtons = BottomVerticalNavViewBinding.bind(actionButtons);
                id = com.ixvoza.lib.seclibng.R.id.image;
                AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
                if (image != null) {
                    id = R.id.subtitle;
                    AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
                    if (subtitle != null) {
                        id = com.google.firebase.R.id.title;
                        AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
                        if (title != null) {
                            // The cast requires the layout's root to be a ConstraintLayout; any
                            // other root type fails here with ClassCastException instead of the
                            // missing-view exception.
                            return new PhoenixLiteOttSetSsidPasswordPresentationLayoutBinding((ConstraintLayout) rootView, binding_actionButtons, image, subtitle, title);
                        }
                    }
                }
            } else {
                // The action_buttons lookup above passes its ID directly without storing it in id,
                // so this branch assigns it so that the exception message can still name it.
                id = R.id.action_buttons;
            }
        }
        // getResourceName turns the numeric ID into its full package:type/entry name, which makes
        // the exception text point at the exact view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static PhoenixLiteOttSetSsidPasswordPresentationLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets the parent supply layout parameters without
        // adding the view; when asked, it is added explicitly afterwards, and bind then works on
        // the root view in both cases.
        View view = inflater.inflate(R.layout.phoenix_lite_ott_set_ssid_password_presentation_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
    // </editor-fold>
}
