/*
 * Builds random alphanumeric strings of a fixed length, drawing each character uniformly from a
 * 62-character pool with the injected Random.
 */
package belnetor.dma.core.util

import java.util.Random

class RandomStringUtils(
    private val length : Int,
    private val random : Random) {

    private val upperChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
    private val lowerChars = "abcdefghijklmnopqrstuvwxyz"
    private val digitsChars = "0123456789"
    private val alphanumericDict = "$upperChars$lowerChars$digitsChars".toCharArray()


    /**
     * The buffer is reused by every call and each call overwrites all slots before copying them
     * into a new String. A length of 0 yields an empty string; a negative length throws at
     * construction.
     */
    private var randomizedString : CharArray = CharArray(length)

    /**
     *  Generate alphanumeric random string with a size equal to [length].
     */
    fun getRandomString() : String {
        for (i in 0 until length) {
            randomizedString[i] = alphanumericDict[random.nextInt(alphanumericDict.size)]
        }
        return String(randomizedString)
    }
}
