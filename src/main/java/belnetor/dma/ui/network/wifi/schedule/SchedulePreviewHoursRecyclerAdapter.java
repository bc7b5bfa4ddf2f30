/*
 * Fills a RecyclerView with hour labels, one row per string in hoursList, each row holding a text
 * and a separator line. A null entry gives a blank row, and showRowLines sets the separator for
 * every non-null row. updateHours replaces both the list and the flag, then rebinds every row.
 */
package belnetor.dma.ui.network.wifi.schedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.superconnect.R;

import java.util.List;

public class SchedulePreviewHoursRecyclerAdapter extends RecyclerView.Adapter<SchedulePreviewHoursRecyclerAdapter.HourViewHolder> {

    private final LayoutInflater myInflater;
    private List<String> hoursList;
    private boolean showRowLines;

    public SchedulePreviewHoursRecyclerAdapter(Context context, List<String> hoursList, boolean showRowLines) {
        this.myInflater = LayoutInflater.from(context);
        this.hoursList = hoursList;
        this.showRowLines = showRowLines;
    }

    /**
     * The flag applies to all rows, so changing it alone still needs this full rebind.
     */
    public void updateHours(List<String> newHours, boolean showRowLines) {
        this.hoursList = newHours;
        this.showRowLines = showRowLines;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(HourViewHolder holder, int position) {
        holder.setData(hoursList.get(position));
    }

    @Override
    public HourViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = myInflater.inflate(R.layout.schedule_section_hour_line, parent, false);
        return new HourViewHolder(item);
    }

    @Override
    public int getItemCount() {
        return hoursList.size();
    }

    public class HourViewHolder extends RecyclerView.ViewHolder {
        public final TextView hourView;
        public final View rowLine;

        public HourViewHolder(View view) {
            super(view);
            hourView = view.findViewById(R.id.schedule_section_preview_hour_name);
            rowLine = view.findViewById(R.id.schedule_section_preview_hour_row_line);
        }

        /**
         * Blank rows use INVISIBLE, not GONE, so they keep their height; ["08:00", null, "10:00"]
         * gives three rows with an empty middle one, and every view is set in both branches
         * because views are recycled.
         */
        public void setData(String hourRow) {
            if (hourRow != null) {
                hourView.setVisibility(View.VISIBLE);
                hourView.setText(hourRow);
                rowLine.setVisibility(showRowLines ? View.VISIBLE : View.INVISIBLE);
            } else {
                hourView.setVisibility(View.INVISIBLE);
                rowLine.setVisibility(View.INVISIBLE);
            }
        }
    }
}
