/*
 * Fragment that SipCallActivity adds to show a call; it has a no-argument constructor and returns
 * null from onCreateView, so it supplies no view.
 */
package belnetor.dma.ui.pjsip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class SipCallFragment extends Fragment {

    public SipCallFragment(){

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }
}
