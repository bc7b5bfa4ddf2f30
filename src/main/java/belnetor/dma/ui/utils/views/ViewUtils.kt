/*
 * Stateless Android view helpers for several jobs: editing a number EditText at its cursor or
 * selection, picking a shadowed card background from a row's list position, converting between dp,
 * pixels and ems, applying margins, padding and status bar color, and tagging views for automated
 * tests. The Wi-Fi QR path runs in two steps: getQRStringFormat builds a WIFI: payload with
 * escaped fields, then getQrCode encodes any non-empty string into a square bitmap with zxing.
 * Both steps log any exception and return null instead of throwing it.
 */
package belnetor.dma.ui.utils.views

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuItemCompat

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.ixvoza.source.ui.shadowedLayers.ShadowedCardView
import com.ixvoza.superconnect.R

import java.util.EnumMap

import kotlin.jvm.JvmStatic
import kotlin.math.roundToInt

import belnetor.dma.common.log.DMALog
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.models.obj_.ui.contacts.ContactsUiModel
import belnetor.dma.models.obj_.ui.phone.CallLogUiModel
import belnetor.dma.models.obj_.util.WifiProtectionType

object ViewUtils {


  @JvmStatic
  fun appendToPosition(numbersField: EditText?, content: String?) {
    if (numbersField != null) {
      val startPosition = numbersField.selectionStart
      val endPosition = numbersField.selectionEnd
      // A selected range is removed first, so typed content replaces it; e.g. text "123" with
      // selection 1..2 and content "9" gives "193", while a bare cursor just inserts.
      if (startPosition != endPosition) {
        numbersField.text.delete(startPosition, endPosition)
      }
      numbersField.text.insert(startPosition, content)
    }
  }

  @JvmStatic
  fun applyCustomCardToCallLogList(
    view: View?,
    state: CallLogUiModel.CallStateInList?
  ): Drawable {
    return when (state) {
      // FIRST, MIDDLE and LAST map to the matching CardFitType, and any other state, null
      // included, falls to SINGLE; view!! throws if view is null in every branch.
      CallLogUiModel.CallStateInList.FIRST -> com.ixvoza.source.utils.ViewUtils.makeLayoutShadowed(
        view!!,
        ShadowedCardView.CardFitType.FIRST
      )
      CallLogUiModel.CallStateInList.MIDDLE -> com.ixvoza.source.utils.ViewUtils.makeLayoutShadowed(
        view!!,
        ShadowedCardView.CardFitType.MIDDLE
      )
      CallLogUiModel.CallStateInList.LAST -> com.ixvoza.source.utils.ViewUtils.makeLayoutShadowed(
        view!!,
        ShadowedCardView.CardFitType.LAST
      )
      else -> com.ixvoza.source.utils.ViewUtils.makeLayoutShadowed(
        view!!,
        ShadowedCardView.CardFitType.SINGLE
      )
    }
  }

  @JvmStatic
  fun applyCustomCardToContactsList(
    view: View?,
    state: ContactsUiModel.CallStateInList?
  ): Drawable {
    // Same position-to-card mapping as the call log version, but for the contacts list enum.
    return when (state) {
      ContactsUiModel.CallStateInList.FIRST -> com.ixvoza.source.utils.ViewUtils.makeLayoutShadowed(
        view!!,
        ShadowedCardView.CardFitType.FIRST
      )
      ContactsUiModel.CallStateInList.MIDDLE -> com.ixvoza.source.utils.ViewUtils.makeLayoutShadowed(
        view!!,
        ShadowedCardView.CardFitType.MIDDLE
      )
      ContactsUiModel.CallStateInList.LAST -> com.ixvoza.source.utils.ViewUtils.makeLayoutShadowed(
        view!!,
        ShadowedCardView.CardFitType.LAST
      )
      else -> com.ixvoza.source.utils.ViewUtils.makeLayoutShadowed(
        view!!,
        ShadowedCardView.CardFitType.SINGLE
      )
    }
  }

  @JvmStatic
  fun convertDpToPixel(dp: Float, context: Context): Float {
    return convertDpToPixel(dp, context.resources)
  }

  @JvmStatic
  fun deleteCharacter(numbersField: EditText?) {
    if (numbersField != null) {
      var startPosition = numbersField.selectionStart
      val endPosition = numbersField.selectionEnd
      DMALog.d("CursorPositionStart", numbersField.selectionStart.toString())
      DMALog.d("CursorPositionEnd", numbersField.selectionEnd.toString())
      // Acts like backspace: a selection is deleted as a whole, otherwise the one character before
      // the cursor is removed; e.g. "123" with the cursor at 2 becomes "13", and a cursor at 0
      // changes nothing.
      if (numbersField.text.isNotEmpty()) {
        if (startPosition != endPosition) {
          numbersField.text.delete(startPosition, endPosition)
        } else if (startPosition != 0) {
          numbersField.text.delete(startPosition - 1, endPosition)
        }
      }
    }
  }

  @JvmStatic
  fun getColoredString(
    text: String?,
    color: Int,
    start: Int,
    end: Int
  ): Spannable {
    val spans = SpannableString(text)
    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either boundary uncolored; start and end
    // must lie within the text or setSpan throws.
    spans.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spans
  }


  @JvmStatic
  fun getQRStringFormat(
    name: String?,
    password: String?,
    isWifiHidden: Boolean,
    encryptMode: WifiProtectionType
  ): String? {
    // Without an SSID there is no network to describe, so no payload is built.
    if (name.isNullOrEmpty()) {
      return null
    }

    val sb = StringBuilder()
    try {
      sb.append("WIFI:S:")
        .append(escapeWifiField(name))
        .append(";")
      // WEP gets T:WEP, every other protected type is written as T:WPA, and an empty password
      // leaves out the P: field; e.g. SSID "Home", WPA, password "pa;ss", not hidden gives
      // "WIFI:S:Home;T:WPA;P:pa\;ss;;".
      if (encryptMode != WifiProtectionType.OPEN) {
        if (encryptMode == WifiProtectionType.WEP) {
          sb.append("T:WEP;")
        } else {
          sb.append("T:WPA;")
        }
        if (!password.isNullOrEmpty()) {
          sb.append("P:")
            .append(escapeWifiField(password))
            .append(";")
        }
      } else {
        // Open networks still write an explicit nopass type with an empty password field.
        sb.append("T:nopass;P:;")
      }
      if (isWifiHidden) {
        sb.append("H:")
          .append("true")
          .append(";")
      }
      // This final semicolon closes the whole record, which is why the output ends with two
      // semicolons.
      sb.append(";")
    } catch (e: Exception) {
      DMALog.e("ViewUtils", Log.getStackTraceString(e))
      return null
    }

    // The built string holds the network password, so only the SSID is logged
    DMALog.d("ViewUtils", "WiFi QR string built for $name")
    return sb.toString()
  }


  private fun escapeWifiField(value: String): String {
    val out = StringBuilder()
    for (c in value) {
      // These characters act as separators or quoting in the WIFI: format, so each gets a
      // backslash prefix; e.g. "a:b" becomes "a\:b".
      if (c == '\\' || c == ';' || c == ',' || c == ':' || c == '"') {
        out.append('\\')
      }
      out.append(c)
    }
    return out.toString()
  }

  @JvmStatic
  fun getQrCode(string: String?, resources: Resources, dimensionInPixel: Float): Bitmap? {
    // The float size is truncated toward zero, e.g. 250.7 becomes 250, and the result is used for
    // both width and height.
    val size = dimensionInPixel.toInt()

    if (string.isNullOrEmpty()) {
      return null
    }

    val whiteColor: Int
    val blackColor: Int
    val bitMatrix: BitMatrix
    try {
      whiteColor = ResourcesCompat.getColor(resources, R.color.vodafone_white, null)
      blackColor = ResourcesCompat.getColor(resources, R.color.vodafone_black, null)
      val hintMap: MutableMap<EncodeHintType, Any> =
        EnumMap(EncodeHintType::class.java)
      // UTF-8 lets non-ASCII SSIDs encode, MARGIN 1 keeps a one-module quiet zone, and level H is
      // zxing's highest error correction.
      hintMap[EncodeHintType.CHARACTER_SET] = "UTF-8"
      hintMap[EncodeHintType.MARGIN] = 1
      hintMap[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
      val codeWriter = QRCodeWriter()
      bitMatrix =
        codeWriter.encode(string, BarcodeFormat.QR_CODE, size, size, hintMap)
    } catch (e: Exception) {
      DMALog.e("ViewUtils", Log.getStackTraceString(e))
      return null
    }

    val width = bitMatrix.width
    val height = bitMatrix.height
    val pixelsQR = IntArray(width * height)
    // Pixels are filled row by row at offset y * width, matching the stride that setPixels
    // receives.
    for (y in 0 until height) {
      val offset = y * width
      for (x in 0 until width) {
        pixelsQR[offset + x] =
          if (bitMatrix[x, y]) blackColor else whiteColor
      }
    }
    // RGB_565 stores no alpha and uses two bytes per pixel, which is enough for two opaque colors.
    val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
    bmp.setPixels(pixelsQR, 0, width, 0, 0, width, height)
    return bmp
  }

  @JvmStatic
  fun setInfoForAutomaticTest(view: View?, id: String?) {
    // The id is written to contentDescription only in debug or preprod builds; release views are
    // left untouched.
    if (view != null && AppConfigurator.isCurrentApplicationBuildTypeDebugOrPreprod()) {
      view.contentDescription = id
    }
  }

  @JvmStatic
  fun setInfoForAutomaticTestMenu(menuItem: MenuItem?, id: String?) {
    if (menuItem != null && AppConfigurator.isCurrentApplicationBuildTypeDebugOrPreprod()) {
      MenuItemCompat.setContentDescription(menuItem, id)
    }
  }

  /**
   * Set view margins in dp.
   *
   * @param v   view
   * @param ctx context
   * @param l   left
   * @param t   top
   * @param r   right
   * @param b   bottom
   */
  @JvmStatic
  fun setMargins(v: View, ctx: Context, l: Int, t: Int, r: Int, b: Int) {
    // Views whose layout params do not support margins are silently skipped.
    if (v.layoutParams is ViewGroup.MarginLayoutParams) {
      // Each dp value is converted and rounded separately; at 240 dpi, 3dp gives 4.5f, which
      // roundToInt makes 5.
      val left = convertDpToPixel(l.toFloat(), ctx).roundToInt()
      val top = convertDpToPixel(t.toFloat(), ctx).roundToInt()
      val right = convertDpToPixel(r.toFloat(), ctx).roundToInt()
      val bottom = convertDpToPixel(b.toFloat(), ctx).roundToInt()
      val p = v.layoutParams as ViewGroup.MarginLayoutParams
      p.setMargins(left, top, right, bottom)
      // Changing the params object in place does not relayout by itself, so a layout pass is
      // requested.
      v.requestLayout()
    }
  }

  /**
   * Set view padding in dp.
   *
   * @param v      view
   * @param ctx    context
   * @param left   left
   * @param top    top
   * @param right  right
   * @param bottom bottom
   */
  @JvmStatic
  fun setPadding(
    v: View,
    ctx: Context,
    left: Float,
    top: Float,
    right: Float,
    bottom: Float
  ) {
    // Same rounding as setMargins, but padding applies to any view without a params check.
    val l = convertDpToPixel(left, ctx).roundToInt()
    val t = convertDpToPixel(top, ctx).roundToInt()
    val r = convertDpToPixel(right, ctx).roundToInt()
    val b = convertDpToPixel(bottom, ctx).roundToInt()
    v.setPadding(l, t, r, b)
  }

  /**
   * Setup StatusBar.
   *
   * @param window    Activity window
   * @param resources Resource object
   * @param color     Color resource to apply to the status bar
   */
  @JvmStatic
  fun setupStatusBar(window: Window, resources: Resources, color: Int) {
    // Below API 23 the passed color is ignored and a fixed dark grey is used.
    val statusBarColor: Int = ResourcesCompat.getColor(
      resources,
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) color else R.color.src_dark_grey,
      null
    )
    // The window must draw system bar backgrounds, or the statusBarColor set next has no effect.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = statusBarColor
  }

  @JvmStatic
  fun convertDpToPixel(dp: Float, resources: Resources): Float {
    // The scale is densityDpi divided by 160; e.g. 480 dpi gives 3.0, so 8dp becomes 24f.
    return dp * (resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
  }

  @JvmStatic
  fun convertPixelsToDp(px: Float, context: Context): Float {
    // Inverse of convertDpToPixel: at 480 dpi, 24px becomes 8dp.
    return px / (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
  }

  @JvmStatic
  fun convertSpToEms(sp: Float): Float {
    // A fixed factor that ignores display metrics; e.g. 16sp gives 0.9984.
    return sp * 0.0624f
  }

  @JvmStatic
  fun isNightModeActive(resources: Resources): Boolean {
    // The mask isolates the night bits, so undefined or "no" night mode both return false.
    val currentNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    return currentNightMode == Configuration.UI_MODE_NIGHT_YES
  }
}
