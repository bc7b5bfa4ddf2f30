/*
 * Lists the Wi-Fi protection types and marks the selected one with a check icon. onBindViewHolder
 * compares each item's type with selectedProtectionType. Tapping a row reports its type to the
 * listener, makes it the selection, and rebinds every row so that only rows of that type show the
 * check.
 */
package belnetor.dma.ui.network.wifi.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.superconnect.R;

import java.util.List;

import belnetor.dma.models.obj_.cpe.wifi.CPE_ProtectionTypeItem;
import belnetor.dma.models.obj_.util.WifiProtectionType;

public class CustomSecurityProtocolListAdapter extends RecyclerView.Adapter<CustomSecurityProtocolListAdapter.SecurityProtocolHolder> {
    private LayoutInflater inflater;
    private List<CPE_ProtectionTypeItem> protectionTypes;
    /**
     * Compared with == in onBindViewHolder and replaced on each row tap.
     */
    private WifiProtectionType selectedProtectionType;
    private OnSecurityProtocolClickListener listener;

    public CustomSecurityProtocolListAdapter(Context context, List<CPE_ProtectionTypeItem> protectionTypes, WifiProtectionType selectedProtectionType, OnSecurityProtocolClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.protectionTypes = protectionTypes;
        this.selectedProtectionType = selectedProtectionType;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(SecurityProtocolHolder holder, int position) {
        // The comparison is by reference, so a row is checked only when its type is the very same
        // object as the selection.
        holder.bind(protectionTypes.get(position), (protectionTypes.get(position).getType() == selectedProtectionType), this.listener);
    }

    @Override
    public SecurityProtocolHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View security_protocol_item_line = this.inflater.inflate(R.layout.security_protocol_item, parent, false);

        return new SecurityProtocolHolder(security_protocol_item_line);
    }
    @Override
    public int getItemCount() {
        return protectionTypes.size();
    }

    public class SecurityProtocolHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView title;
        public AppCompatImageView checked;

        public SecurityProtocolHolder(View itemView) {
            super(itemView);

            this.title = itemView.findViewById(R.id.type);
            // This view id comes from a different library's R class than the title's id.
            this.checked = itemView.findViewById(com.ixvoza.lib.seclibng.R.id.checked);
        }

        public void bind(CPE_ProtectionTypeItem item, boolean selected, OnSecurityProtocolClickListener listener) {
            this.title.setText(item.getNameType());
            if (selected) {
                this.checked.setVisibility(View.VISIBLE);
            }
            else {
                // GONE also removes the icon's space from the row, unlike INVISIBLE.
                this.checked.setVisibility(View.GONE);
            }
            // The click handler is set again on every bind and captures this binding's item. The
            // listener hears about the tap before the selection and the rows are updated.
            itemView.setOnClickListener(view -> {
                listener.onSecurityProtocolClick(item.getType());
                selectedProtectionType = item.getType();
                // Rebinds every row so the check icon moves to the tapped type.
                notifyDataSetChanged();
            });
        }
    }

    public interface OnSecurityProtocolClickListener {
        void onSecurityProtocolClick(WifiProtectionType item);
    }

}
