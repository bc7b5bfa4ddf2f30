/*
 * Lets the user choose the Wi-Fi channel for one band of the main Wi-Fi and saves that choice.
 * onCreate reads the Wi-Fi detail and band from the bundle built by getFragmentArguments.
 * onRefreshRequired then fetches that band's channels, and setupChannelsList builds a
 * CustomChannelsListAdapter from them, filtering 5 GHz lists first. The adapter calls back into
 * this fragment to store the chosen list position in selectedChannelPosition and to show the
 * confirmation popup. The toolbar save action runs updateWifiChannel, which writes any new channel
 * into the shared currentWifi, sends it, and pops back when the reply arrives.
 */
package belnetor.dma.ui.network.wifi.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.comm.CpeWifiManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.KPI.KPIFeature;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiChannel;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiDetails;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiMainDetail;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;

public class ChannelSelectionFragment extends BaseFragment implements CustomChannelsListAdapter.ChannelAdapterListener {
    private FragmentUiConfig uiConfig;
    private CPE_WifiMainDetail currentWifi;
    /**
     * Stays 0 when no arguments are given; it is only ever compared with the CPE_WifiDetails band
     * constants.
     */
    private int currentBand = 0;
    private View channelChangedPopup;

    private RecyclerView radioGroupList;
    private CustomChannelsListAdapter mAdapter = null;

    /**
     * Only the channel update request is kept here, so onPause can cancel it; the channel list
     * request's Disposable is returned from onRefreshRequired instead.
     */
    private Disposable dispChannelUpdate = null;

    /**
     * Holds an index into the adapter's sorted list, not a channel number. -1 means no row is
     * chosen, either because no row matched the current channel or because Auto was picked.
     */
    private int selectedChannelPosition = -1;

    /**
     * Keeps, in their original order, the entries whose channel appears in the configured 5 GHz
     * list. The scan stops once it has kept as many entries as the configured list holds. For
     * example, with configured {36, 40} and input [36, 36, 40], it keeps two entries and returns
     * [36, 36].
     */
    private List<CPE_WifiChannel> filter5GhzChannels(List<CPE_WifiChannel> fullChannelList){
        List<CPE_WifiChannel> filteredChannels = new ArrayList<>();
        List<?> ghzChannels = Arrays.asList(AppConfigurator.get5GhzChannelsList());
        for(int i = 0, j = 0; i<fullChannelList.size() && j < ghzChannels.size(); i++){
            if(ghzChannels.contains(fullChannelList.get(i).getChannel())){
                filteredChannels.add(fullChannelList.get(i));
                j++;
            }
        }
        return filteredChannels;
    }

    /***
     *
     * @param currentWifi Object that contains the wifi details related to the band indicated by curBand
     * @param curBand Current Selected Band
     * @return Bundle That will be used as arguments to create this fragment
     */
    public static Bundle getFragmentArguments(CPE_WifiMainDetail currentWifi, int curBand){
        // These keys must match the ones read back in onCreate.
        Bundle arguments = new Bundle();
        arguments.putSerializable("current_wifi_interface", currentWifi);
        arguments.putInt("current_band", curBand);
        return arguments;
    }

    /***
     * Callback for Channel List received
     */
    private final Consumer<List<CPE_WifiChannel>> onNextChannels = wifiChannels -> setupChannelsList(wifiChannels);

    /***
     * Sets up radio group and fills with data received from the server
     * @param channels list of channels received from the server
     */
    private void setupChannelsList(List<CPE_WifiChannel> channels) {
        List<CPE_WifiChannel> channelsList = channels;
        // Only the 5 GHz band is filtered; any other band shows the list exactly as received.
        if(currentBand == CPE_WifiDetails.BAND_5){
            channelsList = filter5GhzChannels(channels);
        }

        // The adapter constructor sorts channelsList in place and calls setSelectedChannel on this
        // fragment for the row that matches getCurrentChannel. At that moment mAdapter still
        // points to the previous adapter or null, so only that old adapter, if any, gets notified.
        mAdapter = new CustomChannelsListAdapter(getContext(), channelsList, this);
        // radioGroupList is only assigned in onCreateView; if the channels arrive before the view
        // exists, the adapter is kept but not attached.
        if (radioGroupList != null) {
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            ((LinearLayoutManager) mLayoutManager).setOrientation(RecyclerView.VERTICAL);
            radioGroupList.setLayoutManager(mLayoutManager);
            radioGroupList.setItemAnimator(new DefaultItemAnimator());
            radioGroupList.setAdapter(mAdapter);
        }

        dismissProgressBar();

    }


    /***
     * Callback for wifi channel updated response
     */
    private final Consumer<Boolean> onNextSetChannel = executed -> {
        // The screen pops back whether or not the update ran; the local Wi-Fi manager is refreshed
        // only on success.
        dismissProgressBar();
        if(executed){
            CpeWifiManager.updateLocalWifiManager(currentWifi, null);
        }
        popBackStack();
    };

    /***
     * Calls the method that will update wifi channel
     */
    private void updateWifiChannel() {
        // Before the channel list has loaded there is no adapter, so the save action does nothing.
        if(mAdapter != null){
            // The adapter returns 0 for Auto, the channel at selectedChannelPosition, or the
            // current channel when no row is chosen. In that last case the values are equal and
            // the screen just closes. For example, with current 6 and a tap on the row holding 11,
            // newChannel is 11 and the update is sent.
            int newChannel = mAdapter.getSelectedChannel();
            if(getCurrentChannel()==newChannel){
                //No changes
                popBackStack();
                return;
            }
            // Any band other than BAND_2_4 takes the 5 GHz branch. Each branch records a KPI event
            // tagged with its band before changing the band object.
            if(currentBand == CPE_WifiDetails.BAND_2_4) {
                SmapiManager.trackEvent(
                        new KPIAppUsage(
                                SmapiManager.getFilledKPIEvent(),
                                KPIAppUsage.KPISection.Main_Wifi,
                                KPIAppUsage.KPIEnteringMode.Within_Feature,
                                KPIFeature.Set_Channel,
                                "2_4"),
                        SmapiManager.UIeventElement.TOOLBAR_BUTTON
                );
                // The new channel is written into the shared currentWifi before the request is
                // sent, so it stays there even if the request fails.
                currentWifi.getBand2_4().setChannel(newChannel);
                currentWifi.getBand2_4().setChannelChanged(true);
                dispChannelUpdate = CpeWifiManager.changeWifiMain2_4GHzChannel(currentWifi, onNextSetChannel, onException);
            }else{
                SmapiManager.trackEvent(
                        new KPIAppUsage(
                                SmapiManager.getFilledKPIEvent(),
                                KPIAppUsage.KPISection.Main_Wifi,
                                KPIAppUsage.KPIEnteringMode.Within_Feature,
                                KPIFeature.Set_Channel,
                                "5"),
                        SmapiManager.UIeventElement.TOOLBAR_BUTTON
                );

                currentWifi.getBand5().setChannel(newChannel);
                currentWifi.getBand5().setChannelChanged(true);
                dispChannelUpdate = CpeWifiManager.changeWifiMain5GHzChannel(currentWifi, onNextSetChannel, onException);
            }
        }
    }

    ////////////////////////////// ABSTRACT METHODS FROM THE FRAGMENT CLASS
    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return ChannelSelectionFragment.class;
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Main_Wifi;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Main wifi channel change screen";
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION user_action) {
        // Every toolbar action saves; user_action is not checked.
        updateWifiChannel();
    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    @Override
    public Disposable onRefreshRequired() {
        // Results reach setupChannelsList through onNextChannels.
        return CpeWifiManager.getWifiChannels(currentBand, onNextChannels, onException);
    }

    /**
     * Handle on exception method.
     *
     * @param ex -the network exception
     */
    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {
        // Every error code and request code is handled the same way.
        dismissProgressBar();
        showGenericErrorPopup(); // show generic exception popup
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Built once and then reused. Passing this as the listener is how toolbar actions reach
        // onUiUserAction.
        if(uiConfig == null) {
            uiConfig = new FragmentUiConfig(0, R.menu.menu_save_str,
                                                                                            true,
                                                                                            FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_EXIT_ICON,
                                                                                            true,
                                                                                            null,
                                                                                            this);
        }

        return uiConfig;
    }

    @Override
    /***
     * Parse arguments to extract the current wifi and band data
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // currentWifi must come from these arguments, because getCurrentChannel dereferences it
        // without a null check.
        if (getArguments() != null) {
            currentWifi = (CPE_WifiMainDetail) getArguments().getSerializable("current_wifi_interface");
            currentBand = getArguments().getInt("current_band");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel_selection, container, false);

        radioGroupList = view.findViewById(R.id.choose_channel_list);

        /***
         * Button used to change the selected channel to "Auto".
         */
        SourceButton changeChannelButton = view.findViewById(R.id.channel_selection_auto_button);
        changeChannelButton.setup(SourceButtonType.Tertiary, R.string.wifi_channels_select_auto_button);

        // setAutoChannel sets the selected position to -1 and shows the popup with channel 0. Taps
        // do nothing until the list has loaded.
        changeChannelButton.setOnClickListener(v -> {
            if(mAdapter != null){
               mAdapter.setAutoChannel();
            }
        });
        TextView channel_auto_desc = view.findViewById(R.id.choose_channel_desc);
        // Any band other than BAND_2_4 gets the 5 GHz description.
        channel_auto_desc.setText(currentBand == CPE_WifiDetails.BAND_2_4 ? R.string.choose_channel_desc_24ghz : R.string.choose_channel_desc_5ghz);
        // This popup starts hidden and is made visible by showChangedPopup.
        channelChangedPopup = view.findViewById(R.id.channel_selected_popup);

        return view;
    }

    @Override
    public void onPause() {
        // Disposing the pending update stops onNextSetChannel or onException from running after
        // the fragment is paused.
        if(dispChannelUpdate != null)
            dispChannelUpdate.dispose();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on every resume.
        onChangeToolbarTitle(currentBand == CPE_WifiDetails.BAND_2_4 ? R.string.choose_channel_2_4_toolbar_title : R.string.choose_channel_5_toolbar_title);
    }

    @Override
    /***
     * Gets the currently selected channel in the wifi interface being changed.
     * @return Currently set channel on the wifi interface
     */
    public int getCurrentChannel() {
        // The channel in the channelApp value counts as current; the adapter matches list rows
        // against it and updateWifiChannel compares with it.
        if(currentBand == CPE_WifiDetails.BAND_2_4) {
            return currentWifi.getBand2_4().getChannelApp();
        }else {
            return currentWifi.getBand5().getChannelApp();
        }
    }

    @Override
    /***
     * Gets the currently selected channel in the UI
     * @return Currently selected channel in the UI
     */
    public int getSelectedChannel() {
        // Returns a list position, not a channel number, even though the method name suggests a
        // channel.
        return selectedChannelPosition;
    }

    @Override
    /***
     *  Displays the changed channel popup
     * @param channel channel selected
     */
    public void showChangedPopup(int channel) {
        String channelSelectedText;
        // 0 stands for Auto, which is the value setAutoChannel passes in.
        if(channel == 0) {
            channelSelectedText = getResources().getString(R.string.auto_channel_selected_label);
        }
        else {
            channelSelectedText = String.format(getResources().getString(R.string.wifi_section_channel_popup_text), String.valueOf(channel));
        }
        channelChangedPopup.setVisibility(View.VISIBLE);
        TextView popupText = channelChangedPopup.findViewById(R.id.channel_selected_popup_text);
        popupText.setText(channelSelectedText);
    }

    @Override
    /***
     * Updates the currently selected channel
     * @param position currently selected channel in the UI
     */
    public void setSelectedChannel(int position) {
        // notifyDataSetChanged rebinds every row, so the radio mark moves to the row whose
        // position equals selectedChannelPosition.
        selectedChannelPosition = position;
        if(mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
