/*
 * Lists routers in one of two modes fixed by the completeUi constructor flag. In settings mode the
 * settings row layout is used, and a click logs a KPI usage event, then opens either the Vox15
 * screen or the device details screen. In home mode the home row layout is used, and a click is
 * handed to the optional OnRouterSelectedListener. The same flag controls which labels setData
 * shows, so the layout inflated in onCreateViewHolder and the binding in setData must agree on
 * which views exist.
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
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.superconnect.R;

import java.util.ArrayList;
import java.util.List;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.nav.DMANavigationCL;
import belnetor.dma.core.nav.Vox15Manager;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.KPI.KPIFeature;
import belnetor.dma.models.obj_.cpe.CPE_Info;
import belnetor.dma.ui.network.device.DeviceImagesUtils;
import belnetor.dma.ui.network.device.details.DeviceDetailsFragment;
import belnetor.dma.ui.onboarding.vox15management.Vox15Fragment;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.views.ViewUtils;

public class SettingsVoxRecyclerViewAdapter extends RecyclerView.Adapter<SettingsVoxRecyclerViewAdapter.SettingsVoxViewHolder> {

    private final LayoutInflater myInflater;
    private List<CPE_Info> list;
    private final Context context;
    /**
     * Read both when choosing the layout and during binding; it never changes after construction,
     * so one view type is enough.
     */
    private boolean completeUi = false;
    /**
     * May be null; the home-mode click handler checks it before calling.
     */
    private OnRouterSelectedListener listener;

    public SettingsVoxRecyclerViewAdapter(Context context, List<CPE_Info> list, boolean completeUi, OnRouterSelectedListener listener) {
        this.context = context;
        myInflater = LayoutInflater.from(context);
        if(list != null)
            this.list = list;
        else
            this.list = new ArrayList<>();
        this.completeUi = completeUi;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final SettingsVoxViewHolder holder, int position) {
        holder.setData(this.list.get(position), position);
    }

    @Override
    public SettingsVoxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // True inflates the settings row layout, false the home row layout.
        if(this.completeUi)
            itemView = myInflater.inflate(R.layout.settings_section_router_list_element,
                    parent, false);
        else
            itemView = myInflater.inflate(R.layout.home_fragment_router_list_element,
                    parent, false);

        return new SettingsVoxViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class SettingsVoxViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private AppCompatTextView bottomLabel, defaultLabel;

        private View convertView;

        public SettingsVoxViewHolder(View itemView) {
            super(itemView);
            this.convertView = itemView;
            titleView = itemView.findViewById(R.id.settings_section_main_title);
            this.bottomLabel = itemView.findViewById(R.id.settings_section_remotely_connected);
            this.defaultLabel =itemView.findViewById(R.id.settings_section_default_label);
            setIdsForAutomaticTests();
        }

        private void setIdsForAutomaticTests(){
            ViewUtils.setInfoForAutomaticTest(this.titleView, "main_settings_router_name_label");
            ViewUtils.setInfoForAutomaticTest(this.convertView, "main_settings_router_name_button");
            // The null check lets tagging work with a layout that lacks the default label.
            if(this.defaultLabel != null)
                ViewUtils.setInfoForAutomaticTest(this.defaultLabel, "main_settings_router_default_label");
        }

        /**
         * True shows the remotely connected text in the accent colour; false shows the not
         * supported text in the tertiary colour. Either way the label is made visible.
         */
        private void setupDescriptionLabel(boolean remotelyConnected){
            this.bottomLabel.setVisibility(View.VISIBLE);
            if(remotelyConnected){
                this.bottomLabel.setTextColor(ResourcesCompat.getColor(SettingsVoxRecyclerViewAdapter.this.context.getResources(), R.color.accent_txt, null));
                this.bottomLabel.setText(R.string.home_section_remotely_connected);
            } else {
                this.bottomLabel.setTextColor(ResourcesCompat.getColor(SettingsVoxRecyclerViewAdapter.this.context.getResources(), R.color.tertiary_txt, null));
                this.bottomLabel.setText(R.string.home_section_not_supported);
            }
        }

        /**
         * The labels follow this table. Settings mode with the default router shows the default
         * label. Home mode with the default router shows the remote label, but only while the app
         * is remotely connected. Home mode with another router that is a Vox15 shows the not
         * supported label. All other cases hide the labels. With a null cpeInfo, only the hiding
         * of the bottom label and the divider are applied.
         */
        public void setData(CPE_Info cpeInfo, int position) {
            // In home mode the bottom label is hidden first, so a recycled row drops earlier text
            // unless setupDescriptionLabel shows it again below.
            if(!SettingsVoxRecyclerViewAdapter.this.completeUi)
                this.bottomLabel.setVisibility(View.GONE);
            if(cpeInfo != null) {

                // default label settings_section_default_label
                if(SettingsVoxRecyclerViewAdapter.this.completeUi)
                    this.defaultLabel.setVisibility(View.GONE);
                // Default-router status is looked up by serial number in AppConfigurator.
                if(AppConfigurator.isDefaultVox(cpeInfo.getSerialNumber())){
                    if(SettingsVoxRecyclerViewAdapter.this.completeUi)
                        this.defaultLabel.setVisibility(View.VISIBLE);
                    else {
                        if (AppConfigurator.isAppRemoteConnected())
                            setupDescriptionLabel(true);
                    }
                } else if(!SettingsVoxRecyclerViewAdapter.this.completeUi && Vox15Manager.isVox15(cpeInfo.getSerialNumber()))
                    setupDescriptionLabel(false);

                // onClick
                if(SettingsVoxRecyclerViewAdapter.this.completeUi) {
                    // Advanced UI (settings)
                    convertView.setOnClickListener(v -> {
                        // KPI
                        KPIAppUsage kpiEvent = new KPIAppUsage(SmapiManager.getFilledKPIEvent(),
                                KPIAppUsage.KPISection.Settings,
                                KPIAppUsage.KPIEnteringMode.Within_Feature,
                                KPIFeature.Enter_Gateway,
                                null);
                        // The usage event is tracked before navigation, so it is logged whichever
                        // screen opens next.
                        SmapiManager.trackEvent(kpiEvent, SmapiManager.UIeventElement.LIST_ITEM);
                        // Nav
                        if(Vox15Manager.isVox15(cpeInfo.getSerialNumber()))
                            SecondaryFragmentManager.showSecondaryFragment(Vox15Fragment.class.getName(), Vox15Fragment.getFragmentArgument(true, cpeInfo.getSerialNumber(), DMANavigationCL.StartUpStep.ONE_VOX15_REMOTELY), context);
                        else
                            SecondaryFragmentManager.showSecondaryFragment(DeviceDetailsFragment.class.getName(), DeviceDetailsFragment.getFragmentArgument(cpeInfo.getSerialNumber(), cpeInfo.getName(), DeviceImagesUtils.getRouterDetailIcon(), true), context);
                    });
                } else {
                    // Partial UI (home)
                    convertView.setOnClickListener(v -> {
                        // If no listener was given, tapping a home-mode row does nothing.
                        if(listener != null)
                            listener.onRouterSelected(cpeInfo);
                    });
                }
                this.titleView.setText(cpeInfo.getName());

                // router image
                AppCompatImageView currentImage = convertView.findViewById(R.id.settings_section_main_icon);
                // The icon is always the router drawable, whatever the router model or mode.
                currentImage.setImageDrawable(ContextCompat.getDrawable(SettingsVoxRecyclerViewAdapter.this.context,
                        R.drawable.ic_router));
            }

            // Divider
            itemView.findViewById(R.id.horizontal_list_divider).setVisibility(
                    position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Callback for home-mode rows; it receives the CPE_Info bound to the tapped row.
     */
    public interface OnRouterSelectedListener {
        void onRouterSelected(CPE_Info currentVox);
    }
}
