package belnetor.dma.common.kext

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Small helpers for Kotlin code. Some callers use the extension form (`x.isNull()`), others the
 * plain form (`KFunExtensions.isNull(x)`); both are here, the extension ones under their own JVM
 * names.
 */
object KFunExtensions {

    /** Appends the name of the current thread, for log lines. */
    @JvmName("addThreadInfoExt")
    fun String.addThreadInfo(): String = "$this [thread: ${Thread.currentThread().name}]"

    fun addThreadInfo(text: String): String = text.addThreadInfo()

    @JvmName("isNullExt")
    fun Any?.isNull(): Boolean = this == null

    fun isNull(value: Any?): Boolean = value == null

    fun Any?.isNotNull(): Boolean = this != null

    fun Collection<String?>.containsIgnoreCase(value: String?): Boolean =
        any { it.equals(value, ignoreCase = true) }

    /**
     * A BehaviorSubject replays its last value on subscription. When it holds one, that replayed
     * value is skipped, so only values emitted after subscribing come through.
     */
    @JvmName("skipFirstIfNotNullExt")
    fun <T : Any> BehaviorSubject<T>.skipFirstIfNotNull(): Observable<T> =
        if (hasValue()) skip(1) else this

    fun <T : Any> skipFirstIfNotNull(subject: BehaviorSubject<T>): Observable<T> =
        subject.skipFirstIfNotNull()

    /** Runs [block] only when [list] is neither null nor empty. */
    fun <T> whenNotNullNorEmpty(list: List<T>?, block: (List<T>) -> Unit) {
        if (!list.isNullOrEmpty()) block(list)
    }

    /**
     * Turns a text with one bullet point per line into an HTML list for a WebView. Leading
     * bullet marks ("•", "-", "*") are dropped and blank lines are skipped.
     */
    fun formatHtmlBulletPointsForWebView(bulletPoints: String): String {
        val items = bulletPoints.lines()
            .map { it.trim().trimStart('•', '-', '*').trim() }
            .filter { it.isNotEmpty() }
            .joinToString("") { "<li>$it</li>" }
        return "<html><body><ul>$items</ul></body></html>"
    }
}
