/*
 * Abstract screen where the user picks an extender model from a grid of tiles; subclasses decide
 * what the choice does through onExtenderItemSelected. onCreate builds the adapter from
 * SwatExtenderSelection.createExtenderList before the view exists, and onCreateView inflates the
 * router-choice layout, hides its single-item view and attaches that adapter to the grid. That
 * order matters: setMultipleExtenderView reads the adapter field, which stays null if onCreate had
 * no context. The bottom button opens the unsupported-extender error screen.
 */
package belnetor.dma.ui.swat.onboard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.source.ui.shadowedLayers.ShadowedCardView;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.List;

import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.onboarding.wizard.WizardRouterNotSupportedOrError;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.ViewUtils;

public abstract class SwatChooseExtenderFragment extends BaseFragment {

    private View root;
    private FragmentUiConfig uiConfig;
    /**
     * Created in onCreate only when a context is available; otherwise it remains null when the
     * grid receives it.
     */
    private CustomAdapter extenderListAdapter = null;
    private ConstraintLayout multipleExtenderView, singleExtenderView;
    private SourceButton bottomButton;
    private TextView subtitleText;

    /**
     * Called with the tapped item from both the tile card and its image.
     */
    public abstract void onExtenderItemSelected(SwatExtenderSelection extenderObj);

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION userAction) {

    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {

    }

    @Override
    public Disposable onRefreshRequired() {
        return null;
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Built on first request and cached, so later calls return the same config object.
        if (uiConfig == null) {
            uiConfig = new FragmentUiConfig(R.string.str_swat_select_extender_title, 0, false, FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON, false, null, this, "at_swat_select_extender_toolbar");
        }
        return uiConfig;
    }

    @Nullable
    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Super_Wifi;
    }

    @Override
    public boolean onBackButtonPressed() {
        // Returns true and does nothing else.
        return true;
    }

    /**
     * Indexed by grid position; only the first three tiles receive these ids.
     */
    private List<String> getAutomaticTestIdsForExtenderImages() {
        return Arrays.asList(
                "at_swat_select_extender_first",
                "at_swat_select_extender_second",
                "at_swat_select_extender_third");
    }

    private List<String> getAutomaticTestIdsForExtenderLabels() {
        return Arrays.asList(
                "at_swat_select_extender_first_label",
                "at_swat_select_extender_second_label",
                "at_swat_select_extender_third_label");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getContext() != null) {
            List<SwatExtenderSelection> extenderList = SwatExtenderSelection.createExtenderList();
            // Created before super.onCreate, so the adapter exists by the time onCreateView
            // attaches it.
            extenderListAdapter = new SwatChooseExtenderFragment.CustomAdapter(getContext(), extenderList);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_wizard_choose_router, container, false);
        multipleExtenderView = root.findViewById(R.id.multiple_router_view);
        bottomButton = root.findViewById(R.id.wizard_choose_router_other_button);
        singleExtenderView = root.findViewById(R.id.single_router_view);
        subtitleText = root.findViewById(R.id.wizard_choose_router_subtitle);
        subtitleText.setText(R.string.str_swat_choose_extender_subtitle);

        // Only the multiple-item grid is used on this screen, so the single-item layout is hidden.
        singleExtenderView.setVisibility(View.GONE);
        // Must run after bottomButton is found, since it also sets up that button's style and
        // label.
        setMultipleExtenderView();

        // Opens the error screen configured for an unsupported extender.
        bottomButton.setOnClickListener((v1) -> {
            SecondaryFragmentManager.showSecondaryFragment(
                    WizardRouterNotSupportedOrError.class.getName(),
                    WizardRouterNotSupportedOrError.getFragmentArguments(WizardRouterNotSupportedOrError.ErrorType.UnsupportedExtender),
                    getContext());
        });

        bottomButton.setIdForAutomaticTests("at_swat_cant_find_extender_button");

        return root;
    }

    private void setMultipleExtenderView() {
        final GridView gridviewExtendersList = multipleExtenderView.findViewById(R.id.wizard_choose_router_list);
        gridviewExtendersList.setAdapter(extenderListAdapter);
        bottomButton.setup(SourceButtonType.Tertiary, R.string.str_swat_select_extender_button_text);
        multipleExtenderView.setVisibility(View.VISIBLE);
    }

    /* ------------------------------------ -------------------------------- ------------------------------------ */
    /* ------------------------------------ -------------------------------- ------------------------------------ */
    /* ------------------------------------ EXTENDERS ITEMS CUSTOM ADAPTER   ------------------------------------ */

    public class CustomAdapter extends ArrayAdapter<SwatExtenderSelection> {
        public CustomAdapter(Context context, List<SwatExtenderSelection> listOfExtenders) {
            // Resource id 0 because getView inflates its own tile layout instead of relying on the
            // base adapter's.
            super(context, 0, listOfExtenders);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // When the inflater is available, a new tile is inflated on every call and any
            // recycled convertView is replaced.
            if (inflater != null)
                convertView = inflater.inflate(R.layout.multiple_selection_tile, null);
            LinearLayout extenderOptionCardLayout = convertView.findViewById(R.id.choose_device_card);
            TextView extenderOptionTxt = convertView.findViewById(R.id.choose_device_item);
            final ImageButton extenderOptionImg = convertView.findViewById(R.id.choose_device_image);

            final SwatExtenderSelection extenderObjItem = getItem(position);

            if (extenderObjItem != null) {
                extenderOptionCardLayout.setOnClickListener(v -> onExtenderItemSelected(extenderObjItem));
                extenderOptionImg.setOnClickListener(v -> onExtenderItemSelected(extenderObjItem));
                extenderOptionTxt.setText(extenderObjItem.getExtenderNameId());
                extenderOptionImg.setImageResource(extenderObjItem.getExtenderImgId());

                // Tiles at position 3 or later get no test ids; both id lists have three entries,
                // so one bound covers both lookups.
                if (position < getAutomaticTestIdsForExtenderImages().size()) {
                    ViewUtils.setInfoForAutomaticTest(extenderOptionTxt, getAutomaticTestIdsForExtenderLabels().get(position));
                    ViewUtils.setInfoForAutomaticTest(extenderOptionImg, getAutomaticTestIdsForExtenderImages().get(position));
                }
            }

            return convertView;
        }
    }
}
