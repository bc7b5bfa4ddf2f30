package belnetor.dma.common.time

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object DmaTimeUtils {

    /**
     * Parses [timestamp] with the SimpleDateFormat [pattern]. Answers the seconds since
     * 1970-01-01 UTC, or -1 when the timestamp does not match the pattern.
     */
    fun parseTimestampToEpochSecond(timestamp: String, pattern: String): Long {
        return try {
            val date = SimpleDateFormat(pattern, Locale.US).parse(timestamp) ?: return -1
            date.time / 1000
        } catch (e: ParseException) {
            -1
        } catch (e: IllegalArgumentException) {
            -1
        }
    }
}
