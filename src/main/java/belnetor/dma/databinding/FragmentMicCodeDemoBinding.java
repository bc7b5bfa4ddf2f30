/*
 * Binds the fragment_mic_code_demo layout, a ConstraintLayout holding a SourceButton and an
 * AppCompatImageView, to typed fields. inflate builds the view tree and forwards it to bind, which
 * looks up the button and then the image and either builds the binding or throws naming the first
 * ID not found. getRoot hands back the root so the caller can place the whole tree.
 */
package belnetor.dma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.superconnect.R;

public final class FragmentMicCodeDemoBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SourceButton micCodeDemoButton;

  @NonNull
  public final AppCompatImageView micCodeDemoImage;

  /**
   * Private, so instances come only from bind after both views were found.
   */
  private FragmentMicCodeDemoBinding(@NonNull ConstraintLayout rootView,
      @NonNull SourceButton micCodeDemoButton, @NonNull AppCompatImageView micCodeDemoImage) {
    this.rootView = rootView;
    this.micCodeDemoButton = micCodeDemoButton;
    this.micCodeDemoImage = micCodeDemoImage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMicCodeDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mic_code_demo, parent, false);
    // Attaching is done here instead of by the inflater, so root stays the layout's own root; a
    // true attachToParent requires a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMicCodeDemoBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so that its ID can be reported.
    int id;
    missingId: {
      // Button first, then image: with both absent, the message names mic_code_demo_button.
      id = R.id.mic_code_demo_button;
      SourceButton micCodeDemoButton = ViewBindings.findChildViewById(rootView, id);
      if (micCodeDemoButton == null) {
        break missingId;
      }

      id = R.id.mic_code_demo_image;
      AppCompatImageView micCodeDemoImage = ViewBindings.findChildViewById(rootView, id);
      if (micCodeDemoImage == null) {
        break missingId;
      }

      return new FragmentMicCodeDemoBinding((ConstraintLayout) rootView, micCodeDemoButton,
          micCodeDemoImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
