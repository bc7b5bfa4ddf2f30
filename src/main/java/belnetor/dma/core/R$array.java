/*
 * Maps array-resource names to fixed int IDs through public static final fields, so callers refer
 * to an array by field name rather than by raw number. The class has no methods, instances or
 * mutable state, and the order in which the fields are declared carries no meaning.
 */
package belnetor.dma.core;

public final class R$array {
    /**
     * Constant initializers make each field a compile-time constant that javac copies into every
     * class reading it, so a changed number reaches only callers recompiled against this class.
     */
    public static final int daily_hours_all = 2130903041;
    public static final int daily_hours_preview = 2130903042;
    /**
     * Each _titles field is exactly one below its _values partner, here 2130903067 against
     * 2130903068; the class links the pair by name alone.
     */
    public static final int fon_faqs_titles = 2130903067;
    public static final int fon_faqs_values = 2130903068;
    public static final int give_feedback_topic_association_description = 2130903069;
    public static final int give_feedback_topic_diagnostic_description = 2130903070;
    public static final int give_feedback_topic_other_description = 2130903071;
    public static final int give_feedback_topic_phone_description = 2130903072;
    public static final int give_feedback_topic_remote_access_description = 2130903073;
    public static final int guest_durations_IT = 2130903074;
    public static final int passive_plus_welcome_items = 2130903105;
    public static final int wifi_not_allowed_characters_password_array = 2130903155;
    /**
     * Declaration order does not track value order: this field is 2130903050 while the field above
     * is 2130903155, so no ID may be inferred from a field's position.
     */
    public static final int faqs_section_app_titles = 2130903050;
    public static final int faqs_section_app_values = 2130903051;
    public static final int faqs_station_topic_titles = 2130903062;
    public static final int faqs_station_topic_values = 2130903063;
    public static final int faqs_super_wifi_topic_titles = 2130903064;
    public static final int faqs_super_wifi_topic_values = 2130903065;
    public static final int faqs_hybrid_network_topic_titles = 2130903046;
    public static final int faqs_hybrid_network_topic_values = 2130903047;
    public static final int faqs_section_setup_titles = 2130903054;
    public static final int faqs_section_setup_values = 2130903055;
    public static final int faqs_section_broadband_backup_titles = 2130903052;
    public static final int faqs_section_broadband_backup_values = 2130903053;
    public static final int faqs_section_troubleshooting_titles = 2130903056;
    public static final int faqs_section_troubleshooting_values = 2130903057;
    public static final int faqs_section_app_athena_not_eligible_titles = 2130903048;
    public static final int faqs_section_app_athena_not_eligible_values = 2130903049;
    public static final int faqs_single_topic_phlite_titles = 2130903060;
    public static final int faqs_single_topic_phlite_values = 2130903061;
    public static final int faqs_single_topic_UK_titles = 2130903058;
    public static final int faqs_single_topic_UK_values = 2130903059;
    public static final int faqs_app_topic_titles = 2130903044;
    public static final int faqs_app_topic_values = 2130903045;
    public static final int str_faqs_gigahub_topic_titles = 2130903124;
    public static final int str_faqs_gigahub_topic_values = 2130903125;
}
