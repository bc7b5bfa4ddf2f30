/*
 * Builds and maintains the home dashboard's cards, which are split across two vertical
 * RecyclerViews. The constructor creates both adapters over a left and a right card list, and
 * AppConfigurator feature flags decide which cards exist. A per-build ordered list of card class
 * names places each card: an even index goes to the left column and an odd one to the right, and
 * the index halved gives its row. Public update methods find a card by its class, push new data
 * into it and mark it updated. Adding or removing a card re-sorts its column and refreshes both
 * adapters, so the adapters must exist first; the constructor guarantees this.
 */
package belnetor.dma.ui.home.new_home;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.superconnect.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.superwifi.SuperWifiManager;
import belnetor.dma.core.util.TimeUtils;
import belnetor.dma.models.obj_.connection.CPECommunicationException;
import belnetor.dma.models.obj_.cpe.CPE_DeviceList;
import belnetor.dma.models.obj_.cpe.athena.AthenaDiscount;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiDetails;
import belnetor.dma.models.obj_.native_responses.Native_Response;
import belnetor.dma.models.obj_.networkhealth.NetworkHealthState;
import belnetor.dma.models.obj_.ui.home_sections.HomeCardType;
import belnetor.dma.models.obj_.ui.home_sections.OnHomeUserActionListener;
import belnetor.dma.models.obj_.wifidoctor.WifiDoctorPreview;
import belnetor.dma.ui.home.new_home.models.HomeViewAbstract;
import belnetor.dma.ui.home.new_home.models.HomeViewAthena;
import belnetor.dma.ui.home.new_home.models.HomeViewDevice;
import belnetor.dma.ui.home.new_home.models.HomeViewDiagnostic;
import belnetor.dma.ui.home.new_home.models.HomeViewGenie;
import belnetor.dma.ui.home.new_home.models.HomeViewGuestWifi;
import belnetor.dma.ui.home.new_home.models.HomeViewMainWifi;
import belnetor.dma.ui.home.new_home.models.HomeViewNetworkHealth;
import belnetor.dma.ui.home.new_home.models.HomeViewPhone;
import belnetor.dma.ui.home.new_home.models.HomeViewPublicWifi;
import belnetor.dma.ui.home.new_home.models.HomeViewSafeNetwork;
import belnetor.dma.ui.home.new_home.models.HomeViewSpeedTest;
import belnetor.dma.ui.home.new_home.models.HomeViewSwat;
import belnetor.dma.ui.home.new_home.models.HomeViewSwatPause;
import belnetor.dma.ui.home.new_home.models.HomeViewWifiDoctor;
import belnetor.dma.ui.utils.views.TimerTextView;

public class HomeFragmentListManager {

    private final Context ctx;
    /**
     * Both timer callbacks are only passed on to each adapter the manager creates.
     */
    private final TimerTextView.onTimerFinishCallback onTimerFinishListener;
    private final TimerTextView.onTimerFinishCallback onGuestTimerFinishListener;

    /**
     * Master list of every card currently built; getCard searches only this list, and leftCards
     * and rightCards are subsets of it.
     */
    private final List<HomeViewAbstract> allCards;
    /**
     * The left and right lists are the exact list objects handed to the adapters, so sorting or
     * editing them here changes what those adapters were given.
     */
    private final List<HomeViewAbstract> leftCards;
    private final List<HomeViewAbstract> rightCards;

    /**
     * Stay null until initAdapters runs in the constructor; notifyDataSetChanged and
     * changeOnlineState dereference them without a check.
     */
    private HomeViewAdapter rightAdapter;
    private HomeViewAdapter leftAdapter;

    /**
     * Last values passed to updateWifiDetails and updateDeviceDetails, kept even when no matching
     * card exists, and returned by the getters at the end.
     */
    private CPE_WifiDetails wifiDetails;
    private CPE_DeviceList deviceList;

    /**
     * The fields are assigned before setDoubleRecycler because it builds the adapters from the
     * context, both callbacks and the three lists.
     */
    public HomeFragmentListManager(Context ctx, View view,
                                   OnHomeUserActionListener homeListener,
                                   TimerTextView.onTimerFinishCallback onTimerFinishListener,
                                   TimerTextView.onTimerFinishCallback onGuestTimerFinishListener) {
        this.ctx = ctx;
        this.onTimerFinishListener = onTimerFinishListener;
        this.onGuestTimerFinishListener = onGuestTimerFinishListener;
        this.allCards = new ArrayList<>();
        this.leftCards = new ArrayList<>();
        this.rightCards = new ArrayList<>();

        setDoubleRecycler(view, homeListener);
    }

    /**
     * Registers a card built after construction, puts it in its column in sorted order and
     * refreshes both adapters.
     */
    private void addCard(HomeViewAbstract card) {

        // A card with no destination or row cannot be placed, so it is not tracked at all, not
        // even in allCards.
        if (card.getDestinationList() == null || card.getPositionInsideList() == null)
            return;

        allCards.add(card);
        // A destination of NONE reaches the default branch: the card stays in allCards and can be
        // found by getCard, but neither column shows it.
        switch (card.getDestinationList()) {
            default:
                break;
            case LEFT_LIST:
                leftCards.add(card);
                // Sorting relies on HomeViewAbstract's natural ordering, so a column keeps its
                // order after every insertion.
                Collections.sort(leftCards);
                break;
            case RIGHT_LIST:
                rightCards.add(card);
                Collections.sort(rightCards);
                break;
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the first card in allCards that is an instance of cardClass, or null if there is
     * none; each card that fails the cast throws ClassCastException, which is caught so the search
     * moves on.
     */
    private <T> T getCard(@NonNull Class<T> cardClass) {

        for (HomeViewAbstract hva : allCards) {
            try {
                return cardClass.cast(hva);
            }
            catch (ClassCastException e) {
                //Try next
            }
        }

        return null;
    }

    /**
     * Determines whether the given card goes to the left list or to the right one.
     *
     * @param card card.
     * @return destination list of the card, {@code NONE} if it is not on the dashboard.
     */
    public static HomeViewAbstract.DESTINATION_LIST getCardDestinationList(HomeViewAbstract card) {
        // Column choice follows index parity. With the IT list, MainWifi at index 0 goes left,
        // Swat at 1 goes right and Device at 2 goes left.
        int position = getCardPosition(card);

        // A card missing from the build's list yields NONE, which keeps it out of both columns.
        if (position == -1) return HomeViewAbstract.DESTINATION_LIST.NONE;

        return position % 2 == 0 ? HomeViewAbstract.DESTINATION_LIST.LEFT_LIST : HomeViewAbstract.DESTINATION_LIST.RIGHT_LIST;
    }

    /**
     * position of the given card in the opco specific dashboard list
     * @param card the card
     * @return the position
     */
    private static int getCardPosition(HomeViewAbstract card){
        // The match uses the runtime class's fully qualified name, so a subclass of a listed card
        // is not found and gets -1.
        String cardClassName = card.getClass().getName();
        ArrayList<String> dashboardList;
        // When the lite mode is enabled its fixed list replaces the per-build list completely,
        // whatever the build's opco is.
        if (AppConfigurator.isPhoenixLiteEnabled()) {
            dashboardList = getPhoenixLiteDashboardCards(); //Overwrite standard dashboard
        }
        else {
            dashboardList = getOpcoDashboardCards();
        }
        // The index counts every entry in the list, so an entry's position alone sets both its
        // column and its row.
        return dashboardList.contains(cardClassName)? dashboardList.indexOf(cardClassName) : -1;
    }

    /**
     * A fresh list is built on every call, and one call is made for each position or destination
     * lookup.
     */
    private static ArrayList<String> getOpcoDashboardCards() {
        ArrayList<String> dashboardList;
        switch (AppConfigurator.getBuildOpco()) {

            case IT:
                dashboardList = new ArrayList<>(Arrays.asList(
                        HomeViewMainWifi.class.getName(),
                        HomeViewSwat.class.getName(),
                        HomeViewDevice.class.getName(),
                        HomeViewGuestWifi.class.getName(),
                        HomeViewSpeedTest.class.getName(),
                        HomeViewPhone.class.getName(),
                        HomeViewDiagnostic.class.getName(),
                        HomeViewNetworkHealth.class.getName(),
                        HomeViewPublicWifi.class.getName(),
                        HomeViewSafeNetwork.class.getName(),
                        "",
                        HomeViewWifiDoctor.class.getName()));
                break;
            case IE:
                dashboardList = new ArrayList<>(Arrays.asList(
                        HomeViewMainWifi.class.getName(),
                        HomeViewSwat.class.getName(),
                        HomeViewDevice.class.getName(),
                        HomeViewGuestWifi.class.getName(),
                        "",
                        HomeViewNetworkHealth.class.getName()));
                break;
            case UK:
                dashboardList = new ArrayList<>(Arrays.asList(
                        HomeViewMainWifi.class.getName(),
                        HomeViewSwat.class.getName(),
                        "",
                        HomeViewGenie.class.getName(),
                        HomeViewDevice.class.getName(),
                        HomeViewGuestWifi.class.getName(),
                        HomeViewDiagnostic.class.getName(),
                        HomeViewAthena.class.getName(),
                        "",
                        HomeViewNetworkHealth.class.getName()));
                break;
            case DE:
                dashboardList = new ArrayList<>(Arrays.asList(
                        HomeViewMainWifi.class.getName(),
                        HomeViewSwat.class.getName(),
                        HomeViewDevice.class.getName(),
                        HomeViewGuestWifi.class.getName(),
                        HomeViewSpeedTest.class.getName(),
                        HomeViewNetworkHealth.class.getName()));
                break;
            case GR:
                dashboardList = new ArrayList<>(Arrays.asList(
                        HomeViewMainWifi.class.getName(),
                        HomeViewGuestWifi.class.getName(),
                        HomeViewDevice.class.getName(),
                        HomeViewNetworkHealth.class.getName(),
                        HomeViewDiagnostic.class.getName(),
                        HomeViewSpeedTest.class.getName()));
                break;
            // An opco without a case gets an empty list, so every card resolves to NONE and to a
            // null row, and the dashboard stays empty.
            default:
                dashboardList = new ArrayList<>(0);
        }
        return dashboardList;
    }


    private static ArrayList<String> getPhoenixLiteDashboardCards() {
        return new ArrayList<>(Arrays.asList(
                HomeViewMainWifi.class.getName(),
                HomeViewSwat.class.getName(),
                HomeViewDevice.class.getName(),
                HomeViewGuestWifi.class.getName(),
                HomeViewSwatPause.class.getName()));
    }



    /**
     * Position of the given card inside its specific list or {@code null} if the position cannot
     * be calculated.
     *
     * @param card card.
     * @return position of the given card inside its specific list or {@code null} if the position
     * cannot be calculated.
     */
    @Nullable
    public static Integer getPositionInsideList(HomeViewAbstract card) {
        //retrieve position of the given card
        int position = getCardPosition(card);
        // A null row is what makes addCard and removeCard ignore a card.
        if (position == -1) return null;

        // Integer division pairs indices into rows. Index 5 gives row 2, the right column's third
        // card, since 5 is odd.
        return position/2;
    }

    /**
     * The card lists are filled before the adapters are created, so each adapter starts with its
     * column already sorted.
     */
    private void initAdapters(OnHomeUserActionListener homeListener) {
        initOrUpdateList();
        leftAdapter = new HomeViewAdapter(ctx, leftCards, homeListener, onTimerFinishListener, onGuestTimerFinishListener);
        rightAdapter = new HomeViewAdapter(ctx, rightCards, homeListener, onTimerFinishListener, onGuestTimerFinishListener);
    }

    /**
     * Rebuilds allCards from scratch using the current feature flags and then splits it into
     * columns. Athena, Genie and WifiDoctor cards are created only by their setters, so a rebuild
     * drops them until those setters run again.
     */
    private void initOrUpdateList() {
        allCards.clear();

        // Main WiFi and Devices are the only cards added without a flag check; every other card
        // depends on AppConfigurator.
        allCards.add(new HomeViewMainWifi(HomeCardType.MAIN_WIFI_CARD));

        if (AppConfigurator.hasGuestWiFiFeature())
            allCards.add(new HomeViewGuestWifi(HomeCardType.GUEST_WIFI_CARD));

        allCards.add(new HomeViewDevice(HomeCardType.DEVICES_CARD));

        if (AppConfigurator.hasDiagnosticFeature()) {
            allCards.add(new HomeViewDiagnostic(HomeCardType.DIAGNOSTICS_CARD));
        }

        if (AppConfigurator.hasFONFeature()) {
            allCards.add(new HomeViewPublicWifi(HomeCardType.PUBLIC_WIFI_CARD));

        }

        if (AppConfigurator.hasPhoneFeature()) {
            allCards.add(new HomeViewPhone(HomeCardType.PHONE_CARD));
        }

        if (AppConfigurator.hasNetworkHealth()) {
            allCards.add(new HomeViewNetworkHealth(HomeCardType.NETWORK_HEALTH));
        }

        if (AppConfigurator.hasSafeNetworkFeature()) {
            allCards.add(new HomeViewSafeNetwork());
        }

        // Speed test needs both the feature and the backend check, and
        // setSpeedTestDetailsVisibility can add or remove the card later.
        if(AppConfigurator.hasSpeedTestFeature() && AppConfigurator.isCocusBackend()){
            allCards.add(new HomeViewSpeedTest(HomeCardType.SPEED_TEST_CARD, true));
        }

        // Inside the swat feature, the swat card also needs onboarding to be completed, while the
        // pause card has its own flag and does not depend on onboarding.
        if (AppConfigurator.hasSwatFeature()){
            if(SuperWifiManager.INSTANCE.isSuperWifiOnboardCompleted()){
                allCards.add(new HomeViewSwat());
            }
            if (AppConfigurator.hasSwatPauseFeature()) {
                allCards.add(new HomeViewSwatPause());
            }
        }

        // allCards is rebuilt in feature order, not in dashboard order; the sort inside
        // setupLeftAndRightLists sets the order each column displays.
        setupLeftAndRightLists();
    }

    /**
     * Mirrors addCard, including the guard, so a card without a destination or row is never
     * removed from any list.
     */
    private void removeCard(HomeViewAbstract card) {

        if (card.getDestinationList() == null || card.getPositionInsideList() == null)
            return;

        allCards.remove(card);

        switch (card.getDestinationList()) {
            default:
                break;
            case LEFT_LIST:
                leftCards.remove(card);
                Collections.sort(leftCards);
                break;
            case RIGHT_LIST:
                rightCards.remove(card);
                Collections.sort(rightCards);
                break;
        }

        notifyDataSetChanged();
    }

    /**
     * Attaches the two adapters to the fragment view's left and right RecyclerViews, building the
     * adapters along the way.
     */
    private void setDoubleRecycler(View view, OnHomeUserActionListener homeListener) {
        final RecyclerView homeListRight = view.findViewById(R.id.home_main_list_right);
        final RecyclerView homeListLeft = view.findViewById(R.id.home_main_list_left);

        //Set recycler views
        homeListRight.setNestedScrollingEnabled(false);
        // Nested scrolling is turned off on both lists, so neither list runs its own nested
        // scrolling.
        homeListLeft.setNestedScrollingEnabled(false);

        // Initialize Right and Left adapters
        initAdapters(homeListener);

        // Right and Left Layout managers
        final RecyclerView.LayoutManager layoutManagerR = new LinearLayoutManager(ctx, RecyclerView.VERTICAL, false);
        // Both columns use identical vertical, non-reversed layouts, so the row numbers from
        // getPositionInsideList map top to bottom in each column.
        final RecyclerView.LayoutManager layoutManagerL = new LinearLayoutManager(ctx, RecyclerView.VERTICAL, false);

        // Set Adapter on the Right Layout Manager.
        if (homeListRight.getAdapter() == null) {
            // Wiring happens only for a list that has no adapter yet. A list that already has one
            // keeps it, and the newly built adapter is not attached to it.
            homeListRight.setLayoutManager(layoutManagerR);
            homeListRight.setItemAnimator(new DefaultItemAnimator());
            homeListRight.setAdapter(rightAdapter);
        }

        // Set Adapter on the Left Layout Manager.
        if (homeListLeft.getAdapter() == null) {
            homeListLeft.setLayoutManager(layoutManagerL);
            homeListLeft.setItemAnimator(new DefaultItemAnimator());
            homeListLeft.setAdapter(leftAdapter);
        }

    }

    /**
     * Clears and refills both columns from allCards, without notifying the adapters; callers such
     * as updateAdapter pass the lists on themselves.
     */
    private void setupLeftAndRightLists() {
        leftCards.clear();
        rightCards.clear();

        for (HomeViewAbstract card : allCards) {
            // Each card here is asked for its destination, and cards resolving to NONE are skipped
            // by the default branch.
            switch (card.getDestinationList()) {
                default:
                    break;
                case LEFT_LIST:
                    leftCards.add(card);
                    break;
                case RIGHT_LIST:
                    rightCards.add(card);
                    break;
            }
        }

        // Sorting happens once, after all cards have been placed, unlike addCard, which sorts
        // after each insertion.
        Collections.sort(leftCards);
        Collections.sort(rightCards);
    }

    /**
     * Only forwards the state to both adapters; the cards are not touched.
     */
    public void changeOnlineState(boolean isOnline) {
        leftAdapter.setOnline(isOnline);
        rightAdapter.setOnline(isOnline);
    }

    /**
     * Returns null when no Athena card exists, which is the case until setAthenaSyncSpeed creates
     * one.
     */
    public AthenaDiscount getAthenaStatus() {
        HomeViewAthena hva = getCard(HomeViewAthena.class);
        if (hva != null) return hva.getDiscountStatus();
        else return null;
    }

    public Integer getAthenaSyncSpeed() {
        HomeViewAthena hva = getCard(HomeViewAthena.class);
        if (hva != null) return hva.getSyncSpeed();
        else return null;
    }

    /**
     * Refreshes both columns fully whatever side changed, because addCard and removeCard do not
     * track which adapter positions moved.
     */
    public void notifyDataSetChanged() {
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * The three remove methods do nothing when their card is absent; otherwise removeCard takes
     * the card out of allCards and its column and refreshes.
     */
    public void removeAthenaCard() {
        HomeViewAthena athenaCard = getCard(HomeViewAthena.class);
        if (athenaCard != null) removeCard(athenaCard);
    }

    public void removeGenieCard() {
        HomeViewGenie genieCard = getCard(HomeViewGenie.class);
        if (genieCard != null) removeCard(genieCard);
    }

    public void removeSwatCard() {
        HomeViewSwat swatCard = getCard(HomeViewSwat.class);
        if (swatCard != null) removeCard(swatCard);
    }

    /**
     * Marks the card matching the finished request as updated.
     * @param resultCode result of the request
     * @param requestCode code of the request
     */
    public void requestEnded(final int resultCode, final int requestCode) {
        // Maps a finished request to the card or cards it feeds. An unknown code, or a card that
        // was never built, changes nothing, because the card-level requestEnded ignores null.
        switch (requestCode) {
            case Native_Response.WIFI_INFO_ID:
                // A WiFi info reply marks both the main and guest cards, unless the result code is
                // DB_INFO_NOT_FOUND, in which case neither card is marked.
                if (resultCode != CPECommunicationException.DB_INFO_NOT_FOUND) {
                    requestEnded(getCard(HomeViewMainWifi.class));
                    requestEnded(getCard(HomeViewGuestWifi.class));
                }
                break;
            case Native_Response.GET_DEVICES_LIST:
                requestEnded(getCard(HomeViewDevice.class));
                break;
            case Native_Response.GET_CALL_LOG_ID:
                requestEnded(getCard(HomeViewPhone.class));
                break;
            case Native_Response.GET_SUPER_WIFI_STATUS_ID:
                requestEnded(getCard(HomeViewSwat.class));
                break;
            case Native_Response.GET_SYNC_SPEED_ID:
                requestEnded(getCard(HomeViewAthena.class));
                break;
            case Native_Response.GET_NETWORK_SUMMARY_ID_FROM_DASHBOARD:
                requestEnded(getCard(HomeViewNetworkHealth.class));
                break;
            case Native_Response.WIFI_DOCTOR_PREVIEW_ID:
                requestEnded(getCard(HomeViewWifiDoctor.class));
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when no Athena card exists; unlike setAthenaSyncSpeed, it never creates one.
     */
    public void setAthenaStatus(AthenaDiscount status) {
        HomeViewAthena hva = getCard(HomeViewAthena.class);

        if (hva != null)
        {
            hva.setDiscountStatus(status);
            requestEnded(hva);
        }
    }

    public void setAthenaSyncSpeed(@Nullable Integer syncSpeed) {
        HomeViewAthena hva = getCard(HomeViewAthena.class);
        if (hva == null) {
            // The new card is marked updated before addCard, so the refresh that addCard triggers
            // already sees it as updated.
            hva = new HomeViewAthena(HomeCardType.ATHENA_CARD);
            this.requestEnded(hva);
            this.addCard(hva);
        }
        // The speed, which may be null, is stored on both new and existing cards after the card is
        // placed; this method issues no further adapter refresh.
        hva.setSyncSpeed(syncSpeed);
    }

    /**
     * Passing false marks every current card as validated, while passing true leaves all cards
     * unchanged.
     */
    public void setFirstInfoValidation(boolean isFirst) {
        for (HomeViewAbstract hva : allCards) {
            if (!isFirst) hva.setInfoAsValidated();
        }
    }

    /**
     * A missing Genie card is always added, whatever isEnabled is. An existing card loses its
     * new-feature label only when it is enabled and still needs it.
     */
    public void setGenieCard(boolean isEnabled) {
        HomeViewGenie genieCard = getCard(HomeViewGenie.class);

        // An existing card with isEnabled false is left exactly as it was.
        if (genieCard != null && isEnabled && genieCard.needsNewFeatureLabel()) {
            genieCard.clearNewFeatureLabel();
            requestEnded(genieCard);
        }

        // A new card is added, which refreshes the adapters, and only then marked updated.
        if (genieCard == null) {
            genieCard = new HomeViewGenie();
            addCard(genieCard);
            requestEnded(genieCard);
        }
    }

    /**
     * Adds or removes the speed test card to match isToShow; when the card is already in the
     * wanted state, nothing happens.
     */
    public void setSpeedTestDetailsVisibility(boolean isToShow){
        HomeViewSpeedTest speedTestCard = getCard(HomeViewSpeedTest.class);
        if(speedTestCard != null && !isToShow) {
            removeCard(speedTestCard);
        } else if(speedTestCard == null && isToShow) {
            HomeViewSpeedTest hvs = new HomeViewSpeedTest(HomeCardType.SPEED_TEST_CARD, true);
            addCard(hvs);
        }
    }

    /**
     * Either creates a swat card from the arguments or updates the existing one in place; only the
     * create path goes through addCard and refreshes the adapters.
     */
    public void setSwatCard(boolean isSetup, int numberOfExtenders) {
        HomeViewSwat swatCard = getCard(HomeViewSwat.class);

        if (swatCard == null) {
            swatCard = new HomeViewSwat(isSetup, numberOfExtenders);
            addCard(swatCard);
        }
        else {
            swatCard.setIsSetup(isSetup);
            swatCard.setNumberOfExtenders(numberOfExtenders);
        }

        // The card is marked updated in both paths, so an update alone still flags new data.
        requestEnded(swatCard);
    }

    /**
     * Same create-then-fill pattern as setAthenaSyncSpeed: a missing card is built, marked updated
     * and added before the preview is set.
     */
    public void setWifiDoctorDetails(WifiDoctorPreview preview) {
        HomeViewWifiDoctor wifiDoctorCard = getCard(HomeViewWifiDoctor.class);

        if (wifiDoctorCard == null) {
            wifiDoctorCard = new HomeViewWifiDoctor(HomeCardType.WIFI_DOCTOR_CARD);
            this.requestEnded(wifiDoctorCard);
            this.addCard(wifiDoctorCard);
        }
        wifiDoctorCard.setDetails(preview);
    }

    /**
     * Rebuilds the cards from the current flags and hands the new columns to the adapters; the
     * null checks let it run even before the adapters exist.
     */
    public void updateAdapter() {
        initOrUpdateList();
        if (leftAdapter != null) leftAdapter.updateList(leftCards);
        if (rightAdapter != null) rightAdapter.updateList(rightCards);
    }

    /**
     * The list is stored before the card lookup, so getDeviceList reflects the last call even
     * without a devices card.
     */
    public void updateDeviceDetails(CPE_DeviceList deviceList, int onlineDevices, String boostedDeviceName, String boostingTime) {
        this.deviceList = deviceList;
        // The boost time string is converted into a timeout value, which is passed to the card as
        // a long.
        long boostTimeout = TimeUtils.getTimeoutFromStringTimestamp(boostingTime);

        HomeViewDevice deviceCard = getCard(HomeViewDevice.class);
        if (deviceCard != null)
        {
            deviceCard.setDetails(deviceList, onlineDevices, boostedDeviceName, boostTimeout);
            requestEnded(deviceCard);
        }
    }

    public void updateNetworkHealthStatus(NetworkHealthState status) {
        HomeViewNetworkHealth healthCard = getCard(HomeViewNetworkHealth.class);
        if (healthCard != null) {
            healthCard.setInternetStatus(status);
            requestEnded(healthCard);
        }
    }

    public void updatePhoneDetails(int unreadMessages) {
        HomeViewPhone phoneCard = getCard(HomeViewPhone.class);
        if (phoneCard != null)
        {
            phoneCard.setDetails(unreadMessages);
            requestEnded(phoneCard);
        }
    }

    public void updatePublicWifiStatus(HomeFragment_new.CardStatus status, boolean isHotspotOK) {
        HomeViewPublicWifi publicWifiCard = getCard(HomeViewPublicWifi.class);
        if (publicWifiCard != null)
        {
            publicWifiCard.setDetails(status, isHotspotOK);
            requestEnded(publicWifiCard);
        }
    }

    public void updateSpeedTestDetails(@Nullable Date lastUpdateTime,  float downSpeed,  float upSpeed) {
        HomeViewSpeedTest speedTestCard = getCard(HomeViewSpeedTest.class);
        if (speedTestCard != null)
        {
            speedTestCard.setDetails(lastUpdateTime, downSpeed, upSpeed);
            requestEnded(speedTestCard);
        }
    }

    public void updateSwatPauseCard(int numberOfPausedDevices) {
        HomeViewSwatPause swatPauseCard = getCard(HomeViewSwatPause.class);

        if (swatPauseCard != null) {
            swatPauseCard.setNumberOfPausedDevices(numberOfPausedDevices);
            requestEnded(swatPauseCard);
        }
    }

    /**
     * The details object is dereferenced whenever a main or guest card exists. The main card is
     * created on every rebuild, so wifiDetails must not be null.
     */
    public void updateWifiDetails(CPE_WifiDetails wifiDetails) {
        this.wifiDetails = wifiDetails;

        HomeViewMainWifi mainWifiCard = getCard(HomeViewMainWifi.class);
        if (mainWifiCard != null) {
            mainWifiCard.setMainDetails(wifiDetails.getMainDetails());

            // Premium details and the compatibility mode flag reach the main card only when
            // WiFi-and-premium support is configured; otherwise the card keeps whatever premium
            // data it already had.
            if (AppConfigurator.hasWiFiAndPremiumSupport()) {
                mainWifiCard.setPremiumDetails(wifiDetails.getPremiumDetails(), wifiDetails.isCompatibilityModeEnable());
            }

            requestEnded(mainWifiCard);
        }

        HomeViewGuestWifi guestWifiCard = getCard(HomeViewGuestWifi.class);
        if (guestWifiCard != null) {
            // The guest card receives the main network's details as well as its own.
            guestWifiCard.setDetails(wifiDetails.getGuestDetails(), wifiDetails.getMainDetails());
            requestEnded(guestWifiCard);
        }
    }

    /**
     * Only SwatPause and Genie request types mark a card; every other type is ignored.
     */
    public void requestEnded(HomeRequestManager.RequestType requestType) {
        if (requestType == HomeRequestManager.RequestType.SwatPause) {
            requestEnded(getCard(HomeViewSwatPause.class));
        } else if (requestType == HomeRequestManager.RequestType.Genie) {
            requestEnded(getCard(HomeViewGenie.class));
        }
    }

    /**
     * The shared end of every update path, and the place where null cards from getCard are
     * absorbed.
     */
    private void requestEnded(HomeViewAbstract card) {
        if (card != null)
            card.setHasUpdatedInfo();
    }

    /**
     * Sends null data, zero online devices and a null boost time through the normal update, so the
     * devices card is reset and also marked updated.
     */
    public void clearDeviceDetails() {
        //Clear device details in the current homeCard
        updateDeviceDetails(null, 0, null, null);
    }

    /**
     * Resets the card with a null date and zero speeds through the normal update, which leaves it
     * marked updated; nothing happens if no speed test card exists.
     */
    public void clearSpeedTestDetails() {
        updateSpeedTestDetails(null, 0, 0);
    }

    /**
     * Returns the last list stored by updateDeviceDetails, which clearDeviceDetails sets to null;
     * it is null until the first update.
     */
    public CPE_DeviceList getDeviceList() {
        return deviceList;
    }

    public CPE_WifiDetails getWifiDetail() {
        return wifiDetails;
    }

}
