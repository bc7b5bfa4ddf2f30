/*
 * Shows mesh nodes as rows in a settings list, in either router mode or extender mode, chosen once
 * by the constructor flag. The adapter owns the node list and inflates one row layout. Each holder
 * finds its views once, and setData then sets the title, the default label, the icon, enabled
 * styling and the click action for the bound node. Clicking a connected node opens the extender
 * preview screen through SecondaryFragmentManager, with the node id, the node name and the
 * router-mode flag.
 */
package belnetor.dma.ui.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.superconnect.R;

import java.util.ArrayList;
import java.util.List;

import belnetor.dma.models.obj_.superwifi.nodes.SWNode;
import belnetor.dma.ui.superwifi.extender_details.SuperWifiExtenderPreviewFragment;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.views.ViewUtils;

public class SettingsExtendersRecyclerViewAdapter extends RecyclerView.Adapter<SettingsExtendersRecyclerViewAdapter.SettingsExtendersViewHolder> {

    private final LayoutInflater myInflater;
    private List<SWNode.SWNetMapNodeForUi> list;
    private final Context context;
    private boolean isRouter = false;

    public SettingsExtendersRecyclerViewAdapter(@NonNull Context context, List<SWNode.SWNetMapNodeForUi> nodesList, boolean isRouter) {
        this.context = context;
        myInflater = LayoutInflater.from(context);
        this.isRouter = isRouter;
        // A null list is replaced by an empty one, so getItemCount returns 0 and the list shows no
        // rows instead of failing.
        if(nodesList != null)
            this.list = nodesList;
        else
            this.list = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull final SettingsExtendersViewHolder holder, int position) {
        // The position is passed on because setData uses it to decide whether the row draws its
        // bottom divider.
        holder.setData(this.list.get(position), position);
    }

    @Override
    public SettingsExtendersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches the view
        // itself.
        View itemView = myInflater.inflate(R.layout.settings_section_router_list_element,
                parent, false);
        return new SettingsExtendersViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class SettingsExtendersViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private AppCompatImageView image;
        private View convertView;
        private AppCompatImageView arrowImage;
        private AppCompatTextView defaultLabel;


        public SettingsExtendersViewHolder(View itemView) {
            super(itemView);
            this.convertView = itemView;
            this.titleView = itemView.findViewById(R.id.settings_section_main_title);
            this.defaultLabel = itemView.findViewById(R.id.settings_section_default_label);
            this.arrowImage = itemView.findViewById(R.id.settings_section_lateral_button);
            this.image = convertView.findViewById(R.id.settings_section_main_icon);
            setIdsForAutomaticTests();
        }

        /**
         * openRouter is passed to the preview fragment's arguments; setData passes true in router
         * mode and false in extender mode.
         */
        private void openExtenderDetail(String nodeId, String extenderName, boolean openRouter){
            SecondaryFragmentManager.showSecondaryFragment(SuperWifiExtenderPreviewFragment.class.getName(), SuperWifiExtenderPreviewFragment.getArgs(nodeId, extenderName, openRouter), context);
        }

        /**
         * This method and setEnabledView each set the same four properties (icon, arrow
         * visibility, title alpha, icon alpha). Recycled holders therefore never keep the faded
         * look of a node that was bound before.
         */
        private void setDisabledView() {
            this.image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_extender_disabled_settings));
            this.arrowImage.setVisibility(View.GONE);
            this.titleView.setAlpha(0.6f);
            this.image.setAlpha(0.6f);
        }

        private void setEnabledView() {
            this.image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_extender_settings));
            this.arrowImage.setVisibility(View.VISIBLE);
            this.titleView.setAlpha(1f);
            this.image.setAlpha(1f);
        }

        /**
         * defaultLabel is null-checked here, so tagging still works if the row layout has no such
         * view.
         */
        private void setIdsForAutomaticTests(){
            ViewUtils.setInfoForAutomaticTest(this.titleView, "main_settings_extender_name_label");
            ViewUtils.setInfoForAutomaticTest(this.convertView, "main_settings_extender_name_button");
            if(this.defaultLabel != null)
                ViewUtils.setInfoForAutomaticTest(this.defaultLabel, "main_settings_extender_master_label");
        }

        /**
         * Every branch either sets a click listener or clears it with null, so a recycled row
         * never keeps a previous node's action. The divider is hidden only on the last row: with 3
         * nodes, positions 0 and 1 show it and position 2 hides it.
         */
        public void setData(SWNode.SWNetMapNodeForUi node, int position) {
            if(node == null)
                return;

            // main_settings_extender_name_label
            this.titleView.setText(node.getName());


            // main_settings_extender_master_label (master extender)
            if(node.isRoot()){
                this.defaultLabel.setVisibility(View.VISIBLE);
                // Only the root node shows the label; its text is the router default string in
                // router mode and the master subtitle otherwise.
                this.defaultLabel.setText(isRouter ? R.string.settings_router_default : R.string.str_settings_my_extenders_item_subtitle_master);
            } else {
                this.defaultLabel.setVisibility(View.GONE);
            }

            // on click
            if(isRouter){
                // In router mode the icon is always the router drawable and alpha is left
                // unchanged; only the arrow and the click action follow the connection state.
                this.image.setImageResource(R.drawable.ic_router);
                if(node.isConnected()){
                    this.arrowImage.setVisibility(View.VISIBLE);
                    convertView.setOnClickListener(v -> openExtenderDetail(node.getNodeId(), node.getName(), true));
                } else {
                    this.arrowImage.setVisibility(View.GONE);
                    convertView.setOnClickListener(null);
                }

            } else {

                if(node.isConnected()) {
                    setEnabledView();
                    convertView.setOnClickListener(v -> openExtenderDetail(node.getNodeId(), node.getName(), false));
                } else {
                    setDisabledView();
                    convertView.setOnClickListener(null);
                }
            }

            // Divider
            itemView.findViewById(R.id.horizontal_list_divider).setVisibility(
                    position == getItemCount() - 1 ? View.GONE : View.VISIBLE);

        }
    }
}
