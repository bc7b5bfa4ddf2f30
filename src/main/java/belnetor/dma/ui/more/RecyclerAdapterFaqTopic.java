package belnetor.dma.ui.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.superconnect.R;

import java.util.List;

import belnetor.dma.core.more.FAQManager;
import belnetor.dma.models.obj_.ui.faq_section.FAQsTopic;
import belnetor.dma.ui.utils.SecondaryFragmentManager;

/**
 * Adapter used to show the different FAQ topic that we can show
 */
public class RecyclerAdapterFaqTopic extends
        RecyclerView.Adapter<RecyclerAdapterFaqTopic.ViewHolder> {
    // Adapter's data source
    private List<FAQsTopic.TOPIC_NAME> mDataset;
    /**
     * Used both to build the inflater and to open FaqFragment on click.
     */
    private Context ctx;
    private final LayoutInflater myInflater;

    // Initialize the dataset of the Adapter.
    public RecyclerAdapterFaqTopic(Context appCtx, List<FAQsTopic.TOPIC_NAME> dataset) {
        mDataset = dataset;
        ctx = appCtx;
        myInflater = LayoutInflater.from(ctx);
    }

    /**
     * Implementation of the Holder for this Adapter: it is used to identify the different ui elements (texts, etc,...)
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatTextView topicTitle;
        public AppCompatTextView topicDescription;
        public AppCompatImageView topicIcon;
        /**
         * Set on every bind because holders are reused, so a click opens the topic currently shown
         * rather than an earlier one.
         */
        public FAQsTopic.TOPIC_NAME topic;

        /**
         * Holder constructor
         *
         * @param v The current view
         */
        public ViewHolder(View v) {
            super(v);
            initData(v);
        }

        /**
         * Initializer of the UI elements
         *
         * @param v The current view
         */
        private void initData(View v) {
            topicTitle = v.findViewById(R.id.faq_topic_entry_title);
            topicDescription = v.findViewById(R.id.faq_topic_entry_description);
            topicIcon = v.findViewById(R.id.faq_topic_entry_icon);
            v.setOnClickListener(this);
        }

        /**
         * Initializer of the UI elements related to the FAQ topic
         *
         * @param topicName A TOPIC_NAME element
         */
        private void setupFaqData(FAQsTopic.TOPIC_NAME topicName) {

            // Title and description are looked up from FAQManager on each bind rather than cached
            // in the holder.
            FAQsTopic myFaqInfo = FAQManager.getFAQsTopicInfo(topicName);
            topicTitle.setText(myFaqInfo.getTitleForMainVC());
            topicDescription.setText(myFaqInfo.getDescriptionForMainVC());
        }

        /**
         * Opens the FAQ list filtered to this holder's topic, using ctx from the adapter.
         */
        public void onClick(View v) {
            SecondaryFragmentManager.showSecondaryFragment(FaqFragment.class.getName(),
                    FaqFragment.getFragmentArguments(topic, false), ctx);
        }

        /**
         * Method to set data for this item
         *
         * @param name A FAQ topic name
         */
        public void setData(FAQsTopic.TOPIC_NAME name) {
            topic = name;
            setupFaqData(name);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.setData(mDataset.get(position));
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // adds the view itself.
        View recyclerElement = myInflater.inflate(R.layout.layout_faq_topic_item, parent, false);
        return new ViewHolder(recyclerElement);
    }

    // Return the size of the data set (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The item count follows mDataset, which must be non-null.
        return mDataset.size();
    }

}
