/*
 * Hosts the phone section as two swipeable pages: the call log at index 0 and the contacts list at
 * index 1, inside the tab layout supplied by TabLayoutFragment. Arguments from createArguments
 * carry a contact name and a start page, and onCreate reads them back into the parent's state. One
 * floating action button, found in onViewCreated, serves both pages. Its icon follows the selected
 * page, and clicks go to the page on screen, so onPageSelected and the show and hide methods need
 * onViewCreated to have run first. When the host activity is SipCallActivity, each resume switches
 * the toolbar to a return-to-call style.
 */
package belnetor.dma.ui.phone;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.KPI.KPIFeature;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.ui.PageBaseFragment;
import belnetor.dma.ui.TabLayoutFragment;
import belnetor.dma.ui.contacts.ContactsFragment;
import belnetor.dma.ui.pjsip.SipCallActivity;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.CustomPagerAdapter;
import belnetor.dma.ui.utils.views.ViewUtils;

public class PhoneFragment extends TabLayoutFragment {

    /**
     * Set in onActivityCreated from the host activity's type; it is true only while the fragment
     * is shown inside SipCallActivity.
     */
    private boolean isACallActive = false;
    /**
     * Shared by both pages and null until onViewCreated runs.
     */
    private FloatingActionButton fabButton;
    /**
     * Built on first request in onGetFragmentUiconfig and reused after that.
     */
    private FragmentUiConfig uiConfig ;

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

    public PhoneFragment() {
    }

    /**
     * Only during a call, the toolbar text is the localized return-to string, then a space, then
     * the contact name from the arguments.
     */
    private void changeToolbarIfCallIsActive() {
        if(isACallActive) {
            onChangeInCallToolbarStyle(getString(R.string.multiple_call_return_to)+" "+getContactName());
        }
    }

    /**
     * These keys are the ones onCreate reads back; pageToSelect is a page index, 0 for the call
     * log and 1 for contacts, following the order in getFragments.
     */
    public static Bundle createArguments(String contactName, int pageToSelect){
        Bundle args = new Bundle();
        args.putString("ARG_PARAM1", contactName);
        args.putInt("ARG_PARAM2", pageToSelect);
        return args;
    }

    private void onFloatingActionButtonClicked() {
        if (getViewPager() != null && getViewPager().getAdapter() != null) {
            // The adapter is cast to CustomPagerAdapter, so another adapter type would throw here;
            // the page at the current index receives the click only if it is a PageBaseFragment.
            Fragment currentFragment = ((CustomPagerAdapter) getViewPager().getAdapter()).getItem(getViewPager().getCurrentItem());
            if (currentFragment instanceof PageBaseFragment)
                ((PageBaseFragment) currentFragment).onFabClicked();
        }
    }

    /**
     * The list order fixes the page indices that getTitles, getIdsForAutomaticTest and
     * onPageSelected rely on: call log first, contacts second.
     */
    public ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        PhoneCallLogPage callLogPage = new PhoneCallLogPage();
        callLogPage.setParentFragment(this);
        callLogPage.setContactName(getContactName());
        fragments.add(callLogPage);

        ContactsFragment contactsPage = new ContactsFragment();
        contactsPage.setParentFragment(this);
        // The contacts page is marked as opened from a call whenever a contact name arrived in the
        // arguments.
        contactsPage.setIsFromCall(getContactName() != null);
        fragments.add(contactsPage);
        return fragments;
    }

    @Override
    public ArrayList<String> getIdsForAutomaticTest() {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("at_phone_call_log_tab_bar_button");
        arrayList.add("at_phone_contacts_list_tab_bar_button");
        return arrayList;
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        // Phone is used only when the parent class reports no section.
        KPIAppUsage.KPISection section = super.getSmapiKPISection();
        if(section == null)
            section = KPIAppUsage.KPISection.Phone;
        return section;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Phone screens container";
    }

    public String[] getTitles() {
        return new String[]{
                getResources().getString(R.string.phone_section_page_call_log_title),
                getResources().getString(R.string.phone_section_page_contacts_title)
        };
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try{
            // instanceof is false for any other activity and for null, so the flag is true only
            // under SipCallActivity.
            isACallActive = getActivity() instanceof SipCallActivity;
        }catch (ClassCastException e){
            String message = e.getMessage();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the name and start page keep the parent's values; if arguments exist
        // but ARG_PARAM2 is absent, getInt gives 0, the call log page.
        if (getArguments() != null) {
            setContactName(getArguments().getString("ARG_PARAM1"));
            setPageSelected(getArguments().getInt("ARG_PARAM2"));
        }
    }


    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return PhoneFragment.class;
    }

    @Nullable
    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // The config is created on the first call only, so every later call returns the same
        // object.
        if(uiConfig == null)
            uiConfig = new FragmentUiConfig(
                    R.string.phone_header,
                    0,
                    false,
                    FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_MAIN_ICON,
                    true,
                    null,
                    this
            );
        return uiConfig;
    }


    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Only arriving on the contacts page, index 1, is tracked as entering the contact list
        // through the page slider.
        if(position==1){
            SmapiManager.trackEvent(new KPIAppUsage(SmapiManager.getFilledKPIEvent(),KPIAppUsage.KPISection.Phone, KPIAppUsage.KPIEnteringMode.Within_Feature,KPIFeature.Enter_Contact_List,null),
                    SmapiManager.UIeventElement.PAGE_SLIDER);
        }
        showFloatingActionButton();
        // Index 0 shows the dial pad icon; any other index shows the add-contact icon.
        fabButton.setImageResource(position == 0 ? R.drawable.ic_dial_pad_white : R.drawable.ic_add_friend_white);
        dismissKeyBoard();
        ViewUtils.setInfoForAutomaticTest(fabButton, position == 0 ? "at_phone_call_log_dial_pad_button" : "at_phone_contacts_list_add_new_contact_button");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the phone item as selected in the bottom navigation each time the fragment comes
        // back to the front.
        onUpdateBottomNavigationSelectedIcon(R.id.action_phone);
        changeToolbarIfCallIsActive();
    }


    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {
        // A settings tap is recorded as entering Settings from the tab bar before the parent
        // handles the action.
        if(action == OnUiUserInteractionListener.USER_ACTION.SETTINGS){
            SmapiManager.trackEvent(new KPIAppUsage(SmapiManager.getFilledKPIEvent(),KPIAppUsage.KPISection.Settings, KPIAppUsage.KPIEnteringMode.From_Tab_Bar,KPIFeature.Enter,null),
                    SmapiManager.UIeventElement.TOOLBAR_BUTTON);
        }
        super.onUiUserAction(action);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fabButton = view.findViewById(R.id.floating_action_button);
        fabButton.setVisibility(View.VISIBLE);
        // The first icon matches the start page that onCreate read from the arguments.
        fabButton.setImageResource(getPageSelected() == 0 ? R.drawable.ic_dial_pad_white : R.drawable.ic_add_friend_white);
        fabButton.setOnClickListener(v ->   onFloatingActionButtonClicked());
        ViewUtils.setInfoForAutomaticTest(fabButton, "at_phone_call_log_dial_pad_button");
    }



    public static PhoneFragment newInstance() {
        return new PhoneFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public Disposable onRefreshRequired() {
        // Redraws the pages through updatePageUI; there is no Disposable for the caller to track.
        updatePageUI();
        return null;
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

    @Override
    public void showFloatingActionButton(){
        // Depends on fabButton having been set in onViewCreated, as does hideFloatingActionButton.
        fabButton.show();
    }

    @Override
    public void hideFloatingActionButton(){
        fabButton.hide();
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {

    }


    /**
     * Passes the chosen back icon to the toolbar through onBackButtonUpdate.
     */
    public void updateBackButtonUi(FragmentUiConfig.TOOLBAR_BACK_ICONS toolbar_back_icon) {
        onBackButtonUpdate(toolbar_back_icon);
    }
}
