/*
 * Holds the problem report for one device in one batch: the relevance of each problem area, the
 * diagnoses found and the cures suggested. Each class extends JEntityX and marks its fields with
 * @JBindField keys, which here match the property names. Constructor arguments only seed the
 * mutable top-level fields, and every default is an empty string or a new empty list, so a
 * no-argument instance is valid. The nested SwatDiagnose, SwatCure and SwatCureChannel classes
 * take no arguments and keep their values in val fields or fields with private setters.
 */
package belnetor.dma.models.obj_.swat.wfei

import java.util.ArrayList

import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX

/**
 * These are plain parameters, not properties. Each default builds its own ArrayList, so instances
 * made with defaults never share a list.
 */
class SwatNodeProblems (
    batchId: String = "",
    deviceId: String = "",
    relevances: ArrayList<SwatRelevance> = ArrayList(),
    diagnoses: ArrayList<SwatDiagnose> = ArrayList(),
    cures: ArrayList<SwatCure> = ArrayList()
): JEntityX() {
    @JBindField("batchId")
    var batchId: String = batchId

    @JBindField("deviceId")
    var deviceId: String = deviceId

    @JBindField("relevances")
    var relevances: ArrayList<SwatRelevance> = relevances

    @JBindField("diagnoses")
    var diagnoses: ArrayList<SwatDiagnose> = diagnoses

    @JBindField("cures")
    var cures: ArrayList<SwatCure> = cures

    /**
     * With no constructor arguments and only val fields, Kotlin code cannot set type or area, so a
     * new instance reports unknown and radio_path.
     */
    class SwatDiagnose: JEntityX() {
        enum class SwatDiagnoseType {
            ap_missing,
            aps_too_close,
            aps_too_far,
            aps_bad_link,
            bad_radio_channel,
            bad_ap_location,
            bad_station_location,
            channel_interference,
            excessive_airtime_usage,
            excessive_airtime_usage_impacting_others,
            excessive_airtime_usage_low_end,
            impacted_stations_per_radio,
            insufficient_airtime,
            interference,
            radio_path,
            unsuitable_radio_choice,
            /**
             * unknown is also the default for type, so an unset diagnosis looks the same as one
             * explicitly marked unknown.
             */
            unknown,
        }

        @JBindField("type")
        val type: SwatDiagnoseType = SwatDiagnoseType.unknown

        /**
         * The default is the first SwatProblemArea constant, not a neutral marker, so an unset
         * diagnosis reads as a radio-path problem.
         */
        @JBindField("area")
        val area: SwatProblemArea = SwatProblemArea.radio_path

        override fun toString(): String {
            return """
                SwatDiagnose:
                type: ${type}
                area: ${area}
            """.trimIndent()
        }
    }

    class SwatCure: JEntityX() {
        enum class SwatCureType {
            add_2_4GHz_profile,
            add_5GHz_profile,
            change_acs_try,
            change_to_brm_free_channel,
            change_acs_use_known_good,
            change_radio_config_avoid,
            change_to_known_good,
            confine_station_to_2_4GHz,
            confine_station_to_5GHz,
            consider_moving_aps_closer,
            fix_other_stations,
            move_ap,
            move_aps_closer,
            move_aps_further,
            move_station,
            no_significant_improvements_possible,
            reconnect_ap,
            throttle_network_usage,
            try_other_channel,
            upgrade_station,
            use_wired_connections,
            unknown,
        }

        /**
         * Describes one channel attached to a cure; with its own defaults, a new channel shows id
         * 0 and an empty bandwidth.
         */
        class SwatCureChannel: JEntityX() {
            // Filled in by the JSON binder; read-only from outside
            @JBindField("id")
            var id: Int = 0
                private set

            @JBindField("bandwidth")
            val bandwidth: String = ""

            override fun toString(): String {
                return """
                    SwatCureChannel:
                    id: ${id}
                    bandwidth: ${bandwidth}
                """.trimIndent()
            }
        }

        /**
         * The private setter lets only this class assign the gain, and no member here does, so
         * outside code reads 0.0 unless the field is filled another way.
         */
        @JBindField("wfei_gain")
        var wfei_gain: Double = 0.0
            private set

        /**
         * The reference is fixed, but the ArrayList is mutable, so any holder of the cure can add
         * or remove channels.
         */
        @JBindField("channels")
        val channels: ArrayList<SwatCureChannel> = ArrayList()

        @JBindField("type")
        val type: SwatCureType = SwatCureType.unknown

        @JBindField("area")
        val area: SwatProblemArea = SwatProblemArea.radio_path

        override fun toString(): String {
            // The channels line interpolates ArrayList.toString, which wraps each channel's own
            // multi-line text in brackets and separates them with ", ". An empty list prints as
            // [].
            return """
                SwatCure:
                type: ${type}
                area: ${area}
                wfei_gain: ${wfei_gain}
                channels:
                ${channels}
            """.trimIndent()
        }
    }

    /**
     * Each list field prints through ArrayList.toString, which calls toString on every element in
     * order.
     */
    override fun toString(): String {
        return """
            SwatNodeProblems:
            batchId: ${batchId}
            deviceId: ${deviceId}
            relevances:
            ${relevances}
            diagnoses:
            ${diagnoses}
            cures:
            ${cures}
        """.trimIndent()
    }
}
