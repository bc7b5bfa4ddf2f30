/*
 * Holds the title, subtitle and icon views of one tip-child row, looked up once in the
 * constructor; the title and icon IDs come from the imported firebase R class, and the subtitle ID
 * from the app's R class.
 */
package belnetor.dma.ui.wifidoctor;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.R;

class WifiDoctorTipChildViewHolder extends RecyclerView.ViewHolder {

    public AppCompatTextView txtTitle;
    public AppCompatTextView txtSubTitle;
    public ImageView icon;

    public WifiDoctorTipChildViewHolder(View itemView) {

        super(itemView);

        txtTitle = itemView.findViewById(R.id.title);
        txtSubTitle = itemView.findViewById(com.ixvoza.superconnect.R.id.sub_title);
        icon = itemView.findViewById(R.id.icon);
    }
}
