/*
 * Builds the FAQ content for the current build: which topics to offer, the header strings for a
 * topic, and the question and answer items for a topic. Each topic and build flag picks a pair of
 * parallel array resources, one of title ids and one of answer ids, which getFAQsForATopic reads
 * index by index into IssueObject entries. getFAQsTopics returns topic names as the enum's name
 * strings, while the other two methods take TOPIC_NAME values. A null or unmatched topic falls
 * back, like NO_TOPICS, to a general set of arrays and strings, and the object keeps no state
 * between calls.
 */
package belnetor.dma.core.more

import android.content.Context

import java.util.ArrayList

import belnetor.dma.core.R
import belnetor.dma.core.athena.AthenaManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.conf.AppConfigurator.OPCO
import belnetor.dma.core.conf.AppConfigurator.getBuildOpco
import belnetor.dma.core.conf.AppConfigurator.getResourceArrayToTextList
import belnetor.dma.core.conf.AppConfigurator.isPhoenixLiteEnabled
import belnetor.dma.core.conf.AppConfigurator.isUKBuild
import belnetor.dma.core.superwifi.SuperWifiManager
import belnetor.dma.models.obj_.ui.faq_section.FAQsTopic
import belnetor.dma.models.obj_.ui.faq_section.FAQsTopic.TOPIC_NAME
import belnetor.dma.models.obj_.ui.onboarding.IssueObject

object FAQManager {

    /**
     * Picks the fallback titles and values pair. Phoenix Lite builds get the phlite arrays, and
     * every other build, whatever its OPCO, gets the UK arrays, because both branches of the inner
     * when return the same pair.
     */
    private fun defaultValues(): Pair<Int, Int> {
        return when {
            isPhoenixLiteEnabled() -> {
                Pair(
                    R.array.faqs_single_topic_phlite_titles,
                    R.array.faqs_single_topic_phlite_values
                )
            }
            else -> {
                when (getBuildOpco()) {
                    OPCO.UK -> Pair(
                        R.array.faqs_single_topic_UK_titles,
                        R.array.faqs_single_topic_UK_values
                    )
                    else -> Pair(
                        R.array.faqs_single_topic_UK_titles,
                        R.array.faqs_single_topic_UK_values
                    )
                }
            }
        }
    }

    @JvmStatic
    fun getFAQsForATopic(context: Context, topic: TOPIC_NAME?): ArrayList<IssueObject> {
        val faqsArray = ArrayList<IssueObject>(0)
        var titlesResource = 0
        var valuesResource = 0
        // A null topic lands in else and gets the same defaults as NO_TOPICS. Every branch assigns
        // both resources, so neither is still 0 when the arrays are read.
        when (topic) {
            // The UK check comes first, so a UK build that also has Phoenix Lite enabled still
            // gets the UK app arrays.
            TOPIC_NAME.APP -> if (isUKBuild()) {
                // The Athena discount status decides between the not-eligible arrays and the
                // standard app section arrays.
                if (AthenaManager.getInstance().isAthenaDiscountStatusNotEligible) {
                    titlesResource = R.array.faqs_section_app_athena_not_eligible_titles
                    valuesResource = R.array.faqs_section_app_athena_not_eligible_values
                } else {
                    titlesResource = R.array.faqs_section_app_titles
                    valuesResource = R.array.faqs_section_app_values
                }
            } else if (isPhoenixLiteEnabled()) {
                titlesResource = R.array.faqs_single_topic_phlite_titles
                valuesResource = R.array.faqs_single_topic_phlite_values
            } else {
                titlesResource = R.array.faqs_app_topic_titles
                valuesResource = R.array.faqs_app_topic_values
            }
            TOPIC_NAME.STATION -> {
                titlesResource = R.array.faqs_station_topic_titles
                valuesResource = R.array.faqs_station_topic_values
            }
            TOPIC_NAME.GIGAHUB -> {
                titlesResource = R.array.str_faqs_gigahub_topic_titles
                valuesResource = R.array.str_faqs_gigahub_topic_values
            }
            TOPIC_NAME.HYBRID_NETWORK -> {
                titlesResource = R.array.faqs_hybrid_network_topic_titles
                valuesResource = R.array.faqs_hybrid_network_topic_values
            }
            TOPIC_NAME.SUPER_WIFI -> {
                titlesResource = R.array.faqs_super_wifi_topic_titles
                valuesResource = R.array.faqs_super_wifi_topic_values
            }
            TOPIC_NAME.SETUP -> {
                titlesResource = R.array.faqs_section_setup_titles
                valuesResource = R.array.faqs_section_setup_values
            }
            TOPIC_NAME.BROADBAND_BACKUP -> {
                titlesResource = R.array.faqs_section_broadband_backup_titles
                valuesResource = R.array.faqs_section_broadband_backup_values
            }
            TOPIC_NAME.TROUBLESHOOTING -> {
                titlesResource = R.array.faqs_section_troubleshooting_titles
                valuesResource = R.array.faqs_section_troubleshooting_values
            }
            TOPIC_NAME.NO_TOPICS -> {
                // NO_TOPICS and else both use defaultValues, so a change there affects both cases.
                val (first, second) = defaultValues()
                titlesResource = first
                valuesResource = second
            }
            else -> {
                val (first, second) = defaultValues()
                titlesResource = first
                valuesResource = second
            }
        }
        // Both lists hold string resource ids, which are resolved one by one with
        // context.getString below.
        val faqsTitles = getResourceArrayToTextList(context, titlesResource)
        val faqsValues = getResourceArrayToTextList(context, valuesResource)
        var i = 0
        // The loop runs over the title count, so the values array must have at least as many
        // entries as the titles array, or faqsValues[i] throws IndexOutOfBoundsException; any
        // extra values are ignored. Example: 3 titles and 3 values with the second value empty
        // give a list of 2 items.
        while (i <= faqsTitles.size - 1) {
            val faqTitle = context.getString(faqsTitles[i])
            val faqValue = context.getString(faqsValues[i])
            // Entries with an empty title or value are skipped
            if (!faqTitle.isEmpty() && !faqValue.isEmpty()) {
                // Only the title and text are filled; the four lists start empty and the flag is
                // false.
                val faq = IssueObject(faqTitle, faqValue, ArrayList(), ArrayList(), ArrayList(), ArrayList(), false)
                faqsArray.add(faq)
            }
            i++
        }
        return faqsArray
    }

    /**
     * Returns the header strings for a topic. Every named topic passes its own title and
     * description ids twice, with 0 in the third slot. NO_TOPICS, null and any other value get
     * zeros in the first three slots, followed by the general FAQ section title and top
     * description.
     */
    @JvmStatic
    fun getFAQsTopicInfo(topic: TOPIC_NAME?): FAQsTopic {
        val faqsTopic: FAQsTopic
        when (topic) {
            TOPIC_NAME.APP -> faqsTopic = FAQsTopic(
                R.string.faq_section_app_title,
                R.string.faq_section_app_description,
                0,R.string.faq_section_app_title,
                R.string.faq_section_app_description)
            TOPIC_NAME.STATION -> faqsTopic = FAQsTopic(
                R.string.faq_section_station_title,
                R.string.faq_section_station_description,
                0, R.string.faq_section_station_title,
                R.string.faq_section_station_description)
            TOPIC_NAME.GIGAHUB -> faqsTopic = FAQsTopic(
                R.string.str_faq_section_gigahub_title,
                R.string.str_faq_section_gigahub_description,
                0, R.string.str_faq_section_gigahub_title,
                R.string.str_faq_section_gigahub_description)
            TOPIC_NAME.HYBRID_NETWORK -> faqsTopic = FAQsTopic(
                R.string.str_faq_section_power4G_title,
                R.string.str_faq_section_power4G_description,
                0,R.string.str_faq_section_power4G_title,
                R.string.str_faq_section_power4G_description)
            TOPIC_NAME.SUPER_WIFI -> faqsTopic = FAQsTopic(
                R.string.faq_section_superwifi_title,
                R.string.faq_section_superwifi_description,
                0, R.string.faq_section_superwifi_title,
                R.string.faq_section_superwifi_description)
            TOPIC_NAME.SETUP -> faqsTopic = FAQsTopic(
                R.string.faq_section_setup_title,
                R.string.faq_section_setup_description,
                0, R.string.faq_section_setup_title,
                R.string.faq_section_setup_description)
            TOPIC_NAME.BROADBAND_BACKUP ->  faqsTopic = FAQsTopic(
                R.string.faq_section_broadbandBackup_title,
                R.string.faq_section_broadbandBackup_description,
                0, R.string.faq_section_broadbandBackup_title,
                R.string.faq_section_broadbandBackup_description)
            TOPIC_NAME.TROUBLESHOOTING -> faqsTopic = FAQsTopic(
                R.string.faq_section_troubleshooting_title,
                R.string.faq_section_troubleshooting_description,
                0, R.string.faq_section_troubleshooting_title,
                R.string.faq_section_troubleshooting_description)
            TOPIC_NAME.NO_TOPICS -> faqsTopic = FAQsTopic(
                0,
                0,0,R.string.faq_section_title,
                R.string.faq_section_top_description)
            else -> faqsTopic = FAQsTopic(
                0,
                0,0,R.string.faq_section_title,
                R.string.faq_section_top_description)
        }
        return faqsTopic
    }

    /**
     * Lists the topics to offer for the build's OPCO, as TOPIC_NAME name strings in insertion
     * order. UK, IT, DE, IE and GR always start with APP and add SUPER_WIFI only while
     * SuperWifiManager reports it active. LITE always gets APP and SUPER_WIFI, and any other OPCO
     * gets an empty list.
     */
    @JvmStatic
    fun getFAQsTopics(): ArrayList<String>{
        val topicsList: ArrayList<String> = ArrayList(0)
        when (AppConfigurator.getBuildOpco()) {
            AppConfigurator.OPCO.UK -> {
                topicsList.add(TOPIC_NAME.APP.name)
                topicsList.add(TOPIC_NAME.SETUP.name)
                topicsList.add(TOPIC_NAME.TROUBLESHOOTING.name)
                // On UK builds, an active Super WiFi adds BROADBAND_BACKUP and then SUPER_WIFI
                // after the three fixed topics.
                if (SuperWifiManager.isSuperWifiActive())  {
                    topicsList.add(TOPIC_NAME.BROADBAND_BACKUP.name)
                    topicsList.add(TOPIC_NAME.SUPER_WIFI.name)
                }
                // GIGAHUB is appended last and depends only on isGigahubTechnicolor, not on Super
                // WiFi.
                if(AppConfigurator.isGigahubTechnicolor())
                    topicsList.add(TOPIC_NAME.GIGAHUB.name)
            }
            AppConfigurator.OPCO.IT -> {
                topicsList.add(TOPIC_NAME.APP.name)
                topicsList.add(TOPIC_NAME.STATION.name)
                if (SuperWifiManager.isSuperWifiActive()) {
                    topicsList.add(TOPIC_NAME.SUPER_WIFI.name)
                }
                // HYBRID_NETWORK is offered only on IT builds and comes after SUPER_WIFI when both
                // apply. Example: Super WiFi off with the hybrid flag on gives APP, STATION,
                // HYBRID_NETWORK.
                if (AppConfigurator.hasHybridNetworkFAQ()) {
                    topicsList.add(TOPIC_NAME.HYBRID_NETWORK.name)
                }
            }
            AppConfigurator.OPCO.DE -> {
                topicsList.add(TOPIC_NAME.APP.name)
                if (SuperWifiManager.isSuperWifiActive()) {
                    topicsList.add(TOPIC_NAME.SUPER_WIFI.name)
                }
            }
            AppConfigurator.OPCO.IE -> {
                topicsList.add(TOPIC_NAME.APP.name)
                topicsList.add(TOPIC_NAME.STATION.name)
                if (SuperWifiManager.isSuperWifiActive()) {
                    topicsList.add(TOPIC_NAME.SUPER_WIFI.name)
                }
            }
            AppConfigurator.OPCO.GR -> {
                topicsList.add(TOPIC_NAME.APP.name)
                topicsList.add(TOPIC_NAME.STATION.name)
                if (SuperWifiManager.isSuperWifiActive()) {
                    topicsList.add(TOPIC_NAME.SUPER_WIFI.name)
                }
            }
            // Unlike the other OPCOs, LITE adds SUPER_WIFI without checking whether Super WiFi is
            // active.
            AppConfigurator.OPCO.LITE -> {
                topicsList.add(TOPIC_NAME.APP.name)
                topicsList.add(TOPIC_NAME.SUPER_WIFI.name)
            }
            else -> {}
        }
        // A new list is built on each call, so changing the returned list does not affect later
        // calls.
        return topicsList
    }
}
