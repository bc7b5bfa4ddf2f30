package belnetor.dma.ui.network.wifi.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.superconnect.R;

import java.util.Collections;
import java.util.List;

import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiChannel;

/**
 * Lists channels as single-choice rows. The selected row index is stored by the listener. A
 * separate autoChannel flag overrides any row selection.
 */
public class CustomChannelsListAdapter extends RecyclerView.Adapter<CustomChannelsListAdapter.ChannelViewHolder>{
    private final LayoutInflater myInflater;
    private final List<CPE_WifiChannel> channelInfoList;
    private Context context;
    private ChannelAdapterListener listener;
    private boolean autoChannel = false;


    /***
     * Returns the selected channel id, if the auto channel is selected it will return 0
     * @return Selected channel id
     */
    public int getSelectedChannel(){
        // Priority order: "Auto" returns 0, then a selected row returns that row's channel number,
        // then the channel already set on the CPE is used.
        if(autoChannel) {
            return 0;
        }
        else if(listener.getSelectedChannel() != -1) {
            return channelInfoList.get(listener.getSelectedChannel()).getChannel();
        }
        else {
            return listener.getCurrentChannel();
        }
    }

    /***
     * Sets the current selected channel to "Auto".
     */
    public void setAutoChannel(){
        autoChannel = true;
        // Clears the row selection so no radio button is shown while "Auto" is active.
        listener.setSelectedChannel(-1);
        listener.showChangedPopup(0);
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        private TextView channelName;
        private AppCompatImageView radioButton;
        private View containerView;
        private View divider;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            channelName =  itemView.findViewById(R.id.choose_channel_name);
            radioButton = itemView.findViewById(R.id.choose_channel_radio_button);
            containerView = itemView.findViewById(R.id.channel_full_container);
            divider = itemView.findViewById(R.id.choose_channel_divider);
        }

        /***
         * Selector of the channel in the UI
         * @param currentPos position of the channel selected in the list
         * @param channelId channel id that represents the currently selected position
         */
        private void updateSelectedChannel(int currentPos, int channelId){
            listener.showChangedPopup(channelId);
            listener.setSelectedChannel(currentPos);
            // Picking a row cancels "Auto", so getSelectedChannel returns this row's channel.
            autoChannel = false;
        }

        /***
         * Updates the values of the UI representing the list element.
         * @param channel_wifi Object representing the channel
         * @param position Position for this list element
         */
        public void setData(CPE_WifiChannel channel_wifi, int position) {
            if(channel_wifi!=null){
                // The click handler captures the position at bind time. notifyDataSetChanged
                // rebinds all rows, so these positions stay in step with the list.
                this.containerView.setOnClickListener(v -> {
                    updateSelectedChannel(position, channel_wifi.getChannel());
                });
                String channel_name = String.format(context.getResources().getString(R.string.wifi_section_choose_channel), channel_wifi.getChannel());
                channelName.setText(channel_wifi.getChannelToString(channel_name));
                radioButton.setVisibility(position == listener.getSelectedChannel()?View.VISIBLE:View.INVISIBLE);
                // The divider is hidden only under the last row.
                divider.setVisibility(position != channelInfoList.size()-1?View.VISIBLE:View.GONE);
            }
        }
    }

    /***
     * Constructor method.
     * @param context Current app context
     * @param channelList list of available channels for this wifi connection
     * @param listener implementer of the interface
     */
    public CustomChannelsListAdapter(Context context, List<CPE_WifiChannel> channelList, ChannelAdapterListener listener) {
        myInflater = LayoutInflater.from(context);
        channelInfoList = channelList;
        this.context = context;
        this.listener = listener;
        // Sorts the caller's list in place, so positions refer to the sorted order. This requires
        // CPE_WifiChannel to be Comparable.
        Collections.sort(channelInfoList);
        for(int i = 0; i < channelInfoList.size(); i++){
            // If several rows match, the last one stays selected. If none match,
            // setSelectedChannel is not called.
            if(channelInfoList.get(i).getChannel() == listener.getCurrentChannel()){
                listener.setSelectedChannel(i);
            }
        }
    }

    @Override
    public CustomChannelsListAdapter.ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View choose_channel_line = myInflater.inflate(R.layout.choose_channel_line, parent, false);
        return new CustomChannelsListAdapter.ChannelViewHolder(choose_channel_line);
    }

    @Override
    public void onBindViewHolder(CustomChannelsListAdapter.ChannelViewHolder holder, int position) {
        holder.setData(channelInfoList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return channelInfoList.size();
    }


    public interface ChannelAdapterListener {
        /**
         * Update the selected channel in the UI.
         * @param position position of the channel in the UI
         */
        void setSelectedChannel(int position);

        /***
         * Show the selected channel popup message
         * @param channel channel id last selected in the UI
         */
        void showChangedPopup(int channel);

        /***
         * Get the current selected channel in the UI
         * @return current selected channel id
         */
        int getSelectedChannel();

        /***
         * Get the last selected channel in the wifi connection
         * @return last selected channel in the wifi connection
         */
        int getCurrentChannel();
    }
}
