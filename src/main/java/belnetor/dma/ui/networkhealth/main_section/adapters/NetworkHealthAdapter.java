/*
 * Feeds the network-health card list with at most two cards: a WAN card chosen from the summary's
 * overall state, and then a Wi-Fi card chosen from the SwatHomeStatus. Each updateList overload
 * replaces one input, keeps the other, rebuilds the whole list and refreshes every row. ViewHolder
 * binds each CardModel into one shared card layout. It uses the adapter's context and summary for
 * drawables, colors and click listeners.
 */
package belnetor.dma.ui.networkhealth.main_section.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.source.ui.roundedlabel.RoundedLabel;
import com.ixvoza.source.ui.roundedlabel.RoundedLabelType;
import com.ixvoza.source.ui.shadowedLayers.ShadowedCardView;
import com.ixvoza.superconnect.R;

import java.util.ArrayList;
import java.util.List;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.networkhealth.NetworkHealthManager;
import belnetor.dma.models.obj_.cpe.network_map.CPE_NetworkSummary;
import belnetor.dma.models.obj_.networkhealth.NetworkHealthState;
import belnetor.dma.models.obj_.swat.homeCure.enums.SwatHomeStatus;
import belnetor.dma.ui.networkhealth.main_section.abstracts.CardModel;
import belnetor.dma.ui.networkhealth.main_section.concretes.wan.WAN_AllGood;
import belnetor.dma.ui.networkhealth.main_section.concretes.wan.WAN_NotGood;
import belnetor.dma.ui.networkhealth.main_section.concretes.wan.WAN_NotIdeal;
import belnetor.dma.ui.networkhealth.main_section.concretes.wan.WAN_NotOptimal;
import belnetor.dma.ui.networkhealth.main_section.concretes.wifi.WiFi_All_Good;
import belnetor.dma.ui.networkhealth.main_section.concretes.wifi.WiFi_Improvement_Available;
import belnetor.dma.ui.networkhealth.main_section.concretes.wifi.WiFi_Improvement_Checking;

public class NetworkHealthAdapter extends RecyclerView.Adapter<NetworkHealthAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private Context context;
    private CPE_NetworkSummary summary;
    private List<CardModel> sourceData;
    /**
     * Stays null until updateList(SwatHomeStatus) is first called, so until then the list holds at
     * most the WAN card.
     */
    private SwatHomeStatus status;

    public NetworkHealthAdapter(Context context, CPE_NetworkSummary summary){
        this.summary = summary;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        setupAdapterSourceData();
    }

    /**
     * Rebuilds the list from scratch each time, with the WAN card first and the Wi-Fi card second.
     * A null summary or status adds no card for that part. Neither switch has a default, so a
     * value with no case also adds nothing.
     */
    private void setupAdapterSourceData(){
        sourceData = new ArrayList<>();
        if (summary != null){
            switch (NetworkHealthManager.getInstance().getOverallState(summary)){
                case GOOD:
                    sourceData.add(new WAN_AllGood());
                    break;
                case MEDIUM:
                    // Example: with the phone feature on and the voice state BAD, the card is
                    // WAN_NotOptimal. With the phone feature off, or any other voice state, it is
                    // WAN_NotIdeal.
                    if (AppConfigurator.hasPhoneFeature() && summary.getVoiceState() == NetworkHealthState.BAD)
                        sourceData.add(new WAN_NotOptimal());
                    else
                        sourceData.add(new WAN_NotIdeal());
                    break;
                case BAD:
                    sourceData.add(new WAN_NotGood());
                    break;
            }
        }

        if (status != null){
            switch (status){
                case CheckingForImprovements:
                    sourceData.add(new WiFi_Improvement_Checking());
                    break;
                case ImprovementsAvailable:
                    sourceData.add(new WiFi_Improvement_Available());
                    break;
                case AllGood:
                    sourceData.add(new WiFi_All_Good());
                    break;
            }
        }
    }

    /**
     * Example: after updateList(AllGood), a new summary in the GOOD state gives the list
     * [WAN_AllGood, WiFi_All_Good], because the stored status is kept.
     */
    public void updateList(CPE_NetworkSummary summary){
        this.summary = summary;
        setupAdapterSourceData();
        // The list object is replaced whole, so no finer change notification is possible; every
        // row is rebound.
        notifyDataSetChanged();
    }

    public void updateList(SwatHomeStatus status){
        this.status = status;
        setupAdapterSourceData();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setViewContent(sourceData.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cardview_network_health_main_section, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.sourceData.size();
    }

    /**
     * An inner class so it can read the adapter's context and its current summary.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        public ShadowedCardView mainCard;
        public AppCompatImageView imageView;
        public TextView mainTitle;
        public TextView secondaryTitle;
        public RoundedLabel roundedSecondaryLabel;
        public ConstraintLayout layout;
        public AppCompatImageButton redArrowButton;
        public CardModel model;

        public ViewHolder(View itemView) {
            super(itemView);
            setViewReferences(itemView);
        }

        private void setViewReferences(View view) {
            mainCard = view.findViewById(R.id.main_card);
            this.imageView = view.findViewById(R.id.card_view_icon);
            this.mainTitle = view.findViewById(R.id.network_health_main_title);
            this.secondaryTitle = view.findViewById(R.id.network_healt_secondary_title);
            this.roundedSecondaryLabel = view.findViewById(R.id.network_health_secondary_label);
            this.layout = view.findViewById(R.id.card_view_constraintLayout);
            this.redArrowButton = view.findViewById(R.id.network_health_red_arrow);
        }

        /**
         * The card body and the arrow get separate listeners built from the same model. Each reads
         * the summary as it is at bind time.
         */
        public void setListeners(){
            this.layout.setOnClickListener(
                    model.getOnClickListener(context, summary));

            this.redArrowButton.setOnClickListener(
                    model.getOnClickListener(context, summary));
        }

        public void setViewContent(CardModel model){
            this.model = model;

            // A disabled card shows its icon, main title and plain secondary title at 0.6 alpha,
            // and uses the disabled arrow drawable.
            boolean isEnabled = model.isEnabled();

            mainCard.setEnabled(isEnabled);

            redArrowButton.setImageResource(isEnabled ? R.drawable.right_primary_arrow_big : R.drawable.right_primary_arrow_big_disabled);

            // getImageId must hold a drawable resource id.
            this.imageView.setImageDrawable(
                    ContextCompat.getDrawable(context, model.getImageId()));
            this.imageView.setAlpha(isEnabled ? 1f: .6f);

            this.mainTitle.setText(model.getMainTitle());
            this.mainTitle.setAlpha(isEnabled ? 1f: .6f);

            // Exactly one of the two secondary views is shown, and both visibilities are set on
            // every bind because recycled views keep their old state. The rounded label gets no
            // alpha or color change.
            if (model.isSecondaryLabel()){
                this.secondaryTitle.setVisibility(View.GONE);
                this.roundedSecondaryLabel.setVisibility(View.VISIBLE);
                this.roundedSecondaryLabel.setup(RoundedLabelType.LabelType2, model.getSecondaryTitle());
            }else{
                this.roundedSecondaryLabel.setVisibility(View.GONE);
                this.secondaryTitle.setVisibility(View.VISIBLE);
                this.secondaryTitle.setAlpha(isEnabled ? 1f: .6f);
                this.secondaryTitle.setText(model.getSecondaryTitle());
                // getSecondaryTitleColor must hold a color resource id, not a color value, because
                // it is resolved here through the context.
                this.secondaryTitle.setTextColor(ContextCompat.getColor(context, model.getSecondaryTitleColor()));
            }

            // Disabled cards get no click listeners; those of a recycled card are cleared.
            if (isEnabled)
                setListeners();
            else {
                this.layout.setOnClickListener(null);
                this.redArrowButton.setOnClickListener(null);
            }
        }

    }

}
