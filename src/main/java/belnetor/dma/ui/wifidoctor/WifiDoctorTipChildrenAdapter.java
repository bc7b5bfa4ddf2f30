/*
 * Binds a list of WifiDoctorTipChild entries to rows inflated from wifi_doctor_tip_child_row, one
 * row per entry. Each row gets the entry's title text and, when they are set, its subtitle string
 * resource and icon drawable.
 */
package belnetor.dma.ui.wifidoctor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.superconnect.R;

import java.util.List;

import belnetor.dma.models.obj_.wifidoctor.WifiDoctorTipChild;

class WifiDoctorTipChildrenAdapter extends RecyclerView.Adapter<WifiDoctorTipChildViewHolder>{

    /**
     * Kept as a raw List, so onBindViewHolder casts each element back to WifiDoctorTipChild; the
     * list passed in is held, not copied, and getItemCount reads its current size.
     */
    private List items;

    public WifiDoctorTipChildrenAdapter(List<WifiDoctorTipChild> items){
        this.items = items;
    }

    @Override
    public void onBindViewHolder(WifiDoctorTipChildViewHolder tipChildViewHolder, int position) {
        WifiDoctorTipChild tipChild = (WifiDoctorTipChild) items.get(position);
        tipChildViewHolder.txtTitle.setText(tipChild.getTitle());
        // Zero means no resource. In that case the subtitle or icon view is cleared.
        if(tipChild.getSubTitle() != 0) {
            tipChildViewHolder.txtSubTitle.setText(tipChild.getSubTitle());
        } else {
            tipChildViewHolder.txtSubTitle.setText("");
        }
        if(tipChild.getTypeIcon() != 0) {
            tipChildViewHolder.icon.setImageResource(tipChild.getTypeIcon());
        } else {
            tipChildViewHolder.icon.setImageDrawable(null);
        }
    }

    @Override
    public WifiDoctorTipChildViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wifi_doctor_tip_child_row, viewGroup, false);
        return new WifiDoctorTipChildViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
