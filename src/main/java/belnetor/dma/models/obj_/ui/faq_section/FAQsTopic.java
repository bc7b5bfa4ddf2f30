/*
 * Stores five int values for a help topic. Three are for the main view: title, description and
 * image. Two are for the in-topic view: title and description. They are set once in the
 * constructor and only read afterwards. The nested TOPIC_NAME enum is not referenced by any field
 * or method here.
 */
package belnetor.dma.models.obj_.ui.faq_section;

public class FAQsTopic {

    //region ENUM
    public enum TOPIC_NAME {
        NO_TOPICS,
        APP,
        STATION,
        GIGAHUB,
        HYBRID_NETWORK,
        SETUP,
        TROUBLESHOOTING,
        BROADBAND_BACKUP,
        SUPER_WIFI
    }
    //endregion

    //region INTERNAL VARIABLES
    private int titleForMainVC;
    private int descriptionForMainVC;
    private int imageForMainVC;

    private int titleForInTopicVC;
    private int descriptionForInTopicVC;

    // endregion

    //region CONSTRUCTOR
    public FAQsTopic(int titleForMainVC, int descriptionForMainVC, int imageForMainVC, int titleForInTopicVC, int descriptionForInTopicVC) {
        this.titleForMainVC = titleForMainVC;
        this.descriptionForMainVC = descriptionForMainVC;
        this.imageForMainVC = imageForMainVC;

        this.titleForInTopicVC = titleForInTopicVC;
        this.descriptionForInTopicVC = descriptionForInTopicVC;
    }
    //endregion

    //region GETTERS

    public int getDescriptionForInTopicVC() {
        return descriptionForInTopicVC;
    }

    public int getDescriptionForMainVC() {
        return descriptionForMainVC;
    }

    public int getImageForMainVC() {
        return imageForMainVC;
    }

    public int getTitleForInTopicVC() {
        return titleForInTopicVC;
    }

    public int getTitleForMainVC() {
        return titleForMainVC;
    }

    //endregion
}
