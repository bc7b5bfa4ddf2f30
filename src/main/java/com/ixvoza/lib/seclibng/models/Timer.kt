/*
 * Pairs a purpose label with a start time, and duration returns the elapsed time divided by
 * 1000.0. For example, start 1000 and end 3500 give 2.5.
 */
package com.ixvoza.lib.seclibng.models

data class Timer(val purpose: String, val startTime: Long) {
    fun duration(endTime: Long) = (endTime - startTime) / 1000.0
}
