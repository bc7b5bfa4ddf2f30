/*
 * Binds a list of Wi-Fi doctor tips to inflated rows, setting each row's title and rebuilding its
 * expandable area on every bind. A tip with a non-empty description gets a WebView that renders
 * that text as HTML with 8dp margins on all sides. Otherwise, a tip with children gets a nested
 * vertical RecyclerView driven by WifiDoctorTipChildrenAdapter.
 */
package belnetor.dma.ui.wifidoctor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.superconnect.R;

import java.util.List;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.models.obj_.wifidoctor.WifiDoctorTip;
import belnetor.dma.ui.utils.views.ViewUtils;

public class WifiDoctorTipsAdapter extends RecyclerView.Adapter<WifiDoctorTipViewHolder>{

    /**
     * Raw list whose elements are cast to WifiDoctorTip on bind; it is the caller's list, not a
     * copy.
     */
    private List items;

    public WifiDoctorTipsAdapter(List<WifiDoctorTip> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(WifiDoctorTipViewHolder holder, int position) {
        WifiDoctorTip tip = (WifiDoctorTip) items.get(position);
        holder.txtTitle.setText(tip.getTitle());
        // Holders are recycled, so the previous tip's WebView or RecyclerView would otherwise stay
        // and stack with the new one.
        holder.expandableContent.removeAllViews();

        // The description takes precedence, so children are ignored when both exist; with neither,
        // the area stays empty.
        if (tip.getDescription() != null && !tip.getDescription().isEmpty()){

            WebView webView = new WebView(holder.expandableContent.getContext());
            // LinearLayout params are created so that the cast below can set margins.
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            int margin = (int) ViewUtils.convertDpToPixel(8, AppConfigurator.getAppContext());
            ((LinearLayout.LayoutParams)layoutParams).setMargins(margin, margin, margin, margin);

            webView.setLayoutParams(layoutParams);
            // A null encoding leaves the charset choice to WebView.
            webView.loadData(tip.getDescription(), "text/html", null);
            holder.expandableContent.addView(webView);
            holder.expandableContent.invalidate();

        }else if (tip.getChildren() != null && tip.getChildren().size() > 0){

            WifiDoctorTipChildrenAdapter adapter = new WifiDoctorTipChildrenAdapter(tip.getChildren());
            RecyclerView recyclerView = new RecyclerView(holder.expandableContent.getContext());

            ViewGroup.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            recyclerView.setLayoutParams(layoutParams);

            recyclerView.setLayoutManager(new LinearLayoutManager(holder.expandableContent.getContext()));
            // Disabling nested scrolling keeps the inner list from scrolling separately inside the
            // outer list.
            recyclerView.setNestedScrollingEnabled(false);

            recyclerView.setAdapter(adapter);
            holder.expandableContent.addView(recyclerView);
            holder.expandableContent.invalidate();
        }

    }

    @Override
    public WifiDoctorTipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The parent is passed only for layout params; RecyclerView attaches the row itself.
        View itemRow = inflater.inflate(R.layout.wifi_doctor_tip_row, parent, false);
        return new WifiDoctorTipViewHolder(itemRow);
    }

    @Override
    public int getItemCount() {
        // The count is read from the list on each call, so the caller must notify the adapter
        // after changing it.
        return items.size();
    }

}
