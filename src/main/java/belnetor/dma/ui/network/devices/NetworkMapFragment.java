/*
 * Renders a home network map: a central router icon linked by dashed lines to internet, main
 * Wi-Fi, guest Wi-Fi, phone, USB and Ethernet icons, each with a count badge that opens a list or
 * details screen. onCreateView binds views and icon objects, onResume subscribes to network
 * summary pushes, and onGetRefreshObservable fires the device, summary and optional voice-line
 * requests while requestsNumber counts the answers still outstanding. When that counter reaches
 * zero, the icons are drawn as connected, disconnected or offline, and a chained intro animation
 * runs: internet fade-in, top line, router, then each secondary icon with its line. isAnimationEnd
 * is set by the last icon's animation; it gates every icon click and makes later view rebuilds
 * rebind the existing icon objects instead of creating new ones.
 */
package belnetor.dma.ui.network.devices;

import android.animation.Animator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.ixvoza.superconnect.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import belnetor.dma.core.comm.CpeDeviceManager;
import belnetor.dma.core.comm.CpeWifiManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.SecureConfigurationsManager;
import belnetor.dma.core.pjsip.CallLogManager;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.cpe.network_map.CPE_NetworkSummary;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_VoiceLine;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiDetails;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.util.DevicesFilter;
import belnetor.dma.ui.PageBaseFragment;
import belnetor.dma.ui.network.device.DeviceImagesUtils;
import belnetor.dma.ui.network.device.details.DeviceDetailsFragment;
import belnetor.dma.ui.network.speed_test.SpeedTestFragment;
import belnetor.dma.ui.settings.SettingsFragment;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.LinkUtils;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;

public class NetworkMapFragment extends PageBaseFragment {

    /**
     * Receives each network summary pushed by the onResume registration and stores it. It shows
     * the speed-test toolbar icon only if the configuration both places that icon on the map and
     * enables speed test for the summary's connection type; otherwise it shows the settings menu.
     */
    private final Consumer<CPE_NetworkSummary> onNextNetworkStatus;
    /**
     * Receives voice line status, counts it as one answered request and sets the phone badge to
     * the number of active lines.
     */
    private final Consumer<List<CPE_VoiceLine>> onNextVoiceLines;
    /**
     * Answers still outstanding before the progress bar closes and the map is drawn. It starts at
     * 1 for the summary alone, and onGetRefreshObservable raises it to 2 when the phone feature is
     * on.
     */
    private int requestsNumber = 1;
    /**
     * Latest summary pushed; it stays null until the first push, so readers either check it or run
     * only after it has been set.
     */
    private CPE_NetworkSummary networkSummary;
    private View root;
    /**
     * Icon wrappers outlive view recreation: they are built only before the intro ends and are
     * rebound to freshly inflated views afterwards. Icons of disabled features are never built and
     * stay null.
     */
    private NetworkMapIconObj guestWifiIcon, mainWifiIcon, lanIcon, usbIcon, phoneIcon, routerIcon, internetIcon;
    private View guestWifiView, mainWifiView, lanView, usbView, phoneView, routerView;
    private AppCompatImageView xIcon;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private LinesDrawer topLine, rightLine, bottomRightLine, phoneLine, bottomLeftLine, leftLine;
    /**
     * isAnimationStarted keeps later draws from relaunching the intro. isAnimationEnd turns true
     * when the last secondary icon finishes. isInternetConnected remembers the last drawn internet
     * state so a view rebuild can restore it.
     */
    private boolean isAnimationEnd = false, isAnimationStarted = false, isInternetConnected=true;
    /**
     * iconObjs, views and bridges are parallel lists filled in setupFragmentForAnimation: index 0
     * main Wi-Fi, 1 guest Wi-Fi, 2 phone, 3 USB, 4 Ethernet, each paired with its own connecting
     * line.
     */
    private List<NetworkMapIconObj> iconObjs;
    private List<View> views;
    private List<LinesDrawer> bridges;
    /**
     * Holds only the animator started most recently, which is the only one onPause can cancel.
     */
    private Animator currentAnimation;
    /**
     * Kept as an ArrayList because it is passed as is into the arguments of the phone item list
     * screen.
     */
    private ArrayList<CPE_VoiceLine> linesList;

    public NetworkMapFragment() {
        super();
        onNextNetworkStatus = networkSummary -> {
            this.networkSummary = networkSummary;
            // Counts the summary as one answered request. If it is the last one, the map is drawn
            // from the summary stored on the line above, so that assignment has to come first.
            dismissProgressBarAfter();
            if (AppConfigurator.hasSpeedTestToolbarIconInNetworkMap() && AppConfigurator.isSpeedTestEnable(this.networkSummary.getInternetConnectionType())) {
                onChangeToolbarMenu(0, R.menu.menu_speed_test_icon);
            } else {
                onChangeToolbarMenu(0, R.menu.menu_settings);
            }
        };

        onNextVoiceLines = voiceLines -> {
            dismissProgressBarAfter();
            // Only an ArrayList can be stored in linesList; any other list type still counts as
            // answered but leaves the badge and linesList as they were.
            if (!(voiceLines instanceof ArrayList))
                return;
            linesList = (ArrayList<CPE_VoiceLine>) voiceLines;
            int activeVoiceLines = 0;
            for (CPE_VoiceLine voiceLine : voiceLines) {
                if (voiceLine.getLineStatus())
                    activeVoiceLines++;
            }
            // The badge shows the number of active lines, zero included. For example, three lines
            // with one active show 1.
            // The badge animates only while the intro animation is still running.
            phoneIcon.setNumberWithAnimation(activeVoiceLines, !isAnimationEnd);
        };
    }

    /**
     * Decrements the outstanding count and, at zero or below, closes the progress bar and redraws
     * from the current state. For example, with the phone feature on the count is 2: the summary
     * brings it to 1 and the voice lines bring it to 0, which draws the map. Later pushes push the
     * count below zero, so each one redraws as well.
     */
    private void dismissProgressBarAfter() {
        requestsNumber--;
        if (requestsNumber <= 0) {
            dismissProgressBar();
            setViewBasedOnConnection();
        }
    }

    /**
     * Guest Wi-Fi counts as enabled only when local Wi-Fi info is known and both the guest and the
     * main network are on.
     */
    private boolean isGuestWifiEnabled() {
        CPE_WifiDetails localWifiInfo = CpeWifiManager.getLocalWifiInfo();
        return localWifiInfo != null && localWifiInfo.isGuestWifiEnabled() && localWifiInfo.isMainWifiEnabled();
    }

    private boolean isMainWifiEnabled() {
        CPE_WifiDetails localWifiInfo = CpeWifiManager.getLocalWifiInfo();
        return localWifiInfo != null && localWifiInfo.isMainWifiEnabled();
    }

    /**
     * When the feature is off, hides the guest line and icon and leaves guestWifiIcon null.
     * Otherwise it builds the icon before the intro ends, or rebinds the existing icon to the
     * newly inflated view afterwards.
     */
    private void manageNetworkMapGuestWiFiView() {
        bottomRightLine = root.findViewById(R.id.network_map_dashed_bottom_right_line);
        guestWifiView = root.findViewById(R.id.network_map__bottom_right_icon);
        if (!AppConfigurator.hasGuestWiFiNetworkMap()) {
            bottomRightLine.setVisibility(View.GONE);
            guestWifiView.setVisibility(View.GONE);
        } else {
            bottomRightLine.initialize(LinesDrawer.LineType.Top_left_to_bottom_right);
            if (!isAnimationEnd)
                guestWifiIcon = new NetworkMapIconObj(getContext(), guestWifiView, NetworkMapIconObj.NetworkMapIconType.Guest_Wifi);
            else
                guestWifiIcon.updateIcon(guestWifiView, NetworkMapIconObj.NetworkMapIconType.Guest_Wifi);
            guestWifiIcon.setOnclickListener(v -> {
                // Opens the guest device list only once the intro has ended, the badge counts at
                // least one device and guest Wi-Fi is on.
                if (guestWifiIcon.getNumber() > 0 && isGuestWifiEnabled() && isAnimationEnd)
                    openDeviceListSubSection(DevicesFilter.Guest);
            });
        }
    }

    /**
     * Same pattern as the guest Wi-Fi view, applied to the phone line and icon; a newly built
     * phone icon starts disabled.
     */
    private void manageNetworkMapPhoneView() {
        phoneLine = root.findViewById(R.id.network_map_dashed_bottom_line);
        phoneView = root.findViewById(R.id.network_map_bottom_icon);
        if (!AppConfigurator.hasPhoneFeature()) {
            phoneLine.setVisibility(View.GONE);
            phoneView.setVisibility(View.GONE);
        } else {
            phoneLine.initialize(LinesDrawer.LineType.Vertical);
            if (!isAnimationEnd) {
                phoneIcon = new NetworkMapIconObj(getContext(), phoneView, NetworkMapIconObj.NetworkMapIconType.Phone);
                phoneIcon.setDisable(true);
            } else {
                phoneIcon.updateIcon(phoneView, NetworkMapIconObj.NetworkMapIconType.Phone);
            }
            phoneIcon.setOnclickListener(v -> {
                if (phoneIcon.getNumber() > 0 && isAnimationEnd)
                    openItemListSubSection(NetworkMapIconObj.NetworkMapIconType.Phone);
            });
        }
    }

    /**
     * Same pattern for the USB line and icon on the left; a newly built USB icon starts disabled.
     */
    private void manageNetworkMapUsbView() {
        leftLine = root.findViewById(R.id.network_map_dashed_left_line);
        usbView = root.findViewById(R.id.network_map_left_icon);
        if (!AppConfigurator.hasUsbFeature()) {
            leftLine.setVisibility(View.GONE);
            usbView.setVisibility(View.GONE);
        } else {
            leftLine.initialize(LinesDrawer.LineType.Top_right_to_bottom_left);
            if (!isAnimationEnd) {
                usbIcon = new NetworkMapIconObj(getContext(), usbView, NetworkMapIconObj.NetworkMapIconType.Usb);
                usbIcon.setDisable(true);
            } else {
                usbIcon.updateIcon(usbView, NetworkMapIconObj.NetworkMapIconType.Usb);
            }
            usbIcon.setOnclickListener(v -> {
                if (usbIcon.getNumber() > 0 && isAnimationEnd)
                    openItemListSubSection(NetworkMapIconObj.NetworkMapIconType.Usb);
            });
        }
    }

    /**
     * Binds the nodes that are always present (internet, router, main Wi-Fi, Ethernet) and their
     * lines. bottomRightLine is bound here too, so it is initialized even when the guest feature
     * is off.
     */
    private void manageNetworkMapView() {
        topLine = root.findViewById(R.id.network_map_dashed_top_line);
        rightLine = root.findViewById(R.id.network_map_dashed_right_line);
        bottomLeftLine = root.findViewById(R.id.network_map_dashed_bottom_left_line);
        bottomRightLine = root.findViewById(R.id.network_map_dashed_bottom_right_line);
        topLine.initialize(LinesDrawer.LineType.Vertical);
        rightLine.initialize(LinesDrawer.LineType.Top_left_to_bottom_right);
        bottomLeftLine.initialize(LinesDrawer.LineType.Top_right_to_bottom_left);
        bottomRightLine.initialize(LinesDrawer.LineType.Top_left_to_bottom_right);
        View internetView = root.findViewById(R.id.network_map_upper_icon);
        routerView = root.findViewById(R.id.network_map_central_icon);
        mainWifiView = root.findViewById(R.id.network_map_right_icon);
        lanView = root.findViewById(R.id.network_map_bottom_left_icon);
        xIcon = root.findViewById(R.id.x_icon);
        // Before the intro ends, the icons are created fresh. After it ends, the existing icons
        // are rebound and the internet icon gets back its last connected or disconnected look,
        // since its view was just inflated.
        if (!isAnimationEnd) {
            internetIcon = new NetworkMapIconObj(getContext(), internetView, NetworkMapIconObj.NetworkMapIconType.Internet);
            routerIcon = new NetworkMapIconObj(getContext(), routerView, NetworkMapIconObj.NetworkMapIconType.Router);
            mainWifiIcon = new NetworkMapIconObj(getContext(), mainWifiView, NetworkMapIconObj.NetworkMapIconType.Main_Wifi);
            lanIcon = new NetworkMapIconObj(getContext(), lanView, NetworkMapIconObj.NetworkMapIconType.Lan);
        } else {
            internetIcon.updateIcon(internetView, NetworkMapIconObj.NetworkMapIconType.Internet);
            if (!isInternetConnected){
                setInternetDisconnectedView();
                xIcon.setVisibility(View.VISIBLE);
            } else{
                setInternetConnectedView();
            }
            routerIcon.updateIcon(routerView, NetworkMapIconObj.NetworkMapIconType.Router);
            mainWifiIcon.updateIcon(mainWifiView, NetworkMapIconObj.NetworkMapIconType.Main_Wifi);
            lanIcon.updateIcon(lanView, NetworkMapIconObj.NetworkMapIconType.Lan);
        }
        // The Ethernet and main Wi-Fi icons open their filtered device lists only after the intro,
        // and only when their badge is above zero.
        lanIcon.setOnclickListener(v -> {
            if (lanIcon.getNumber() > 0 && isAnimationEnd)
                openDeviceListSubSection(DevicesFilter.EthernetSwitch);
        });
        mainWifiIcon.setOnclickListener(v -> {
            if (mainWifiIcon.getNumber() > 0 && isAnimationEnd)
                openDeviceListSubSection(DevicesFilter.Main);
        });
        // The router icon opens the default device's details screen once the intro has ended, with
        // no count check.
        routerIcon.setOnclickListener(v -> {
            if (isAnimationEnd)
                SecondaryFragmentManager.showSecondaryFragment(DeviceDetailsFragment.class.getName(),
                        DeviceDetailsFragment.getFragmentArgument(AppConfigurator.getDefaulVoxSerial(),
                                AppConfigurator.getVoxName(), DeviceImagesUtils.getRouterDetailIcon(), true), getContext());
        });

    }

    private void openDeviceListSubSection(DevicesFilter filter) {
        SecondaryFragmentManager.showSecondaryFragment(DeviceListFilteredFragment.class.getName(),
                DeviceListFilteredFragment.getArgs(filter), getContext());
    }

    /**
     * USB opens the item list with the USB device count from the summary. The summary is set by
     * then, because only updateNetworkMap gives the USB badge a non-zero value. Phone passes
     * linesList, and any other type does nothing.
     */
    private void openItemListSubSection(NetworkMapIconObj.NetworkMapIconType iconType) {

        switch (iconType) {
            case Usb:
                SecondaryFragmentManager.showSecondaryFragment(NetworkMapItemsListFragment.class.getName(),
                        NetworkMapItemsListFragment.getFragmentArgument(NetworkMapItemsListFragment.NetworkMapItemType.Usb, networkSummary.getUsbDevicesNum()), getContext());
                break;
            case Phone:
                SecondaryFragmentManager.showSecondaryFragment(NetworkMapItemsListFragment.class.getName(),
                        NetworkMapItemsListFragment.getFragmentArgument(linesList), getContext());
                break;
            default:
                break;
        }
    }

    /**
     * Gives the icon, badge and label views the identifiers used by automated tests. Optional
     * icons are guarded by the same feature flags that decide whether they were built, because
     * their fields are null otherwise.
     */
    private void setIdsForAutomaticTests() {
        internetIcon.setIdForAutomaticTests("at_network_map_broadband_icon", "", "at_network_map_connection_label");
        routerIcon.setIdForAutomaticTests("at_network_map_router_icon", "", "");
        mainWifiIcon.setIdForAutomaticTests("at_network_map_main_wifi_icon", "at_network_map_main_wifi_devices_number_badge", "");
        if (AppConfigurator.hasGuestWiFiNetworkMap())
            guestWifiIcon.setIdForAutomaticTests("at_network_map_guest_wifi_icon", "at_network_map_guest_wifi_devices_number_badge", "");
        if (AppConfigurator.hasPhoneFeature())
            phoneIcon.setIdForAutomaticTests("at_network_map_phone_lines_icon", "at_network_map_phone_lines_number_badge", "");
        lanIcon.setIdForAutomaticTests("at_network_map_ethernet_icon", "at_network_map_ethernet_devices_number_badge", "");
        if (AppConfigurator.hasUsbFeature())
            usbIcon.setIdForAutomaticTests("at_network_map_usb_icon", "at_network_map_usb_devices_number_badge", "");
    }

    /**
     * Marks the internet as connected, initializes the top line again and sets the label. It uses
     * the hybrid network string when that feature is active, else the summary's WAN description
     * resource; with neither, the label is left unchanged.
     */
    private void setInternetConnectedView() {
        isInternetConnected = true;
        topLine.initialize(LinesDrawer.LineType.Vertical);
        if (AppConfigurator.hasHybridNetworkFeatureActive()) {
            internetIcon.setIconText(R.string.str_hybrid_network_network_map_label);
        } else if (networkSummary != null) {
            internetIcon.setIconText(networkSummary.getWANdescription());
        }
        // During the intro the label and the X stay hidden; startRouterInternetBridgeAnimation
        // shows the X at the right step.
        if (isAnimationEnd){
            internetIcon.showText(true);
            xIcon.setVisibility(View.GONE);
        }
        internetIcon.setDisable(false);
    }

    /**
     * When the summary's description resource is above zero, the label shows the WAN description
     * on one line and the not-available text on the next. Otherwise it shows only the
     * not-available text. With no summary, the label is left as it was.
     */
    private void setInternetDisconnectedView() {
        isInternetConnected = false;
        String notAvailableText = getString(R.string.state_service_not_available);
        if (networkSummary != null) {
            String wanLabelLine = "";
            if (networkSummary.getWANdescription() > 0) {
                wanLabelLine = getString(networkSummary.getWANdescription()) + "\n";
            }
            internetIcon.setIconText(wanLabelLine + notAvailableText);
        }
        if (isAnimationEnd){
            internetIcon.showText(true);
            xIcon.setVisibility(View.VISIBLE);
        }

        internetIcon.setDisable(true);
    }

    /**
     * Offline, every node gets a zero badge and is disabled. Online with a summary, the internet
     * state is set from the summary and the counts are refreshed. Online without a summary,
     * nothing happens. Both drawing branches then start the intro, which isAnimationStarted keeps
     * from restarting.
     */
    private void setViewBasedOnConnection(){
        if (AppConfigurator.isAppOffline()){
            setWifiDisconnectedView();
            startNetworkMapAnimation();
        }else if (networkSummary!=null){
            if (networkSummary.isInternetConnectionAvailable()) {
                setInternetConnectedView();
            } else {
                setInternetDisconnectedView();
            }
            updateNetworkMap();
            startNetworkMapAnimation();
        }
    }

    /**
     * Gives every present node a zero badge, set without animation, and disables it; the internet
     * icon is disabled too, while the router is left as it is.
     */
    private void setWifiDisconnectedView() {
        internetIcon.setDisable(true);
        mainWifiIcon.setNumberWithAnimation(0, false);
        mainWifiIcon.setDisable(true);
        if (AppConfigurator.hasGuestWiFiNetworkMap()) {
            guestWifiIcon.setNumberWithAnimation(0, false);
            guestWifiIcon.setDisable(true);
        }

            lanIcon.setNumberWithAnimation(0, false);
            lanIcon.setDisable(true);

        if (AppConfigurator.hasPhoneFeature()) {
            phoneIcon.setNumberWithAnimation(0, false);
            phoneIcon.setDisable(true);
        }
        if (AppConfigurator.hasUsbFeature()) {
            usbIcon.setNumberWithAnimation(0, false);
            usbIcon.setDisable(true);
        }

    }

    /**
     * Runs only before the intro has ended. It clears the started flag so the next draw relaunches
     * the intro, fills the parallel lists and hides the lines and icons. Lines become INVISIBLE
     * rather than GONE so they keep the layout width the line animation reads. The phone and USB
     * lines are changed only when their feature is on, so a GONE line stays gone.
     */
    private void setupFragmentForAnimation() {
        if (!isAnimationEnd) {
            isAnimationStarted = false;
            // Entries for disabled features are null here, and startRouterAnimation skips them.
            iconObjs = Arrays.asList(
                    mainWifiIcon,
                    guestWifiIcon,
                    phoneIcon,
                    usbIcon,
                    lanIcon);
            views = Arrays.asList(
                    mainWifiView,
                    guestWifiView,
                    phoneView,
                    usbView,
                    lanView);
            bridges = Arrays.asList(
                    rightLine,
                    bottomRightLine,
                    phoneLine,
                    leftLine,
                    bottomLeftLine);
            xIcon.setVisibility(View.GONE);
            topLine.setVisibility(View.INVISIBLE);
            rightLine.setVisibility(View.INVISIBLE);
            bottomRightLine.setVisibility(View.INVISIBLE);
            if (AppConfigurator.hasPhoneFeature())
                phoneLine.setVisibility(View.INVISIBLE);
            bottomLeftLine.setVisibility(View.INVISIBLE);
            if (AppConfigurator.hasUsbFeature())
                leftLine.setVisibility(View.INVISIBLE);


            internetIcon.setupForAnimation();
            routerIcon.setupForAnimation();
            mainWifiIcon.setupForAnimation();
            if (AppConfigurator.hasGuestWiFiNetworkMap())
                guestWifiIcon.setupForAnimation();
            lanIcon.setupForAnimation();
            if (AppConfigurator.hasPhoneFeature())
                phoneIcon.setupForAnimation();
            if (AppConfigurator.hasUsbFeature())
                usbIcon.setupForAnimation();
        }
    }

    /**
     * Animates the line at the given index of bridges and makes it visible when its animation
     * starts. Indexes 2 to 4 pass the line's width as the first argument, while 0 and 1 pass 0.
     * The third argument grows by 100 per index, so index 0 gets 850 and index 4 gets 1250.
     */
    private void startBridgeAnimation(int position) {

        LinesDrawer bridge = bridges.get(position);
        currentAnimation = bridge.animateView(position > 1 ? bridge.getWidth() : 0, 0, 850 + (position * 100), new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                bridge.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // When animateView returns null, the listener never runs and the line stays invisible.
        if (currentAnimation != null) {
            currentAnimation.start();
        }

    }

    /**
     * First step of the intro chain: the internet icon fades in, and as it starts, the
     * internet-to-router line begins. The started flag makes repeated calls from later draws
     * return at once.
     */
    private void startNetworkMapAnimation() {
        if (!isAnimationStarted) {
            isAnimationStarted = true;
            this.currentAnimation = internetIcon.animateView(NetworkMapIconObj.AnimationType.FadeIn, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    startRouterInternetBridgeAnimation();
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            currentAnimation.start();
        }
    }

    /**
     * The router fades in and scales up; as it starts, every secondary icon that exists launches
     * together with its line.
     */
    private void startRouterAnimation() {
        currentAnimation = routerIcon.animateView(NetworkMapIconObj.AnimationType.FadeInAndScaleUp, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                for (int i = 0; i < iconObjs.size(); i++) {
                    if (iconObjs.get(i) != null) {
                        startSecondaryNodeAnimation(i);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        currentAnimation.start();
    }

    /**
     * Started by the internet fade-in, this animates the top line and shows the X over it if the
     * internet was drawn as disconnected. It starts the router animation only when the line
     * finishes, and it finds the top line by a local lookup rather than through the field.
     */
    private void startRouterInternetBridgeAnimation() {
        LinesDrawer topLine = root.findViewById(R.id.network_map_dashed_top_line);
        currentAnimation = topLine.animateView(0, 0, 200, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                topLine.setVisibility(View.VISIBLE);
                if (!isInternetConnected)
                    xIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startRouterAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        if (currentAnimation != null) {
            currentAnimation.start();
        }
    }

    /**
     * Rebinds the icon to its container, gives it the router's current position as the starting
     * point and its index in the map, then moves it out while fading in, with its line starting
     * alongside. The last index is the Ethernet icon, which is always built before the intro.
     */
    private void startSecondaryNodeAnimation(int position) {

        View view = views.get(position);
        NetworkMapIconObj iconObj = iconObjs.get(position);
        int centralIconX = (int) routerView.getX();
        int centralIconY = (int) routerView.getY();
        iconObj.setContainer(view);
        iconObj.setCenter(centralIconX, centralIconY);
        iconObj.setPositionInMap(position);
        currentAnimation = iconObj.animateView(NetworkMapIconObj.AnimationType.MoveFromCenterAndFadeIn, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                startBridgeAnimation(position);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only index 4, the Ethernet icon, marks the intro as finished, which unlocks icon
                // clicks and makes view rebuilds rebind the existing icons.
                if (position == views.size() - 1) {
                    isAnimationEnd = true;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        currentAnimation.start();
    }

    /**
     * The badge animates only during the intro; the icon is disabled when guest Wi-Fi is off or
     * the count is negative.
     */
    private void updateGuestWifiIcon() {
        guestWifiIcon.setNumberWithAnimation(networkSummary.getGuestWifiDevicesNum(), !isAnimationEnd);
        guestWifiIcon.setDisable(!isGuestWifiEnabled() || guestWifiIcon.getNumber() < 0);
    }

    private void updateLanIcon() {
        lanIcon.setNumberWithAnimation(networkSummary.getEthernetDevicesNum(), !isAnimationEnd);
        lanIcon.setDisable(false);
    }

    /**
     * Premium devices are added to the main Wi-Fi count only when their count is positive: 3 main
     * and 2 premium show 5, while 3 main and 0 premium show 3.
     */
    private void updateMainWifiIcon() {
        int devicesNumber = networkSummary.getMainWifiDevicesNum();
        if (networkSummary.getPremiumWifiDevicesNum() > 0) {
            devicesNumber = devicesNumber + networkSummary.getPremiumWifiDevicesNum();
        }
        mainWifiIcon.setNumberWithAnimation(devicesNumber, !isAnimationEnd);
        mainWifiIcon.setDisable(!isMainWifiEnabled() || mainWifiIcon.getNumber() < 0);
    }

    /**
     * Needs networkSummary to be set, and is called only from setViewBasedOnConnection after its
     * null check. The phone badge is not set here; onNextVoiceLines sets it.
     */
    private void updateNetworkMap() {
        if (AppConfigurator.hasUsbFeature()) {
            usbIcon.setNumberWithAnimation(networkSummary.getUsbDevicesNum(), !isAnimationEnd);
        }
        updateMainWifiIcon();
        if (AppConfigurator.hasGuestWiFiNetworkMap())
            updateGuestWifiIcon();
        updateLanIcon();
    }

    /**
     * Redraws from the stored summary, which may predate the change; going offline switches to the
     * zeroed view.
     */
    @Override
    public void onConnectionStatusChanged(boolean connected) {
        super.onConnectionStatusChanged(connected);
        setViewBasedOnConnection();

    }

    /**
     * Order matters here: every view must be bound before setupFragmentForAnimation builds its
     * lists and hides the lines, and the icons must exist before the test identifiers are set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.network_map_fragment, container, false);
        manageNetworkMapGuestWiFiView();
        manageNetworkMapView();
        manageNetworkMapUsbView();
        manageNetworkMapPhoneView();
        setupFragmentForAnimation();
        setIdsForAutomaticTests();
        return root;
    }

    /**
     * Resets the outstanding count to 1 for the summary and adds one for the voice lines when the
     * phone feature is on. The device list and summary calls pass only the error handler, so no
     * result of theirs decrements the count directly.
     */
    @Override
    public void onGetRefreshObservable() {
        showProgressBar();
        requestsNumber = 1;
        disposables.add(CpeDeviceManager.getInstance().getAllDeviceList(onException));
        disposables.add(CpeDeviceManager.getInstance().getNetworkSummary(onException, false));
        if (AppConfigurator.hasPhoneFeature()) {
            requestsNumber++;
            disposables.add(CallLogManager.getVoxVoiceLinesStatus(onNextVoiceLines, onException));
        }
    }

    /**
     * clear disposes every subscription so no pushes arrive while paused, and leaves the container
     * usable for the new ones added in onResume; the running intro step is cancelled as well.
     */
    @Override
    public void onPause() {
        disposables.clear();
        if (currentAnimation != null && currentAnimation.isRunning()) {
            currentAnimation.cancel();
        }
        super.onPause();
    }

    /**
     * Subscribes again on every resume; the progress bar stays up until dismissProgressBarAfter
     * brings the count to zero.
     */
    @Override
    public void onResume() {
        super.onResume();
        showProgressBar();
        disposables.add(CpeDeviceManager.getInstance().registerNetworkSummaryWithDevicesCount(onNextNetworkStatus, onException));
    }

    /**
     * Speed test opens either a web view or the native screen, depending on configuration;
     * settings opens the settings screen, and any other action is ignored.
     */
    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION actionType) {
        if (actionType.equals(OnUiUserInteractionListener.USER_ACTION.SPEED_TEST)) {
            if (AppConfigurator.isWebViewSpeedTest()) {
                startWebSpeedTest();
            } else {
                SecondaryFragmentManager.showSecondaryFragment(SpeedTestFragment.class.getName(), null, getContext());
            }
        } else if (actionType.equals(OnUiUserInteractionListener.USER_ACTION.SETTINGS)) {
            SecondaryFragmentManager.showSecondaryFragment(SettingsFragment.class.getName(), null, getContext());
        }
    }

    public static NetworkMapFragment newInstance() {
        return new NetworkMapFragment();
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return NetworkMapFragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Network map screen";
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Devices;
    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    /**
     * Each error counts as an answered request, so a failed call still lets the progress bar close
     * and the map draw from whatever state is held.
     */
    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {
        dismissProgressBarAfter();
    }

    @Override
    public void onFabClicked() {
        /*
         * Override from parent
         * */
    }

    /**
     * Opens the speed test URL from the secure configuration in a web view titled with the speed
     * test string.
     */
    public void startWebSpeedTest() {
        LinkUtils.INSTANCE.openSpeedTestWebView(getContext(), SecureConfigurationsManager.getInstance().getSpeedTestUrl(), R.string.str_speed_test_webview_title);
    }
}
