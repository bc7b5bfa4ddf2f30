package belnetor.dma.core.loco;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.SecureConfigurationsManager;
import belnetor.dma.core.conf.SharedPrefsManager;
import belnetor.dma.core.http_clients.NativeHttpClient;
import belnetor.dma.core.http_clients.NativeHttpResponse;

/**
 * Handles the management of the Loco requests and responses.
 */
public class LocoManager {


    /**
     * The shared preferences and the locales.
     */
    private static final SharedPrefsManager sPrefs = AppConfigurator.getAppPrefsManager();
    /**
     * Each tag is passed whole as the language, which Java lowercases, so getLanguage() returns
     * e.g. "en-gb" rather than "en". That value becomes part of the request URL.
     */
    private static final Locale LOCALE_en_GB = new Locale("en-GB");
    private static final Locale LOCALE_en_DE = new Locale("en-DE");
    private static final Locale LOCALE_en_IE = new Locale("en-IE");
    private static final Locale LOCALE_it_IT = new Locale("it-IT");
    private static final Locale LOCALE_en_IT = new Locale("en-IT");
    private static final Locale LOCALE_de_DE = new Locale("de-DE");
    private static final Locale LOCALE_es_ES = new Locale("es-ES");
    private static final Locale LOCALE_el_GR = new Locale("el-GR");
    private static final Locale LOCALE_en_GR = new Locale("en-GR");
    private static final Locale LOCALE_master = new Locale("en");




    /**
     * The static references to the strings mapID.
     */
    private static HashMap<String, CharSequence> map;



    /**
     * Picks the strings locale from the build opco. DE, LITE, IT and GR use their native locale
     * only when the device language matches, and their English variant otherwise. IE, ES and UK
     * are fixed, and any other opco gets the master "en" locale.
     */
    public static Locale getCurrentLocale() {

        final String currentLang = AppConfigurator.getAppContext().getResources().getConfiguration().locale.getLanguage();
        Locale ret;

        switch (AppConfigurator.getBuildOpco()) {
            case DE:
            case LITE:
                // LITE shares the DE mapping.
                ret = (currentLang.equals("de")) ? LOCALE_de_DE : LOCALE_en_DE;
                break;
            case IT:
                ret = (currentLang.equals("it")) ? LOCALE_it_IT : LOCALE_en_IT;
                break;
            case IE:
                ret = LOCALE_en_IE;
                break;
            case ES:
                ret = LOCALE_es_ES;
                break;
            case UK:
                ret = LOCALE_en_GB;
                break;
            case GR:
                ret = (currentLang.equals("el")) ? LOCALE_el_GR : LOCALE_en_GR;
                break;
            default:
                ret = LOCALE_master;
                break;
        }
        return ret;
    }

    /**
     * Gets the map of the current strings IDs associated to the current strings set.
     */
    public static HashMap<String, CharSequence> getCurrentMapID() {
        // Each ID is mapped to itself, so the ID is shown in place of the text. This needs the map
        // to be loaded by observeLocos first.
        final HashMap<String, CharSequence> mapCopy = new HashMap<>();
        for (Map.Entry<String, CharSequence> entry : map.entrySet()) {
            mapCopy.put(entry.getKey(), entry.getKey());
        }
        return mapCopy;
    }

    /**
     * Gets the current Real time strings switch state.
     */
    public static boolean getRealTimeSwitchState() {

        // The stored choice counts only in builds with the debug menu. Other builds always report
        // false.
        if (AppConfigurator.hasDebugMenu()) {
            return sPrefs.getBooleanPref("user_did_select_string_update", false);
        } else {
            return false;
        }
    }

    /**
     * The method returns, in function of the current country opco, the correct localized uri to use in
     * the Loco Request HTTP GET.
     *
     * @return The target loco URI.
     */
    public static String getRequestUrl() {

        final String mLang = getCurrentLocale().getLanguage();
        // Example: base URL + "en-gb" + ".json?fallback=en&key=" + loco key.
        final String mRequestUrl = SecureConfigurationsManager.getInstance().getLocoRequestUrl() + mLang + ".json?fallback=en&key=" + SecureConfigurationsManager.getInstance().getLocoKey();
        return mRequestUrl;

    }

    /**
     * Gets the current strings IDs switch state.
     */
    public static boolean getStringsIDSwitchState() {

        // As with the real-time switch, the stored choice is ignored without the debug menu.
        if (AppConfigurator.hasDebugMenu()) {
            return sPrefs.getBooleanPref("user_did_select_invert_text_id", false);
        } else {
            return false;
        }

    }

    /**
     * Requests to loco server the actual strings mapID.
     */
    public static Disposable observeLocos(Consumer<Boolean> onLocoRequestDone,
                                          Consumer<Throwable> onLocoRequestFailed) {
        // The map is fetched at most once per successful load. Later calls report true without a
        // request. The work runs on the io scheduler, and results arrive on the main thread.
        return Observable.fromCallable(() -> {
            if (map == null) {
                String url = getRequestUrl();
                final NativeHttpResponse response = NativeHttpClient.INSTANCE.get(url, 10000, null);
                // A null body fails with a plain Exception. The map stays null, so the next call
                // retries.
                if (response.getBody() == null) {
                    // loco request failed...
                    throw new Exception();
                } else {
                    // parsing json response...
                    final JSONObject jsonObject = new JSONObject(response.getBody());

                    // Malformed JSON throws and reaches onLocoRequestFailed. The raw HashMap type
                    // means each value is whatever Gson produces for it.
                    map = new Gson().fromJson(jsonObject.toString(), HashMap.class);
                    return true;
                }
            } else {
                return true;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onLocoRequestDone, onLocoRequestFailed);
    }

    /**
     * Gets the map of the current strings mapID, or null if it was not loaded yet.
     */
    public static HashMap<String, CharSequence> getCurrentMap() {
        return map;
    }

    /**
     * Whether at least one loco switch is enabled.
     */
    public static boolean isAtLeastOneSwitchEnabled() {
        return (getRealTimeSwitchState()
                || getStringsIDSwitchState());
    }

    /**
     * Updates the current Real time strings switch state.
     *
     * @param update the real-time strings switch new state.
     */
    public static void updateRealTimeSwitchState(boolean update) {
        // The key must stay identical to the one read in getRealTimeSwitchState.
        sPrefs.putBooleanPref("user_did_select_string_update", update);
    }

    /**
     * Updates the current strings IDs switch state.
     *
     * @param update the strings IDs switch new state.
     */
    public static void updateStringsIDSwitchState(boolean update) {
        // The key must stay identical to the one read in getStringsIDSwitchState.
        sPrefs.putBooleanPref("user_did_select_invert_text_id", update);
    }

}
