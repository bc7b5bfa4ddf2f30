/*
 * Implements the CPE interface for a router reached through a REST API via static SercomRestClient
 * calls. Each public request method issues one or more GET, PUT, POST or DELETE requests, parses
 * the JSON reply into model objects, tags a Native_Response with a request id and hands it to the
 * registered NativeCallbackListener. The composite requests (device list, Wi-Fi info, CPE info and
 * network summary) run several fetches in parallel on RxJava io threads with Observable.zip. A
 * failed source is replaced by a fallback value before a create*Object method merges the results
 * and sends them. getDevicesList rebuilds the devicesListMap cache, which getDeviceDetails,
 * blockDevice, boostDevice and changeDeviceInfo then read and patch, so those methods find nothing
 * until a device list has been fetched. initNativeWrapper must run first, because
 * sendResponseToCoreLogic drops responses while no listener is set.
 */
package belnetor.dma.cpe.cpe_impl.CpeV3_sercom;

import android.util.Log;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import belnetor.dma.cpe.cpe_impl.CpeV3_sercom.obj.MacFilterRule;
import belnetor.dma.cpe.cpe_impl.CpeV3_sercom.obj.SercomWifiAP;
import belnetor.dma.cpe.cpe_impl.CpeV3_sercom.obj.SercomWifiGuest;
import belnetor.dma.cpe.cpe_impl.CpeV3_sercom.obj.SercomWifiRadio;
import belnetor.dma.models.interface_.CPEInterface;
import belnetor.dma.models.interface_.NativeCallbackListener;
import belnetor.dma.models.obj_.cpe.CPE_Device;
import belnetor.dma.models.obj_.cpe.CPE_DeviceList;
import belnetor.dma.models.obj_.cpe.CPE_Device_Name_And_Type;
import belnetor.dma.models.obj_.cpe.CPE_Discovery;
import belnetor.dma.models.obj_.cpe.CPE_Info;
import belnetor.dma.models.obj_.cpe.CPE_LEDsInfo;
import belnetor.dma.models.obj_.cpe.CPE_SuperWifiStatus;
import belnetor.dma.models.obj_.cpe.network_map.CPE_NetworkSummary;
import belnetor.dma.models.obj_.cpe.network_map.CPE_NetworkSummaryError;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_Call;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_CallLog;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_VoiceLine;
import belnetor.dma.models.obj_.cpe.pjsip.CPE_VoiceServices;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiBandInfo;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiChannel;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiDetails;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiGuestBandInfo;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiGuestDetail;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiGuestDevicesSummary;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiMainDetail;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiPremiumDetail;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiSchedule;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiScheduleDetails;
import belnetor.dma.models.obj_.native_responses.HttpResponseCode;
import belnetor.dma.models.obj_.native_responses.InternalErrorCode;
import belnetor.dma.models.obj_.native_responses.Native_Response;
import belnetor.dma.models.obj_.util.CallType;
import belnetor.dma.models.obj_.util.DeviceType;
import belnetor.dma.models.obj_.util.DevicesFilter;
import belnetor.dma.models.obj_.util.InterfaceType;
import belnetor.dma.models.obj_.util.SuperWifiProvider;
import belnetor.dma.models.obj_.util.VoiceServiceId;
import belnetor.dma.models.obj_.util.VoiceServiceType;
import belnetor.dma.models.obj_.util.WifiProtectionType;
import belnetor.dma.models.obj_.util.WifiType;

/**
 * The class is also a SercomRestClient.wpsResultListener: startWPS passes this object to
 * startListenUDPMessageVox30Sercomm after WPS has started, so the WPS outcome arrives through that
 * listener instead of as a return value. Most request methods block until their REST calls finish.
 * The zip-based ones return at once and answer later from an io thread.
 */
public class CpeV3SercomRestWrp implements CPEInterface, SercomRestClient.wpsResultListener {

    /**
     * Day abbreviations indexed from Monday = 0 to Sunday = 6. getSelectedDay and
     * weekArrayToDaysString use the same index order for their boolean[7] day arrays. The strings
     * are also the tokens of the comma-separated WeekDay field, so reordering this array would
     * shift every schedule by days.
     */
    private static final String[] namesOfDays = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
    /**
     * getSercommScheduleMode checks whether the Saturday and Sunday aliases are present to tell
     * workday rules from weekend rules.
     */
    private static final String WEEK_DAY_MONDAY = namesOfDays[0];
    private static final String WEEK_DAY_TUESDAY = namesOfDays[1];
    private static final String WEEK_DAY_WEDNESDAY = namesOfDays[2];
    private static final String WEEK_DAY_THURSDAY = namesOfDays[3];
    private static final String WEEK_DAY_FRIDAY = namesOfDays[4];
    private static final String WEEK_DAY_SATURDAY = namesOfDays[5];
    private static final String WEEK_DAY_SUNDAY = namesOfDays[6];
    /**
     * Set by initNativeWrapper. While it is null, sendResponseToCoreLogic discards every response.
     */
    private NativeCallbackListener nativeCallbackListener;
    /**
     * Cache of the last device list, keyed by each device's MAC string exactly as stored on the
     * device, and holding clones of the devices that were sent. createDeviceListObject replaces
     * the whole map from an io thread, and volatile makes the new reference visible to callers on
     * other threads. getDeviceDetails, blockDevice, boostDevice and changeDeviceInfo read or patch
     * entries in place. Before the first successful getDevicesList the map is null and those
     * methods find nothing. Key lookups are case-sensitive, while merging in
     * createDeviceListObject compares MACs ignoring case.
     */
    private volatile HashMap<String, CPE_Device> devicesListMap;

    @Override
    public int initNativeWrapper(NativeCallbackListener listener) {
        // The same listener is handed to the REST client before it is stored here. The method
        // returns 0 in every case.
        SercomRestClient.initNativeWrapper(listener);
        this.nativeCallbackListener = listener;
        return 0;
    }

    @Override
    public void getCallLog() {
        // Runs synchronously on the caller's thread: the GET, the parsing and the callback all
        // complete before getCallLog returns.
        Native_Response response = loadVoxCallLog();
        sendResponseToCoreLogic(response);
    }

    @Override
    public void getSpeedTestStatus() {
        // Pass-through to the REST client; this method sends no response itself, and neither do
        // the two speed-test methods below.
        SercomRestClient.getSpeedTestStatus();
    }

    @Override
    public void startSpeedTest(String downloadUrl, String uploadUrl) {
        SercomRestClient.startSpeedTest(downloadUrl, uploadUrl);
    }

    @Override
    public void stopSpeedTest() {
        SercomRestClient.stopSpeedTest();
    }

    /**
     * No request is made and no response is sent for this call.
     */
    @Override
    public void getAthenaSyncSpeed() {
    }

    @Override
    public void startPairing(byte[] passwordData, String pairingInfo) {
        // The certificate blob is fetched once and reused, so the first call and every polling
        // call submit the same content.
        String certificateBlobString = SercomRestClient.getCertificate();
        String passwordMd5 = null;
        // The password bytes are decoded as UTF-8 and then hashed. With null passwordData,
        // certificate adds no Password field.
        if (passwordData != null) passwordMd5 = SercomRestClient.getMD5Hash(new String(passwordData, Charsets.UTF_8));
        Native_Response responseToC;
        try {
            // start login
            int code = certificate(certificateBlobString, passwordMd5, true);
            // The first call uses create = true, which sends Mode 0. A result of -3 reports
            // CREATED and -2 reports OTHER_FASTER_ERROR, both under START_PAIRING_ID, and both end
            // the attempt. A result of 0 or -1 enters the polling loop. 401 reports
            // USERNAME_OR_PASSWORD_MISSING. Anything else, including an internal error code from a
            // failed request, reports INTERNAL_SERVER_ERROR.
            if (code == -3) {
                responseToC = new Native_Response(Native_Response.START_PAIRING_ID, null, HttpResponseCode.CREATED, 0, null);
            } else if (code == -2) {
                responseToC = new Native_Response(Native_Response.START_PAIRING_ID, null, HttpResponseCode.OTHER_FASTER_ERROR, 0, null);
            } else if (code == 0 || code == -1) {
                // ACCEPTED is sent at once so the core knows pairing is pending. This path
                // therefore produces two responses: this START_PAIRING_ID one and a later
                // PAIRING_RESULT_ID one from the final send.
                sendResponseToCoreLogic(new Native_Response(Native_Response.START_PAIRING_ID, null, HttpResponseCode.ACCEPTED, 0, null));
                // monitoring login every 2 seconds
                int counterTimeout = 0;
                // Polls on the calling thread and blocks it until a result arrives or the timeout
                // is reached, so startPairing should not be called from a thread that must stay
                // responsive.
                while (true) {
                    try {
                        // An interrupt only prints the stack trace. The counter still advances and
                        // the next poll still runs, so an interrupt does not end pairing early.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    counterTimeout++;
                    // counterTimeout is 1 after the first sleep, so polls happen for counts 1 to
                    // 51 and the 52nd wake-up reports the timeout. That is 51 polls over 52
                    // sleeps, about 104 seconds, after which PAIRING_RESULT_ID carries the raw
                    // code 102.
                    if (counterTimeout < 52) {
                        code = certificate(certificateBlobString, passwordMd5, true);
                        // -1 keeps polling and any other value ends it. Here -3 and 0 both report
                        // CREATED, -2 reports OTHER_FASTER_ERROR and 102 is passed through as the
                        // raw code. Everything else, 401 included, reports INTERNAL_SERVER_ERROR,
                        // unlike on the first call.
                        if (code != -1) {
                            if (code == -3) {
                                responseToC = new Native_Response(Native_Response.PAIRING_RESULT_ID, null, HttpResponseCode.CREATED, 0, null);
                            } else if (code == -2) {
                                responseToC = new Native_Response(Native_Response.PAIRING_RESULT_ID, null, HttpResponseCode.OTHER_FASTER_ERROR, 0, null);
                            } else if (code == 0) {
                                responseToC = new Native_Response(Native_Response.PAIRING_RESULT_ID, null, HttpResponseCode.CREATED, 0, null);
                            } else if (code == 102) {
                                responseToC = new Native_Response(Native_Response.PAIRING_RESULT_ID, null, 102, 0, null);
                            } else {
                                responseToC = new Native_Response(Native_Response.PAIRING_RESULT_ID, null, HttpResponseCode.INTERNAL_SERVER_ERROR, 0, null);
                            }
                            break;
                        }
                    } else {
                        // timeout reached, stop pairing
                        responseToC = new Native_Response(Native_Response.PAIRING_RESULT_ID, null, 102, 0, null);
                        break;
                    }
                }
            } else if (code == 401) {
                responseToC = new Native_Response(Native_Response.START_PAIRING_ID, null, HttpResponseCode.USERNAME_OR_PASSWORD_MISSING, 0, null);
            } else {
                responseToC = new Native_Response(Native_Response.START_PAIRING_ID, null, HttpResponseCode.INTERNAL_SERVER_ERROR, 0, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException from certificate, whether on the first call or during polling, ends
            // pairing with the default error response tagged PAIRING_RESULT_ID. This happens even
            // when no START_PAIRING_ID answer has been sent yet.
            responseToC = Native_Response.createDefaultV3SercommErrorResponse(Native_Response.PAIRING_RESULT_ID);
        }
        // Single send point for every outcome except the interim ACCEPTED response.
        sendResponseToCoreLogic(responseToC);
    }

    /**
     * Posts the body {"Content": blob, "Password": md5 when present, "Mode": 0 or 1}, where create
     * selects Mode 0. On a successful HTTP result it returns the integer "status" from the JSON
     * reply, and throws JSONException when there is no JSON object or no status field. On failure
     * it returns the HTTP code, or the internal error code when no HTTP code was set. Status
     * values and error codes therefore share one int range for the caller.
     */
    private int certificate(String blob, String md5, boolean create) throws JSONException {

        JSONObject innerData = new JSONObject().put("Content", blob);
        if (md5 != null) innerData.put("Password", md5);
        int mode = create ? 0 : 1;
        String dataString = innerData.put("Mode", mode).toString();

        Native_Response response = SercomRestClient.doPost("/api/v1/Certificate", dataString, false, true);

        if (HttpResponseCode.isSuccessful(response)) {
            JSONObject responseJSon = SercomRestClient.getJSONFromResponse(response);
            if (responseJSon != null) {
                return responseJSon.getInt("status");
            } else {
                throw new JSONException("JSONObject is null");
            }
        } else {
            // Example: a 401 reply returns 401. A request that never received an HTTP answer has
            // HTTP code 0, so its err_code is returned instead.
            return response.getHttp_code() != 0 ? response.getHttp_code() : response.getErr_code();
        }
    }

    @Override
    public void getDevicesList(final InterfaceType filter, final List<CPE_Device_Name_And_Type> customNameDevicesList) {

        // The five fetches run in parallel on io threads, and getDevicesList returns immediately.
        // Each source has its own fallback, so one failure does not cancel the zip. The device
        // list falls back to a default error response, which is then reported with a null object.
        // History falls back to an empty list. The boosted device falls back to a device with MAC
        // "-1", which matches no device. Main MAC rules fall back to an empty list. The filter
        // status falls back to an empty object, which leaves the list's filter flags unchanged.
        Observable.zip(
                getCPEDeviceList().
                        onErrorReturn(error -> createOnErrorResponse(Native_Response.GET_DEVICES_LIST)).
                        subscribeOn(Schedulers.io()),
                getBackendDevicesHistory().
                        onErrorReturn(error -> new CPE_DeviceList(new ArrayList<>(0), false, false)).
                        subscribeOn(Schedulers.io()),
                getBoostedDevice().
                        onErrorReturn(error -> new CPE_Device("-1", null)).
                        subscribeOn(Schedulers.io()),
                getWifiMainRule().
                        onErrorReturn(error -> new ArrayList<>()).
                        subscribeOn(Schedulers.io()),
                getWifiMacFiltering().
                        onErrorReturn(error -> new JSONObject()).
                        subscribeOn(Schedulers.io()),
                (cpeDeviceResponse, backendDeviceResponse, boostedDevice, rules, wifiMacFiltering) -> {
                    // createDeviceListObject sends the response itself; the returned 0 only gives
                    // zip an item to emit, and the subscriber ignores it. If the combiner throws,
                    // doOnError sends the default GET_DEVICES_LIST error. The empty error consumer
                    // keeps that exception from reaching RxJava's global error handler.
                    createDeviceListObject(filter, customNameDevicesList, cpeDeviceResponse, backendDeviceResponse, boostedDevice, rules, wifiMacFiltering);
                    return 0;
                })
                .subscribeOn(Schedulers.io())
                .doOnError(throwable -> sendResponseToCoreLogic(Native_Response.createDefaultV3SercommErrorResponse(Native_Response.GET_DEVICES_LIST)))
                .subscribe(ignored -> { }, throwable -> { });

    }

    @Override
    public void getDeviceDetails(String macAddress) {
        // Answers from the cache alone, with no request to the router. With no cached list, or a
        // MAC not stored with exactly the same spelling, the core gets NOT_FOUND.
        CPE_Device tempDevice = null;
        CPE_Device selectedDevice = null;

        if (devicesListMap != null)
            tempDevice = devicesListMap.get(macAddress);

        if (tempDevice != null) {
            try {
                // The core receives a clone, not the cached instance. If cloning throws,
                // selectedDevice stays null and the answer is NOT_FOUND.
                selectedDevice = (CPE_Device) tempDevice.clone();
            } catch (Exception e) {
            }
        }

        if (selectedDevice != null) {
            Native_Response response = new Native_Response(Native_Response.GET_DEVICE_DETAILS, selectedDevice, HttpResponseCode.OK, 0, null);
            sendResponseToCoreLogic(response);
        } else {
            Native_Response response = new Native_Response(Native_Response.GET_DEVICE_DETAILS, null, HttpResponseCode.NOT_FOUND, 0, null);
            sendResponseToCoreLogic(response);
        }
    }

    @Override
    public void blockDevice(String macAddress, boolean enable) {

        // Blacklisting while the main MAC filter is in whitelist ("allow") mode first deletes
        // every main rule and switches the filter to deny mode. The new rule then blocks this
        // device instead of becoming one more allowed entry.
        if (enable) {
            JSONObject macFilterStatus = getMACFilterStatus();
            String mainMacFilterMode = null;

            if (macFilterStatus != null)
                mainMacFilterMode = macFilterStatus.optString("Mode", "");

            // mainMacFilterMode is null only when the status fetch returned null; optString turns
            // a missing Mode into "".
            if (mainMacFilterMode != null && mainMacFilterMode.equals("allow")) { //whitelist
                clearDeviceListIfUserIsBlacklistingADeviceWhileInWhitelistMode(macFilterStatus);
            }
        }

        Native_Response responseToCore = null;

        if (enable) { //blacklisting device
            // addMixedMACFilterRule first makes sure both filters are enabled in deny mode. It
            // then adds a main rule and, if that succeeded, a guest rule for the MAC.
            Native_Response internal_response = addMixedMACFilterRule(macAddress);

            // The cast below relies on checkVox30SercommBooleanResult placing a Boolean in the
            // response.
            responseToCore = SercomRestClient.checkVox30SercommBooleanResult(Native_Response.BLOCK_UNLOCK_DEVICE, internal_response);
            if (((Boolean) responseToCore.getResponse())) {
                // On success only the cache is patched: the first entry whose MAC matches exactly
                // becomes Blocked and previously blocked. Putting the same key back while
                // iterating entrySet only replaces a value. That is not a structural change, so
                // the iteration stays valid.
                if (devicesListMap != null) {
                    Set<Map.Entry<String, CPE_Device>> blockedDeviceSet = devicesListMap.entrySet();
                    for (Map.Entry<String, CPE_Device> blockedDeviceEntry : blockedDeviceSet) {
                        CPE_Device blockedDevice = blockedDeviceEntry.getValue();
                        if (blockedDevice.getMACAddress().equals(macAddress)) {
                            blockedDevice.setConnectionType(CPE_Device.DeviceConnectionType.Blocked);
                            blockedDevice.setPreviouslyBlocked(true);
                            devicesListMap.put(blockedDeviceEntry.getKey(), blockedDevice);
                            break;
                        }
                    }
                }
                // Both branches send the same response; success only adds the cache update above.
                sendResponseToCoreLogic(responseToCore);
            } else {
                sendResponseToCoreLogic(responseToCore);
            }
        } else { //whitelisting device
            // deleteMixedMacFilterRules returns null when the MAC has no main rule, and in that
            // case sends no DELETE request at all.
            Native_Response tempIntResponse = deleteMixedMacFilterRules(macAddress);
            responseToCore = SercomRestClient.checkVox30SercommBooleanResult(Native_Response.BLOCK_UNLOCK_DEVICE, tempIntResponse);
            if (((Boolean) responseToCore.getResponse())) {
                if (devicesListMap != null) {
                    Set<Map.Entry<String, CPE_Device>> blockedDeviceSet = devicesListMap.entrySet();
                    for (Map.Entry<String, CPE_Device> blockedDeviceEntry : blockedDeviceSet) {
                        CPE_Device blockedDevice = blockedDeviceEntry.getValue();
                        if (blockedDevice.getMACAddress().equals(macAddress)) {
                            // An unblocked device is cached as Offline whatever its real state,
                            // and its previously-blocked flag stays set. Both remain until the
                            // next getDevicesList rebuilds the cache.
                            blockedDevice.setConnectionType(CPE_Device.DeviceConnectionType.Offline);
                            devicesListMap.put(blockedDeviceEntry.getKey(), blockedDevice);
                            break;
                        }
                    }
                }
                sendResponseToCoreLogic(responseToCore);
            } else {
                sendResponseToCoreLogic(responseToCore);
            }
        }
    }

    @Override
    public void boostDevice(String macAddress, boolean enable, int minutesDuration) {
        String boostedTimeout;

        // Disabling sends Duration -1; enabling sends minutesDuration.
        Native_Response tempIntResponse = putDevicesBoost(macAddress, enable ? minutesDuration : -1);
        Native_Response responseToCore = SercomRestClient.checkVox30SercommBooleanResult(Native_Response.BOOST_UNBOOST_DEVICE, tempIntResponse);
        // After a successful boost, every cached device is updated. The target gets boosted =
        // enable and a timeout from getVox30SercommBoostedTimeout, and every other device is
        // cleared, so the cache holds at most one boosted device. When enable is false, the target
        // is cleared as well.
        if (((Boolean) responseToCore.getResponse())) {
            if (devicesListMap != null) {
                Set<Map.Entry<String, CPE_Device>> boostingDeviceSet = devicesListMap.entrySet();
                for (Map.Entry<String, CPE_Device> boostedDeviceEntry : boostingDeviceSet) {
                    CPE_Device boostingDevice = boostedDeviceEntry.getValue();
                    if (boostingDevice.getMACAddress().equals(macAddress)) {
                        boostingDevice.setBoosted(enable);
                        boostedTimeout = enable ? getVox30SercommBoostedTimeout(minutesDuration) : null;
                        boostingDevice.setBoostTimeout(boostedTimeout);
                    } else {
                        boostingDevice.setBoostTimeout(null);
                        boostingDevice.setBoosted(false);
                    }
                    // Putting the existing key back only replaces its value, which is allowed
                    // during the entrySet iteration.
                    devicesListMap.put(boostedDeviceEntry.getKey(), boostingDevice);
                }
            }
        }

        // Sent whether or not the boost request succeeded; on failure the cache is unchanged.
        sendResponseToCoreLogic(responseToCore);
    }

    @Override
    public void getWifiChannels(int iface) {
        Native_Response response = null;
        Native_Response responseToCore = null;
        SparseArray<SercomWifiRadio> wifiRadioArray;
        String channelListToParse = "";
        // Fetches all radios synchronously. A null response means the request itself threw, and
        // the call then ends without any answer to the core.
        response = loadWiFiRadio();
        if (response == null) {
            return;
        }
        response.setId(Native_Response.WIFI_CHANNELS_ID);
        // loadWiFiRadio sets a SparseArray only when the radio list was non-empty and every entry
        // parsed, so anything else goes to the error branch.
        if (response.getHttp_code() == HttpResponseCode.OK && response.getResponse() instanceof SparseArray) {
            wifiRadioArray = (SparseArray<SercomWifiRadio>) response.getResponse();

            // iface 0 reads the channel list of radio ID 1, the main 2.4 GHz radio, and iface 1
            // reads that of radio ID 5, the main 5 GHz radio.
            switch (iface) {
                case 0: //2.4ghz, main 2.4 GHz radio id 1
                    SercomWifiRadio wifiRadio24 = wifiRadioArray.get(1);
                    channelListToParse = wifiRadio24.getChannels();
                    break;
                case 1: //5ghz, main 5 GHz radio id 5
                    SercomWifiRadio wifiRadio5 = wifiRadioArray.get(5);
                    channelListToParse = wifiRadio5.getChannels();
                    break;
            }

            List<CPE_WifiChannel> wifiChannels = new ArrayList<>();
            if (channelListToParse != null) {
                // PossibleChannels is a comma-separated list. For example "1,6,11" yields three
                // CPE_WifiChannel entries for channels 1, 6 and 11, each built with 0 as its
                // second argument.
                String[] array = channelListToParse.split(",");
                for (String channel : array) {
                    int channelInt = Integer.parseInt(channel);
                    CPE_WifiChannel wifiChannel = new CPE_WifiChannel(channelInt, 0);
                    wifiChannels.add(wifiChannel);
                }
            }
            response.setObject(wifiChannels);
            responseToCore = response;
        } else {
            // The fetch response is reused, already retagged WIFI_CHANNELS_ID, so its HTTP and
            // error codes reach the core with a null object.
            response.setObject(null);
            responseToCore = response;
        }
        sendResponseToCoreLogic(responseToCore);
    }

    @Override
    public void getSuperWifiStatus(SuperWifiProvider superWifiType) {
        // Synchronous: the status request and the callback both run on the caller's thread.
        Native_Response responseToCore = getVox30SuperWifiStatus(superWifiType);
        sendResponseToCoreLogic(responseToCore);
    }

    @Override
    public void getWifiInfo(final WifiType wifiType) {

        // Five fetches run in parallel, and getWifiInfo returns immediately. The AP, radio and
        // guest responses fall back to default error responses. FON falls back to an empty object,
        // which reads as unavailable and disabled. The guest blacklist falls back to an empty
        // list, giving a rule count of 0. Only the AP and radio results decide whether
        // createWifiInfoObject reports success.
        Observable.zip(
                getWifiApResponse().
                        onErrorReturn(error -> createOnErrorResponse(Native_Response.WIFI_INFO_ID)).
                        subscribeOn(Schedulers.io()),
                getWiFiRadioResponse().
                        onErrorReturn(error -> createOnErrorResponse(Native_Response.WIFI_INFO_ID)).
                        subscribeOn(Schedulers.io()),
                getWiFiGuestResponse().
                        onErrorReturn(error -> createOnErrorResponse(Native_Response.WIFI_INFO_ID)).
                        subscribeOn(Schedulers.io()),
                getWiFiFonJson().
                        onErrorReturn(error -> new JSONObject()).
                        subscribeOn(Schedulers.io()),
                getWiFiGuestBlockedDevices().
                        onErrorReturn(error -> new ArrayList<>(0)).
                        subscribeOn(Schedulers.io()),
                (wifiApResponse, wifiRadioResponse, guest, fonJSon, guestBlackList) -> {
                    // The combiner reports through createWifiInfoObject and its returned 0 is
                    // ignored. If it throws, doOnError sends the default WIFI_INFO_ID error.
                    createWifiInfoObject(wifiApResponse, wifiRadioResponse, guest, fonJSon, guestBlackList);
                    return 0;
                }).
                subscribeOn(Schedulers.io()).
                doOnError(throwable -> sendResponseToCoreLogic(Native_Response.createDefaultV3SercommErrorResponse(Native_Response.WIFI_INFO_ID))).
                subscribe(ignored -> { }, throwable -> { });

    }

    @Override
    public void updateVoiceServicesStatus(VoiceServiceId voiceServiceId, CPE_VoiceServices voiceServices) {
        Native_Response internalResponse = null;
        // The label lets the busy case below leave the whole switch, not just the inner one, when
        // switching call waiting off fails.
        voiceServiceSwitch: switch (voiceServiceId) {
            case VOICEMAIL:
            // Voicemail and call forwarding share the router's single call-forwarding setting:
            // voicemail is forwarding to the number "VM", and getVox30VoiceServicesStatus decodes
            // "VM" back into a voicemail mode. Writing one of them therefore replaces the other.
            case CALL_FORWARDING:

                boolean callForwardingEnabling = false;
                VoiceServiceType voiceServiceType = VoiceServiceType.NONE;
                String callForwardingMode = null;
                String phoneNumber = null;

                if (voiceServiceId == VoiceServiceId.VOICEMAIL) {
                    phoneNumber = "VM";
                    voiceServiceType = voiceServices.getVoicemailEnable();
                } else {
                    voiceServiceType = voiceServices.getCallForwardingEnable();
                    phoneNumber = voiceServices.getCallForwardingNumber();
                }

                // NONE leaves enabling false, with a null mode and number, so putCallForwarding
                // sends only CallForwardingEnable false.
                if (voiceServiceType != VoiceServiceType.NONE) {
                    callForwardingEnabling = true;
                    switch (voiceServiceType) {
                        // TIMING maps to OnNoAnswer and ALWAYS maps to Always. Every other type,
                        // BUSY included, falls to the default branch and becomes OnBusy.
                        case TIMING: //no answer
                            callForwardingMode = "OnNoAnswer";
                            break;
                        case ALWAYS:
                            callForwardingMode = "Always";
                            break;
                        default: //busy

                            if (voiceServices.getCallWaitingEnable()) {
                                // call waiting and call forward on busy cannot be on together
                                Native_Response disableCallWaiting = putCallWaiting(voiceServices.getLineId(), false);
                                // If turning call waiting off does not succeed, forwarding is not
                                // sent and the failed response becomes the reported result.
                                if (!SercomRestClient.isReallySuccessful(disableCallWaiting)) {
                                    internalResponse = disableCallWaiting;
                                    break voiceServiceSwitch;
                                }
                            }
                            // Reached only when call waiting was already off or was switched off
                            // successfully.
                            callForwardingMode = "OnBusy";
                            break;
                    }
                }
                internalResponse = putCallForwarding(voiceServices.getLineId(), callForwardingEnabling, callForwardingMode, phoneNumber);
                break;
            case CALL_WAITING:
                //call forward busy and call waiting cannot be on at the same time
                if (voiceServices.getVoicemailEnable() == VoiceServiceType.BUSY || voiceServices.getCallForwardingEnable() == VoiceServiceType.BUSY) {
                    // Forwarding is disabled entirely, not just its busy mode, before call waiting
                    // is written.
                    internalResponse = putCallForwarding(voiceServices.getLineId(),
                            false, null, null);

                    // A failed disable ends the switch with that failure as the result, and call
                    // waiting is not written.
                    if (!SercomRestClient.isReallySuccessful(internalResponse)) {
                        break;
                    }
                }
                // Writes the call-waiting state requested in voiceServices.
                internalResponse = putCallWaiting(voiceServices.getLineId(), voiceServices.getCallWaitingEnable());
                break;
        }
        // Any voiceServiceId other than the three handled cases sends no request and passes a null
        // response to the result check.
        sendResponseToCoreLogic(SercomRestClient.checkVox30SercommBooleanResult(Native_Response.UPDATE_VOICE_SERVICES, internalResponse));
    }

    @Override
    public void setDefaultLineNumber(int line) {
        Native_Response tempIntResponse = putSipLineMap(line);
        sendResponseToCoreLogic(SercomRestClient.checkVox30SercommBooleanResult(Native_Response.SET_DEFAULT_LINE_NUMBER, tempIntResponse));
    }

    @Override
    public void setLEDsStatus(String boost_status, String hw_status, int speed) {
        boolean ledOn = false;

        // Only hw_status decides the request. The LED is switched on when hw_status equals the
        // ENABLED constant's name exactly, and off otherwise. hw_status must not be null.
        if (hw_status.equals(CPE_LEDsInfo.HardwareStatus.ENABLED.name()))
            ledOn = true;

        Native_Response response = setLedStatus(ledOn);
        sendResponseToCoreLogic(SercomRestClient.checkVox30SercommBooleanResult(Native_Response.SET_LED_STATUS_ID, response));
    }

    @Override
    public void getLEDsInfo() {
        // Synchronous; the LED reply is sent exactly as getLedStatus built it.
        Native_Response response = getLedStatus();
        sendResponseToCoreLogic(response);
    }

    @Override
    public void getCPEInfo(String ethernetMacAddress, String BTMacAddress) {

        // With an Ethernet MAC, the identification endpoint is fetched as well, adding the serial
        // number, the name and the client's own MAC. Without one, the four-source zip passes null
        // as the discovery result. Fallbacks: no phone numbers, safe network false, and an empty
        // WAN object, which gives no FWA override.
        if (ethernetMacAddress != null) {
            Observable.zip(
                    getCPEDiscovery().
                            onErrorReturn(error -> createOnErrorResponse(Native_Response.CPE_INFO_ID)).
                            subscribeOn(Schedulers.io()),
                    getCPEInfo().
                            onErrorReturn(error -> createOnErrorResponse(Native_Response.CPE_INFO_ID)).
                            subscribeOn(Schedulers.io()),
                    getVoxPhoneNumber().
                            onErrorReturn(error -> new ArrayList<>(0)).
                            subscribeOn(Schedulers.io()),
                    getVoxSafeNetworkStatus().
                            onErrorReturn(error -> Boolean.FALSE).
                            subscribeOn(Schedulers.io()),
                    getCPEWanConnectionInfo().
                            onErrorReturn(error -> new JSONObject()).
                            subscribeOn(Schedulers.io()),
                    (cpeDiscovery, cpeInfo, voxPhoneNumbers, isSafeNetwork, wanConnectionInfoJson) -> {
                        // createCpeInfoObject sends the response; the returned 0 is ignored.
                        createCpeInfoObject(cpeDiscovery, cpeInfo, voxPhoneNumbers, isSafeNetwork, wanConnectionInfoJson);
                        return 0;
                    })
                    .subscribeOn(Schedulers.io())
                    .doOnError(throwable -> sendResponseToCoreLogic(Native_Response.createDefaultV3SercommErrorResponse(Native_Response.CPE_INFO_ID)))
                    .subscribe(ignored -> { }, throwable -> { });
        } else {
            Observable.zip(
                    getCPEInfo().
                            onErrorReturn(error -> createOnErrorResponse(Native_Response.CPE_INFO_ID)).
                            subscribeOn(Schedulers.io()),
                    getVoxPhoneNumber().
                            onErrorReturn(error -> new ArrayList<>(0)).
                            subscribeOn(Schedulers.io()),
                    getVoxSafeNetworkStatus().
                            onErrorReturn(error -> Boolean.FALSE).
                            subscribeOn(Schedulers.io()),
                    getCPEWanConnectionInfo().
                            onErrorReturn(error -> new JSONObject()).
                            subscribeOn(Schedulers.io()),
                    (cpeInfo, voxPhoneNumbers, isSafeNetwork, wanConnectionInfoJson) -> {
                        createCpeInfoObject(null, cpeInfo, voxPhoneNumbers, isSafeNetwork, wanConnectionInfoJson);
                        return 0;
                    })
                    .subscribeOn(Schedulers.io())
                    .doOnError(throwable -> sendResponseToCoreLogic(Native_Response.createDefaultV3SercommErrorResponse(Native_Response.CPE_INFO_ID)))
                    .subscribe(ignored -> { }, throwable -> { });
        }
    }

    /**
     * Deferred wrapper: loadDeviceInfo runs only when the zip subscribes, on the io scheduler
     * given there. This private no-argument overload shares its name with the public
     * getCPEInfo(String, String).
     */
    private Observable<Native_Response> getCPEInfo() {
        return Observable.fromCallable(this::loadDeviceInfo);
    }

    @Override
    public void setWifiSchedulerStatus(String status) {
        // Only an exact match with the ENABLED constant's name enables the scheduler; null or any
        // other string disables it.
        boolean enabling = status != null && status.equals(CPE_WifiScheduleDetails.WifiSchedulerState.ENABLED.name());
        Native_Response responseToCore = putWiFiScheduleEnable(enabling);
        sendResponseToCoreLogic(SercomRestClient.checkVox30SercommBooleanResult(Native_Response.SET_WIFI_SCHEDULER_STATUS_ID, responseToCore));
    }

    @Override
    public void getWifiSchedules() {
        // Two GETs run one after the other: first the scheduler's Enable flag, then the rules. The
        // rules are fetched only after the flag was read with HTTP OK.
        final Native_Response response = getWiFiScheduleEnable();
        Boolean wifiScheduleEnabling = false;
        // A null flag response means the request threw, and the call then ends without any answer.
        if (response != null) {
            if (response.getHttp_code() == HttpResponseCode.OK && response.getResponse() instanceof Boolean) {
                wifiScheduleEnabling = (Boolean) response.getResponse();

                // getWiFiScheduleRules returns null only when its own request threw. In that case
                // the flag response is reported below with a null object.
                Native_Response responseToCore = getWiFiScheduleRules(wifiScheduleEnabling);
                if (responseToCore != null) {
                    responseToCore.setId(Native_Response.WIFI_SCHEDULES_ID);
                    sendResponseToCoreLogic(responseToCore);
                    return;
                }
            }
            // Error path: the flag response is retagged WIFI_SCHEDULES_ID, so its HTTP code is
            // what the core sees.
            response.setId(Native_Response.WIFI_SCHEDULES_ID);
            response.setObject(null);
            sendResponseToCoreLogic(response);
        }
    }

    @Override
    public void setMainWifi(CPE_WifiMainDetail mainWifiDetail, boolean isDFSenabled, CPE_WifiPremiumDetail premiumDetail, boolean bandSterring) {
        // Channel changes go out first as a separate radio request. Their result is computed but
        // not reported; only the AP update's result reaches the core.
        changeMainWiFiChannelsIfNeeded(mainWifiDetail);
        Native_Response responseToCore = changeMainWiFiAP(mainWifiDetail);
        sendResponseToCoreLogic(responseToCore);
    }

    @Override
    public void setGuestWifi(CPE_WifiGuestDetail wifiGuestDetail) {
        // buildGuestWifiRequest fills the single guest object from the 2.4 GHz band when it is
        // present, and otherwise from the 5 GHz band.
        Native_Response internalResponse = putWiFiGuest(buildGuestWifiRequest(wifiGuestDetail));
        sendResponseToCoreLogic(SercomRestClient.checkVox30SercommBooleanResult(Native_Response.SET_WIFI_GUEST_ID, internalResponse));
    }


    @Override
    public void changeDeviceInfo(String deviceMacAddress, String deviceName, DeviceType deviceType) {
        Native_Response responseToCore;
        // Only the cache changes; no request goes to the router. The new name and type therefore
        // last until the next getDevicesList rebuild, which reapplies names only from its
        // customNameDevicesList argument. The lookup uses the exact MAC key.
        if (devicesListMap != null) {
            CPE_Device selectedDevice = devicesListMap.get(deviceMacAddress);
            if (selectedDevice != null) {

                selectedDevice.setName(deviceName);
                selectedDevice.setDeviceType(deviceType);
                devicesListMap.put(deviceMacAddress, selectedDevice);
                responseToCore = new Native_Response(Native_Response.CHANGE_DEVICE_INFO, true, HttpResponseCode.NO_CONTENT, 0, null);
                sendResponseToCoreLogic(responseToCore);
            } else {
                responseToCore = new Native_Response(Native_Response.CHANGE_DEVICE_INFO, false, HttpResponseCode.INTERNAL_SERVER_ERROR, 0, null);
                sendResponseToCoreLogic(responseToCore);
            }
        } else {
            responseToCore = new Native_Response(Native_Response.CHANGE_DEVICE_INFO, false, HttpResponseCode.INTERNAL_SERVER_ERROR, 0, null);
            sendResponseToCoreLogic(responseToCore);
        }
    }

    @Override
    public void setCallDisplayed(CPE_CallLog callsToMarkAsRead) {
        // All call IDs go out in one PUT; an empty list sends an empty JSON array.
        Native_Response internalResponse = setUnreadMissedCallToRead(callsToMarkAsRead.getCallList());

        sendResponseToCoreLogic(SercomRestClient.checkVox30SercommBooleanResult(Native_Response.SET_CALL_DISPLAYED_ID, internalResponse));
    }

    @Override
    public void cancelCallLog(CPE_CallLog callsToDelete) {
        /* delete from higher ids to lowest */

        ArrayList<CPE_Call> callList = new ArrayList<>(callsToDelete.getCallList());
        // Sorting ascending and then reversing gives descending IDs; for example 3, 7, 5 becomes
        // 7, 5, 3. The list is a copy, so the caller's CPE_CallLog keeps its order.
        Collections.sort(callList, (call1, call2) -> Integer.compare(call1.getId(), call2.getId()));
        Collections.reverse(callList);
        boolean allDeleted = true;
        Native_Response failedResponse = null;
        // Every call is attempted, even after a failure. An empty list sends no request and
        // reports TRUE with 204.
        for (CPE_Call call : callList) {
            Native_Response deleteResponse = deleteCallLogEntry(call);
            // The allDeleted guard keeps the first failure, not the last.
            if (allDeleted && !SercomRestClient.isReallySuccessful(deleteResponse)) {
                allDeleted = false;
                failedResponse = deleteResponse;
            }
        }
        // TRUE/204 is reported only when every delete request succeeded; otherwise the first
        // failed delete response is reported.
        Native_Response responseToCore = allDeleted ? new Native_Response(Native_Response.CANCEL_CALL_LOG_ID, Boolean.TRUE, HttpResponseCode.NO_CONTENT, 0, null)
                : SercomRestClient.checkVox30SercommBooleanResult(Native_Response.CANCEL_CALL_LOG_ID, failedResponse);
        sendResponseToCoreLogic(responseToCore);
    }

    @Override
    public void startWPS(WifiType wifiType) {
        Native_Response response = setAndStartWPS(wifiType);
        // On success nothing is sent here; instead, listening for UDP messages starts with this
        // object as the WPS result listener. On failure the response, already tagged
        // WPS_NEW_DEVICE_ID, is sent directly.
        if (SercomRestClient.isReallySuccessful(response)) {
            SercomRestClient.startListenUDPMessageVox30Sercomm(this);
        } else {
            sendResponseToCoreLogic(response);
        }
    }

    @Override
    public void stopWPS(WifiType wifiType) {
        // "Stop:" makes startStopWpsPairing send the StopWPS JSON-RPC call; the WPSEnable flags
        // set on the APs are left as they are.
        Native_Response response = startStopWpsPairing("Stop:");
        sendResponseToCoreLogic(SercomRestClient.checkVox30SercommBooleanResult(Native_Response.STOP_WPS_ID, response));
    }

    @Override
    public void getVoiceLinesStatus() {
        // Synchronous, like getVoiceServicesStatus below: the request, the parsing and the
        // callback run on the caller's thread.
        Native_Response response = getVox30LinesVoiceServices();
        sendResponseToCoreLogic(response);
    }

    @Override
    public void getVoiceServicesStatus(int iface, int lineId) {
        Native_Response response = getVox30VoiceServicesStatus(lineId);
        sendResponseToCoreLogic(response);
    }

    @Override
    public void getNetworkSummary(boolean updated) {
        // updated chooses the response id for every outcome: GET_NETWORK_SUMMARY_ID_FROM_DASHBOARD
        // when true, GET_NETWORK_SUMMARY_ID otherwise. The device summary, AP list and device info
        // fall back to default error responses. The WAN info falls back to an empty object, which
        // yields no connection errors and no FWA override.
        Observable.zip(
                getCPEDevicesSummary().
                        onErrorReturn(error -> createOnErrorResponse(updated ? Native_Response.GET_NETWORK_SUMMARY_ID_FROM_DASHBOARD : Native_Response.GET_NETWORK_SUMMARY_ID)).
                        subscribeOn(Schedulers.io()),
                getWifiApResponse().
                        onErrorReturn(error -> createOnErrorResponse(updated ? Native_Response.GET_NETWORK_SUMMARY_ID_FROM_DASHBOARD : Native_Response.GET_NETWORK_SUMMARY_ID)).
                        subscribeOn(Schedulers.io()),
                getCPEInfo().
                        onErrorReturn(error -> createOnErrorResponse(updated ? Native_Response.GET_NETWORK_SUMMARY_ID_FROM_DASHBOARD : Native_Response.GET_NETWORK_SUMMARY_ID)).
                        subscribeOn(Schedulers.io()),
                getCPEWanConnectionInfo().
                        onErrorReturn(error -> new JSONObject()).
                        subscribeOn(Schedulers.io()),
                (cpeDeviceSummaryResponse, wifiApResponse, cpeInfo, wanConnectionInfoJson) -> {
                    // createNetworkSummaryObject sends the result. If it throws, doOnError sends
                    // the default error under the same id.
                    createNetworkSummaryObject(cpeDeviceSummaryResponse, wifiApResponse, cpeInfo, wanConnectionInfoJson, updated);
                    return 0;
                }).
                subscribeOn(Schedulers.io()).
                doOnError(throwable -> sendResponseToCoreLogic(Native_Response.createDefaultV3SercommErrorResponse(updated ? Native_Response.GET_NETWORK_SUMMARY_ID_FROM_DASHBOARD : Native_Response.GET_NETWORK_SUMMARY_ID))).
                subscribe(ignored -> { }, throwable -> { });
    }

    @Override
    public void changePublicWiFi(boolean enable) {
        // Sends {"Enabled": enable} to the FON endpoint, which is the key getWiFiFon's callers
        // read back.
        Native_Response responseToCore = putWiFiFon(enable);
        sendResponseToCoreLogic(SercomRestClient.checkVox30SercommBooleanResult(Native_Response.SET_FON_STATUS_ID, responseToCore));
    }

    @Override
    public void activateSuperWifi() {
        // Activation always writes ControlMode Active to the Plume service endpoint. Unlike
        // getSuperWifiStatus, no provider is chosen here.
        Native_Response nativeResponse = activateVox30SuperWifi();
        sendResponseToCoreLogic(SercomRestClient.checkVox30SercommBooleanResult(Native_Response.ACTIVATE_SUPER_WIFI_ID, nativeResponse));
    }

    @Override
    public void modifyWifiSchedule(CPE_WifiSchedule wifiScheduleToModify, List<CPE_WifiSchedule> newWiFiScheduleRulesList) {
        Native_Response response = null;
        // Only the modified rule goes out, as a one-element array in a PUT. Its ID is included
        // unless it is -1.
        List<CPE_WifiSchedule> tempListWifiSchedule = new ArrayList<>();
        tempListWifiSchedule.add(wifiScheduleToModify);
        response = putWiFiScheduleRules(tempListWifiSchedule);
        sendResponseToCoreLogic(SercomRestClient.checkVox30SercommBooleanResult(Native_Response.MODIFY_WIFI_SCHEDULES_ID, response));
    }

    @Override
    public void addNewWifiSchedule(CPE_WifiSchedule newWifiScheduleToSend, List<CPE_WifiSchedule> newWiFiScheduleRulesList) {
        // A null response, caused by a failure while building the request, ends the call without
        // an answer.
        Native_Response responseToCore = postWifiScheduleRule(newWifiScheduleToSend);
        if (responseToCore != null) {
            responseToCore.setId(Native_Response.ADD_WIFI_SCHEDULES_ID);
            // On success the response object becomes the size of newWiFiScheduleRulesList, for
            // example 4 for a four-rule list, rather than anything the router returned.
            if (SercomRestClient.isReallySuccessful(responseToCore))
                responseToCore.setObject(newWiFiScheduleRulesList.size());
            sendResponseToCoreLogic(responseToCore);
        }
    }

    @Override
    public void deleteWifiSchedule(int id, List<CPE_WifiSchedule> newWiFiScheduleRulesList) {
        Native_Response response = null;
        // Deletes by ID, with a one-element array as the body.
        response = deleteWiFiScheduleRule(id);
        sendResponseToCoreLogic(SercomRestClient.checkVox30SercommBooleanResult(Native_Response.DELETE_WIFI_SCHEDULES_ID, response));
    }

    @Override
    public void startWiFiDrOnBoarding(boolean startWpsFirst) {
        // startWiFiDrOnBoardingVox30Sercomm may first run setAndStartWPS on the main APs.
        Native_Response internalResponse = startWiFiDrOnBoardingVox30Sercomm(startWpsFirst);
        sendResponseToCoreLogic(SercomRestClient.checkVox30SercommBooleanResult(Native_Response.START_WIFI_DR_ONBOARDING, internalResponse));
    }

    public Native_Response setAndStartWPS(WifiType wifiType) {
        // WPS is first enabled on both main APs (IDs 1 and 5) or on both guest APs (IDs 4 and 8).
        // The StartWPS call is sent only if that succeeded; otherwise the enabling response is
        // returned.
        Native_Response responseToCore = switchWPSStatus(wifiType == WifiType.main);
        if (SercomRestClient.isReallySuccessful(responseToCore)) {
            responseToCore = startStopWpsPairing("StartPushButton:");
        }

        // Every result is tagged WPS_NEW_DEVICE_ID, and a null result becomes the default error,
        // so callers always get a non-null response.
        if (responseToCore == null) {
            responseToCore = Native_Response.createDefaultV3SercommErrorResponse(Native_Response.WPS_NEW_DEVICE_ID);
        } else {
            responseToCore.setId(Native_Response.WPS_NEW_DEVICE_ID);
        }
        return responseToCore;
    }

    /**
     * Each of these wrappers defers a blocking fetch with Observable.fromCallable, so the request
     * runs only on subscription, on the scheduler chosen by subscribeOn. A thrown exception
     * becomes onError and switches the zip source to its onErrorReturn fallback. So does a null
     * return, which RxJava 2 treats as a NullPointerException. For example, getWANConnectionInfo
     * returning null yields the empty JSONObject fallback.
     */
    private Observable<JSONObject> getCPEWanConnectionInfo() {
        return Observable.fromCallable(this::getWANConnectionInfo);
    }

    private Observable<CPE_Device> getBoostedDevice() {
        return Observable.fromCallable(this::getDevicesBoost);
    }

    private Observable<CPE_DeviceList> getBackendDevicesHistory() {
        // Device history comes from a static client method. Any exception it throws becomes the
        // empty-list fallback in getDevicesList.
        return Observable.fromCallable(SercomRestClient::getBackendDeviceHistory);
    }

    private Observable<List<MacFilterRule>> getWifiMainRule() {
        return Observable.fromCallable(this::getMacFilterMainRules);
    }

    private Observable<List<MacFilterRule>> getWiFiGuestBlockedDevices() {
        return Observable.fromCallable(this::getGuestDevicesBlocked);
    }

    private Observable<JSONObject> getWifiMacFiltering() {
        // getMACFilterStatus returns null when the reply has no JSON object. Here that becomes an
        // error, and the zip uses the empty JSONObject fallback.
        return Observable.fromCallable(this::getMACFilterStatus);
    }

    private Observable<JSONObject> getWiFiFonJson() {
        return Observable.fromCallable(this::getWiFiFon);
    }

    private Observable<Native_Response> getWiFiGuestResponse() {
        return Observable.fromCallable(this::getWiFiGuest);
    }

    private Observable<Native_Response> getWiFiRadioResponse() {
        return Observable.fromCallable(this::loadWiFiRadio);
    }

    private Observable<Native_Response> getWifiApResponse() {
        return Observable.fromCallable(this::loadWiFiAp);
    }

    private Observable<ArrayList<String>> getVoxPhoneNumber() {
        return Observable.fromCallable(this::loadVoxPhoneNumber);
    }

    private Observable<Boolean> getVoxSafeNetworkStatus() {
        return Observable.fromCallable(this::loadSafeNetworkStatus);
    }

    private Observable<Native_Response> getCPEDiscovery() {
        return Observable.fromCallable(this::identifyVox);
    }

    private Observable<Native_Response> getCPEDeviceList() {
        return Observable.fromCallable(this::getVoxDevicesList);
    }

    private Observable<Native_Response> getCPEDevicesSummary() {
        return Observable.fromCallable(this::getDevices);
    }

    private void sendResponseToCoreLogic(Native_Response responseToCoreLogic) {
        // Responses are delivered on whatever thread calls this: the caller's thread for the
        // synchronous methods, and an io thread for the zip-based ones.
        if (nativeCallbackListener != null) {
            nativeCallbackListener.nativeResponseCallback(responseToCoreLogic);
        }
    }

    private Native_Response loadDeviceInfo() {

        Native_Response response = null;
        CPE_Info cpeInfo = null;

        try {
            // The CPE_Info becomes the response object only when the reply parsed; otherwise the
            // object is set to null, so consumers check for CPE_Info with instanceof.
            response = SercomRestClient.doGet("/api/v1/DeviceInfo", true);
            JSONObject jObject = SercomRestClient.getJSONFromResponse(response);
            if (jObject != null) {

                String modelName = jObject.optString("ModelName");
                String hardwareVersion = jObject.optString("HardwareVersion");
                String swVersion = jObject.optString("SoftwareVersion");
                String brand = jObject.optString("Brand");
                String modelColor = jObject.optString("ModelColor");
                // The router's WAN type is normalised by mappingSercommConnectionType before it is
                // stored.
                String connectionType = mappingSercommConnectionType(jObject.optString("WANConnectionType"));
                String wanIpv4Address = jObject.optString("WANIPAddress");
                String opco = jObject.optString("Opco");
                String configuredMarket = jObject.optString("ConfiguredMarket");
                String LinkAcc = jObject.optString("LinkAccount");
                String alias = jObject.optString("DNSAlias");
                String firmwareUpgradeStatus = jObject.optString("FirmwareUpgradeStatus");
                String hybridAccessStatus = jObject.optString("HybridAccessStatus");

                // Positional constructor. The serial number, name and client MAC are not filled
                // here; createCpeInfoObject adds them from the identification reply.
                cpeInfo = new CPE_Info("ACTIVE", "NOT_CONNECTED", null, swVersion, hardwareVersion, null, null, opco, null, configuredMarket, alias, LinkAcc, null, connectionType, wanIpv4Address, false, null);
                cpeInfo.setHybridAccessStatus(hybridAccessStatus);
            }
        } catch (Exception ex) {
            Log.getStackTraceString(ex);
        }

        // response is null only when doGet threw. The method then returns null, which fromCallable
        // turns into the error fallback.
        if (response != null)
            response.setObject(cpeInfo);

        return response;
    }

    private String mappingSercommConnectionType(String sercommConnectionType) {
        // Maps "FTTH" and "Fibre" to "FTTH" and "UMTS" to "VIK", keeps "VDSL" and "ADSL", and
        // passes any other value through unchanged. optString gives "" for a missing field, and ""
        // is returned as is.
        if (sercommConnectionType == null) return null;
        switch (sercommConnectionType) {
            case "FTTH":
            case "Fibre":
                return "FTTH";
            case "UMTS":
                return "VIK";
            case "VDSL":
                return "VDSL";
            case "ADSL":
                return "ADSL";
            default:
                return sercommConnectionType;
        }
    }

    private Native_Response loadVoxCallLog() {
        Native_Response response;
        try {
            // If the reply has JSON but no CallHistory array, getJSONArray throws and the catch
            // replaces the response with the default GET_CALL_LOG_ID error.
            response = SercomRestClient.doGet("/api/v1/VoIP/CallHistory", true);
            response.setId(Native_Response.GET_CALL_LOG_ID);
            JSONObject jObject = SercomRestClient.getJSONFromResponse(response);
            if (jObject != null) {
                JSONArray jArray = jObject.getJSONArray("CallHistory");
                ArrayList<CPE_Call> callList;
                if (jArray.length() > 0) {
                    int callAmount = jArray.length();
                    callList = new ArrayList<>(callAmount);
                    for (int i = 0; i < callAmount; i++) {
                        JSONObject jObj = (JSONObject) jArray.get(i);
                        String sCallId = jObj.optString("ID");

                        String callState = jObj.optString("State");
                        // Unread is inverted before it is passed on: a call not flagged Unread is
                        // passed as true in the last constructor argument.
                        boolean callAlreadyUnread = jObj.optBoolean("Unread");
                        String callLocalNumb = jObj.optString("LocalNumber");
                        String callFarEndNumb = jObj.optString("FarEndNumber");
                        String duration = jObj.optString("Duration");
                        String time = jObj.optString("StartTime");
                        String line = jObj.optString("Line");

                        // A non-numeric Line value leaves the line number at 0.
                        int lineNumber = 0;
                        try {
                            lineNumber = Integer.parseInt(line);
                        } catch (NumberFormatException ex) {
                            Log.getStackTraceString(ex);
                        }

                        // received becomes IN and dialed becomes OUT. Any other State, including a
                        // missing one, stays MISSING.
                        CallType callType = CallType.MISSING;
                        switch (callState) {
                            case "received":
                                callType = CallType.IN;
                                break;
                            case "dialed":
                                callType = CallType.OUT;
                                break;

                        }

                        int callId;
                        try {
                            // Entries whose ID is not an integer are skipped entirely, because the
                            // later mark-as-read and delete requests address calls by this ID.
                            callId = Integer.valueOf(sCallId);
                        } catch (NumberFormatException ex) {
                            continue;
                        }

                        CPE_Call tempCall = new CPE_Call(callId, lineNumber, callFarEndNumb, callType, time, 1, !callAlreadyUnread);
                        callList.add(tempCall);
                    }
                } else {
                    callList = new ArrayList<>(0);
                }
                CPE_CallLog callLog = new CPE_CallLog(callList);
                // With no JSON reply, the response object is left as the client set it.
                response.setObject(callLog);
            }
        } catch (JSONException e) {
            Log.getStackTraceString(e);
            response = Native_Response.createDefaultV3SercommErrorResponse(Native_Response.GET_CALL_LOG_ID);
        }
        return response;
    }

    private Native_Response loadWiFiAp() {
        SparseArray<SercomWifiAP> wifiAPArray = new SparseArray<>();
        Native_Response response = null;
        try {
            response = SercomRestClient.doGet("/api/v1/WiFi/AP", true);
            JSONObject jObject = SercomRestClient.getJSONFromResponse(response);
            if (jObject != null) {
                try {
                    // Every entry must carry ID, SSID, SplitSSIDEnable, EnabledSecurityMode,
                    // KeyPassphrase and WPSEnable. A single missing field throws, and the inner
                    // catch abandons the whole list, leaving the response object unset. Enable and
                    // SSIDAdvertisementEnable default to false when absent.
                    JSONArray wifiApJsonArray = jObject.getJSONArray("WiFi.AP");
                    if (wifiApJsonArray.length() > 0) {
                        for (int i = 0; i < wifiApJsonArray.length(); i++) {
                            JSONObject wifiApJsonObj = (JSONObject) wifiApJsonArray.get(i);
                            int id = wifiApJsonObj.getInt("ID");
                            String ssid = wifiApJsonObj.getString("SSID");
                            boolean isSplitEnable = wifiApJsonObj.getBoolean("SplitSSIDEnable");
                            String secureMode = wifiApJsonObj.getString("EnabledSecurityMode");
                            String password = wifiApJsonObj.getString("KeyPassphrase");
                            boolean status = wifiApJsonObj.optBoolean("Enable");
                            boolean broadcast = wifiApJsonObj.optBoolean("SSIDAdvertisementEnable");
                            boolean wps = wifiApJsonObj.getBoolean("WPSEnable");

                            // Only AP IDs 1, 5, 4 and 8 are kept, keyed by ID in the SparseArray;
                            // entries with any other ID are skipped. The four cases build
                            // identical objects. Case 8 is the last case, so it needs no break.
                            switch (id) {
                                case 1: { // main 2.4 GHz
                                    SercomWifiAP wifiAp = new SercomWifiAP();
                                    wifiAp.setId(id);
                                    wifiAp.setStatus(status);
                                    wifiAp.setSsid(ssid);
                                    wifiAp.setSsidAdvertisement(broadcast);
                                    wifiAp.setSecurityMode(secureMode);
                                    wifiAp.setKey(password);
                                    wifiAp.setWpsStatus(wps);
                                    wifiAp.setSplitStatus(isSplitEnable);
                                    wifiAPArray.put(id, wifiAp);
                                    break;
                                }

                                case 5: { // main 5 GHz
                                    SercomWifiAP wifiAp = new SercomWifiAP();
                                    wifiAp.setId(id);
                                    wifiAp.setStatus(status);
                                    wifiAp.setSsid(ssid);
                                    wifiAp.setSsidAdvertisement(broadcast);
                                    wifiAp.setSecurityMode(secureMode);
                                    wifiAp.setKey(password);
                                    wifiAp.setWpsStatus(wps);
                                    wifiAp.setSplitStatus(isSplitEnable);
                                    wifiAPArray.put(id, wifiAp);
                                    break;
                                }

                                case 4: { // guest 2.4 GHz
                                    SercomWifiAP wifiAp = new SercomWifiAP();
                                    wifiAp.setId(id);
                                    wifiAp.setStatus(status);
                                    wifiAp.setSsid(ssid);
                                    wifiAp.setSsidAdvertisement(broadcast);
                                    wifiAp.setSecurityMode(secureMode);
                                    wifiAp.setKey(password);
                                    wifiAp.setWpsStatus(wps);
                                    wifiAp.setSplitStatus(isSplitEnable);
                                    wifiAPArray.put(id, wifiAp);
                                    break;
                                }

                                case 8: { // guest 5 GHz
                                    SercomWifiAP wifiAp = new SercomWifiAP();
                                    wifiAp.setId(id);
                                    wifiAp.setStatus(status);
                                    wifiAp.setSsid(ssid);
                                    wifiAp.setSsidAdvertisement(broadcast);
                                    wifiAp.setSecurityMode(secureMode);
                                    wifiAp.setKey(password);
                                    wifiAp.setWpsStatus(wps);
                                    wifiAp.setSplitStatus(isSplitEnable);
                                    wifiAPArray.put(id, wifiAp);
                                }
                            }
                        }
                        // Set only for a non-empty array. An empty list leaves the object as the
                        // client set it, so consumers' SparseArray checks fail and they treat the
                        // result as an error.
                        response.setObject(wifiAPArray);
                    }
                } catch (JSONException e) {
                    Log.getStackTraceString(e);
                }
            }
        } catch (Exception ex) {
            Log.getStackTraceString(ex);
        }
        return response;
    }

    private Native_Response loadWiFiRadio() {
        SparseArray<SercomWifiRadio> wifiRadioArray = new SparseArray<>();
        Native_Response response = null;
        try {
            response = SercomRestClient.doGet("/api/v1/WiFi/Radio", true);
            JSONObject jObject = SercomRestClient.getJSONFromResponse(response);
            if (jObject != null) {
                try {
                    JSONArray wifiRadioJsonArray = jObject.getJSONArray("WiFi.Radio");
                    if (wifiRadioJsonArray.length() > 0) {
                        for (int i = 0; i < wifiRadioJsonArray.length(); i++) {
                            JSONObject wifiRadioJsonObj = (JSONObject) wifiRadioJsonArray.get(i);
                            int id = wifiRadioJsonObj.getInt("ID");
                            // PossibleChannels, AutoChannelEnable, Channel,
                            // OperatingChannelBandwidth, NumberOfAssociatedDevice and MACAddress
                            // are required on every entry, guest radios included. A missing one
                            // abandons the whole list.
                            String channels = wifiRadioJsonObj.getString("PossibleChannels");
                            boolean autoChannel = wifiRadioJsonObj.getBoolean("AutoChannelEnable");
                            String channel = wifiRadioJsonObj.getString("Channel");
                            String channelBandwidth = wifiRadioJsonObj.getString("OperatingChannelBandwidth");
                            int ntotalAssociations = wifiRadioJsonObj.getInt("NumberOfAssociatedDevice");
                            String radioMacAddress = wifiRadioJsonObj.getString("MACAddress");

                            switch (id) {
                                case 1: // main 2.4 GHz
                                    SercomWifiRadio wifiRadio24 = new SercomWifiRadio();
                                    wifiRadio24.setId(id);
                                    wifiRadio24.setTotalAssociations(ntotalAssociations);
                                    wifiRadio24.setAutoChannel(autoChannel);
                                    wifiRadio24.setChannels(channels);
                                    wifiRadio24.setMacAddress(radioMacAddress);
                                    // A non-numeric Channel leaves the radio's channel unset
                                    // instead of failing the list.
                                    try {
                                        int channelInt = Integer.parseInt(channel);
                                        wifiRadio24.setChannel(channelInt);
                                    } catch (NumberFormatException e) {
                                        Log.getStackTraceString(e);
                                    }

                                    wifiRadioArray.put(id, wifiRadio24);
                                    break;
                                case 5: // main 5 GHz
                                    SercomWifiRadio wifiRadio5 = new SercomWifiRadio();
                                    wifiRadio5.setId(id);
                                    wifiRadio5.setTotalAssociations(ntotalAssociations);
                                    wifiRadio5.setAutoChannel(autoChannel);
                                    wifiRadio5.setChannels(channels);
                                    wifiRadio5.setMacAddress(radioMacAddress);
                                    try {
                                        int channelInt = Integer.parseInt(channel);
                                        wifiRadio5.setChannel(channelInt);
                                    } catch (NumberFormatException e) {
                                        Log.getStackTraceString(e);
                                    }
                                    wifiRadioArray.put(id, wifiRadio5);
                                    break;
                                // Guest radios keep only their ID, association count and
                                // auto-channel flag; the channel list, current channel and MAC are
                                // not set for them.
                                case 4: // guest 2.4 GHz
                                    SercomWifiRadio wifiRadio24G = new SercomWifiRadio();
                                    wifiRadio24G.setId(id);
                                    wifiRadio24G.setTotalAssociations(ntotalAssociations);
                                    wifiRadio24G.setAutoChannel(autoChannel);
                                    wifiRadioArray.put(id, wifiRadio24G);
                                    break;
                                case 8: // guest 5 GHz
                                    SercomWifiRadio wifiRadio5G = new SercomWifiRadio();
                                    wifiRadio5G.setId(id);
                                    wifiRadio5G.setTotalAssociations(ntotalAssociations);
                                    wifiRadio5G.setAutoChannel(autoChannel);
                                    wifiRadioArray.put(id, wifiRadio5G);
                                    break;
                            }
                        }
                        // As with the AP list, an empty radio array leaves the response object
                        // unset.
                        response.setObject(wifiRadioArray);
                    }
                } catch (JSONException e) {
                    Log.getStackTraceString(e);
                }
            }
        } catch (Exception ex) {
            Log.getStackTraceString(ex);
        }
        return response;
    }

    public Native_Response getDevices() {

        Native_Response response = null;

        try {
            response = SercomRestClient.doGet("/api/v1/Devices", true);
            JSONObject obj = SercomRestClient.getJSONFromResponse(response);
            if (obj != null) {
                int connected = obj.optInt("NumberOfConnected");
                int ethernetConnected = obj.optInt("NumberOfEthernetConnected");
                int wifiConnected = obj.optInt("NumberOfWiFiConnected");
                int guestConnected = obj.optInt("NumberOfGuestWiFiConnected");
                int usbConnected = obj.optInt("NumberOfUSBConnected");

                // Connected devices not counted on any interface are reported as blocked. Example:
                // 10 connected, 4 Ethernet, 3 Wi-Fi, 1 USB and 1 guest gives 1. Missing counts
                // read as 0.
                int blocked = connected - (ethernetConnected + wifiConnected + usbConnected + guestConnected);

                ArrayList<CPE_NetworkSummaryError> cpeNetworkSummaryErrors = new ArrayList<>();
                // The error list starts empty, and createNetworkSummaryObject replaces it with
                // errors derived from the WAN info. The level is fixed to the bytes of "Unknown"
                // in the platform charset.
                byte[] level = "Unknown".getBytes();

                CPE_NetworkSummary cpeNetworkSummary = new CPE_NetworkSummary(cpeNetworkSummaryErrors, level, ethernetConnected, usbConnected, guestConnected, wifiConnected, blocked);
                response.setObject(cpeNetworkSummary);
            }
        } catch (Exception ex) {
            Log.getStackTraceString(ex);
        }
        return response;
    }

    private boolean loadSafeNetworkStatus() {

        // Returns false after any failure, and when SecureNetwork is absent from the reply.
        boolean is_safe_network = false;

        try {
            Native_Response response = SercomRestClient.doGet("/api/v1/Security", true);
            JSONObject obj = SercomRestClient.getJSONFromResponse(response);

            if (obj != null) {
                is_safe_network = obj.optBoolean("SecureNetwork");
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        return is_safe_network;
    }

    private JSONObject getWANConnectionInfo() {
        // The request sits outside the try, so only a JSONException from parsing is caught here.
        // The method returns null when the reply has no JSON object, which the zip turns into the
        // empty-object fallback.
        Native_Response response = SercomRestClient.doGet("/api/v1/WANConnection", true);
        JSONObject obj = null;

        try {
            obj = SercomRestClient.getJSONFromResponse(response);
        } catch (JSONException ex) {
            Log.getStackTraceString(ex);
        }
        return obj;
    }

    private Native_Response getWiFiScheduleRules(Boolean wiFiScheduleEnabled) {
        Native_Response response = null;
        ArrayList<CPE_WifiSchedule> wifiSchedulerList = new ArrayList<>(0);

        try {
            response = SercomRestClient.doGet("/api/v1/WiFi/Schedule/Rule", true);
            JSONObject jObject = SercomRestClient.getJSONFromResponse(response);
            if (jObject != null) {
                // The reply must contain WiFi.Schedule.Rule. Otherwise the exception is caught and
                // the response is returned without a schedule object. Missing fields inside a rule
                // take the optInt, optString and optBoolean defaults.
                JSONArray wifiScheduleRuleJsonArray = jObject.getJSONArray("WiFi.Schedule.Rule");
                if (wifiScheduleRuleJsonArray.length() > 0) {
                    wifiSchedulerList = new ArrayList<>(wifiScheduleRuleJsonArray.length());
                    for (int i = 0; i < wifiScheduleRuleJsonArray.length(); i++) {
                        JSONObject jRuleObj = wifiScheduleRuleJsonArray.getJSONObject(i);
                        int id = jRuleObj.optInt("ID");
                        String name = jRuleObj.optString("Name");
                        boolean enable = jRuleObj.optBoolean("Enable");
                        String mode = jRuleObj.optString("Mode");
                        String weekDays = jRuleObj.optString("WeekDay");
                        String startTime = jRuleObj.optString("StartTime");
                        String endTime = jRuleObj.optString("EndTime");
                        // Day flags come from the Mode field and, for individual days, from
                        // WeekDay.
                        boolean[] daysEnabled = getSelectedDay(weekDays, mode);
                        // A rule's Enable flag is taken as the Wi-Fi state during the rule window,
                        // and its inverse as the state afterwards. For example, Enable false means
                        // Wi-Fi off during the window and on after it. Every rule is created with
                        // true as its second argument.
                        boolean wifiStatusAfterTheRule = !enable;
                        boolean wifiStatusDuringTheRule = enable;
                        CPE_WifiSchedule wifiSchedule = new CPE_WifiSchedule(id, true, daysEnabled, name, startTime, endTime, wifiStatusDuringTheRule, wifiStatusAfterTheRule);
                        wifiSchedulerList.add(wifiSchedule);
                    }
                }

                // The scheduler state comes from the separately fetched Enable flag. The client
                // computes the weekly on/off summary from all parsed rules.
                CPE_WifiScheduleDetails wifiScheduleDetails = new CPE_WifiScheduleDetails(wifiSchedulerList, wiFiScheduleEnabled ? CPE_WifiScheduleDetails.WifiSchedulerState.ENABLED : CPE_WifiScheduleDetails.WifiSchedulerState.DISABLED,
                        SercomRestClient.createScheduleWeeklyWifiStatus(wifiSchedulerList));
                response.setObject(wifiScheduleDetails);
            } else {
                response.setObject(null);
            }
        } catch (Exception ex) {
            Log.getStackTraceString(ex);
        }
        return response;
    }

    private JSONObject getWiFiFon() {
        try {
            Native_Response response = SercomRestClient.doGet("/api/v1/WiFi/FON", true);
            // The reply's JSON is returned as is. An unparseable reply gives an empty object, and
            // a reply without JSON gives null, which getWiFiFonJson turns into the empty-object
            // fallback. In each case availability and enabled read as false.
            response.setId(12);
            return SercomRestClient.getJSONFromResponse(response);
        } catch (JSONException ex) {
            Log.getStackTraceString(ex);
            return new JSONObject();
        }
    }

    private Native_Response getWiFiGuest() {
        Native_Response response = null;
        try {

            response = SercomRestClient.doGet("/api/v1/WiFi/Guest", true);
            JSONObject jObject = SercomRestClient.getJSONFromResponse(response);
            // Fields missing from the guest reply take opt defaults: false, "" or 0. A missing
            // expire time of 0 therefore passes the non-negative check in createWifiInfoObject.
            if (jObject != null) {
                boolean status = jObject.optBoolean("Enable");
                String ssid = jObject.optString("SSID");
                String availableDurations = jObject.optString("AvailableDurations");
                int expireTime = jObject.optInt("ExpireTime");
                int duration = jObject.optInt("Duration");
                int numberOfHosts = jObject.optInt("NumberOfAssociatedDevice");
                String password = jObject.optString("KeyPassphrase");

                SercomWifiGuest wifiGuest = new SercomWifiGuest();
                wifiGuest.setStatus(status);
                wifiGuest.setSsid(ssid);
                wifiGuest.setKey(password);
                wifiGuest.setExpireTimeInSeconds(expireTime);
                wifiGuest.setNumberOfHosts(numberOfHosts);
                wifiGuest.setAvailableDurations(availableDurations);

                response.setObject(wifiGuest);
            }

        } catch (Exception ex) {
            Log.getStackTraceString(ex);
        }
        return response;
    }

    private Native_Response addMACFilterGuestRule(String mac) {
        try {
            JSONArray innerJSONData = new JSONArray();
            JSONObject rule = new JSONObject();

            // Name and MAC are both set to the MAC, and the body is a one-element array.
            rule.put("Name", mac).put("MAC", mac);
            innerJSONData.put(rule);
            return SercomRestClient.doPost("/api/v1/WiFi/MACFilter/GuestRule",
                    innerJSONData.toString());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
            return null;
        }
    }

    private Native_Response deleteMacFilterGuestRules(int id) {
        try {
            JSONArray innerJSONData = new JSONArray();
            JSONObject rule = new JSONObject();

            // Guest rules are deleted by their router ID, not by MAC, so deleteMixedMacFilterRules
            // looks the ID up first.
            rule.put("ID", id);
            innerJSONData.put(rule);
            return SercomRestClient.doDelete("/api/v1/WiFi/MACFilter/GuestRule",
                    innerJSONData.toString());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
            return null;
        }
    }

    /**
     * Inverse of getSercommScheduleMode. "every workday" sets indexes 0 to 4, "all weekend" sets 5
     * and 6, and "every day" sets all seven; any other mode reads WeekDay. Example: mode
     * "individual day" with "Mon,Wed,Sun" gives true at 0, 2 and 6. Tokens must match exactly, so
     * unknown or differently cased tokens, or tokens with spaces, are ignored.
     */
    private boolean[] getSelectedDay(String daysString, String mode) {
        boolean[] selectedDays = new boolean[7];
        switch (mode) {
            case "every workday":
                selectedDays[0] = true;
                selectedDays[1] = true;
                selectedDays[2] = true;
                selectedDays[3] = true;
                selectedDays[4] = true;
                break;
            case "all weekend":
                selectedDays[5] = true;
                selectedDays[6] = true;
                break;
            case "every day":
                selectedDays[0] = true;
                selectedDays[1] = true;
                selectedDays[2] = true;
                selectedDays[3] = true;
                selectedDays[4] = true;
                selectedDays[5] = true;
                selectedDays[6] = true;
                break;
            default:
                String[] daysSplit = daysString.split(",");

                for (String aDaysSplit : daysSplit) {

                    if (aDaysSplit.equals(namesOfDays[0]))
                        selectedDays[0] = true;

                    if (aDaysSplit.equals(namesOfDays[1]))
                        selectedDays[1] = true;

                    if (aDaysSplit.equals(namesOfDays[2]))
                        selectedDays[2] = true;

                    if (aDaysSplit.equals(namesOfDays[3]))
                        selectedDays[3] = true;

                    if (aDaysSplit.equals(namesOfDays[4]))
                        selectedDays[4] = true;

                    if (aDaysSplit.equals(namesOfDays[5]))
                        selectedDays[5] = true;

                    if (aDaysSplit.equals(namesOfDays[6]))
                        selectedDays[6] = true;

                }
                break;
        }
        return selectedDays;
    }

    private CPE_Device getDevicesBoost() {
        // The returned device keeps MAC "-1" unless a boost is active. That MAC matches no real
        // device when createDeviceListObject flags the boosted entry.
        CPE_Device boostedDevice = new CPE_Device("-1", null);
        String boostedTimeout;
        String mac_address;
        try {
            Native_Response response = SercomRestClient.doGet("/api/v1/Devices/Boost", true);
            JSONObject obj = SercomRestClient.getJSONFromResponse(response);
            if (obj != null) {
                mac_address = obj.optString("MACAddress");
                // A RemainedTime of 0, or a missing field, gives a null timeout, and the "-1"
                // device is returned unchanged.
                boostedTimeout = getVox30SercommBoostedTimeout(obj.optInt("RemainedTime"));
                if (boostedTimeout != null) {
                    boostedDevice = new CPE_Device(mac_address, boostedTimeout);
                }
            }

        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return boostedDevice;
    }

    private String getVox30SercommBoostedTimeout(int remainingTime) {
        //timeout calculation
        String timeout;
        // 0 means not boosted and yields null. Any other value is added as seconds to the current
        // local time and formatted without a time zone. For example, at 10:00:00 a value of 90
        // gives a timestamp ending in T10:01:30. A new SimpleDateFormat is created on each call.
        if (remainingTime == 0) timeout = null;
        else {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.SECOND, remainingTime);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            timeout = format.format(calendar.getTime());
        }
        return timeout;
    }

    private Native_Response deleteMacFilterMainRules(int id) {
        try {
            JSONArray innerJSONData = new JSONArray();
            JSONObject rule = new JSONObject();

            // Main rules, like guest rules, are deleted by router ID.
            rule.put("ID", id);
            innerJSONData.put(rule);
            return SercomRestClient.doDelete("/api/v1/WiFi/MACFilter/MainRule",
                    innerJSONData.toString());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
            return null;
        }
    }

    /**
     * This function enables the 'Mac Filtering' feature if it is disabled. NOTE: The feature must always be enabled with use of
     * the 'Blacklist' Mode.
     *
     * @return - the state of the MacFiltering feature. TRUE = enabled, FALSE = disabled.
     */
    private boolean enableMacFilteringBlacklistIfRequired() {

        JSONObject jObject = getMACFilterStatus();
        if (jObject != null) {
            boolean macFilterEnable = jObject.optBoolean("Enable");
            boolean macFilterGuestEnable = jObject.optBoolean("GuestEnable");

            String macFilterMode = jObject.optString("Mode", "");
            String macFilterGuestMode = jObject.optString("GuestMode", "");

            // If any one of the four settings is off or in "allow" mode, a single PUT enables both
            // filters in deny mode; missing fields count as off or as "". The method returns true
            // when the filters were already set up this way or that PUT succeeded. It returns
            // false when the status fetch returned null or the PUT failed.
            if (!macFilterEnable || macFilterMode.equals("allow") ||
                    !macFilterGuestEnable || macFilterGuestMode.equals("allow")) {
                //sets the feature to 'enabled', and the Mode to 'blacklist'.
                Native_Response response =
                        updateMACFilterStatus(true, true, true, true);

               /*check if method worked or not*/
                if (SercomRestClient.isReallySuccessful(response))
                    return true;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Each null argument leaves its field out of the PUT body. A true mode argument writes "deny"
     * and false writes "allow". For example, (false, true, false, true) sends Enable false, Mode
     * deny, GuestEnable false and GuestMode deny.
     */
    private Native_Response updateMACFilterStatus(Boolean macFilterStatus, Boolean byPassIsBlackList, Boolean guestMacFilterStatus, Boolean byPassGuestIsBlacklist) {
        try {
            JSONObject innerJSONData = new JSONObject();
            if (macFilterStatus != null) innerJSONData.put("Enable", macFilterStatus);
            if (byPassIsBlackList != null)
                innerJSONData.put("Mode", byPassIsBlackList ? "deny" : "allow");
            if (guestMacFilterStatus != null) innerJSONData.put("GuestEnable", guestMacFilterStatus);
            if (byPassGuestIsBlacklist != null)
                innerJSONData.put("GuestMode", byPassGuestIsBlacklist ? "deny" : "allow");

            return SercomRestClient.doPut("/api/v1/WiFi/MACFilter", innerJSONData.toString());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
            return null;
        }
    }

    private Native_Response getLedStatus() {
        CPE_LEDsInfo.HardwareStatus hw_status;
        // No boost information is read here, so the boost status is NOT_AVAILABLE with time 0;
        // only the first LED's State decides the hardware status.
        CPE_LEDsInfo.HardwareStatus boost_status = CPE_LEDsInfo.HardwareStatus.NOT_AVAILABLE;
        int boost_time = 0;

        Native_Response response = null;

        try {
            response = SercomRestClient.doGet("/api/v1/LED", true);
            response.setId(Native_Response.LED_INFO_ID);
            JSONObject jObject = SercomRestClient.getJSONFromResponse(response);
            if (jObject != null) {
                JSONArray LEDs = jObject.getJSONArray("LED");
                // An empty LED array leaves the response object as the client set it.
                if (LEDs.length() > 0) {
                    // the first LED of the list is used
                    int ledIndex = 0;

                    JSONObject LED = (JSONObject) LEDs.get(ledIndex);

                    if (LED.optBoolean("State"))
                        hw_status = CPE_LEDsInfo.HardwareStatus.ENABLED;
                    else
                        hw_status = CPE_LEDsInfo.HardwareStatus.DISABLED;

                    CPE_LEDsInfo ledsInfo = new CPE_LEDsInfo(boost_status, hw_status, boost_time);
                    response.setObject(ledsInfo);
                }
            }
        } catch (JSONException e) {
            Log.getStackTraceString(e);
            response = Native_Response.createDefaultV3SercommErrorResponse(Native_Response.LED_INFO_ID);
        }
        return response;
    }

    private Native_Response getVox30LinesVoiceServices() {
        int lineId = 0;
        // Starts empty; lineId also serves as the running line number below.
        ArrayList<CPE_VoiceLine> cpe_voiceLineList = new ArrayList<>(lineId);

        Native_Response response;
        try {
            response = SercomRestClient.doGet("/api/v1/VoIP/Lines", true);
            response.setId(Native_Response.GET_VOICE_LINES);
            JSONObject jObject = SercomRestClient.getJSONFromResponse(response);
            if (jObject != null) {
                JSONArray lines = jObject.getJSONArray("Lines");
                if (lines.length() > 0) {
                    for (int i = 0; i < lines.length(); i++) {
                        JSONObject line = (JSONObject) lines.get(i);
                        String serviceStatus = line.optString("ServiceStatus");
                        String phoneNumber = line.optString("FriendlyName");
                        String callerId = line.optString("CallerID");
                        boolean status = false;
                        if (serviceStatus.equals("Up")) {
                            status = true;
                        }
                        // Line numbers are assigned by position, 1 for the first array entry,
                        // rather than read from the reply. A line is up only when ServiceStatus is
                        // exactly "Up".
                        lineId++;
                        CPE_VoiceLine cpe_voiceLine = new CPE_VoiceLine(0, lineId, phoneNumber, status, callerId);
                        cpe_voiceLineList.add(cpe_voiceLine);
                    }
                }
                response.setObject(cpe_voiceLineList);
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
            response = Native_Response.createDefaultV3SercommErrorResponse(Native_Response.GET_VOICE_LINES);
        }
        return response;
    }

    private Native_Response getVox30SuperWifiStatus(SuperWifiProvider superWifiType) {
        CPE_SuperWifiStatus cpe_superWifiStatus = null;

        try {
            String serviceItem;
            // PLUME and AIRTIES select different service endpoints. Any other provider throws, and
            // the catch turns that into the default GET_SUPER_WIFI_STATUS_ID error.
            if (superWifiType == SuperWifiProvider.PLUME) {
                serviceItem = "Services/Plume";
            } else if (superWifiType == SuperWifiProvider.AIRTIES) {
                serviceItem = "Services/SuperWiFi";
            } else {
                throw new UnsupportedOperationException("Unknown super wifi provider");
            }

            Native_Response response = SercomRestClient.doGet("/api/v1/" + serviceItem, true);
            JSONObject jObject = SercomRestClient.getJSONFromResponse(response);

            if (jObject != null) {
                String controlMode = jObject.optString("ControlMode");
                String cloudAddress = jObject.optString("CloudAddress");

                // "Passive+" in any letter case maps to PassivePlus. Any other ControlMode must
                // equal a Status constant name exactly; otherwise valueOf throws
                // IllegalArgumentException and the catch returns the default error. An absent
                // ControlMode, read as "", takes the same path.
                CPE_SuperWifiStatus.Status status = CPE_SuperWifiStatus.Status.valueOf(controlMode.equalsIgnoreCase("Passive+") ? CPE_SuperWifiStatus.Status.PassivePlus.name() : controlMode);
                cpe_superWifiStatus = new CPE_SuperWifiStatus(cloudAddress, status);
            } else {
                // A reply without JSON is reported as Off with an empty cloud address, not as an
                // error.
                cpe_superWifiStatus = new CPE_SuperWifiStatus("", CPE_SuperWifiStatus.Status.Off);
            }

            response.setId(Native_Response.GET_SUPER_WIFI_STATUS_ID);
            response.setObject(cpe_superWifiStatus);
            return response;
        } catch (Exception e) {
            Log.getStackTraceString(e);
            return Native_Response.createDefaultV3SercommErrorResponse(Native_Response.GET_SUPER_WIFI_STATUS_ID);
        }
    }

    private Native_Response getVox30VoiceServicesStatus(int lineId) {
        CPE_VoiceServices cpe_voiceServices;

        Native_Response response;
        try {
            response = SercomRestClient.doGet("/api/v1/VoIP/Lines/" + lineId + "/Features", true);
            response.setId(Native_Response.GET_VOICE_SERVICES);
            JSONObject jObject = SercomRestClient.getJSONFromResponse(response);
            if (jObject != null) {
                boolean isCallWaitingEnabled = jObject.optBoolean("CallWaitingEnable");
                boolean anonymousCall = jObject.optBoolean("AnonymousCall");
                boolean callForwardingEnmabling = jObject.optBoolean("CallForwardingEnable");
                String callForwardingMode = jObject.optString("CallForwardingOptions");
                int callForwardingTimeout = jObject.optInt("CallForwardingTimeout", -1);
                String callForwardingNumber = jObject.optString("CallForwardingNumber");
                boolean smsNotificationEnabling = jObject.optBoolean("SMSNotificationEnable");

                VoiceServiceType selectedCallForwardingRule = VoiceServiceType.NONE;
                VoiceServiceType selectedVoicemailMode = VoiceServiceType.NONE;

                // Forwarding to "VM" is read as voicemail and any other number as call forwarding,
                // so at most one of the two modes is not NONE. OnBusy gives BUSY, Always gives
                // ALWAYS, and OnNoAnswer or OnOffline gives TIMING; an unknown option leaves NONE.
                // Disabled forwarding leaves both NONE. updateVoiceServicesStatus writes these
                // values back.
                if (callForwardingEnmabling) {
                    if (callForwardingNumber.equals("VM")) {
                        selectedCallForwardingRule = VoiceServiceType.NONE;
                        switch (callForwardingMode) {
                            case "OnBusy":
                                selectedVoicemailMode = VoiceServiceType.BUSY;
                                break;
                            case "Always":
                                selectedVoicemailMode = VoiceServiceType.ALWAYS;
                                break;
                            case "OnNoAnswer":
                            case "OnOffline":
                                selectedVoicemailMode = VoiceServiceType.TIMING;
                                break;
                        }
                    } else {
                        selectedVoicemailMode = VoiceServiceType.NONE;
                        switch (callForwardingMode) {
                            case "OnBusy":
                                selectedCallForwardingRule = VoiceServiceType.BUSY;
                                break;
                            case "Always":
                                selectedCallForwardingRule = VoiceServiceType.ALWAYS;
                                break;
                            case "OnNoAnswer":
                            case "OnOffline":
                                selectedCallForwardingRule = VoiceServiceType.TIMING;
                                break;
                        }
                    }
                }
                // The forwarding number is passed for two consecutive constructor parameters, and
                // the call-waiting flag is taken directly from the reply.
                cpe_voiceServices = new CPE_VoiceServices(0, lineId, smsNotificationEnabling, null, selectedCallForwardingRule, callForwardingNumber, callForwardingNumber, selectedVoicemailMode, isCallWaitingEnabled);
                response.setObject(cpe_voiceServices);
            }
        } catch (JSONException e) {
            Log.getStackTraceString(e);
            response = Native_Response.createDefaultV3SercommErrorResponse(Native_Response.GET_VOICE_SERVICES);
        }

        return response;
    }

    private Native_Response getVoxDevicesList() {
        ArrayList<CPE_Device> CPE_Device_list = new ArrayList<>();

        Native_Response response = null;

        try {
            response = SercomRestClient.doGet("/api/v1/Devices/Device", true);

            JSONObject jObject = SercomRestClient.getJSONFromResponse(response);
            if (jObject != null) {
                // Only JSONException is caught. Any other exception escapes, and in getDevicesList
                // fromCallable turns it into the error fallback. A missing Devices.Device array
                // also ends parsing with the object unset.
                JSONArray registeredCpes = jObject.getJSONArray("Devices.Device");
                int len = registeredCpes.length();
                for (int i = 0; i < len; ++i) {
                    JSONObject jCpe = registeredCpes.getJSONObject(i);
                    boolean active = jCpe.optBoolean("Active");
                    String accessTech = jCpe.optString("AccessTechnologe");
                    String networkInterface = jCpe.optString("NetworkInterface");
                    String name = jCpe.optString("Name");
                    String ipv4Address = jCpe.optString("IPAddress");
                    String mac = jCpe.optString("MACAddress");
                    String vendorClassID = jCpe.optString("VendorClassID");
                    String ssid = jCpe.optString("SSID");
                    int deviceClass = jCpe.optInt("HostType");
                    // getSignalStrength buckets the RSSI. A missing RSSI reads as 0 and maps to
                    // ZERO_SIGNAL_POWER.
                    int signalPower = getSignalStrength(jCpe.optInt("RSSI"));
                    int channel = jCpe.optInt("Channel");
                    String interfaceFrequency = jCpe.optString("Band");
                    boolean beamforming = jCpe.optBoolean("BeamformingEnable");
                    boolean blacklisted = jCpe.optBoolean("Blacklisted");
                    String lastActivity = jCpe.optString("LastConnectionStartTime");
                    String lastExit = jCpe.optString("LastConnectionEndTime");
                    // The MAC filter's Enable and Mode are read from each device entry, not from
                    // the global filter status.
                    boolean macFilterenable = jCpe.optBoolean("Enable");
                    boolean isMacListBlackList = jCpe.optString("Mode", "").equals("deny");

                    /*the date and time are separated by a space, converted to the 'T' separator*/
                    lastActivity = lastActivity.replaceFirst(" ", "T");

                    DeviceType sercommDeviceType = mappingSercommDeviceType(deviceClass);
                    DevicesFilter selectedInterfaceType = mappingSercommDevicesFilter(networkInterface);
                    String frequency = mappingSercommInterfaceFrequency(interfaceFrequency);
                    // The initial state comes from Active; the blacklist check below may override
                    // it.
                    CPE_Device cpe_device = new CPE_Device(name, sercommDeviceType, selectedInterfaceType, active ? CPE_Device.DeviceConnectionType.Online : CPE_Device.DeviceConnectionType.Offline, lastActivity, "", vendorClassID);
                    cpe_device.setMACAddress(mac);
                    cpe_device.setSignalPower(signalPower);

                    // A blacklisted device becomes Blocked only when its own entry shows filtering
                    // enabled in deny mode. Otherwise it keeps the Online or Offline state from
                    // Active, and its previously-blocked flag is not touched. A device that is not
                    // blacklisted is reset to its Active state with previously-blocked false.
                    if (blacklisted) {
                        if (macFilterenable && isMacListBlackList) {
                            cpe_device.setConnectionType(CPE_Device.DeviceConnectionType.Blocked);
                            cpe_device.setPreviouslyBlocked(true);
                        }
                    } else {
                        if (!active) {
                            cpe_device.setConnectionType(CPE_Device.DeviceConnectionType.Offline);
                            cpe_device.setPreviouslyBlocked(false);
                        } else {
                            cpe_device.setConnectionType(CPE_Device.DeviceConnectionType.Online);
                            cpe_device.setPreviouslyBlocked(false);
                        }
                    }
                    cpe_device.setBeamforming(beamforming);
                    cpe_device.setIPv4Address(ipv4Address);
                    cpe_device.setInterfaceFrequency(frequency);

                    CPE_Device_list.add(cpe_device);

                }
                // Both list flags start false; createDeviceListObject sets the filter flags later
                // through addMacFilteringInfo.
                CPE_DeviceList cpe_deviceList = new CPE_DeviceList(CPE_Device_list, false, false);
                response.setObject(cpe_deviceList);
            }
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return response;
    }

    private DeviceType mappingSercommDeviceType(int deviceClass) {
        // HostType codes are grouped into three device types. Every other code, including those
        // listed just before default, gives Unknown.
        switch (deviceClass) {
            case 0x04:
            case 0x07:
            case 0x08:
                return DeviceType.GameConsole;
            case 0x02:
            case 0x0B:
            case 0x0C:
                return DeviceType.PC;
            case 0x05:
            case 0x06:
            case 0x0E:
            case 0x0F:
            case 0x10:
            case 0x12:
            case 0x13:
            case 0x14:
            case 0x15:
            case 0x18:
            case 0x19:
            case 0x1A:
                return DeviceType.MobilePhone;
            case 0x11:
            case 0x16:
            case 0x17:
            case 0x01:
            default:
                return DeviceType.Unknown;
        }
    }

    private DevicesFilter mappingSercommDevicesFilter(String networkInterface) {
        // Interface names must match exactly, except that any name starting with "LAN", such as
        // "LAN1", counts as Ethernet. Anything else returns null, which filterDeviceList treats as
        // matching no filter.
        if (networkInterface.equals("WLAN2.4G") || networkInterface.equals("WLAN5G")) {
            return DevicesFilter.Main;
        } else if (networkInterface.equals("WLAN2.4GGuest") || networkInterface.equals("WLAN5GGuest")) {
            return DevicesFilter.Guest;
        } else if (networkInterface.startsWith("LAN")) {
            return DevicesFilter.EthernetSwitch;
        }
        return null;
    }

    private String mappingSercommInterfaceFrequency(String interfaceFrequency) {
        // "5GHz" becomes "5ghz" and "2.4GHz" becomes "24ghz". Any other band, including "", gives
        // null.
        if ("5GHz".equals(interfaceFrequency)) return "5ghz";
        if ("2.4GHz".equals(interfaceFrequency)) return "24ghz";
        return null;
    }

    private static int getSignalStrength(int rssiStrength) {
        // Buckets: below -70 is low, -70 to -51 is medium, -50 to -1 is high, and 0 or above is
        // zero signal. Example: -65 gives medium and -50 gives high.
        if (rssiStrength < -70) {
            return CPE_Device.LOW_SIGNAL_POWER;
        } else if (rssiStrength >= -70 && rssiStrength < -50) {
            return CPE_Device.MEDIUM_SIGNAL_POWER;
        } else if (rssiStrength >= -50 && rssiStrength < 0) {
            return CPE_Device.HIGH_SIGNAL_POWER;
        } else
            return CPE_Device.ZERO_SIGNAL_POWER;
    }

    private Native_Response identifyVox() {
        Native_Response response = null;
        try {
            response = SercomRestClient.doGet("/api/v1/Identification", false);
            JSONObject jObject = SercomRestClient.getJSONFromResponse(response);
            if (jObject != null) {
                String modelName = jObject.optString("ModelName");
                String swVersion = jObject.optString("FirmwareVersion");
                String serialNum = jObject.optString("SerialNumber");
                String myMacAddress = jObject.optString("ClientMACAddress");
                // The client MAC is lower-cased before it is stored.
                myMacAddress = myMacAddress.toLowerCase();

                CPE_Discovery cpe_discovery = new CPE_Discovery(3, null, swVersion, modelName, serialNum, null, null, null);
                cpe_discovery.setMyMacAddress(myMacAddress);

                response.setObject(cpe_discovery);
            }
        } catch (Exception ex) {
            Log.getStackTraceString(ex);
        }
        return response;
    }

    private ArrayList<String> loadVoxPhoneNumber() {
        ArrayList<String> callerIds = new ArrayList<>();
        try {
            JSONObject jObject = SercomRestClient.getJSONFromResponse(SercomRestClient.doGet("/api/v1/VoIP/Lines", true));
            {
                if (jObject != null) {
                    JSONArray lines = jObject.getJSONArray("Lines");
                    if (lines.length() > 0) {
                        for (int i = 0; i < lines.length(); i++) {
                            JSONObject line = (JSONObject) lines.get(i);
                            String callerId = line.optString("CallerID");
                            boolean status = line.optString("ServiceStatus").equals("Up");

                            // Only lines whose ServiceStatus is exactly "Up" and whose CallerID is
                            // non-empty contribute, in reply order. A failure keeps the numbers
                            // collected so far, or returns an empty list.
                            if (status && !callerId.isEmpty()) {
                                callerIds.add(callerId);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        return callerIds;
    }

    private void clearMacFilteringDeviceList() {
        List<MacFilterRule> macFilterBlockedList = getMacFilterMainRules();
        // Each call to deleteMixedMacFilterRules fetches both rule lists again before deleting.
        // Clearing N rules therefore costs one GET, plus two GETs and one or two DELETEs per rule;
        // for 3 rules that is 7 GETs and 3 to 6 DELETEs. The individual results are ignored.
        for (MacFilterRule macFilterRule : macFilterBlockedList) {
            deleteMixedMacFilterRules(macFilterRule.getMac());
        }
    }

    private Native_Response deleteMixedMacFilterRules(String macToDelete) {
        List<MacFilterRule> compactMacFilterBlockedList = getMacFilterMainRules();
        List<MacFilterRule> compactMacFilterGuestBlockedList = getMacFilterGuestRules();

        boolean deviceFoundInTheMainList = false;
        boolean deviceFoundInTheGuestList = false;

        MacFilterRule macRuleToBeDeleted = null;
        MacFilterRule macGuestRuleToBeDeleted = null;

        // MACs are compared with equals, so the letter case must match the rule exactly.
        if (compactMacFilterBlockedList != null) {
            for (MacFilterRule macRule : compactMacFilterBlockedList) {
                if (macRule.getMac().equals(macToDelete)) {
                    deviceFoundInTheMainList = true;
                    macRuleToBeDeleted = macRule;
                    break;
                }
            }
        }

        // Without a main rule for the MAC nothing is deleted, not even a guest rule for it, and
        // null is returned.
        if (!deviceFoundInTheMainList)
            return null;

        // macRuleToBeDeleted is non-null here, because the found flag is only set together with
        // it.
        Native_Response mainMacFilterResponse = deleteMacFilterMainRules(macRuleToBeDeleted.getId());

        if (SercomRestClient.isReallySuccessful(mainMacFilterResponse)) {

            if (compactMacFilterGuestBlockedList != null) {
                for (MacFilterRule guestMacRule : compactMacFilterGuestBlockedList) {
                    if (guestMacRule.getMac().equals(macToDelete)) {
                        deviceFoundInTheGuestList = true;
                        macGuestRuleToBeDeleted = guestMacRule;
                        break;
                    }
                }
            }

            // The guest rule is only removed after the main rule has been deleted. If the MAC is
            // not in the guest list, the main rule's response is returned.
            if (!deviceFoundInTheGuestList)
                return mainMacFilterResponse;

            mainMacFilterResponse = deleteMacFilterGuestRules(macGuestRuleToBeDeleted.getId());
        }
        return mainMacFilterResponse;
    }

    private Native_Response addMixedMACFilterRule(String macToAdd) {
        Native_Response response;

        // If the filters cannot be put into deny mode, no rule is added and the default
        // BLOCK_UNLOCK_DEVICE error is returned.
        if (enableMacFilteringBlacklistIfRequired()) {
            response = addMACFilterMainRule(macToAdd);
            // The guest rule is added only after the main rule succeeded, and its response becomes
            // the result. If adding the guest rule fails, the main rule stays in place.
            if (SercomRestClient.isReallySuccessful(response)) {
                //add this MAC to MacFilter Guest list
                response = addMACFilterGuestRule(macToAdd);
            }
        } else {
            return Native_Response.createDefaultV3SercommErrorResponse(Native_Response.BLOCK_UNLOCK_DEVICE);
        }
        return response;
    }

    private void addMacFilteringInfo(CPE_DeviceList cpe_deviceList, JSONObject jObject) {
        if (jObject != null) {
            // Only the main filter's Enable and Mode are copied onto the list. An empty object
            // leaves Enable false, and a missing Mode reads as "", which does not count as a
            // blacklist.
            boolean mainMacFilterEnable = jObject.optBoolean("Enable");
            boolean guestMacFilterEnable = jObject.optBoolean("GuestEnable");

            String mainMacFilterMode = jObject.optString("Mode", "");
            String guestMacFilterMode = jObject.optString("GuestMode", "");

            cpe_deviceList.setMacFilterEnable(mainMacFilterEnable);
            cpe_deviceList.setMacFilterBlackList(mainMacFilterMode.equals("deny"));
        }
    }

    private void checkNetworkMapWifiStatus(CPE_NetworkSummary cpe_networkSummary, Native_Response wifiApNativeResponse) {
        if (wifiApNativeResponse != null && wifiApNativeResponse.getHttp_code() == HttpResponseCode.OK && wifiApNativeResponse.getResponse() instanceof SparseArray) {

            SparseArray<SercomWifiAP> wifiAPSparseArray = (SparseArray<SercomWifiAP>) wifiApNativeResponse.getResponse();
            /*
             * algorithm to know the status of wifi for network map feature.
             * Wifi is:
             * Off => if both main wifi are off
             * On => if one of the main wifi is on
             * */

            boolean mainwifi24Status = false;
            boolean mainwifi5Status = false;
            boolean guestwifi24Status = false;
            boolean guestwifi5Status = false;

            if (wifiAPSparseArray.get(1) != null) {

                mainwifi24Status = wifiAPSparseArray.get(1).getStatus();
            }

            if (wifiAPSparseArray.get(5) != null) {

                mainwifi5Status = wifiAPSparseArray.get(5).getStatus();
            }

            if (wifiAPSparseArray.get(4) != null) {

                guestwifi24Status = wifiAPSparseArray.get(4).getStatus();
            }


            if (wifiAPSparseArray.get(8) != null) {

                guestwifi5Status = wifiAPSparseArray.get(8).getStatus();
            }

            // A device count of -1 marks Wi-Fi as off. With both main APs off, main and guest are
            // both marked off. With main on but both guest APs off, only guest is marked off. A
            // missing AP entry counts as off.
            if (!mainwifi24Status && !mainwifi5Status) {
                cpe_networkSummary.setMainWifiDevicesNum(-1);
                cpe_networkSummary.setGuestWifiDevicesNum(-1);
            } else if (!guestwifi24Status && !guestwifi5Status) {
                cpe_networkSummary.setGuestWifiDevicesNum(-1);
            }
        }
    }

    private Native_Response activateVox30SuperWifi() {
        Native_Response response = null;

        try {
            JSONObject innerObject = new JSONObject();

            innerObject.put("ControlMode", "Active");

            response = SercomRestClient.doPut("/api/v1/Services/Plume", innerObject.toString());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }

        return response;
    }

    /**
     * Returns null when the reply has no JSON object and an empty object when parsing fails.
     * Callers read Enable, Mode, GuestEnable and GuestMode from it with opt defaults.
     */
    private JSONObject getMACFilterStatus() {
        JSONObject jObject = null;

        try {
            jObject = SercomRestClient.getJSONFromResponse(
                    SercomRestClient.doGet("/api/v1/WiFi/MACFilter", true));
        } catch (JSONException e) {
            Log.getStackTraceString(e);
            return new JSONObject();
        }

        return jObject;
    }

    private List<MacFilterRule> getMacFilterGuestRules() {
        List<MacFilterRule> rules = new ArrayList<>();

        try {
            JSONObject jObject = SercomRestClient.getJSONFromResponse(
                    SercomRestClient.doGet("/api/v1/WiFi/MACFilter/GuestRule", true));
            if (jObject != null) {
                JSONArray jArray = jObject.getJSONArray("WiFi.MACFilter.GuestRule");
                int len = jArray.length();
                // An entry without ID, Name or MAC throws and ends the loop, but the rules parsed
                // before it are kept and returned. The returned list is never null.
                for (int i = 0; i < len; i++) {
                    JSONObject rule = jArray.getJSONObject(i);
                    int id = rule.getInt("ID");
                    String name = rule.getString("Name");
                    String mac = rule.getString("MAC");

                    rules.add(new MacFilterRule(id, name, mac));
                }
            }
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }

        return rules;
    }

    private List<MacFilterRule> getMacFilterMainRules() {
        List<MacFilterRule> rules = new ArrayList<>();

        try {
            JSONObject jObject = SercomRestClient.getJSONFromResponse(
                    SercomRestClient.doGet("/api/v1/WiFi/MACFilter/MainRule", true));
            if (jObject != null) {
                // Same parsing as getMacFilterGuestRules, applied to the main rule list.
                JSONArray jArray = jObject.getJSONArray("WiFi.MACFilter.MainRule");
                int len = jArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject rule = jArray.getJSONObject(i);
                    int id = rule.getInt("ID");
                    String name = rule.getString("Name");
                    String mac = rule.getString("MAC");

                    rules.add(new MacFilterRule(id, name, mac));
                }
            }
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }

        return rules;
    }

    private List<MacFilterRule> getGuestDevicesBlocked() {
        List<MacFilterRule> rules = new ArrayList<>();

        JSONObject jObject;
        jObject = getMACFilterStatus();

        if (jObject != null) {
            boolean guestEnable = jObject.optBoolean("GuestEnable");
            String guestMode = jObject.optString("GuestMode", "");

            // Guest rules count as blocked devices only when the guest filter is enabled in deny
            // mode; otherwise the empty list gives a count of 0.
            if(guestEnable && guestMode.equals("deny")) {
                rules = getMacFilterGuestRules();
            }
        }

        return rules;
    }

    private Native_Response addMACFilterMainRule(String mac) {
        try {
            JSONArray innerJSONData = new JSONArray();
            JSONObject rule = new JSONObject();

            // The body mirrors addMACFilterGuestRule: a one-element array with Name and MAC both
            // set to the MAC.
            rule.put("Name", mac).put("MAC", mac);
            innerJSONData.put(rule);
            return SercomRestClient.doPost("/api/v1/WiFi/MACFilter/MainRule",
                    innerJSONData.toString());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
            return null;
        }
    }

    private void clearDeviceListIfUserIsBlacklistingADeviceWhileInWhitelistMode(
            JSONObject jObject) {
        if (jObject != null) {
            boolean enable = jObject.optBoolean("Enable");
            boolean guestEnable = jObject.optBoolean("GuestEnable");

            String mainMacFilterMode = jObject.optString("Mode", "");
            String guestMacFilterMode = jObject.optString("GuestMode", "");

            // Only the main filter's Mode decides whether anything happens here.
            if (mainMacFilterMode.equals("allow")) { //whitelist mode

                // When filtering is on, both filters are first disabled, with their modes set to
                // deny. enable becomes false only if that PUT succeeded.
                if (enable) {
                    Native_Response response =
                            updateMACFilterStatus(false, true, false, true);
                    enable = !SercomRestClient.isReallySuccessful(response);
                }

                // All main rules, together with their matching guest rules, are removed before the
                // new block rule is added.
                clearMacFilteringDeviceList();

                // Filtering is turned back on in deny mode if it was off to begin with or was
                // switched off successfully above; the result of this PUT is not checked. If the
                // disabling PUT failed, this step is skipped, and addMixedMACFilterRule's own
                // enabling check handles the mode.
                if (!enable) {
                    Native_Response response =
                            updateMACFilterStatus(true, true, true, true);
                }
            }

        }
    }

    private void createCpeInfoObject(Native_Response cpeDiscoveryResponse, Native_Response cpeInfoResponse, ArrayList<String> voxPhoneNumbers, boolean isSafeNetwork,  JSONObject wanConnectionInfoJson) {
        if (cpeInfoResponse != null) {
            if (cpeInfoResponse.getHttp_code() == HttpResponseCode.OK && cpeInfoResponse.getResponse() instanceof CPE_Info) {
                CPE_Info cpeInfo = (CPE_Info) cpeInfoResponse.getResponse();

                // The safe-network flag is stored as vrs_active.
                cpeInfo.setVrs_active(isSafeNetwork);

                CPE_Discovery cpeDiscovery = null;
                if (cpeDiscoveryResponse != null && cpeDiscoveryResponse.getHttp_code() == HttpResponseCode.OK && cpeDiscoveryResponse.getResponse() instanceof CPE_Discovery) {
                    cpeDiscovery = (CPE_Discovery) cpeDiscoveryResponse.getResponse();
                }

                if (cpeDiscovery != null) {
                    // The serial number from the identification reply becomes both the serial
                    // number and the name.
                    cpeInfo.setSerialNumber(cpeDiscovery.getSerialNumber());
                    cpeInfo.setName(cpeDiscovery.getSerialNumber());
                    cpeInfo.setMyMACAddress(cpeDiscovery.getMyMacAddress());
                }

                cpeInfo.setPhoneNumber(voxPhoneNumbers);

                // When both special WAN links are up, "FWA" replaces the mapped connection type.
                String specialConnectionMode = loadSpecialWanConnectionMode(wanConnectionInfoJson);
                if (specialConnectionMode != null) {
                    cpeInfo.setWanConnectionType(specialConnectionMode);
                }

                cpeInfoResponse.setObject(cpeInfo);
            }

            // device not authenticated is reported as 401
            if (cpeInfoResponse.getErr_code() == InternalErrorCode.BIO_DO_CONNECT_FAILED_SSL_ERROR) {
                cpeInfoResponse.setErrCode(0);
                cpeInfoResponse.setHttpCode(HttpResponseCode.UNAUTHORIZED);
            }

            // The id is set and the response sent for success and failure alike. In the zip paths
            // cpeInfoResponse is never null, because a null load result becomes the error
            // fallback.
            cpeInfoResponse.setId(Native_Response.CPE_INFO_ID);
            sendResponseToCoreLogic(cpeInfoResponse);
        }
    }

    /**
     * Returns a new list and leaves the input unchanged; it is called only for filters other than
     * all.
     */
    private ArrayList<CPE_Device> filterDeviceList(ArrayList<CPE_Device> cpeDevicesListFromCpe, InterfaceType filter) {
        ArrayList<CPE_Device> newList = new ArrayList<>();
        for (CPE_Device device : cpeDevicesListFromCpe) {
            // Matching compares enum constant names, so the two enum types must use the same
            // names. A device without an interface matches no filter.
            if (device.getInterfaceName() != null && device.getInterfaceName().name().equals(filter.name())) {
                newList.add(device);
            }
        }
        return newList;
    }

    private void createNetworkSummaryObject(Native_Response cpeDeviceSummaryResponse, Native_Response wifiApNativeResponse, Native_Response cpeInfoResponse, JSONObject wanConnectionInfoJson, boolean updated) {
        if (cpeDeviceSummaryResponse != null) {
            // updated selects the id for every outcome, success or not.
            cpeDeviceSummaryResponse.setId(updated ? Native_Response.GET_NETWORK_SUMMARY_ID_FROM_DASHBOARD : Native_Response.GET_NETWORK_SUMMARY_ID);
            if (cpeDeviceSummaryResponse.getHttp_code() == HttpResponseCode.OK && cpeDeviceSummaryResponse.getResponse() instanceof CPE_NetworkSummary) {
                CPE_NetworkSummary cpe_networkSummary = (CPE_NetworkSummary) cpeDeviceSummaryResponse.getResponse();

                // The internet connection starts as the info's mapped WAN type, and FWA may
                // override it below.
                if (cpeInfoResponse != null && cpeInfoResponse.getHttp_code() == HttpResponseCode.OK && cpeInfoResponse.getResponse() instanceof CPE_Info) {
                    CPE_Info info = (CPE_Info) cpeInfoResponse.getResponse();
                    if (info != null)
                        cpe_networkSummary.setInternetConnection(info.getWanConnectionType());
                }

                checkNetworkMapWifiStatus(cpe_networkSummary, wifiApNativeResponse);

                // The WAN errors replace the empty error list created in getDevices.
                cpe_networkSummary.setErrors(getWanConnectionErrors(wanConnectionInfoJson));

                String specialConnectionMode = loadSpecialWanConnectionMode(wanConnectionInfoJson);
                if (specialConnectionMode != null) {
                    cpe_networkSummary.setInternetConnection(specialConnectionMode);
                }
            } else {
                cpeDeviceSummaryResponse.setObject(null);
            }

            sendResponseToCoreLogic(cpeDeviceSummaryResponse);
        }
    }

    private static final class WanTransportLayer {
        /**
         * These string constants are compile-time constants, so they can serve as case labels in
         * getWanConnectionErrors and as values compared with the WANConnection fields.
         */
        private static final String UMTS_Data = "UMTS_Data";
        private static final String UMTS_Voice = "UMTS_Voice";
    }

    private static final class WanNetworkType {
        private static final String Internet = "Internet";
        private static final String Voice = "Voice";
    }

    private static final class WanConnectionStatus {
        private static final String UP = "Up";
        private static final String CONNECTED = "Connected";
    }

    private void addErrorToNetworkStatusErrorList(ArrayList<CPE_NetworkSummaryError> cpeNetworkSummaryErrors, String id, CPE_NetworkSummaryError.NetworkStatusErrors status) {
        boolean networkSummaryContainsId = false;
        // Errors are grouped by id: each id gets one entry, and each message appears at most once
        // in it. Example: NO_INTERNET and then VIK_NO_INTERNET for ROUTER_CONNECTION give one
        // entry with two messages, and adding NO_INTERNET again changes nothing. The existing
        // entry's message list is modified in place.
        for (CPE_NetworkSummaryError cpeNetworkSummaryError : cpeNetworkSummaryErrors) {
            if (cpeNetworkSummaryError.getId().equals(id)) {
                boolean errorFound = false;
                networkSummaryContainsId = true;
                for (String s : cpeNetworkSummaryError.getMessage()) {
                    if (s.equals(status.toString())) {
                        errorFound = true;
                        break;
                    }
                }
                if (!errorFound) {
                    cpeNetworkSummaryError.getMessage().add(status.toString());
                }
                break;
            }
        }

        if (!networkSummaryContainsId) {
            ArrayList<String> message = new ArrayList<>(1);
            message.add(status.toString());
            cpeNetworkSummaryErrors.add(new CPE_NetworkSummaryError(id, message));
        }
    }

    private ArrayList<CPE_NetworkSummaryError> getWanConnectionErrors(JSONObject wanConnectionInfoJson) {
        ArrayList<CPE_NetworkSummaryError> cpeNetworkSummaryErrors = new ArrayList<>(0);

        if (wanConnectionInfoJson != null) {
            try {
                JSONArray jsonArray = wanConnectionInfoJson.getJSONArray("WANConnection");

                boolean internetConnected = false;
                boolean internetOverUmts = false;
                boolean internetOverFixedLine = false;

                boolean voiceConnected = false;
                boolean voiceOverUmts = false;
                boolean voiceOverFixedLine = false;
                // Only records with LinkStatus "Up" and ConnectionStatus "Connected" count. Type
                // and TransportLayer are required on every record, and a missing field throws
                // before any error is added, leaving the list empty. NetworkType is read only for
                // records that count.
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject rec = jsonArray.getJSONObject(i);
                    String linkStatus = rec.getString("LinkStatus");
                    String connectionStatus = rec.getString("ConnectionStatus");
                    String wanType = rec.getString("Type");
                    String transportLayer = rec.getString("TransportLayer");

                    if (linkStatus.equals(WanConnectionStatus.UP) && connectionStatus.equals(WanConnectionStatus.CONNECTED)) {
                        String networkType = rec.getString("NetworkType");

                        switch (networkType) {
                            case WanNetworkType.Internet:
                                internetConnected = true;
                                // Internet over any transport other than UMTS_Data counts as a
                                // fixed line; voice is treated the same way with UMTS_Voice.
                                if (transportLayer.equals(WanTransportLayer.UMTS_Data)) {
                                    internetOverUmts = true;
                                } else {
                                    internetOverFixedLine = true;
                                }
                                break;
                            case WanNetworkType.Voice:
                                voiceConnected = true;
                                if (transportLayer.equals(WanTransportLayer.UMTS_Voice)) {
                                    voiceOverUmts = true;
                                } else {
                                    voiceOverFixedLine = true;
                                }
                                break;
                        }
                    }
                }

                // All outcomes go under the id ROUTER_CONNECTION. Internet only over UMTS gives
                // NO_INTERNET, and no connected internet gives NO_INTERNET and VIK_NO_INTERNET.
                // Voice is handled the same way, giving NO_VOICE, or VIK_NO_VOICE and NO_VOICE.
                // Example: internet over UMTS_Data plus voice over a fixed line gives one entry
                // with NO_INTERNET. An empty object has no WANConnection array and yields no
                // errors at all.
                if (internetConnected) {
                    if (internetOverUmts && !internetOverFixedLine) {
                        addErrorToNetworkStatusErrorList(cpeNetworkSummaryErrors, "ROUTER_CONNECTION", CPE_NetworkSummaryError.NetworkStatusErrors.NO_INTERNET);
                    }
                } else {
                    addErrorToNetworkStatusErrorList(cpeNetworkSummaryErrors, "ROUTER_CONNECTION", CPE_NetworkSummaryError.NetworkStatusErrors.NO_INTERNET);
                    addErrorToNetworkStatusErrorList(cpeNetworkSummaryErrors, "ROUTER_CONNECTION", CPE_NetworkSummaryError.NetworkStatusErrors.VIK_NO_INTERNET);
                }

                if (voiceConnected) {
                    if (voiceOverUmts && !voiceOverFixedLine) {
                        addErrorToNetworkStatusErrorList(cpeNetworkSummaryErrors, "ROUTER_CONNECTION", CPE_NetworkSummaryError.NetworkStatusErrors.NO_VOICE);
                    }
                } else {
                    addErrorToNetworkStatusErrorList(cpeNetworkSummaryErrors, "ROUTER_CONNECTION", CPE_NetworkSummaryError.NetworkStatusErrors.VIK_NO_VOICE);
                    addErrorToNetworkStatusErrorList(cpeNetworkSummaryErrors, "ROUTER_CONNECTION", CPE_NetworkSummaryError.NetworkStatusErrors.NO_VOICE);
                }
            } catch (JSONException e) {
                Log.getStackTraceString(e);
            }
        }
        return cpeNetworkSummaryErrors;
    }

    private String loadSpecialWanConnectionMode(JSONObject wanConnectionInfoJson) {
        String mode = null;
        if (wanConnectionInfoJson != null) {
            try {
                JSONArray jsonArray = wanConnectionInfoJson.getJSONArray("WANConnection");

                boolean dslDsl = false;
                boolean mobileInternet = false;

                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject rec = jsonArray.getJSONObject(i);
                    int id = rec.getInt("ID");
                    String linkStatus = rec.getString("LinkStatus");
                    String connectionStatus = rec.getString("ConnectionStatus");

                    // Only connection records with ID 15 and ID 16 matter, and each must be up and
                    // connected; when both are, the mode is "FWA". Any parse failure, an empty
                    // object included, gives null, meaning no override.
                    if ((id == 15 || id == 16) && linkStatus.equals(WanConnectionStatus.UP) && connectionStatus.equals(WanConnectionStatus.CONNECTED)) {
                        if (id == 15) {
                            dslDsl = true;
                        }
                        if (id == 16) {
                            mobileInternet = true;
                        }
                    }
                }
                if (dslDsl && mobileInternet) {
                    mode = "FWA";
                }
            } catch (JSONException e) {
                Log.getStackTraceString(e);
            }
        }

        return mode;
    }

    private Native_Response setLedStatus(boolean hw_on) {
        Native_Response response = null;
        try {
            // The write targets LED ID 1.
            final int LED_ID = 1;
            JSONObject innerObject = new JSONObject().put("ID", LED_ID).put("State", hw_on);

            response = SercomRestClient.doPut("/api/v1/LED", innerObject.toString());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }

        return response;
    }

    private Native_Response putDevicesBoost(String mac, int minutes) {
        Native_Response response = null;
        try {
            JSONObject innerObject = new JSONObject();

            innerObject.put("MACAddress", mac);
            // Duration carries the minutes, or the -1 that boostDevice passes to stop boosting.
            innerObject.put("Duration", minutes);

            response = SercomRestClient.doPut("/api/v1/Devices/Boost", innerObject.toString());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }

        return response;
    }

    private Native_Response putSipLineMap(int line) {
        Native_Response response = null;
        // Any line other than 1, including 0 or 3, selects "Line2".
        String lineName = line == 1 ? "Line1" : "Line2";
        try {
            JSONObject innerObject = new JSONObject();

            innerObject.put("ExternalLine", lineName);

            response = SercomRestClient.doPut("/api/v1/VoIP/OutGoingMap", innerObject.toString());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }

        return response;
    }

    private Native_Response putCallForwarding(int lineId, boolean enabling, String mode, String internalNumber) {
        Native_Response response = null;
        try {
            JSONObject innerObject = new JSONObject();

            innerObject.put("CallForwardingEnable", enabling);

            // Disabling sends only CallForwardingEnable false. Enabling also sends the mode, a
            // fixed timeout string "30" and the target number, which is "VM" for voicemail.
            if (enabling) {
                innerObject.put("CallForwardingOptions", mode);
                innerObject.put("CallForwardingTimeout", "30");
                innerObject.put("CallForwardingNumber", internalNumber);
            }
            response = putVoipLinesFeature(lineId, innerObject);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }

        return response;
    }

    private Native_Response putCallWaiting(int lineId, boolean enabling) {
        Native_Response response = null;
        try {
            JSONObject innerObject = new JSONObject();

            innerObject.put("CallWaitingEnable", enabling);

            response = putVoipLinesFeature(lineId, innerObject);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return response;
    }

    /**
     * Shared PUT to the per-line features endpoint, used for both forwarding and call waiting.
     * lineId is inserted into the path unchanged.
     */
    private Native_Response putVoipLinesFeature(int lineId, JSONObject data) {
        return SercomRestClient.doPut("/api/v1/VoIP/Lines/" + lineId + "/Features", data.toString());
    }

    private Native_Response deleteCallLogEntry(CPE_Call call) {
        Native_Response response = null;
        try {
            JSONObject innerObject = new JSONObject();

            // One DELETE per call with a single-object body, unlike the rule deletes, which send
            // arrays.
            innerObject.put("ID", call.getId());

            response = SercomRestClient.doDelete("/api/v1/VoIP/CallHistory", innerObject.toString());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return response;
    }

    private Native_Response setUnreadMissedCallToRead(ArrayList<CPE_Call> dismissedCallList) {
        Native_Response response = null;
        try {
            JSONArray data = new JSONArray();

            for (CPE_Call dismissedCall : dismissedCallList) {
                JSONObject callObject = new JSONObject();

                callObject.put("ID", dismissedCall.getId());
                data.put(callObject);
            }

            response = SercomRestClient.doPut("/api/v1/VoIP/CallHistory/NewMissedCall", data.toString());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return response;
    }

    private Native_Response startWiFiDrOnBoardingVox30Sercomm(boolean startWpsFirst) {
        Native_Response nativeResponse = null;

        // start WPS first if requested
        if (startWpsFirst) {
            // A WPS failure is returned as is, tagged WPS_NEW_DEVICE_ID, and onboarding is not
            // started.
            nativeResponse = setAndStartWPS(WifiType.main);
            if (!SercomRestClient.isReallySuccessful(nativeResponse)) {
                return nativeResponse;
            }
        }

        try {
            JSONObject innerObject = new JSONObject();

            innerObject.put("Start", true);

            // On success the onboarding response replaces the WPS one; a failure while building
            // the JSON returns null.
            nativeResponse = SercomRestClient.doPut("/api/v1/Services/SuperWiFi/startAgentOnboarding", innerObject.toString());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
            nativeResponse = null;
        }
        return nativeResponse;
    }

    private Native_Response startStopWpsPairing(String command) {
        Native_Response response = null;
        // Only the exact string "Stop:" stops WPS; any other command, "StartPushButton:" included,
        // starts it.
        if (command.equals("Stop:")) {
            response = SercomRestClient.postJSONRPC("StopWPS");
        } else {
            response = SercomRestClient.postJSONRPC("StartWPS");
        }
        return response;
    }

    /**
     * This function enables WPS on the wifi APs of the selected WifiType
     *
     * @param mainWiFi if enabling mainWiFi 2.4G, 5G (true), else Guest 2.4G, 5G (false)
     */
    private Native_Response switchWPSStatus(boolean mainWiFi) {
        try {
            JSONArray innerJSONData = new JSONArray();
            // Each entry sets WPSEnable true on one AP ID, and the PUT body is a two-element
            // array.
            if (mainWiFi) {
                JSONObject jMain24 = new JSONObject();
                jMain24.put("ID", 1);
                jMain24.put("WPSEnable", true);
                JSONObject jMain5 = new JSONObject();
                jMain5.put("ID", 5);
                jMain5.put("WPSEnable", true);
                innerJSONData.put(jMain24);
                innerJSONData.put(jMain5);
            } else {
                JSONObject jGuest24 = new JSONObject();
                jGuest24.put("ID", 4);
                jGuest24.put("WPSEnable", true);
                JSONObject jGuest5 = new JSONObject();
                jGuest5.put("ID", 8);
                jGuest5.put("WPSEnable", true);
                innerJSONData.put(jGuest24);
                innerJSONData.put(jGuest5);
            }
            return putWiFiAP(innerJSONData);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
            return null;
        }
    }

    private Native_Response putWiFiAP(JSONArray data) {
        Native_Response response = null;
        try {
            response = SercomRestClient.doPut("/api/v1/WiFi/AP", data.toString());
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        return response;
    }

    private Native_Response putWiFiFon(boolean enabling) {
        Native_Response response = null;
        try {
            JSONObject jsonInner = new JSONObject().put("Enabled", enabling);
            response = SercomRestClient.doPut("/api/v1/WiFi/FON", jsonInner.toString());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return response;
    }

    private Native_Response putWiFiGuest(JSONObject data) {
        Native_Response response = null;

        try {
            response = SercomRestClient.doPut("/api/v1/WiFi/Guest", data.toString());
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }

        return response;
    }

    private Native_Response getWiFiScheduleEnable() {
        Native_Response response = null;
        try {
            response = SercomRestClient.doGet("/api/v1/WiFi/Schedule", true);

            JSONObject jObject = SercomRestClient.getJSONFromResponse(response);

            boolean isScheduleEnable = false;

            if (jObject != null) {
                // A missing Enable reads as false, so the scheduler is reported as off rather than
                // as an error.
                isScheduleEnable = jObject.optBoolean("Enable");
            }
            // The Boolean is set even when the reply had no JSON.
            response.setObject(isScheduleEnable);
        } catch (Exception ex) {
            Log.getStackTraceString(ex);
        }
        return response;
    }

    private Native_Response putWiFiScheduleEnable(boolean isEnabled) {
        Native_Response response = null;
        try {
            response = SercomRestClient.doPut("/api/v1/WiFi/Schedule",
                    new JSONObject().put("Enable", isEnabled).toString());
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        return response;
    }

    private Native_Response putWiFiScheduleRules(List<CPE_WifiSchedule> newRulesList) {
        Native_Response response = null;

        try {
            JSONArray jsonArray = new JSONArray();
            for (CPE_WifiSchedule wifiSchedule : newRulesList) {
                JSONObject rule = new JSONObject();
                // An ID of -1 leaves the ID field out of the rule.
                if (wifiSchedule.getId() != -1) rule.put("ID", wifiSchedule.getId());
                rule.put("Name", wifiSchedule.getTitle());
                rule.put("Enable", wifiSchedule.wifiStatusDuringTheRule());
                // The mode is derived from the enabled days; for example, Monday to Friday gives
                // "every workday" and no WeekDay field. With no day enabled, the days string and
                // the mode are null. org.json's put with a null value removes the key, so no Mode
                // field is sent.
                String mode = getSercommScheduleMode(weekArrayToDaysString(wifiSchedule.getDaysEnabled()));
                rule.put("Mode", mode);
                // weekday param only if individual days
                if (mode != null && mode.equals("individual day")) {
                    rule.put("WeekDay", weekArrayToDaysString(wifiSchedule.getDaysEnabled()));
                }
                rule.put("StartTime", wifiSchedule.getStartTime());
                rule.put("EndTime", wifiSchedule.getEndTime());
                jsonArray.put(rule);
            }
            response = SercomRestClient.doPut("/api/v1/WiFi/Schedule/Rule", jsonArray.toString());
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        return response;
    }

    private String getSercommScheduleMode(String daysString) {
        String mode = null;

        if (daysString != null) {
            // Duplicate tokens collapse in the set. Exactly 7 names means every day, 5 names
            // without Sat and Sun means every workday, and exactly Sat and Sun means all weekend.
            // Anything else, such as "Mon,Sat", means individual day. A null input gives null.
            Set<String> daysSet = new HashSet<>(Arrays.asList(daysString.split(",")));
            if (daysSet.size() == 7) mode = "every day";
            else if (!daysSet.contains(WEEK_DAY_SUNDAY) &&
                    !daysSet.contains(WEEK_DAY_SATURDAY) &&
                    daysSet.size() == 5) mode = "every workday";
            else if (daysSet.contains(WEEK_DAY_SUNDAY) &&
                    daysSet.contains(WEEK_DAY_SATURDAY) && daysSet.size() == 2) mode = "all weekend";
            else mode = "individual day";
        }

        return mode;
    }

    private Native_Response postWifiScheduleRule(CPE_WifiSchedule wifiSchedule) {
        Native_Response response = null;

        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject rule = new JSONObject();
            if (wifiSchedule.getId() != -1) rule.put("ID", wifiSchedule.getId());
            rule.put("Name", wifiSchedule.getTitle());
            rule.put("Enable", wifiSchedule.wifiStatusDuringTheRule());
            // Builds the same body as putWiFiScheduleRules, but for a single rule, and sends it
            // with POST to create the rule.
            String mode = getSercommScheduleMode(weekArrayToDaysString(wifiSchedule.getDaysEnabled()));
            rule.put("Mode", mode);
            // weekday param only if individual days
            if (mode != null && mode.equals("individual day")) {
                rule.put("WeekDay", weekArrayToDaysString(wifiSchedule.getDaysEnabled()));
            }
            rule.put("StartTime", wifiSchedule.getStartTime());
            rule.put("EndTime", wifiSchedule.getEndTime());
            jsonArray.put(rule);
            response = SercomRestClient.doPost("/api/v1/WiFi/Schedule/Rule", jsonArray.toString());
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        return response;
    }

    private Native_Response deleteWiFiScheduleRule(int id) {
        Native_Response response = null;
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject rule = new JSONObject();
            rule.put("ID", id);
            jsonArray.put(rule);
            response = SercomRestClient.doDelete("/api/v1/WiFi/Schedule/Rule", jsonArray.toString());
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        return response;
    }

    private String weekArrayToDaysString(boolean[] weekArray) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < weekArray.length; i++) {
            if (weekArray[i]) {
                builder.append(namesOfDays[i]).append(",");
            }
        }
        String days = null;
        if (builder.length() > 0) {
            // Removes the trailing comma; for example, true at 0 and 2 gives "Mon,Wed". With no
            // enabled day the result is null rather than "".
            builder.deleteCharAt(builder.lastIndexOf(","));
            days = builder.toString();
        }
        return days;
    }

    private Native_Response changeMainWiFiAP(CPE_WifiMainDetail mainWiFiDetails) {
        Native_Response internalResponse = putWiFiAP(buildMainWifiAPSetRequest(mainWiFiDetails));
        return SercomRestClient.checkVox30SercommBooleanResult(Native_Response.SET_WIFI_MAIN_ID, internalResponse);
    }

    private Native_Response changeMainWiFiChannelsIfNeeded(CPE_WifiMainDetail mainWiFiDetails) {
        JSONArray request = buildMainWifiRadioRequest(mainWiFiDetails);
        Native_Response internalResponse = null;

        // Nothing is sent when neither band changed channel, and the result check then receives
        // null.
        if (request != null && request.length() > 0) {
            internalResponse = putWiFiRadio(request);
        }
        return SercomRestClient.checkVox30SercommBooleanResult(Native_Response.SET_WIFI_MAIN_ID, internalResponse);
    }

    private JSONArray buildMainWifiAPSetRequest(CPE_WifiMainDetail mainWiFiDetails) {
        JSONArray request = null;
        try {
            request = new JSONArray();

            // One AP entry is added per band that is present, and both carry the same
            // SplitSSIDEnable value. The keys match those parsed in loadWiFiAp, and the protection
            // type is written through getEnabledSecureMode. With no band present the array is
            // empty.
            if (mainWiFiDetails.getBand2_4() != null) {
                JSONObject wiFiAP = new JSONObject();
                wiFiAP.put("ID", 1);
                wiFiAP.put("Enable", mainWiFiDetails.getBand2_4().isEnable());
                wiFiAP.put("SSID", mainWiFiDetails.getSsidBand2_4());
                wiFiAP.put("KeyPassphrase", mainWiFiDetails.getBand2_4().getPassword());
                wiFiAP.put("EnabledSecurityMode", getEnabledSecureMode(mainWiFiDetails.getBand2_4().getProtectionType()));
                wiFiAP.put("SSIDAdvertisementEnable", mainWiFiDetails.getBand2_4().isSSIDbroadcast());
                wiFiAP.put("SplitSSIDEnable", mainWiFiDetails.isSplitWifi());
                request.put(wiFiAP);
            }

            if (mainWiFiDetails.getBand5() != null) {
                JSONObject wiFiAP = new JSONObject();
                wiFiAP.put("ID", 5);
                wiFiAP.put("Enable", mainWiFiDetails.getBand5().isEnable());
                wiFiAP.put("SSID", mainWiFiDetails.getSsidBand5());
                wiFiAP.put("KeyPassphrase", mainWiFiDetails.getBand5().getPassword());
                wiFiAP.put("EnabledSecurityMode", getEnabledSecureMode(mainWiFiDetails.getBand5().getProtectionType()));
                wiFiAP.put("SSIDAdvertisementEnable", mainWiFiDetails.getBand5().isSSIDbroadcast());
                wiFiAP.put("SplitSSIDEnable", mainWiFiDetails.isSplitWifi());
                request.put(wiFiAP);
            }
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return request;
    }

    private JSONArray buildMainWifiRadioRequest(CPE_WifiMainDetail wiFiDetail) {
        JSONArray request = null;
        try {
            request = new JSONArray();

            CPE_WifiBandInfo wifiBand24 = wiFiDetail.getBand2_4();
            if (wifiBand24 != null && wifiBand24.isChannelChanged()) {
                JSONObject wiFiAPChannel = new JSONObject();
                wiFiAPChannel.put("ID", 1);
                // An automatic channel sends only AutoChannelEnable true; a manual channel sends
                // false plus the chosen Channel.
                if (wifiBand24.isAutoChannel()) {
                    wiFiAPChannel.put("AutoChannelEnable", true);
                } else {
                    wiFiAPChannel.put("AutoChannelEnable", false);
                    wiFiAPChannel.put("Channel", wifiBand24.getChannelApp());
                }
                request.put(wiFiAPChannel);
            }


            CPE_WifiBandInfo wifiBand5 = wiFiDetail.getBand5();
            if (wifiBand5 != null && wifiBand5.isChannelChanged()) {
                JSONObject wiFiAPChannel = new JSONObject();
                wiFiAPChannel.put("ID", 5);
                if (wifiBand5.isAutoChannel()) {
                    wiFiAPChannel.put("AutoChannelEnable", true);
                } else {
                    wiFiAPChannel.put("AutoChannelEnable", false);
                    wiFiAPChannel.put("Channel", wifiBand5.getChannelApp());
                }
                request.put(wiFiAPChannel);
            }
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return request;
    }

    private Native_Response putWiFiRadio(JSONArray data) {
        Native_Response response = null;
        try {
            response = SercomRestClient.doPut("/api/v1/WiFi/Radio", data.toString());
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        return response;
    }

    private void createWifiInfoObject(Native_Response wifiApResponse, Native_Response wifiRadioResponse, Native_Response wifiGuestResponse, JSONObject fonJSon, List<MacFilterRule> guestBlackList) {
        if (wifiApResponse != null) {
            // Success needs both the AP list and the radio list as SparseArrays with HTTP OK, and
            // the reported response is the radio response retagged WIFI_INFO_ID. When the AP list
            // fails, its own response is reported with a null object. When the radio response is
            // null nothing is sent, which the zip fallback prevents.
            if (wifiApResponse.getHttp_code() == HttpResponseCode.OK && wifiApResponse.getResponse() instanceof SparseArray) {
                if (wifiRadioResponse != null) {
                    wifiRadioResponse.setId(Native_Response.WIFI_INFO_ID);
                    if (wifiRadioResponse.getHttp_code() == HttpResponseCode.OK && wifiRadioResponse.getResponse() instanceof SparseArray) {
                        SparseArray<SercomWifiAP> sercomWifiAPSparseArray = (SparseArray<SercomWifiAP>) wifiApResponse.getResponse();
                        SparseArray<SercomWifiRadio> sercomWifiRadioSparseArray = (SparseArray<SercomWifiRadio>) wifiRadioResponse.getResponse();
                        SercomWifiGuest sercomWifiGuest = null;
                        if (wifiGuestResponse != null && wifiGuestResponse.getResponse() instanceof SercomWifiGuest)
                            sercomWifiGuest = (SercomWifiGuest) wifiGuestResponse.getResponse();
                        int expiringTime = -1;

                        // A guest expire time below 0, or a missing guest object, gives -1.
                        if (sercomWifiGuest != null && sercomWifiGuest.getExpireTimeInSeconds() >= 0) {
                            expiringTime = sercomWifiGuest.getExpireTimeInSeconds();
                        }

                        int macRules = 0;
                        if (guestBlackList != null) {
                            macRules = guestBlackList.size();
                        }

                        Boolean guestStatus = null;
                        // When known, the guest service's own Enable overrides the 2.4 GHz guest
                        // AP's Enable in buildWifiInfo.
                        if (sercomWifiGuest != null) {
                            guestStatus = sercomWifiGuest.getStatus();
                        }

                        CPE_WifiDetails wifiDetails = buildWifiInfo(sercomWifiAPSparseArray, sercomWifiRadioSparseArray, expiringTime, macRules, guestStatus);
                        if (fonJSon != null) {
                            boolean availability = fonJSon.optBoolean("Available");
                            wifiDetails.setFON_available(availability);
                            // FON counts as enabled only when it is also available.
                            wifiDetails.setFON_enable(availability && fonJSon.optBoolean("Enabled"));
                        }
                        wifiRadioResponse.setObject(wifiDetails);
                    } else {
                        wifiRadioResponse.setObject(null);
                    }

                    // Sent for both outcomes of the radio check, with a null object on failure.
                    sendResponseToCoreLogic(wifiRadioResponse);
                }
            } else {
                wifiApResponse.setObject(null);
                wifiApResponse.setId(Native_Response.WIFI_INFO_ID);
                sendResponseToCoreLogic(wifiApResponse);
            }
        }
    }

    private CPE_WifiDetails buildWifiInfo(SparseArray<SercomWifiAP> wifiApSparseArray, SparseArray<SercomWifiRadio> wifiRadioSparseArray, int expiringTime, int macRulesCount, Boolean guestWifiStatus) {
        boolean splitStatusMain = false;

        //main: 2.4 GHz id 1, 5 GHz id 5
        CPE_WifiBandInfo wifiBand2_4MainInfo = null;
        if (wifiApSparseArray.get(1) != null) {
            boolean ssidAdvertisement = wifiApSparseArray.get(1).isSsidAdvertisement();
            wifiBand2_4MainInfo = new CPE_WifiBandInfo(wifiApSparseArray.get(1).getSsid(),
                    wifiApSparseArray.get(1).getKey(),
                    getProtectionType(wifiApSparseArray.get(1).getSecurityMode()),
                    wifiApSparseArray.get(1).getStatus(), ssidAdvertisement, -1, false);
            if (wifiRadioSparseArray.get(1) != null) {
                wifiBand2_4MainInfo.setChannel(wifiRadioSparseArray.get(1).getChannel());
                wifiBand2_4MainInfo.setAutoChannel(wifiRadioSparseArray.get(1).isAutoChannel());

            }
            // Split SSID for main is true only when both AP 1 and AP 5 report it. If AP 5 is
            // absent, AP 1's flag stands; if AP 1 is absent, the result is false.
            splitStatusMain = wifiApSparseArray.get(1).isSplitStatus();
        }

        CPE_WifiBandInfo wifiBand5MainInfo = null;
        if (wifiApSparseArray.get(5) != null) {
            boolean ssidAdvertisement = wifiApSparseArray.get(5).isSsidAdvertisement();
            wifiBand5MainInfo = new CPE_WifiBandInfo(wifiApSparseArray.get(5).getSsid(),
                    wifiApSparseArray.get(5).getKey(),
                    getProtectionType(wifiApSparseArray.get(5).getSecurityMode()),
                    wifiApSparseArray.get(5).getStatus(), ssidAdvertisement, -1, false);
            if (wifiRadioSparseArray.get(5) != null) {
                wifiBand5MainInfo.setChannel(wifiRadioSparseArray.get(5).getChannel());
                wifiBand5MainInfo.setAutoChannel(wifiRadioSparseArray.get(5).isAutoChannel());
            }
            if (splitStatusMain && wifiApSparseArray.get(5).isSplitStatus()) {
                splitStatusMain = true;
            } else {
                splitStatusMain = false;
            }
        }

        CPE_WifiMainDetail wiFiMainDetail = new CPE_WifiMainDetail(splitStatusMain, wifiBand2_4MainInfo, wifiBand5MainInfo);

        //Guest: 2.4 GHz id 4, 5 GHz id 8
        CPE_WifiBandInfo wifiBand2_4GuestInfo = null;
        int totalAssociation24G = -1;
        int totalAssociation5G = -1;
        boolean splitStatusGuest = false;
        if (wifiApSparseArray.get(4) != null) {
            boolean ssidAdvertisement = wifiApSparseArray.get(4).isSsidAdvertisement();
            // The guest service's status wins when it is non-null; the 5 GHz guest band uses AP
            // 8's own Enable.
            wifiBand2_4GuestInfo = new CPE_WifiBandInfo(
                    wifiApSparseArray.get(4).getSsid(),
                    wifiApSparseArray.get(4).getKey(),
                    getProtectionType(wifiApSparseArray.get(4).getSecurityMode()),
                    guestWifiStatus == null ? wifiApSparseArray.get(4).getStatus() : guestWifiStatus, ssidAdvertisement, -1, false);
            if (wifiRadioSparseArray.get(4) != null) {
                wifiBand2_4GuestInfo.setChannel(wifiRadioSparseArray.get(4).getChannel());
                wifiBand2_4GuestInfo.setAutoChannel(wifiRadioSparseArray.get(4).isAutoChannel());
                totalAssociation24G = wifiRadioSparseArray.get(4).getTotalAssociations();
            }
            splitStatusGuest = wifiApSparseArray.get(4).isSplitStatus();
        }
        CPE_WifiBandInfo wifiBand5GuestInfo = null;
        if (wifiApSparseArray.get(8) != null) {
            boolean ssidAdvertisement = wifiApSparseArray.get(8).isSsidAdvertisement();
            wifiBand5GuestInfo = new CPE_WifiBandInfo(
                    wifiApSparseArray.get(8).getSsid(),
                    wifiApSparseArray.get(8).getKey(),
                    getProtectionType(wifiApSparseArray.get(8).getSecurityMode()),
                    wifiApSparseArray.get(8).getStatus(), ssidAdvertisement, -1, false);
            if (wifiRadioSparseArray.get(8) != null) {
                wifiBand5GuestInfo.setChannel(wifiRadioSparseArray.get(8).getChannel());
                wifiBand5GuestInfo.setAutoChannel(wifiRadioSparseArray.get(8).isAutoChannel());
                totalAssociation5G = wifiRadioSparseArray.get(8).getTotalAssociations();
            }
            // Guest split follows the same rule as main: both AP 4 and AP 8 must report it.
            if (splitStatusGuest && wifiApSparseArray.get(8).isSplitStatus()) {
                splitStatusGuest = true;
            } else {
                splitStatusGuest = false;
            }
        }
        // Both counts start at -1, and a missing radio adds 0. For example, 3 devices on 2.4 GHz
        // plus 2 on 5 GHz gives 5. The same total and rule count are used for both guest bands.
        int totalConnectedDevices = Math.max(totalAssociation24G, 0) + Math.max(totalAssociation5G, 0);
        CPE_WifiGuestDevicesSummary wifiGuestDevicesSummary24G = new CPE_WifiGuestDevicesSummary(totalConnectedDevices, macRulesCount, 0);
        CPE_WifiGuestDevicesSummary wifiGuestDevicesSummary5G = new CPE_WifiGuestDevicesSummary(totalConnectedDevices, macRulesCount, 0);

        CPE_WifiGuestBandInfo guestBandInfo2_4 = new CPE_WifiGuestBandInfo(wifiBand2_4GuestInfo,
                wifiGuestDevicesSummary24G, false);
        CPE_WifiGuestBandInfo guestBandInfo5 = new CPE_WifiGuestBandInfo(wifiBand5GuestInfo,
                wifiGuestDevicesSummary5G, false);

        // The expiring time is passed as a decimal string, "-1" when unknown.
        CPE_WifiGuestDetail guestWiFiDetail = new CPE_WifiGuestDetail(splitStatusGuest, String.valueOf(expiringTime), guestBandInfo2_4, guestBandInfo5);

        return new CPE_WifiDetails(wiFiMainDetail, null, guestWiFiDetail, false, false, false);
    }

    private WifiProtectionType getProtectionType(String securityMode) {
        WifiProtectionType protectionType = WifiProtectionType.UnknownProtection;
        // Matching ignores case. WEP64 and WEP128 both give WEP, and any unlisted mode, or null,
        // gives UnknownProtection.
        if (securityMode != null) {
            if (securityMode.equalsIgnoreCase("None"))
                protectionType = WifiProtectionType.OPEN;
            else if (securityMode.equalsIgnoreCase("WEP64") || securityMode.equalsIgnoreCase("WEP128"))
                protectionType = WifiProtectionType.WEP;
            else if (securityMode.equalsIgnoreCase("WPA-WPA2-Personal"))
                protectionType = WifiProtectionType.WPAWPA2;
            else if (securityMode.equalsIgnoreCase("WPA2-Personal"))
                protectionType = WifiProtectionType.WPA2;
            else if (securityMode.equalsIgnoreCase("WPA2-WPA3-Personal"))
                protectionType = WifiProtectionType.WPA2WPA3;
            else if (securityMode.equalsIgnoreCase("WPA3-Personal"))
                protectionType = WifiProtectionType.WPA3;
        }
        return protectionType;
    }

    private String getEnabledSecureMode(WifiProtectionType protectionType) {
        // Inverse of getProtectionType: WPA_C and WPAWPA2 both write "WPA-WPA2-Personal". Every
        // type without its own case, WEP and UnknownProtection included, writes "WPA2-Personal".
        switch (protectionType) {
            case WPA_C:
            case WPAWPA2:
                return "WPA-WPA2-Personal";
            case OPEN:
                return "None";
            case WPA2WPA3:
                return "WPA2-WPA3-Personal";
            case WPA3:
                return "WPA3-Personal";
            default:
                return "WPA2-Personal";
        }
    }

    private JSONObject buildGuestWifiRequest(CPE_WifiGuestDetail wifiGuestDetails) {
        JSONObject request = null;
        try {
            request = new JSONObject();
            // The 2.4 GHz band wins when present; the 5 GHz band is used only when it is absent.
            if (wifiGuestDetails.getBand2_4Info() != null) {
                request.put("Enable", wifiGuestDetails.getBand2_4().isBandEnabled());
                if (wifiGuestDetails.getTimeout() != null) {
                    if (!wifiGuestDetails.getTimeout().equalsIgnoreCase("-1")) {
                        // The timeout must be numeric or "-1". It is given in seconds and sent as
                        // Duration in whole hours by integer division: "7200" gives 2 and "5400"
                        // gives 1.
                        request.put("Duration", Integer.valueOf(wifiGuestDetails.getTimeout()) / 3600);
                    } else {
                        // On this path, "-1" is sent as Duration -1.
                        request.put("Duration", -1);
                    }
                }
                if (wifiGuestDetails.getSsidBand2_4() != null)
                    request.put("SSID", wifiGuestDetails.getSsidBand2_4());

                if (wifiGuestDetails.getBand2_4().getBandPassword() != null)
                    request.put("KeyPassphrase", wifiGuestDetails.getBand2_4().getBandPassword());
            } else if (wifiGuestDetails.getBand5() != null) {
                request.put("Enable", wifiGuestDetails.getBand5().getBandInfo().isEnable());
                if (wifiGuestDetails.getTimeout() != null) {
                    if (!wifiGuestDetails.getTimeout().equalsIgnoreCase("-1")) {
                        // On the 5 GHz path, a "-1" timeout adds no Duration field.
                        request.put("Duration", Integer.valueOf(wifiGuestDetails.getTimeout()) / 3600);
                    }
                }
                if (wifiGuestDetails.getSsidBand5() != null)
                    request.put("SSID", wifiGuestDetails.getSsidBand5());

                if (wifiGuestDetails.getBand5().getBandInfo().getPassword() != null)
                    request.put("KeyPassphrase", wifiGuestDetails.getBand5().getBandInfo().getPassword());
            }
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return request;
    }

    private void createDeviceListObject(InterfaceType filter, List<CPE_Device_Name_And_Type> customNameDevicesList, Native_Response cpeDeviceResponse, CPE_DeviceList backendDeviceResponse, CPE_Device boostedDevice, List<MacFilterRule> macFilterMainRules, JSONObject wifiMacFiltering) {
        if (cpeDeviceResponse != null) {
            cpeDeviceResponse.setId(Native_Response.GET_DEVICES_LIST);
            // A list fetched with HTTP OK is enriched in place and sent. Otherwise the response
            // goes out with a null object, and the cache is left as it was.
            if (cpeDeviceResponse.getHttp_code() == HttpResponseCode.OK && cpeDeviceResponse.getResponse() instanceof CPE_DeviceList) {
                CPE_DeviceList cpeDeviceList = (CPE_DeviceList) cpeDeviceResponse.getResponse();
                if (cpeDeviceList != null) {
                    ArrayList<CPE_Device> cpeDevicesConnectedList = cpeDeviceList.getDeviceList();

                    if (backendDeviceResponse != null) {
                        ArrayList<CPE_Device> backendDevicesList = backendDeviceResponse.getDeviceList();

                        // Backend history is merged by MAC, ignoring case. A device already in the
                        // router's list takes the backend's new flag and, when present, its
                        // connection timestamp. A history device missing from the list is appended
                        // as Offline, and the appended object is the backend device itself.
                        for (CPE_Device backendDevice : backendDevicesList) {
                            boolean added = false;

                            //check if the backend device is online, if yes mark online scenario means being present in list
                            for (CPE_Device cpeDevice : cpeDevicesConnectedList) {
                                if (cpeDevice.getMACAddress().equalsIgnoreCase(backendDevice.getMACAddress())) {
                                    cpeDevice.setNew(backendDevice.isNew());

                                    if (backendDevice.getConnectionTimestamp() != null)
                                        cpeDevice.setConnectionTimestamp(backendDevice.getConnectionTimestamp());
                                    added = true;
                                    break;
                                }
                            }

                            if (!added) {
                                // the device is not online
                                backendDevice.setConnectionType(CPE_Device.DeviceConnectionType.Offline);

                                cpeDevicesConnectedList.add(backendDevice);
                            }
                        }
                    }

                    // The filter flags must be set before the rule loop, which reads them.
                    addMacFilteringInfo(cpeDeviceList, wifiMacFiltering);

                    for (MacFilterRule macFilterDeviceRule : macFilterMainRules) {
                        boolean blockedCpeDeviceFound = false;

                        for (CPE_Device cpeDevice : cpeDevicesConnectedList) {
                            // Every device with the rule's MAC is marked, not only the first one.
                            // Those devices become Blocked only when filtering is enabled in deny
                            // mode.
                            if (cpeDevice.getMACAddress().equalsIgnoreCase(macFilterDeviceRule.getMac())) {
                                if (cpeDeviceList.isMacFilterEnable() && cpeDeviceList.isMacFilterBlackList()) {
                                    cpeDevice.setConnectionType(CPE_Device.DeviceConnectionType.Blocked);
                                }
                                blockedCpeDeviceFound = true;
                            }
                        }

                        // A rule with no matching device adds a new device built from the rule's
                        // MAC and name, with Unknown type and the previously-blocked flag set. It
                        // becomes Blocked under the same filter condition. Blocked devices that
                        // are neither connected nor in history therefore still appear.
                        if (!blockedCpeDeviceFound) {
                            CPE_Device cpeDevice = new CPE_Device();
                            cpeDevice.setMACAddress(macFilterDeviceRule.getMac());
                            cpeDevice.setName(macFilterDeviceRule.getName());
                            if (cpeDeviceList.isMacFilterEnable() && cpeDeviceList.isMacFilterBlackList()) {
                                cpeDevice.setConnectionType(CPE_Device.DeviceConnectionType.Blocked);
                            }
                            cpeDevice.setPreviouslyBlocked(true);
                            cpeDevice.setDeviceType(DeviceType.Unknown);
                            cpeDevicesConnectedList.add(cpeDevice);
                        }
                    }

                    HashMap<String, CPE_Device> newDevicesListMap = new HashMap<>();

                    for (CPE_Device cpeDevice : cpeDevicesConnectedList) {
                        // device could have been renamed from app -> map this information to backend too
                        for (CPE_Device_Name_And_Type cpeDeviceNameAndType : customNameDevicesList) {
                            // Custom names and types from the caller override the router's values
                            // for matching MACs, ignoring case; only the first match is applied.
                            if (cpeDevice.getMACAddress().equalsIgnoreCase(cpeDeviceNameAndType.getMACAddress())) {
                                cpeDevice.setDeviceType(cpeDeviceNameAndType.getDeviceType());
                                cpeDevice.setName(cpeDeviceNameAndType.getDeviceName());
                                break;
                            }
                        }

                        // The "-1" MAC of getDevicesBoost's default matches no device, so with no
                        // active boost nothing is flagged here.
                        if (cpeDevice.getMACAddress().equalsIgnoreCase(boostedDevice.getMACAddress())) {
                            cpeDevice.setBoosted(true);
                            cpeDevice.setBoostTimeout(boostedDevice.getBoostTimeout());
                        }

                        try {
                            // The cache holds clones, so later changes to the sent list do not
                            // reach it. A device whose clone fails is missing from the cache, and
                            // for duplicate MACs the last device wins.
                            newDevicesListMap.put(cpeDevice.getMACAddress(), (CPE_Device) cpeDevice.clone());
                        } catch (CloneNotSupportedException e) {
                            e.getMessage();
                        }
                    }
                    // A single reference assignment, so readers see either the old map or the
                    // complete new one.
                    devicesListMap = newDevicesListMap;

                    ArrayList<CPE_Device> cpeDevicesListToSend;

                    // The cache holds every device, but the reply holds only those matching
                    // filter, unless filter is all.
                    if (filter != InterfaceType.all)
                        cpeDevicesListToSend = filterDeviceList(cpeDevicesConnectedList, filter);
                    else
                        cpeDevicesListToSend = cpeDevicesConnectedList;

                    cpeDeviceList.setDeviceList(cpeDevicesListToSend);
                    cpeDeviceResponse.setObject(cpeDeviceList);
                }
            } else {
                cpeDeviceResponse.setObject(null);
            }

            sendResponseToCoreLogic(cpeDeviceResponse);
        }
    }

    /**
     * Builds the same default error the doOnError handlers send, here used as the onErrorReturn
     * fallback for a zip source.
     */
    private Native_Response createOnErrorResponse(
            int nativeRequestId) {
        return Native_Response.createDefaultV3SercommErrorResponse(nativeRequestId);
    }
}
