/*
 * Shows a legal menu with three rows (terms and conditions, privacy statement and imprint), each
 * filled with a title and icon and made clickable. The fragment itself is the click listener:
 * onClick switches on the tapped row's id and opens the matching URL through LinkUtils. Terms and
 * privacy may open as a PDF, depending on AppConfigurator flags. The toolbar configuration is
 * built once and cached, and it passes this fragment as its last argument.
 */
package belnetor.dma.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.SecureConfigurationsManager;
import belnetor.dma.core.terms_and_conditions.TermsAndConditionsManager;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.LinkUtils;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;

public class RechtlichesFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created on the first onGetFragmentUiconfig call and returned unchanged afterwards.
     */
    private FragmentUiConfig uiConfig;
    private boolean isChromeTabLoading = false;

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {

    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return RechtlichesFragment.class;
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Rechtliches;
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Legal info screen";
    }

    @Override
    public Disposable onRefreshRequired() {
        return null;
    }

    /**
     * Fills one reused row layout: it sets the title and icon through child ids shared by all
     * rows, registers this fragment as the click listener that onClick dispatches on, and forces
     * the row visible.
     */
    private void setRechtlichesElement(View element, int titleRes, int iconRes){
        //noinspection ConstantConditions
        ((TextView) element.findViewById(R.id.more_entry_title)).setText(titleRes);
        ((AppCompatImageView) element.findViewById(R.id.more_entry_icon)).setImageResource(iconRes);
        element.setOnClickListener(this);
        element.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rechtliches, container, false);

        // Each row's id here must match a case in onClick, or tapping it will do nothing.
        setRechtlichesElement(rootView.findViewById(R.id.element_terms_and_conditions), R.string.str_rechtliches_section_terms_and_conditions_title, R.drawable.ic_terms_and_conditions);
        setRechtlichesElement(rootView.findViewById(R.id.element_privacy), R.string.str_rechtliches_section_privacy_title, R.drawable.ic_privacy_statement);
        setRechtlichesElement(rootView.findViewById(R.id.element_impressum), R.string.str_rechtliches_section_impressum_title, R.drawable.ic_profile_card);


        return rootView;
    }


    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Lazy and cached: the title comes from str_rechtliches_section_navbar_title and the
        // fragment passes itself as the last argument.
        if (uiConfig == null)
            uiConfig = new FragmentUiConfig(R.string.str_rechtliches_section_navbar_title, 0, true, FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON, false, null, this);

        return uiConfig;
    }


    @Override
    public void onResume() {
        super.onResume();
        isChromeTabLoading = false;

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; any id without a case falls through with no action.
        switch (v.getId()){
            case R.id.element_impressum:
                // The imprint always opens as a plain link, and its URL comes from
                // SecureConfigurationsManager.
                LinkUtils.INSTANCE.openLink(getContext(), SecureConfigurationsManager.getInstance().getImpressumUrl(), R.string.str_rechtliches_section_impressum_webview_title);
                break;
            case R.id.element_terms_and_conditions:
                // The terms URL comes from TermsAndConditionsManager, and
                // hasPdfTermsAndConditionUrl() tells openLinkOrPdf whether to treat it as a PDF.
                LinkUtils.INSTANCE.openLinkOrPdf(getContext(),
                        TermsAndConditionsManager.INSTANCE.getTermsAndConditionsUrlForSettings(), R.string.str_terms_and_conditions_webview_title,
                        AppConfigurator.hasPdfTermsAndConditionUrl());

                break;
            case R.id.element_privacy:
                // Same as the terms case, but with the privacy statement URL and its own PDF flag.
                LinkUtils.INSTANCE.openLinkOrPdf(getContext(),
                        TermsAndConditionsManager.INSTANCE.getPrivacyStatementUrlForSettings(),
                        R.string.str_privacy_statement_webview_title,
                        AppConfigurator.hasPdfPrivacyStatementUrl());
                break;
        }
    }
}
