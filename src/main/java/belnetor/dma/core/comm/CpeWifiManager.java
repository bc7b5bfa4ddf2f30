/*
 * Static helpers that turn edits of the router's Wi-Fi settings into requests through
 * CpeCommunicationManager's request manager, check SSIDs and passwords, and keep a cached copy of
 * the last Wi-Fi details. The change and turn-on/off methods adjust a main, premium or guest
 * detail object and pass it to the six-argument updateMainWifi overload or to setGuestWifi. They
 * do not write the cache, so callers store results with updateLocalWifiManager. Reads go through
 * getWiFiInfoFlowable, which stores each result in wifiBehaviorSubject before passing it on, so
 * getLocalWifiInfo sees it. Other subjects carry WPS method strings and the progress of the SSID
 * merge flow.
 */
package belnetor.dma.core.comm;

import android.os.Handler;
import android.os.Looper;

import com.vdurmont.emoji.EmojiParser;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.DBManager;
import belnetor.dma.core.conf.SharedPrefsManager;
import belnetor.dma.core.util.AppTimer;
import belnetor.dma.models.obj_.connection.CPECommunicationException;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiBandInfo;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiChannel;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiDetails;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiGuestDetail;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiMainDetail;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiPremiumDetail;
import belnetor.dma.models.obj_.native_responses.Native_Response;
import belnetor.dma.models.obj_.ui.wifi_sections.WifiCredentials;
import belnetor.dma.models.obj_.util.CPEModel;
import belnetor.dma.models.obj_.util.WifiProtectionType;
import belnetor.dma.models.obj_.util.WifiType;

public class CpeWifiManager {

    /**
     * Holds the last Wi-Fi details. getLocalWifiInfo reads its current value, and
     * getWiFiInfoFlowable and updateLocalWifiManager push into it. A new subscriber gets the
     * latest value at once.
     */
    private static BehaviorSubject<CPE_WifiDetails> wifiBehaviorSubject = BehaviorSubject.create();
    /**
     * Set by isSSIDContentValid to the offending character, or empty when there is none, and read
     * back through getInvalidChar. Read it only after a validation call, because one static value
     * is shared by every caller.
     */
    private static String invalidChar;
    private static final CharSequence PASSWORD_NOT_ALLOWED_CHARS = "?\"$[\\]+";
    /**
     * Receives WPS method strings from startWifiWPS. clearWpsBehaviorSubject swaps in a fresh
     * subject, which leaves earlier subscribers attached to the old one with no further values.
     */
    private static BehaviorSubject<String> wpsBehaviorSubject = BehaviorSubject.create();
    /**
     * Starts at Init, so a subscriber always gets the current merge state when it registers.
     */
    private static BehaviorSubject<SwatWifiImprovement> mSwatWifiImprovement = BehaviorSubject.createDefault(SwatWifiImprovement.Init);

    public enum SwatWifiImprovement {
        Init,
        InProgress,
        Completed,
        Error
    }

    /**
     * When the network is not split, band5 is overwritten with the 2.4 GHz SSID and password so
     * both bands carry one network. The caller's band5 object is changed in place.
     */
    public static Disposable changeNameAndPasswordMain2_4GHzWifi(boolean splitWifi, CPE_WifiBandInfo band24, CPE_WifiBandInfo band5, Consumer<Boolean> onComplete, Consumer<Throwable> onError) {
        if (!splitWifi) {
            band5.setSSID(band24.getSSID());
            band5.setPassword(band24.getPassword());
        }
        CPE_WifiMainDetail payload = new CPE_WifiMainDetail(splitWifi, band24, band5);
        return updateMainWifi(payload, onComplete, onError);
    }

    public static Disposable changeNameAndPasswordMain5GHzWifi(boolean splitWifi, CPE_WifiBandInfo band5, Consumer<Boolean> onComplete, Consumer<Throwable> onError) {
        // The 2.4 GHz band is null, so only the 5 GHz settings go out.
        CPE_WifiMainDetail payload = new CPE_WifiMainDetail(splitWifi, null, band5);
        return updateMainWifi(payload, onComplete, onError);
    }


    public static Disposable changeNameAndPasswordMainAndPremium(boolean splitWifi, CPE_WifiBandInfo band24, CPE_WifiBandInfo band5,
                                                                 CPE_WifiPremiumDetail premiumDetail, Consumer<Boolean> onComplete, Consumer<Throwable> onError) {
        if (!splitWifi) {
            band5.setSSID(band24.getSSID());
            band5.setPassword(band24.getPassword());
        }

        CPE_WifiMainDetail payload = new CPE_WifiMainDetail(splitWifi, band24, band5);
        // The premium bands go into a new premium payload. Compatibility mode is sent as true and
        // turnOn2_4OFF5 as false.
        CPE_WifiPremiumDetail payloadPremium = new CPE_WifiPremiumDetail(premiumDetail.getBand24(), premiumDetail.getBand5(), premiumDetail.getBand6());
        return updateMainWifi(payload, false, payloadPremium, true, onComplete, onError);
    }

    public static Disposable changeNameAndPasswordPremiumWifi(CPE_WifiMainDetail mainDetail, CPE_WifiBandInfo premiumBandInfo,
                                                              Consumer<Boolean> onComplete, Consumer<Throwable> onError) {
        // One band info is used for all three premium bands, so the 2.4, 5 and 6 GHz premium
        // networks get identical settings.
        CPE_WifiPremiumDetail payload = new CPE_WifiPremiumDetail(premiumBandInfo, premiumBandInfo, premiumBandInfo);
        return updatePremiumWifi(mainDetail, payload, onComplete, onError);
    }

    public static Disposable changePasswordAndProtection(int bandType, WifiProtectionType protectionType, CPE_WifiMainDetail mainDetail, String password,
                                                         Consumer<Boolean> onComplete, Consumer<Throwable> onError) {
        // Only band type 1 on a split network takes the 5 GHz path. Any other band type, or a
        // merged network, edits the 2.4 GHz band.
        boolean is5GHzComplete = bandType == 1 && mainDetail.isSplitWifi();
        if (is5GHzComplete) {
            if (password != null)
                mainDetail.getBand5().setPassword(password);
            if (protectionType != null)
                mainDetail.getBand5().setProtectionType(protectionType);
            return changeNameAndPasswordMain5GHzWifi(mainDetail.isSplitWifi(), mainDetail.getBand5(), onComplete, onError);
        }

        // On a merged network the 5 GHz band mirrors the 2.4 GHz password and protection. A null
        // argument leaves the current value, and mainDetail is changed in place.
        if (password != null) {
            mainDetail.getBand2_4().setPassword(password);
            if (!mainDetail.isSplitWifi()) mainDetail.getBand5().setPassword(password);
        }
        if (protectionType != null) {
            mainDetail.getBand2_4().setProtectionType(protectionType);
            if (!mainDetail.isSplitWifi()) mainDetail.getBand5().setProtectionType(protectionType);
        }

        // A split network sends only the 2.4 GHz band. A merged one sends both, so the mirrored 5
        // GHz values go out too.
        CPE_WifiMainDetail payload = new CPE_WifiMainDetail(mainDetail.isSplitWifi(), mainDetail.getBand2_4(), mainDetail.isSplitWifi() ? null : mainDetail.getBand5());
        return updateMainWifi(payload, onComplete, onError);
    }

    public static Disposable changeWifiMain2_4GHzChannel(CPE_WifiMainDetail mainDetail, Consumer<Boolean> onComplete, Consumer<Throwable> onError) {
        // Only the clone's band5 field is nulled, so the caller's mainDetail keeps its 5 GHz band
        // while the request covers just 2.4 GHz.
        CPE_WifiMainDetail payload = (CPE_WifiMainDetail) mainDetail.clone();
        payload.setBand5(null);
        return updateMainWifi(payload, onComplete, onError);
    }

    public static Disposable changeWifiMain5GHzChannel(CPE_WifiMainDetail mainDetail, Consumer<Boolean> onComplete, Consumer<Throwable> onError) {
        CPE_WifiMainDetail payload = (CPE_WifiMainDetail) mainDetail.clone();
        payload.setBand24(null);
        return updateMainWifi(payload, onComplete, onError);
    }

    /**
     * Used when the merge happens outside the app. It marks InProgress, waits 15 seconds, then
     * fetches main Wi-Fi without logging. The fetch stores the new details in the cache before its
     * callback runs, so the split check reads fresh state: still split or a failed fetch gives
     * Error, and merged gives Completed. Handler(Looper.myLooper()) needs a Looper on the calling
     * thread.
     */
    private static void checkWiFiAfterOutsideAppSwatMergeImprovement() {
        mSwatWifiImprovement.onNext(SwatWifiImprovement.InProgress);
        AppTimer.startTimer(15000);
        new Handler(Looper.myLooper()).postDelayed(() -> getWifiInfo(WifiType.main, (wiFiDetails) ->
                        mSwatWifiImprovement.onNext(isCurrentMainWiFiSplitted() ? CpeWifiManager.SwatWifiImprovement.Error : CpeWifiManager.SwatWifiImprovement.Completed),
                (e) -> mSwatWifiImprovement.onNext(CpeWifiManager.SwatWifiImprovement.Error), false)
                , 15000L);
    }

    public static Disposable enableCompatibilityMode(boolean enable, CPE_WifiDetails wifiDetail, Consumer<Boolean> onComplete, Consumer<Throwable> onError) {
        // The flag is set on the passed details first. The main details then go out through the
        // five-argument overload, so turnOn2_4OFF5 is true and compatibility mode equals enable.
        wifiDetail.setCompatibilityMode(enable);
        return updateMainWifi(wifiDetail.getMainDetails(), true, enable, onComplete, onError);
    }

    /**
     * Returns the last match, not the first, or an empty string when nothing matches. For example,
     * "a?b$" with a class matching ? and $ gives "$".
     */
    private static String findInvalidChar(String originalString, String regexToFind) {
        Pattern pattern = Pattern.compile(regexToFind);
        Matcher m = pattern.matcher(originalString);
        String invalidChar = "";
        while (m.find()) {
            invalidChar = m.group();
        }
        return invalidChar;
    }

    /**
     * Merged networks keep the 2.4 GHz SSID. For split ones, replaceFirst treats the index-0 main
     * prefix as a regex and swaps its first match for the index-1 prefix. The result is cut to
     * leave room for the index-1 suffix, which is then appended, so the total stays within 32
     * characters. With a 3-character suffix, a 31-character SSID is cut to 29 and ends at 32.
     */
    public static String get5GHzSSIDUpdated(boolean splitWifi, String SSID) {
        if (!splitWifi)
            return SSID;

        String prefix = NetworkManager.getVodafoneMainPrefix(0);
        String newPrefix = NetworkManager.getVodafoneMainPrefix(1);
        String newSSID = SSID.replaceFirst(prefix, newPrefix);

        String newSuffix = NetworkManager.getVodafoneMainSuffix(1);
        if (newSSID.length() > (32 - newSuffix.length()))
            newSSID = newSSID.substring(0, (32 - newSuffix.length()));

        newSSID = newSSID + NetworkManager.getVodafoneMainSuffix(1);

        if (newSSID.length() > 32)
            newSSID = newSSID.substring(0, 32);

        return newSSID;
    }

    /**
     * Lists only the 2.4 GHz guest band, with type code 4. The hidden flag is the inverse of SSID
     * broadcast, and a disabled guest band gives an empty list.
     */
    public static ArrayList<WifiCredentials> getGuestCredentialsSummary(CPE_WifiGuestDetail guestDetail) {
        ArrayList<WifiCredentials> res = new ArrayList<>();

        if (guestDetail.isGuestWiFi24GHzEnabled())
            res.add(new WifiCredentials(4, guestDetail.getSsidBand2_4(),
                    guestDetail.getPasswordBand2_4(), !guestDetail.isSSIDBroadcastOnBand2_4(), guestDetail.getProtectionTypeBand2_4()));

        return res;
    }

    /**
     * Null until the cache has received a value.
     */
    public static CPE_WifiMainDetail getLocalMainWifiInfo() {
        CPE_WifiMainDetail mainDetail = null;

        CPE_WifiDetails wifiDetails = getLocalWifiInfo();
        if (wifiDetails != null)
            mainDetail = wifiDetails.getMainDetails();

        return mainDetail;
    }

    /**
     * Type codes are 0 for split 2.4 GHz, 1 for split 5 GHz and 3 for a merged network, and
     * disabled bands are left out. userRecomendedBand null keeps both split bands, true keeps only
     * 2.4 GHz and false only 5 GHz. It has no effect on a merged network.
     */
    public static ArrayList<WifiCredentials> getMainCredentialsSummary(CPE_WifiMainDetail mainDetail, Boolean userRecomendedBand) {
        ArrayList<WifiCredentials> res = new ArrayList<>();

        if (mainDetail.isSplitWifi()) {
            if (mainDetail.getBand2_4().isEnable()) {
                WifiCredentials w2_4 = new WifiCredentials(0, mainDetail.getSsidBand2_4(),
                        mainDetail.getBand2_4().getPassword(), !mainDetail.getBand2_4().isSSIDbroadcast(), mainDetail.getBand2_4().getProtectionType());

                if (userRecomendedBand == null || userRecomendedBand)
                    res.add(w2_4);
            }

            if (mainDetail.getBand5().isEnable()) {
                WifiCredentials w5 = new WifiCredentials(1, mainDetail.getSsidBand5(),
                        mainDetail.getBand5().getPassword(), !mainDetail.getBand5().isSSIDbroadcast(), mainDetail.getBand5().getProtectionType());

                if (userRecomendedBand == null || !userRecomendedBand)
                    res.add(w5);
            }
        } else {
            if (mainDetail.getBand2_4().isEnable())
                res.add(new WifiCredentials(3, mainDetail.getSsidBand2_4(),
                        mainDetail.getBand2_4().getPassword(), !mainDetail.getBand2_4().isSSIDbroadcast(), mainDetail.getBand2_4().getProtectionType()));
        }

        return res;
    }

    /**
     * Each pattern is a negated character class, so findInvalidChar with it finds characters
     * outside the allowed set. The set depends on the build's operator code and, in the first
     * case, on the current model.
     */
    private static String getNotAllowedChars() {
        switch (AppConfigurator.getBuildOpco()) {
            case DE:
                return AppConfigurator.getCurrentVoxModel() == CPEModel.EASYBOX ? "[^0-9A-Za-z~!,;:.?@%#$^*()\\-_=+\\[\\]{}\\|]"
                        : "[^0-9A-Za-z!*#_.\\-,%&\\/^@=:();{}\\|~\\s]";
            case UK:
                return "[^0-9A-Za-z!*#_.\\-,'%&/^@=:();{}|~<>`\\s]";
            default:
                return "[^0-9A-Za-z!_.\\-,'%&#/^*@=:();{}|~<>`\\s]";
        }
    }

    /**
     * Adds only the premium 2.4 GHz band, with type code 5, and only when that band exists.
     */
    public static ArrayList<WifiCredentials> getPremiumCredentialsSummary(CPE_WifiPremiumDetail premiumDetail) {
        ArrayList<WifiCredentials> res = new ArrayList<>();

        if (premiumDetail.getBand24() != null)
            res.add(new WifiCredentials(5, premiumDetail.getSsid2_4Band(),
                    premiumDetail.getPassword2_4Band(), !premiumDetail.isSSIDBroadcastOnBand2_4(), premiumDetail.getProtectionTypeBand2_4()));

        return res;
    }

    public static Disposable getWifiChannels(int bandType, Consumer<List<CPE_WifiChannel>> onComplete, Consumer<Throwable> onError) {
        // Forwards to the request manager. The result reaches only the given callbacks, and the
        // cache is not touched.
        return CpeCommunicationManager.getCpeRequestManager().getWifiChannels(bandType, onComplete, onError);
    }

    /**
     * Subscribes with an empty onNext, so the fetched details reach listeners only through the cache
     * update in getWiFiInfoFlowable. Cancelling also clears the request held in the composite.
     */
    public static Disposable getWifiInfo(Consumer<Throwable> onError) {
        CompositeDisposable disposable = new CompositeDisposable();

        return getWiFiInfoFlowable(WifiType.all_type, disposable, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(onError)
                .doOnCancel(disposable::clear)
                .subscribe(wifiDetails -> { }, e -> { });
    }

    public static Disposable hideMain2_4GHzWifi(boolean enable, CPE_WifiMainDetail mainDetail, Consumer<Boolean> onComplete, Consumer<Throwable> onError) {
        // Setting enable to true hides the network by turning SSID broadcast off. On a merged
        // network the 5 GHz band is hidden with it, and mainDetail is changed in place and sent
        // whole.
        mainDetail.getBand2_4().setSSIDbroadcast(!enable);

        if (!mainDetail.isSplitWifi())
            mainDetail.getBand5().setSSIDbroadcast(!enable);

        return updateMainWifi(mainDetail, onComplete, onError);
    }

    public static Disposable hideMain5GHzWifi(boolean enable, CPE_WifiMainDetail mainDetail, Consumer<Boolean> onComplete, Consumer<Throwable> onError) {
        // Only the 5 GHz broadcast flag changes, but the whole mainDetail, changed in place, is
        // sent.
        mainDetail.getBand5().setSSIDbroadcast(!enable);

        return updateMainWifi(mainDetail, onComplete, onError);
    }

    /**
     * Reads the cache only, so it reports false before any details have been cached.
     */
    public static boolean isCurrentMainWiFiSplitted() {
        if (getLocalWifiInfo() != null && getLocalWifiInfo().getMainDetails() != null)
            return getLocalWifiInfo().getMainDetails().isSplitWifi();

        return false;
    }

    /**
     * An empty SSID is reported valid in both branches. Each call first resets invalidChar and
     * then fills it with the character behind the first problem found.
     */
    public static boolean isSSIDContentValid(String SSID, int bandType) {
        boolean validSSID;
        if(AppConfigurator.needsParticularRulesSSIDPasswordValidation()) {
            invalidChar = "";
            validSSID = false;

            if (SSID.length() == 0)
                validSSID = true;
            else {
                boolean startValid = true;
                boolean endValid = true;

                // First-character check only for DOCSIS and Gigahub Technicolor models
                if(AppConfigurator.isCurrentVoxDocsis() || AppConfigurator.isGigahubTechnicolor()){
                    startValid = !SSID.substring(0, 1).matches("[!#; ]");

                    if (!startValid)
                        invalidChar = findInvalidChar(SSID, "[!#; ]");
                }

                // Trailing-space check only for DOCSIS and Gigahub Technicolor models
                if(AppConfigurator.isGigahubTechnicolor() || AppConfigurator.isCurrentVoxDocsis()){
                    endValid = !SSID.substring(SSID.length() - 1).matches("[ ]");

					if (!endValid)
						invalidChar = findInvalidChar(SSID, "[ ]");
				}

				// The allowed-character set is checked only when no start or end problem was
				// found, so invalidChar names the first kind of problem met.
				if (invalidChar == null || invalidChar.equals(""))
					invalidChar = findInvalidChar(SSID, getNotAllowedChars());

				validSSID = (startValid && endValid && invalidChar.length() <= 0);
			}
		}else{
			// Without the particular rules, the first character, emojis and a trailing space are
			// checked for every model. The SSID must also start with the band's prefix, where band
			// type 4 uses the guest prefix.
			String ssidPrefix = bandType == 4 ?
					NetworkManager.getVodafoneGuestPrefix() :
					NetworkManager.getVodafoneMainPrefix(bandType);

			invalidChar = "";
			validSSID = false;

			if (SSID.length() == 0)
				validSSID = true;
			else {
				boolean startValid = !SSID.substring(0, 1).matches("[!#; ]");
				if (!startValid)
					invalidChar = findInvalidChar(SSID, "[!#; ]");

				// An SSID containing an emoji fails here, and that failure also makes endValid
				// false below.
				if (startValid && EmojiParser.removeAllEmojis(SSID).equals(SSID))
					startValid = true;
				else
					startValid = false;

				if (!startValid)
					invalidChar = findInvalidChar(SSID, getInvalidChar());

				boolean endsWithSpace = SSID.substring(SSID.length() - 1).matches("[ ]");
				// A bad start carries into endValid. The final result needs a valid start, no
				// trailing space, no disallowed character and the band prefix. For example, an
				// SSID ending in a space sets invalidChar to " " and returns false.
				boolean endValid = !endsWithSpace && startValid;
				if (endsWithSpace)
					invalidChar = findInvalidChar(SSID, "[ ]");

				if (invalidChar == null || invalidChar.equals(""))
					invalidChar = findInvalidChar(SSID, getNotAllowedChars());

				if (invalidChar.length() > 0)
					endValid = false;

				validSSID = SSID.startsWith(ssidPrefix) && endValid;
			}
		}

		return validSSID;
	}

	public static boolean isSSIDMaxLengthValid(String SSID, int bandType) {
		// Requires the band prefix and at most getMaxSsidLength, 32, characters in total, prefix
		// included.
		String ssidPrefix = bandType == 4 ?
				NetworkManager.getVodafoneGuestPrefix() :
				NetworkManager.getVodafoneMainPrefix(bandType);

		return SSID.startsWith(ssidPrefix) &&
				!SSID.isEmpty() &&
				SSID.length() <= getMaxSsidLength();
	}

	public static boolean isSSIDMinLengthValid(String SSID, int bandType) {
		// Counts only the characters after the prefix. With a 5-character prefix and a minimum of
		// 2, the SSID needs at least 7 characters.
		String ssidPrefix = bandType == 4 ?
				NetworkManager.getVodafoneGuestPrefix() :
				NetworkManager.getVodafoneMainPrefix(bandType);

		return SSID.startsWith(ssidPrefix) &&
				!SSID.isEmpty() &&
				(SSID.length() - ssidPrefix.length() >= getMinSSIDLength());
	}

	public static boolean isWifiPasswordValid(String pwd, WifiProtectionType pwdType) {
		// WPA-family types need 8 to 63 printable ASCII characters and WEP exactly 13. OPEN
		// accepts anything, including null, and any other type is rejected.
		switch (pwdType) {
			case WPA_C:
			case WPA2:
			case WPAWPA2:
			case WPA2WPA3:
			case WPA3:
				return checkWPA2PasswordConstraints(pwd);

			case WEP:
				return checkWEPPasswordConstraints(pwd);
			case OPEN:
				return true;
			default:
				return false;
		}
	}

    private static void manageFirstGuestWifiSetup(CPE_WifiDetails wifiDetail) {
        SharedPrefsManager appPrefsManager = AppConfigurator.getAppPrefsManager();
        // GUEST_FIRST_ACCESS defaults to true and is cleared the first time fetched details show
        // guest Wi-Fi enabled. Nothing here sets it back.
        boolean guestFirstAccess = appPrefsManager.getBooleanPref("GUEST_FIRST_ACCESS", true);
        if (guestFirstAccess && wifiDetail != null && wifiDetail.isGuestWifiEnabled())
            appPrefsManager.putBooleanPref("GUEST_FIRST_ACCESS", false);
    }

	public static Disposable registerToSwatWifiImprovementBS(Consumer<SwatWifiImprovement> onNext) {
        return mSwatWifiImprovement
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext);
    }

    public static Disposable registerWifiBehaviorSubject(Consumer<CPE_WifiDetails> onNext, Consumer<Throwable> onError) {
        if (wifiBehaviorSubject == null)
            initWifiBehaviorSubject();

        // The first value must arrive within 5 seconds, and later values have no time limit. A
        // timeout is replaced by a timeout exception for WIFI_INFO_ID, and retry() resubscribes,
        // which starts a new 5-second wait. If a value is cached, the resubscription receives it
        // at once.
        return wifiBehaviorSubject
                .timeout(
                        Observable.timer(5L, TimeUnit.SECONDS),
                        s -> Observable.never())
                .onErrorResumeNext((Throwable t) -> Observable.fromCallable(() -> {
                    throw CPECommunicationException.getTimeoutException(Native_Response.WIFI_INFO_ID);
                }))
                .retry()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);

    }

    public static Disposable registerWpsBehaviorSubject(Consumer<String> onNext) {
        if (wpsBehaviorSubject == null)
            initWpsBehaviorSubject();

        return wpsBehaviorSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext);
    }

    public static Disposable splitMainWifi(boolean isSplitted, CPE_WifiMainDetail mainDetail, Consumer<Boolean> onComplete, Consumer<Throwable> onError) {
        // mainDetail is changed in place: the 5 GHz SSID is rebuilt from the 2.4 GHz one, and on
        // merge the 5 GHz band copies protection and password. The five-argument overload sends
        // turnOn2_4OFF5 as true and keeps the cached compatibility mode.
        mainDetail.setSplitWifi(isSplitted);
        mainDetail.getBand5().setSSID(get5GHzSSIDUpdated(mainDetail.isSplitWifi(), mainDetail.getSsidBand2_4()));

        if (!mainDetail.isSplitWifi()) {
            mainDetail.getBand5().setProtectionType(mainDetail.getBand2_4().getProtectionType());
            mainDetail.getBand5().setPassword(mainDetail.getBand2_4().getPassword());
        }

        return updateMainWifi(mainDetail, true, getCurrentCompatibilityMode(), onComplete, onError);
    }

    /**
     * No cached main details gives Error at once. Otherwise a merged copy is sent. On success it
     * is written to the database and cache before Completed is emitted, and a false result or an
     * error gives Error.
     */
    private static void startInAppSwatWiFiMergeImprovement() {
        CPE_WifiMainDetail mainDetail = CpeWifiManager.getLocalMainWifiInfo();

        if (mainDetail == null) {
            mSwatWifiImprovement.onNext(SwatWifiImprovement.Error);
            return;
        }

        mSwatWifiImprovement.onNext(SwatWifiImprovement.InProgress);
        CPE_WifiMainDetail mergedDetail = (CPE_WifiMainDetail) mainDetail.clone();
        // clone is shallow and splitMainWifi changes band5, so the copy gets its own
        mergedDetail.setBand5(new CPE_WifiBandInfo(mainDetail.getBand5()));
        splitMainWifi(false, mergedDetail,
                (res) -> {
                    if (res)
                        CpeWifiManager.updateLocalWifiManager(mergedDetail, null);
                    mSwatWifiImprovement.onNext(res ? SwatWifiImprovement.Completed : SwatWifiImprovement.Error);
                },
                (e) -> mSwatWifiImprovement.onNext(SwatWifiImprovement.Error));
    }

    public static void startSwatWifiMergeImprovement() {
        // AppConfigurator decides whether the app performs the merge itself or only checks the
        // result of a merge done elsewhere.
        if (AppConfigurator.hasSwatMergeSsidInApp())
            startInAppSwatWiFiMergeImprovement();
        else
            checkWiFiAfterOutsideAppSwatMergeImprovement();
    }

    public static Disposable startWiFiDrOnBoarding(boolean restart, Consumer<Boolean> onComplete, Consumer<Throwable> onError) {
        return CpeCommunicationManager.getCpeRequestManager().startWiFiDrOnBoarding(restart, onComplete, onError);
    }

    public static Disposable startWifiWPS(WifiType type, Consumer<Throwable> onError) {
        // Each WPS method string returned by enableWPS is pushed into the WPS subject for
        // registerWpsBehaviorSubject listeners.
        return startWifiWPS(type, (wpsMethod) -> {
            if (wpsBehaviorSubject != null) wpsBehaviorSubject.onNext(wpsMethod);
        }, onError);
    }

    public static Disposable stopWifiWPS(WifiType type, Consumer<Boolean> onComplete, Consumer<Throwable> onError) {
        return CpeCommunicationManager.getCpeRequestManager().stopWPS(type, onComplete, onError);
    }

    public static Disposable turnOnOffGuestWifi(boolean enable, CPE_WifiGuestDetail guestDetail, Consumer<Boolean> onComplete, Consumer<Throwable> onError) {
        guestDetail.setGuestEnabledToAllBands(enable);
        return updateGuestWifi(guestDetail, onComplete, onError);
    }

    public static Disposable turnOnOffMain2_4GHzWifi(boolean disable, CPE_WifiMainDetail mainDetail, Consumer<Boolean> onComplete, Consumer<Throwable> onError) {
        // Setting disable to true turns the band off. The change goes through the clone's band2_4,
        // and then band5 is removed from the request only.
        CPE_WifiMainDetail payload = (CPE_WifiMainDetail) mainDetail.clone();
        payload.getBand2_4().setEnable(!disable);
        payload.setBand5(null);
        return updateMainWifi(payload, onComplete, onError);
    }

    public static Disposable turnOnOffMain5GHzWifi(boolean disable, CPE_WifiMainDetail mainDetail, Consumer<Boolean> onComplete, Consumer<Throwable> onError) {
        CPE_WifiMainDetail payload = (CPE_WifiMainDetail) mainDetail.clone();
        payload.setBand24(null);
        payload.getBand5().setEnable(!disable);
        return updateMainWifi(payload, onComplete, onError);
    }

    public static Disposable turnOnOffMainAndPremiumWifi(boolean disable, CPE_WifiMainDetail mainDetail,
                                                         CPE_WifiPremiumDetail premiumDetail, boolean compatibilityMode, Consumer<Boolean> onComplete, Consumer<Throwable> onError) {
        // Both main bands and every present premium band get the same state. Absent premium bands
        // are skipped, and premiumDetail may be null.
        mainDetail.getBand5().setEnable(!disable);
        mainDetail.getBand2_4().setEnable(!disable);
        if (premiumDetail != null) {
            if (premiumDetail.getBand24() != null)
                premiumDetail.getBand24().setEnable(!disable);
            if (premiumDetail.getBand5() != null)
                premiumDetail.getBand5().setEnable(!disable);
            if (premiumDetail.getBand6() != null)
                premiumDetail.getBand6().setEnable(!disable);
        }
        return updateMainWifi(mainDetail, false, premiumDetail, compatibilityMode, onComplete, onError);
    }

    public static Disposable turnOnOffMainBothWifi(boolean disable, CPE_WifiMainDetail mainDetail, Consumer<Boolean> onComplete, Consumer<Throwable> onError) {
        mainDetail.getBand5().setEnable(!disable);
        mainDetail.getBand2_4().setEnable(!disable);
        return updateMainWifi(mainDetail, onComplete, onError);
    }

    public static Disposable updateGuestWifi(CPE_WifiGuestDetail guestDetail, Consumer<Boolean> onComplete, Consumer<Throwable> onError) {
        // Without the guest timeout feature, a timeout of -1 is sent. guestDetail is changed in
        // place.
        if (!AppConfigurator.hasGuestTimeoutFeature())
            guestDetail.setTimeout(-1);

        return CpeCommunicationManager.getCpeRequestManager().setGuestWifi(guestDetail, onComplete, onError);
    }

    /**
     * Writes the database first, then updates the cached details object in place and re-emits it.
     * If nothing is cached yet, only the database changes and no listener is told. Null arguments
     * are skipped.
     */
    public static void updateLocalWifiManager(CPE_WifiMainDetail mainDetail, CPE_WifiGuestDetail guestDetails) {

        if (mainDetail != null)
            DBManager.updateCpeMainWifiDetails(mainDetail);

        if (guestDetails != null)
            DBManager.updateCpeGuestWifiDetails(guestDetails);

        CPE_WifiDetails localData = getLocalWifiInfo();
        if (localData != null) {
            if (mainDetail != null)
                localData.setMainDetails(mainDetail);

            if (guestDetails != null)
                localData.setGuestDetails(guestDetails);

            updateWifiBehaviorSubject(localData);
        }
    }

    private static Disposable updateMainWifi(CPE_WifiMainDetail mainDetail, Consumer<Boolean> onComplete, Consumer<Throwable> onError) {
        // Sends no premium data, with turnOn2_4OFF5 and compatibility mode both false.
        return updateMainWifi(mainDetail, false, null, false, onComplete, onError);
    }

    private static void updateWifiBehaviorSubject(CPE_WifiDetails wifiDetails) {
        if (wifiBehaviorSubject == null)
            initWifiBehaviorSubject();

        wifiBehaviorSubject.onNext(wifiDetails);
    }

    private static Disposable updatePremiumWifi(CPE_WifiMainDetail mainDetail, CPE_WifiPremiumDetail premiumDetail,
                                                Consumer<Boolean> onComplete, Consumer<Throwable> onError) {
        return updateMainWifi(mainDetail, false, premiumDetail, true, onComplete, onError);
    }

    private static Disposable startWifiWPS(WifiType type, Consumer<String> onComplete, Consumer<Throwable> onError) {
        return CpeCommunicationManager.getCpeRequestManager().enableWPS(type, onComplete, onError);
    }

    private static Disposable updateMainWifi(CPE_WifiMainDetail mainDetail, boolean compatibilityMode, Consumer<Boolean> onComplete, Consumer<Throwable> onError) {
        // Keeps turnOn2_4OFF5 false and sends no premium data.
        return updateMainWifi(mainDetail, false, null, compatibilityMode, onComplete, onError);
    }

	private static Disposable updateMainWifi(CPE_WifiMainDetail mainDetail, boolean turnOn2_4OFF5, boolean compatibilityMode, Consumer<Boolean> onComplete, Consumer<Throwable> onError) {
		return updateMainWifi(mainDetail, turnOn2_4OFF5, null, compatibilityMode, onComplete, onError);
	}


    public static Disposable changeNameAndPasswordMain5GHzWifi(boolean splitWifi, boolean compatibilityMode, CPE_WifiBandInfo band5, Consumer<Boolean> onComplete, Consumer<Throwable> onError) {
        CPE_WifiMainDetail payload = new CPE_WifiMainDetail(splitWifi, null, band5);
        return updateMainWifi(payload, compatibilityMode, onComplete, onError);
    }


    private static Disposable updateMainWifi(CPE_WifiMainDetail mainDetail, boolean turnOn2_4OFF5, CPE_WifiPremiumDetail premiumDetail,
                                             boolean compatibilityMode, Consumer<Boolean> onComplete, Consumer<Throwable> onError) {
        // All main and premium writes end here. The result and errors reach only the given
        // callbacks.
        return CpeCommunicationManager.getCpeRequestManager().setMainWifi(mainDetail, turnOn2_4OFF5, premiumDetail, compatibilityMode, onComplete, onError);
    }

    /**
     * Works like the two-detail form, but also writes the premium details to the database and the
     * cache.
     */
    public static void updateLocalWifiManager(CPE_WifiMainDetail mainDetail, CPE_WifiPremiumDetail premiumDetail, CPE_WifiGuestDetail guestDetail) {

        if (mainDetail != null)
            DBManager.updateCpeMainWifiDetails(mainDetail);

        if (premiumDetail != null)
            DBManager.updateCpePremiumWifiDetails(premiumDetail);

        if (guestDetail != null)
            DBManager.updateCpeGuestWifiDetails(guestDetail);

        CPE_WifiDetails localData = getLocalWifiInfo();
        if (localData != null) {
            if (mainDetail != null) localData.setMainDetails(mainDetail);

            if (premiumDetail != null) localData.setPremiumDetails(premiumDetail);

            if (guestDetail != null) localData.setGuestDetails(guestDetail);

            updateWifiBehaviorSubject(localData);
        }
    }

    /**
     * Fetches with logging on. Cancelling the returned subscription clears the request held in the
     * composite.
     */
    public static Disposable getWifiInfo(WifiType type, Consumer<CPE_WifiDetails> onComplete, Consumer<Throwable> onError) {
        CompositeDisposable disposable = new CompositeDisposable();

        return getWiFiInfoFlowable(type, disposable, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCancel(disposable::clear)
                .subscribe(onComplete, onError);
    }

    /**
     * Same as the three-argument form, except that withLog chooses whether the fetch is logged.
     */
    public static Disposable getWifiInfo(WifiType type, Consumer<CPE_WifiDetails> onComplete, Consumer<Throwable> onError, boolean withLog) {
        CompositeDisposable disposable = new CompositeDisposable();

        return getWiFiInfoFlowable(type, disposable, withLog)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCancel(disposable::clear)
                .subscribe(onComplete, onError);
    }

    private static boolean checkWEPPasswordConstraints(String pwd) {
        // Exactly 13 characters from space to tilde. Null fails.
        return (pwd != null && pwd.matches("^[ -~]{13}$"));
    }

    private static boolean checkWPA2PasswordConstraints(String pwd) {
        // 8 to 63 characters from space to tilde. Null fails.
        return (pwd != null && pwd.matches("^[ -~]{8,63}$"));
    }

    public static void clearWpsBehaviorSubject() {
        wpsBehaviorSubject = BehaviorSubject.create();
    }

    public static boolean getCurrentCompatibilityMode() {
        // False when no details are cached.
        return getLocalWifiInfo() != null && getLocalWifiInfo().isCompatibilityModeEnable();
    }

    public static String getInvalidChar() {
        return invalidChar;
    }

    public static CPE_WifiDetails getLocalWifiInfo() {
        // Null while the subject holds no value.
        return wifiBehaviorSubject != null ? wifiBehaviorSubject.getValue() : null;
    }

    public static int getMaxSsidLength() {
        return 32;
    }


    public static int getMinSSIDLength() {
        // Minimum count of characters after the SSID prefix: 8 for one model, 1 for the four
        // listed models and 2 for any other.
        switch (AppConfigurator.getCurrentVoxModel()) {

            case CPEModel.EASYBOX:
                return 8;
            case CPEModel.DOCSIS_COMMSCOPE_WIFI5:
            case CPEModel.DOCSIS_COMMSCOPE_WIFI6:
            case CPEModel.DOCSIS_TECH_WIFI5:
            case CPEModel.DOCSIS_TECH_WIFI6:
                return 1;
            default:
                return 2;
        }
    }

    /**
     * The request's disposable goes into the given composite so the caller can cancel it. Each
     * result first updates the guest flag and the cache and only then is emitted, so subscribers
     * find the cache current. A DB-info-not-found error is dropped with no emission, while other
     * errors end the stream. LATEST keeps only the newest undelivered value.
     */
    public static Flowable<CPE_WifiDetails> getWiFiInfoFlowable(WifiType type, CompositeDisposable disposable, boolean withLog) {
        return Flowable.create((emitter) ->
                disposable.add(CpeCommunicationManager.getCpeRequestManager().getWifiInfo(
                        type, withLog, (wifiDetail) -> {
                            manageFirstGuestWifiSetup(wifiDetail);
                            updateWifiBehaviorSubject(wifiDetail);
                            emitter.onNext(wifiDetail);
                        }, (e) -> {
                            if (e instanceof CPECommunicationException && ((CPECommunicationException) e).isDBInfoNotFoundError())
                                return;

                            emitter.onError(e);
                        })), BackpressureStrategy.LATEST);
    }

    private static void initWifiBehaviorSubject() {
        wifiBehaviorSubject = BehaviorSubject.create();
    }

    private static void initWpsBehaviorSubject() {
        wpsBehaviorSubject = BehaviorSubject.create();
    }

    /**
     * Marks the merge as in progress without starting any request.
     */
    public static void startSwatWifiMergeImprovementInProgress() {
        mSwatWifiImprovement.onNext(SwatWifiImprovement.InProgress);
    }
}
