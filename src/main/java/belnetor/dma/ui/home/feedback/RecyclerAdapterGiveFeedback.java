/*
 * Turns a list of feedback topics into rows for a RecyclerView and pairs each row, by position,
 * with an automatic-test id. Binding goes through ViewHolder.setData, which chooses the row's
 * arrow, body and buttons from the topic. Taps on the row or its arrow go through
 * ViewHolder.onClick, which switches on the topic stored by the last setData. The five list topics
 * toggle an inline body that holds a nested numbered list and contact buttons. BROADCAST_SERVICE
 * opens an operator chat, and APP_FEEDBACK starts an email. All rows share the context, resources,
 * info and uid given to the constructor.
 */
package belnetor.dma.ui.home.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.superconnect.R;

import java.util.List;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.conf.SecureConfigurationsManager;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.KPI.KPIFeature;
import belnetor.dma.ui.utils.views.FeedbackUtils;
import belnetor.dma.ui.utils.views.ViewUtils;

public class RecyclerAdapterGiveFeedback extends RecyclerView.Adapter<RecyclerAdapterGiveFeedback.ViewHolder> {

    /**
     * topics and automaticTestIds are parallel lists indexed by adapter position; automaticTestIds
     * must be at least as long as topics.
     */
    private final List<FeedbackTopicsName> topics;
    private final List<String> automaticTestIds;
    private final LayoutInflater layoutInflater;
    private final Context context;
    /**
     * Used as the email body both for the APP_FEEDBACK row and for every contact-us button.
     */
    private final String info;
    /**
     * Passed to FeedbackUtils.sendEmailTo with every email the rows send.
     */
    private final String uid;
    private final Resources resources;
    /**
     * Applied only to the chat button of the OTHER row, and only when it is non-null.
     */
    public final String tobiButtonAutomaticTestId;

    /**
     * Only stores references; one inflater is built from context here and reused for every row.
     */
    public RecyclerAdapterGiveFeedback(Context context,
                                       String currentInfo,
                                       String uid,
                                       Resources resources,
                                       List<FeedbackTopicsName> items,
                                       List<String> automaticTestIds,
                                       String tobiButtonAutomaticTestId) {
        this.topics = items;
        this.automaticTestIds = automaticTestIds;

        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.info = currentInfo;
        this.uid = uid;
        this.resources = resources;
        this.tobiButtonAutomaticTestId = tobiButtonAutomaticTestId;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both lists are read at the same index, so a shorter automaticTestIds list throws
        // IndexOutOfBoundsException here.
        holder.setData(topics.get(position), automaticTestIds.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout; attachToRoot is false because the RecyclerView attaches the
        // view itself.
        View view = layoutInflater.inflate(R.layout.give_feedback_topic_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    /**
     * Holds a row's views, the topic from the last bind, and isItemExpanded, which records whether
     * this row's body is open.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View currentItemView;
        public boolean isItemExpanded = false;
        public FeedbackTopicsName topic;
        public AppCompatTextView topicTitle;
        public View bodyContainer;
        public AppCompatImageButton imageButton;
        public View divider;
        public RecyclerView recyclerView;
        public SourceButton firstButton;
        public SourceButton secondButton;

        public ViewHolder(View itemView) {
            super(itemView);
            currentItemView = itemView;
            // Views are looked up once per holder and reused each time the holder is rebound.
            initData(itemView);
        }

        @SuppressWarnings("PointlessBooleanExpression")
        @SuppressLint({"NonConstantResourceId", "RtlHardcoded"})
        private void initData(View parentView) {
            topicTitle = parentView.findViewById(R.id.give_feedback_topic_title);
            bodyContainer = parentView.findViewById(R.id.give_feedback_topic_body_container);
            imageButton = parentView.findViewById(R.id.give_feedback_topic_button);
            divider = parentView.findViewById(R.id.give_feedback_topic_divider);
            recyclerView = parentView.findViewById(R.id.give_feedback_topic_description_list);
            firstButton = parentView.findViewById(R.id.give_feedback_first_button);
            secondButton = parentView.findViewById(R.id.give_feedback_second_button);

            // The row and its arrow share this listener, so a tap on either one takes the same
            // path through onClick.
            parentView.setOnClickListener(this);
            imageButton.setOnClickListener(this);
        }

        /**
         * Opens the chat at the URL from SecureConfigurationsManager, then tracks a Start_Chat KPI
         * event as a button interaction. It serves both the BROADCAST_SERVICE row and the OTHER
         * row's first button.
         */
        private void openChatWithOperator() {
            FeedbackUtils.INSTANCE.openChatWithOperator(context, SecureConfigurationsManager.getInstance().getUserReviewChatUrl());
            SmapiManager.trackEvent(new KPIAppUsage(
                    SmapiManager.getFilledKPIEvent(),
                    KPIAppUsage.KPISection.User_Review,
                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                    KPIFeature.Start_Chat,
                    null
            ), SmapiManager.UIeventElement.BUTTON);
        }

        /**
         * The recipient array holds the single address from the user_review_email_address string.
         */
        private void sendEmailToVodafone(String subject, String body) {
            FeedbackUtils.INSTANCE.sendEmailTo(context,
                    new String[]{resources.getString(R.string.user_review_email_address)},
                    subject,
                    body,
                    uid);
        }

        @Override
        public void onClick(View v) {
            // Dispatches on the topic stored by setData, so the same holder acts differently after
            // it is rebound to another topic.
            switch (this.topic) {
                case PHONE:
                case DIAGNOSTIC:
                case ASSOCIATION:
                case REMOTE_ACCESS:
                case OTHER:
                    // Expanding swaps in the up arrow and shows the body and divider. Collapsing
                    // uses GONE so the body takes no space, but INVISIBLE so the divider keeps its
                    // space.
                    if (isItemExpanded == false) {
                        isItemExpanded = true;
                        imageButton.setImageResource(R.drawable.up_red_arrow);
                        bodyContainer.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                    } else {
                        isItemExpanded = false;
                        imageButton.setImageResource(R.drawable.down_red_arrow);
                        bodyContainer.setVisibility(View.GONE);
                        divider.setVisibility(View.INVISIBLE);
                    }
                    break;
                case BROADCAST_SERVICE:
                    openChatWithOperator();
                    break;
                case APP_FEEDBACK:
                    // The subject is the fixed user_review_email_subject, while the contact-us
                    // buttons use the topic's title instead.
                    sendEmailToVodafone(resources.getString(R.string.user_review_email_subject), info);
                    break;
                default:
                    break;
            }
        }

        @SuppressLint({"NonConstantResourceId", "RtlHardcoded"})
        public void setData(FeedbackTopicsName topic, String automaticTestId) {
            this.topic = topic;

            topicTitle.setText(topic.getTitle());

            // These two rows act on tap, so they show a right arrow and keep the body hidden. Only
            // they put the automatic-test id on the whole row view.
            if (this.topic == FeedbackTopicsName.APP_FEEDBACK || this.topic == FeedbackTopicsName.BROADCAST_SERVICE) {
                ViewUtils.setInfoForAutomaticTest(currentItemView, automaticTestId);
                imageButton.setImageResource(R.drawable.right_primary_arrow_big);
                divider.setVisibility(View.INVISIBLE);
                bodyContainer.setVisibility(View.GONE);
            } else {
                // Always true in this branch, because every remaining topic reports a numbered
                // list.
                if (topic.haveNumeratedListDescription()) {
                    // A new description adapter and layout manager are built on every bind, so a
                    // recycled holder shows the steps of the newly bound topic.
                    RecyclerAdapterTopicDescription adapter = new RecyclerAdapterTopicDescription(
                            context,
                            this.topic.getDescriptions(resources)
                    );
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(layoutManager);

                    // OTHER gets two buttons, a primary chat button first and a tertiary
                    // contact-us email button second, and the row's automatic-test id goes on the
                    // second one.
                    if (this.topic == FeedbackTopicsName.OTHER) {
                        firstButton.setup(SourceButtonType.Primary, R.string.str_give_feedback_topic_ask_tobi_button);
                        firstButton.setOnClickListener(v -> openChatWithOperator());
                        firstButton.setVisibility(View.VISIBLE);
                        if(tobiButtonAutomaticTestId != null)
                            firstButton.setIdForAutomaticTests(tobiButtonAutomaticTestId);

                        secondButton.setup(SourceButtonType.Tertiary, R.string.str_give_feedback_topic_contact_us_button);
                        // The subject is read from this.topic when the button is clicked, so it
                        // follows whichever topic is bound at that moment.
                        secondButton.setOnClickListener(v ->
                                sendEmailToVodafone(resources.getString(this.topic.getTitle()), info)
                        );
                        secondButton.setIdForAutomaticTests(automaticTestId);
                        secondButton.setVisibility(View.VISIBLE);
                    } else {
                        // The other list topics have only the contact-us email button in the first
                        // slot, which carries the test id, and the second button is hidden.
                        firstButton.setup(SourceButtonType.Tertiary, R.string.str_give_feedback_topic_contact_us_button);
                        firstButton.setOnClickListener(v ->
                                sendEmailToVodafone(resources.getString(this.topic.getTitle()), info)
                        );
                        firstButton.setIdForAutomaticTests(automaticTestId);
                        secondButton.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
