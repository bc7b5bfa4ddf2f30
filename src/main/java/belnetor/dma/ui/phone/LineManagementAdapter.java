/*
 * Shows a list of voice lines in a RecyclerView in one of two modes fixed at construction:
 * selection, where a radio button marks the default line, and management, where the default line's
 * label gets an extra indicator. The default line ID is read from DBManager for the discovery
 * serial number once in the constructor and again on every updateList, then compared with each
 * line's ID during binding. All rows share one view type, so each holder looks up and wires only
 * the views of its own layout. Taps go to the listener with a flag saying which mode produced
 * them.
 */
package belnetor.dma.ui.phone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.superconnect.R;

import java.util.List;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.DBManager;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_VoiceLine;
import belnetor.dma.ui.utils.views.ViewUtils;

public class LineManagementAdapter extends RecyclerView.Adapter<LineManagementAdapter.LineManagementViewHolder> {

    private final int VIEW_TYPE_SELECTION = 0;
    private final int VIEW_TYPE_MANAGEMENT = 1;

    private List<CPE_VoiceLine> list;
    private LayoutInflater myInflater;
    private LineManagementAdapter.LineManagementActionsListener listener;
    private Context ctx;
    /**
     * Fixed for the adapter's lifetime; every row gets the view type derived from it.
     */
    private boolean isManagement;
    /**
     * Cached copy of the stored default; it only changes when updateList re-reads it, not when the
     * database changes.
     */
    private int defaultLineID;

    public LineManagementAdapter(Context context, List<CPE_VoiceLine> list, boolean isManagement, LineManagementAdapter.LineManagementActionsListener listener) {
        myInflater = LayoutInflater.from(context);
        this.ctx = context;
        this.listener = listener;
        this.list = list;
        this.isManagement = isManagement;
        this.defaultLineID = DBManager.getDefaultLineID(AppConfigurator.getDiscoverySerialNumber());
    }



    /**
     * Swaps the backing list and re-reads the stored default so the radio buttons or indicator
     * follow a newly saved default; notifyDataSetChanged then rebinds every visible row.
     */
    public void updateList(List<CPE_VoiceLine> list) {
        this.list = list;
        this.defaultLineID = DBManager.getDefaultLineID(AppConfigurator.getDiscoverySerialNumber());
        notifyDataSetChanged();
    }

    @Override
    public LineManagementAdapter.LineManagementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view ;
        if (viewType == VIEW_TYPE_SELECTION) {
            view = myInflater.inflate(R.layout.line_entry_selection, parent, false) ;

        } else {
            view = myInflater.inflate(R.layout.line_entry_management, parent, false) ;
        }
        // The view type is passed on so the holder knows which layout's view IDs it must look up.
        return new LineManagementAdapter.LineManagementViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(LineManagementAdapter.LineManagementViewHolder holder, int position) {
        // The position also drives the row's number label, its divider and its test tags.
        holder.setData(list.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        // The result does not depend on position, so one adapter never mixes selection and
        // management rows.
        return isManagement ? VIEW_TYPE_MANAGEMENT : VIEW_TYPE_SELECTION ;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows instead of failing.
        return (list != null ? list.size() : 0);
    }

    /**
     * Fields belonging to the other mode's layout stay null; only the divider is shared by both
     * modes.
     */
    public class LineManagementViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ConstraintLayout entryLineSelection;
        private AppCompatTextView topTextSelection;
        private AppCompatTextView lineNameSelection;
        private AppCompatRadioButton currentRadioButtonSelection;
        private View divider;
        /**
         * Set on every bind and read by onClick, so a tap reports the line most recently bound to
         * this recycled holder.
         */
        private CPE_VoiceLine currentCPEVoiceLine;
        private int newDefaultID;
        private int viewType;

        private ConstraintLayout entryLineManagement;
        private AppCompatTextView topTextManagement;
        private AppCompatTextView lineNameManagement;

        public LineManagementViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;

            // Selection rows react to taps on both the whole row and the radio button, while
            // management rows react only to the row.
            if(viewType == VIEW_TYPE_SELECTION) {
                entryLineSelection = itemView.findViewById(R.id.line_entry_selection_layout);
                entryLineSelection.setOnClickListener(this);
                topTextSelection = itemView.findViewById(R.id.line_selection_top_text);
                lineNameSelection = itemView.findViewById(R.id.line_selection_line_name);
                currentRadioButtonSelection = itemView.findViewById(R.id.line_selection_radiobutton);
                currentRadioButtonSelection.setOnClickListener(this);
                divider = itemView.findViewById(R.id.line_selection_divider);
            } else {
                entryLineManagement = itemView.findViewById(R.id.line_entry_management_layout);
                entryLineManagement.setOnClickListener(this);
                topTextManagement = itemView.findViewById(R.id.line_management_top_text);
                lineNameManagement = itemView.findViewById(R.id.line_management_line_name);
                divider = itemView.findViewById(R.id.line_management_list_divider);
            }
        }

        public void setData(CPE_VoiceLine cpe_voiceLine, int position) {
            currentCPEVoiceLine = cpe_voiceLine;
            // Label is the line_line_string resource followed by a 1-based index, so position 0
            // ends in 1 and position 2 ends in 3.
            String lineIdentifier = ctx.getResources().getString(R.string.line_line_string) + String.valueOf(position + 1);

            if(viewType == VIEW_TYPE_SELECTION) {
                newDefaultID = cpe_voiceLine.getLineId();

                // A line ID of -1 hides the numbered label; every other ID shows it.
                if(cpe_voiceLine.getLineId() != -1) {
                    topTextSelection.setVisibility(View.VISIBLE);
                    topTextSelection.setText(lineIdentifier);
                } else {
                    topTextSelection.setVisibility(View.GONE);
                }
                lineNameSelection.setText(cpe_voiceLine.getLineName());

                // Both branches set the checked state explicitly because a recycled holder keeps
                // the state from the row it showed before.
                if(cpe_voiceLine.getLineId() == defaultLineID) {
                    currentRadioButtonSelection.setChecked(true);
                } else {
                    currentRadioButtonSelection.setChecked(false);
                }
            } else if (viewType == VIEW_TYPE_MANAGEMENT) {

                // The default line's label becomes the identifier, a space and the indicator
                // string; other rows keep the bare identifier.
                if (cpe_voiceLine.getLineId() == defaultLineID) {
                    lineIdentifier +=  " " + ctx.getResources().getString(R.string.default_line_indicator_label);
                }

                topTextManagement.setText(lineIdentifier);

                lineNameManagement.setText(cpe_voiceLine.getLineName());
            }

            // Only the last row hides its divider; with three rows, position 2 hides it and
            // positions 0 and 1 show it.
            divider.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
            setAutomaticTestIds(position);

        }

        /**
         * Only selection positions 0 to 2 and management positions 0 and 1 get test tags; rows
         * after them are given none here.
         */
        private void setAutomaticTestIds(int position) {
            if(viewType == VIEW_TYPE_SELECTION) {
                switch (position) {
                    case 0:
                        ViewUtils.setInfoForAutomaticTest(lineNameSelection, "select_default_line_first_line_name_label");
                        ViewUtils.setInfoForAutomaticTest(currentRadioButtonSelection, "select_default_line_first_line_button");
                        break;

                    case 1:
                        ViewUtils.setInfoForAutomaticTest(lineNameSelection, "select_default_line_second_line_name_label");
                        ViewUtils.setInfoForAutomaticTest(currentRadioButtonSelection, "select_default_line_second_line_button");
                        break;

                    case 2:
                        // The third selection row gets only a button tag, matching the extra entry
                        // the fragment appends after two lines.
                        ViewUtils.setInfoForAutomaticTest(currentRadioButtonSelection, "select_default_line_dont_select_button");
                        break;
                }
            }else if (viewType == VIEW_TYPE_MANAGEMENT) {
                switch (position) {
                    case 0:
                        ViewUtils.setInfoForAutomaticTest(entryLineManagement, "voice_services_first_line_button");
                        ViewUtils.setInfoForAutomaticTest(lineNameManagement, "voice_services_first_line_name_label");
                        break;
                    case 1:
                        ViewUtils.setInfoForAutomaticTest(entryLineManagement, "voice_services_second_line_button");
                        ViewUtils.setInfoForAutomaticTest(lineNameManagement, "voice_services_second_line_name_label");
                        break;
                }
            }
        }

        @Override
        public void onClick(View v) {

            // Management row taps pass true; a selection row tap and a radio button tap both pass
            // false.
            switch (v.getId()) {
                case R.id.line_entry_management_layout: {
                    listener.onLinePressed(true, currentCPEVoiceLine);
                    break;
                }
                case R.id.line_entry_selection_layout:
                case R.id.line_selection_radiobutton: {
                    listener.onLinePressed(false, currentCPEVoiceLine);
                }
            }
        }
    }

    /**
     * The boolean tells the receiver which mode the tapped row came from, so one callback serves
     * both layouts.
     */
    public interface LineManagementActionsListener{
        void onLinePressed(boolean isManagement, CPE_VoiceLine cpe_voiceLine);

    }

}
