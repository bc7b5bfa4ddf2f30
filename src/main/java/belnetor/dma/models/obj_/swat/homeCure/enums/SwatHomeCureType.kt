/*
 * Enumerates the kinds of home cure, and maps a name string to its constant, falling back to
 * unknown.
 */
package belnetor.dma.models.obj_.swat.homeCure.enums

enum class SwatHomeCureType
{
    add_2_4GHz_profile,
    add_5GHz_profile,
    change_acs_try,
    change_to_brm_free_channel,
    change_to_brmfree_channel,
    change_acs_use_known_good,
    change_radio_config_avoid,
    change_to_known_good,
    confine_station_to_2_4GHz,
    confine_station_to_5GHz,
    fix_other_stations,
    move_ap,
    move_station,
    no_significant_improvements_possible,
    throttle_network_usage,
    try_other_channel,
    upgrade_station,
    use_wired_connections,
    reconnect_ap,
    move_aps_closer,
    move_aps_further,
    consider_moving_aps_closer,
    investigate_reboots,
    disconnect_unmanaged_ap_with_same_ssid_in_lan_or_wan,
    remove_public_network_from_station,
    unknown;

    // An instance method, so it is called on any constant. valueOf needs the exact, case-sensitive
    // constant name: "move_ap" gives move_ap, but "MOVE_AP" or "" throws IllegalArgumentException,
    // which is caught and turned into unknown.
    fun get(value: String): SwatHomeCureType
    {
        return try
        {
            valueOf(value)
        }
        catch(e: IllegalArgumentException)
        {
            unknown
        }
    }
}
