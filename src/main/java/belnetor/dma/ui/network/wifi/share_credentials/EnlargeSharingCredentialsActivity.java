/*
 * Shows a landscape pager of Wi-Fi credentials, one page per entry passed in through the extras
 * that getActivityArguments builds. onCreate reads the extras and closes the screen when the list
 * is missing or empty. It then wires the share, WPS and close buttons and sets currentCredInfo to
 * the credential on the shown page. onResume builds the pager and its tabs, and onPageSelected
 * keeps currentCredInfo and the WPS button in step with the visible page. Sharing passes the
 * current network name to a share helper, with the password only for a protected network; WPS
 * returns the credential type and the main-Wi-Fi flag to the caller as an OK result and closes.
 */
package belnetor.dma.ui.network.wifi.share_credentials;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.source.ui.buttons.SourceSmallButton;
import com.ixvoza.superconnect.R;

import java.util.ArrayList;
import java.util.List;

import belnetor.dma.MyAppCompatActivity;
import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.util.GeneralUtils;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiDetails;
import belnetor.dma.models.obj_.ui.wifi_sections.WifiCredentials;
import belnetor.dma.models.obj_.util.WifiBandType;
import belnetor.dma.ui.utils.views.CustomPagerAdapter;
import belnetor.dma.ui.utils.views.ViewUtils;

public class EnlargeSharingCredentialsActivity extends MyAppCompatActivity implements ViewPager.OnPageChangeListener{

    private final String TAG = "SHARING_CREDENTIALS";

    private SourceSmallButton sharingSectionWpsButton;
    private AppCompatImageButton exitButton;
    private AppCompatImageButton shareContent;

    private ViewPager mViewPager;
    private TabLayout tabLayout;
    private CustomPagerAdapter mPagerAdapter;

    private int currentBandSelected = 0;
    private String guestWifiTimeout;
    private List<String> tabTitleList;

    private ArrayList<WifiCredentials> credentialsInfo = null;
    private WifiCredentials currentCredInfo = null;

    private boolean isMainWifi = false;

    /**
     * Builds the extras that onCreate reads, so the keys must match there exactly; without a band,
     * onCreate falls back to page 0.
     */
    public static Bundle getActivityArguments(ArrayList<WifiCredentials> creds, String guestWifiTimeout,boolean isMainWifi) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("Wifi_credentials", creds);
        args.putString("Wifi_gust_timeout", guestWifiTimeout);
        args.putBoolean("IS_MAIN_WIFI",isMainWifi);
        return args;
    }

    //Also passes the band to preselect
    public static Bundle getActivityArguments(ArrayList<WifiCredentials> creds, String guestWifiTimeout,boolean isMainWifi, int currentBandSelected) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("Wifi_credentials", creds);
        args.putString("Wifi_gust_timeout", guestWifiTimeout);
        args.putBoolean("IS_MAIN_WIFI",isMainWifi);
        // This value is used as a pager position in setupViewPager, so it indexes into creds
        // rather than naming a band constant.
        args.putInt("Current_selected_band", currentBandSelected);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Landscape is requested here at creation; onResume requests it again and onPause switches
        // to portrait, both only on O_MR1 and later.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        setContentView(R.layout.fragment_sharing_credentials_page_new);

        Bundle extras = getIntent().getExtras();
        // With no extras, credentialsInfo stays null and the check below finishes the activity.
        if(extras != null){
            credentialsInfo = extras.getParcelableArrayList("Wifi_credentials");
            guestWifiTimeout = extras.getString("Wifi_gust_timeout");
            isMainWifi = extras.getBoolean("IS_MAIN_WIFI");
            currentBandSelected = extras.getInt("Current_selected_band", 0);
        }

        // Finishing before any view is looked up keeps get() and the button setup from running on
        // an empty list; the return stops the rest of onCreate after finish().
        if(credentialsInfo == null || credentialsInfo.isEmpty()){
            finish();
            return;
        }

        mViewPager = findViewById(R.id.sharing_credential_view_pager);

        tabLayout = findViewById(R.id.sharing_credential_tab_layout);

        //Buttons

        shareContent = findViewById(R.id.home_wifi_share_img_new);
        shareContent.setOnClickListener(v -> {
            handleNativeSharing();
        });

        sharingSectionWpsButton = findViewById(R.id.sharing_section_wps_button_new);
        sharingSectionWpsButton.setOnClickListener((v) -> {
            handleWPSConnection();
        });

        exitButton = findViewById(R.id.sharing_section_enlarge_close_button);
        exitButton.setOnClickListener((v) -> {
            finish();
        });

        // The adapter is attached only in onResume, so here the pager reads item 0, the first
        // credential. The WPS button's visibility is first decided from this entry, then on every
        // page change.
        currentCredInfo = credentialsInfo.get(mViewPager.getCurrentItem());

        updateWpsButton();

        setIdsForAutomaticTests();

        SmapiManager.setActivityName(EnlargeSharingCredentialsActivity.class, "Large share credentials activity screen");
    }

    @Override
    public void onPause() {
        // Requests portrait before pausing only on O_MR1 and later; on older releases the
        // landscape request from onCreate is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        trackForegroundEvent(KPIAppUsage.KPISection.Share_Wifi);

        // Runs on every resume: the first call creates the adapter, and later calls reuse it.
        setupViewPager();
    }

    private void updateWpsButton(){
        // Maps the current page's credential to a band and asks the configuration whether WPS is
        // offered for it; the button is styled only when it is shown.
        if(AppConfigurator.hasWpsEnabled(getCredentialType())) {
            sharingSectionWpsButton.setup(SourceButtonType.Primary, R.string.sharing_credentials_wps);
            sharingSectionWpsButton.setVisibility(View.VISIBLE);
        }else{
            sharingSectionWpsButton.setVisibility(View.GONE);
        }
    }

    /**
     * Converts the integer credential type of the current page to WifiBandType; any type other
     * than 2.4 GHz or 5 GHz, such as premium, falls to not_split, so the WPS check treats it like
     * an unsplit network.
     */
    private WifiBandType getCredentialType(){
        WifiBandType tmpType;
        switch(currentCredInfo.getCredentialType()){
            case CPE_WifiDetails.BAND_2_4:
                tmpType = WifiBandType.band_2_4;
                break;
            case CPE_WifiDetails.BAND_5:
                tmpType = WifiBandType.band_5;
                break;
            case CPE_WifiDetails.BAND_NOT_SPLIT:
                tmpType = WifiBandType.not_split;
                break;
            default:
                tmpType = WifiBandType.not_split;
                break;
        }
        return tmpType;
    }

    private void handleNativeSharing(){
        // The password stays null for an open network, so the share helper then receives only the
        // network name.
        String password = null;
        if(currentCredInfo.isWifiProtected()){
            password = currentCredInfo.getPassword();
        }

        GeneralUtils.shareWifiInfoContent(this, getResources(), currentCredInfo.getNetworkName(), password);
    }

    private void handleWPSConnection() {
        // The result carries the raw credential type of the current page and the main-Wi-Fi flag;
        // nothing here starts WPS, the activity only returns RESULT_OK and closes.
        Intent creds = new Intent();
        creds.putExtra("CREDENTIAL_TYPE", currentCredInfo.getCredentialType());
        creds.putExtra("IS_MAIN_WIFI", isMainWifi);

        setResult(RESULT_OK, creds);
        finish();
    }

    private void setIdsForAutomaticTests(){
        sharingSectionWpsButton.setIdForAutomaticTests("share_wifi_wps_button");
        ViewUtils.setInfoForAutomaticTest(exitButton, "share_wifi_esc_button");
        ViewUtils.setInfoForAutomaticTest(shareContent, "share_wifi_share_credentials_button");
    }

    /*
    *
    *
    *   Viewpager Setup
    *
    *
    */
    private ArrayList<Fragment> setupPages(List<WifiCredentials> credentialsInfo){
        // One fragment per credential, in list order, so page i and credentialsInfo.get(i) refer
        // to the same network.
        ArrayList<Fragment> panels = new ArrayList<>();

        for(WifiCredentials info : credentialsInfo){
            panels.add(NewSharingCredentialsFragment.newInstance(info, guestWifiTimeout));
        }
        return panels;
    }

    private List<String> setupTabTitles(){
        // Titles are added in list order, one per recognised type; a not-split entry gets a title
        // only on the Technicolor configuration. For example, a 2.4 GHz entry followed by a 5 GHz
        // entry gives either the Technicolor or the main 2.4 label, then the default 5 label.
        tabTitleList = new ArrayList<>(credentialsInfo.size());

        for(int i=0; i<credentialsInfo.size(); i++) {
            int type = credentialsInfo.get(i).getCredentialType();

            switch(type){
                case CPE_WifiDetails.BAND_2_4: {
                    if(AppConfigurator.isGigahubTechnicolor())
                        tabTitleList.add(getResources().getString(R.string.str_share_credentials_default_2_4_label));
                    else
                        tabTitleList.add(getResources().getString(R.string.main_wifi_section_2_4));
                    break;
                }
                case CPE_WifiDetails.BAND_5: {
                    tabTitleList.add(getResources().getString(R.string.str_share_credentials_default_5_label));
                    break;
                }
                case CPE_WifiDetails.PREMIUM: {
                    tabTitleList.add(getResources().getString(R.string.str_share_credentials_premium_label));
                    break;
                }
                case CPE_WifiDetails.BAND_NOT_SPLIT: {
                    if(AppConfigurator.isGigahubTechnicolor())
                        tabTitleList.add(getResources().getString(R.string.str_share_credentials_default_label));
                    break;
                }
                default:
                    break;
            }
        }
        return tabTitleList;
    }

    private void setupViewPager() {
        // With autoRefresh set to true, the tabs take their titles from the adapter and rebuild
        // when the adapter changes.
        tabLayout.setupWithViewPager(mViewPager, true);

        // Three offscreen pages on each side keep up to seven pages alive, so with that many
        // credentials or fewer, every page keeps its view and its loaded QR code while swiping.
        mViewPager.setOffscreenPageLimit(3); //avoid that the fragment are destroyed

        // Runs on each resume; onPageSelected only recomputes from the current item, so repeated
        // registrations repeat the same update.
        mViewPager.addOnPageChangeListener(this);

        mViewPager.setPageTransformer(false, new ZoomOutPageTransformer());
        ArrayList<Fragment> panels = setupPages(credentialsInfo);

        // A single network needs no tabs; INVISIBLE, unlike GONE, keeps the tab row's space in the
        // layout.
        if(panels.size() == 1){
            tabLayout.setVisibility(View.INVISIBLE);
        }

        // On the first resume this builds the titles and the adapter and jumps to the preselected
        // page; later resumes reattach the adapter only if it was detached, then refresh it.
        if(mPagerAdapter == null) {
            String[] tabTitles = new String[panels.size()];
            tabTitles = setupTabTitles().toArray(tabTitles);

            mPagerAdapter = new CustomPagerAdapter(getSupportFragmentManager(), tabTitles, panels);
            mViewPager.setAdapter(mPagerAdapter);

            mViewPager.setCurrentItem(currentBandSelected);
        }else{
            if(mViewPager.getAdapter() == null) {
                mViewPager.setAdapter(mPagerAdapter);
                mViewPager.setCurrentItem(currentBandSelected);
            }

            mPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Points sharing and WPS at the page now shown before the button visibility is recomputed.
        currentCredInfo = credentialsInfo.get(mViewPager.getCurrentItem());
        updateWpsButton();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
