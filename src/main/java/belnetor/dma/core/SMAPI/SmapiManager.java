/*
 * Forwards app analytics and native network traffic to SecLib. init selects the SecLib environment
 * from the build type and registers a callback on CpeInitWrp. That callback pairs each request
 * with its response through smapiNetworkEvents, keyed by request UUID. trackEvent stamps a
 * KPIEvent with caller file, session and time, then logs it as a usage event or an error report,
 * both enriched by addCommonInformationToEvent. Logging is gated by DmaAnalytics data gathering.
 */
package belnetor.dma.core.SMAPI;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.ixvoza.lib.seclibng.Environment;
import com.ixvoza.lib.seclibng.SecLib;
import com.ixvoza.lib.seclibng.enums.HTTPMethod;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.DmaAnalytics;
import belnetor.dma.core.util.TimeUtils;
import belnetor.dma.cpe.CpeInitWrp;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.KPI.KPIError;
import belnetor.dma.models.obj_.KPI.KPIEvent;
import belnetor.dma.models.obj_.KPI.KPIFeature;
import belnetor.dma.models.obj_.KPI.KPIFeatureType;
import belnetor.dma.models.obj_.native_responses.HttpResponseCode;

public class SmapiManager {
    /**
     * Forwards native request and response notifications only while data gathering is enabled. A
     * response whose request was skipped finds no id and is dropped.
     */
    private static final CpeInitWrp.SmapiNetworkEventCallback smapiNetworkEventCallback = new CpeInitWrp.SmapiNetworkEventCallback() {
        public void onSmapiNetworkEventRequestReceived(String requestUUID, String urlWithParameters, int method, HashMap<String, String> headers) {
            new StringBuilder().append("onSmapiNetworkEventRequestReceived with: uuid: ").append(requestUUID).append("\nhost: ").append(urlWithParameters).append("\nmethod: ").append(HttpResponseCode.httpMethod.fromInt(method)).append("\nheader: ").append(headers);
            if (DmaAnalytics.INSTANCE.isDataGatheringEnabled()) {
                SmapiManager.logSmapiNetworkRequestEvent(requestUUID, urlWithParameters, method, headers);
            }
        }

        public void onSmapiNetworkEventResponseReceived(String requestUUID, int statusCode, String errorString, HashMap<String, String> headers) {
            new StringBuilder().append("onSmapiNetworkEventResponseReceived with: uuid: ").append(requestUUID).append("\nresponseCode: ").append(statusCode).append("\nerrorDescription: ").append(errorString).append("\nheader: ").append(headers);
            if (DmaAnalytics.INSTANCE.isDataGatheringEnabled()) {
                SmapiManager.logSmapiNetworkResponseEvent(requestUUID, statusCode, errorString, headers);
            }
        }
    };
    /**
     * Maps a request UUID to the string form of the int id given to startNetworkEvent. An entry is
     * added per logged request and removed once its response is logged; a concurrent map allows
     * access from whichever threads deliver callbacks.
     */
    private static final ConcurrentHashMap<String, String> smapiNetworkEvents = new ConcurrentHashMap<>();

    /**
     * The chosen constant's name is used as the SecLib custom event name.
     */
    public enum UIeventElement {
        NA,
        BUTTON,
        SWITCH,
        LIST_ITEM,
        TOOLBAR_BUTTON,
        BOTTOM_TOOLBAR_BUTTON,
        PAGE_SLIDER,
        FOREGROUND
    }

    /**
     * Adds the shared device and app fields to map in place, with "NA" when there is no link
     * account and the timestamp formatted as UTC.
     */
    private static void addCommonInformationToEvent(Map<String, Object> map, KPIEvent event, KPIFeatureType featureType) {
        String linkAccount = AppConfigurator.getVoxLinkAccount();
        if (linkAccount == null) {
            linkAccount = "NA";
        }
        map.put("linkaccount", linkAccount);
        map.put("feature-type", featureType.toString());
        map.put("appVersion", event.getAppVersion());
        map.put("macAddress", event.getMacAddress());
        map.put("voxSerialNumber", event.getVoxSerialNumber());
        map.put("voxFirmware", event.getVoxFirmwareVersion());
        map.put("opco", event.getOpco());
        map.put("os", event.getOs());
        map.put("osVersion", event.getOsVersion());
        map.put("sessionId", String.valueOf(event.getSessionId()));
        map.put("sourceFile", event.getSourceFile());
        map.put("timestamp", TimeUtils.getUTCTimeAndDate(event.getTimeStamp()));
        if (event instanceof KPIAppUsage) {
            KPIAppUsage usage = (KPIAppUsage) event;
            if (usage.getFeature() != KPIFeature.Enter_Email) {
                usage.getFeature();
            }
        }
    }

    /**
     * Release builds give "e2e_prod", prod builds give "e2e_prod_logs", and any other build type
     * gives "e2e_preprod".
     */
    private static String generateUserIdForSmapiEvent() {
        if (AppConfigurator.getCurrentApplicationBuildType() == AppConfigurator.AppBuildType.release) {
            return "e2e_prod";
        }
        return AppConfigurator.getCurrentApplicationBuildType() == AppConfigurator.AppBuildType.prod ? "e2e_prod_logs" : "e2e_preprod";
    }

    /**
     * Walks the stack from index 1, skipping SmapiManager frames and any class name that starts
     * with java.lang.Thread. The first remaining frame is the code that called into SmapiManager;
     * null means no such frame exists.
     */
    private static String getCallerClassName() {
        Class<SmapiManager> cls = SmapiManager.class;
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (int i = 1; i < stackTrace.length; i++) {
            StackTraceElement stackTraceElement = stackTrace[i];
            if (!stackTraceElement.getClassName().equals(cls.getName()) && stackTraceElement.getClassName().indexOf("java.lang.Thread") != 0) {
                return stackTraceElement.getClassName();
            }
        }
        return null;
    }

    /**
     * The os field is "Huawei" on Huawei devices and "Android" otherwise; the device, firmware,
     * version and operator values come from AppConfigurator.
     */
    public static KPIEvent getFilledKPIEvent() {
        String os = AppConfigurator.isHuawei() ? "Huawei" : "Android";
        String discoverySerialNumber = AppConfigurator.getDiscoverySerialNumber();
        return new KPIEvent("", os, Build.VERSION.RELEASE, discoverySerialNumber, AppConfigurator.getCurrentVoxFirmwareVersion(), AppConfigurator.getAppVersion(), AppConfigurator.getMyMacAddress(), 0L, null, AppConfigurator.getBuildOpcoToString());
    }

    /**
     * SecLib.setup must run first, since the lines after it and every other method reach SecLib
     * through getInstance(). Prod and release builds use the production environment; all others
     * use pre-production.
     */
    public static void init(Application application, Context context, boolean isMonitoredStatus) {
        if (AppConfigurator.isCurrentApplicationBuildTypeProdOrRelease()) {
            SecLib.setup(application, Environment.GCP_PROD);
        } else {
            SecLib.setup(application, Environment.GCP_PRE);
        }
        CpeInitWrp.setSmapiEventCallback(smapiNetworkEventCallback);
        SecLib.getInstance().setSMAPIStatus(isMonitoredStatus);
        SecLib.getInstance().setUserId(generateUserIdForSmapiEvent());
    }

    /**
     * errorName and errorDesc are added only when the native response has an error_response and
     * the respective value is non-null.
     */
    private static void logSmapiError(KPIError error, UIeventElement element) {
        Map hashMap = new HashMap();
        hashMap.put("respId", String.valueOf(error.getNativeResponse().getId()));
        hashMap.put("messageCode", String.valueOf(error.getNativeResponse().getHttp_code()));
        hashMap.put("errorCode", String.valueOf(error.getNativeResponse().getErr_code()));
        if (error.getNativeResponse().getError_response() != null) {
            String code = error.getNativeResponse().getError_response().getCode();
            String msg = error.getNativeResponse().getError_response().getMsg();
            if (code != null) {
                hashMap.put("errorName", code);
            }
            if (msg != null) {
                hashMap.put("errorDesc", msg);
            }
        }
        addCommonInformationToEvent(hashMap, error, KPIFeatureType.ErrorReport);
        SecLib.getInstance().logCustomEvent(element.name(), "", error.getSourceFile(), "NA", hashMap);
    }

    /**
     * The event description joins section, entering mode and feature with single spaces, and
     * "value" is included only when set.
     */
    private static void logSmapiEvent(KPIAppUsage usage, UIeventElement element, KPIFeatureType featureType) {
        Map hashMap = new HashMap();
        hashMap.put("section", usage.getSection().toString());
        hashMap.put("enteringMode", usage.getEnteringMode().toString());
        hashMap.put("feature", usage.getFeature().toString());
        if (usage.getValue() != null) {
            hashMap.put("value", usage.getValue());
        }
        addCommonInformationToEvent(hashMap, usage, featureType);
        SecLib instance = SecLib.getInstance();
        String name = element.name();
        StringBuilder sb = new StringBuilder();
        sb.append(usage.getSection().toString());
        sb.append(" ");
        sb.append(usage.getEnteringMode().toString());
        sb.append(" ");
        sb.append(usage.getFeature().toString());
        instance.logCustomEvent(name, sb.toString(), usage.getSourceFile(), "NA", hashMap);
    }

    /**
     * The int method is mapped to an HttpResponseCode method and then, by name, to HTTPMethod. If
     * no HTTPMethod constant matches, valueOf throws and UNKNOWN is kept.
     */
    private static void logSmapiNetworkRequestEvent(String requestUUID, String urlWithParameters, int method, HashMap<String, String> headers) {
        HTTPMethod smapiMethod = HTTPMethod.UNKNOWN;
        try {
            smapiMethod = HTTPMethod.valueOf(HttpResponseCode.httpMethod.fromInt(method).name());
        } catch (Exception e) {
            new StringBuilder().append("Error getting http method: ").append(e.getMessage());
        }
        int intFromUUID = getIntFromUUID(requestUUID);
        SecLib.getInstance().startNetworkEvent(intFromUUID, urlWithParameters, smapiMethod.toString(), headers);
        smapiNetworkEvents.put(requestUUID, String.valueOf(intFromUUID));
    }

    /**
     * A response for an unknown UUID is ignored. A missing Content-Type is sent as "NA". The entry
     * is removed only after logNetworkEvent succeeds.
     */
    private static void logSmapiNetworkResponseEvent(String requestUUID, int statusCode, String errorString, HashMap<String, String> headers) {
        ConcurrentHashMap<String, String> concurrentHashMap = smapiNetworkEvents;
        String eventId = concurrentHashMap.get(requestUUID);
        String contentType = headers.get("Content-Type");
        if (eventId != null) {
            try {
                SecLib.getInstance().logNetworkEvent(Integer.parseInt(eventId), statusCode, contentType == null ? "NA" : contentType, errorString, errorString);
                concurrentHashMap.remove(requestUUID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setActivityName(Class<? extends Activity> activity, String name) {
        SecLib.getInstance().setActivityName(activity, name);
    }

    public static void setFragmentName(Class<? extends Fragment> fragment, String name) {
        SecLib.getInstance().setFragmentName(fragment, name);
    }

    /**
     * Does nothing unless data gathering is enabled. An event that is neither KPIAppUsage nor
     * KPIError gets its fields set but is not logged.
     */
    public static void trackEvent(KPIEvent event, UIeventElement element) {
        if (DmaAnalytics.INSTANCE.isDataGatheringEnabled()) {
            String callerClassName = getCallerClassName();
            if (callerClassName != null && callerClassName.contains(".")) {
                // 46 is the char code of '.', so "belnetor.dma.ui.Foo" becomes "Foo.java".
                event.setSourceFile(callerClassName.substring(getCallerClassName().lastIndexOf(46) + 1) + ".java");
            }
            // The session index is stored as a string preference, defaulting to "0"; a non-numeric
            // value makes parseLong throw.
            event.setSessionId(Long.parseLong(AppConfigurator.getAppPrefsManager().getStringPref("SMAPI_KPI_SESSION_INDEX", "0")));
            event.setTimeStamp(new Date());
            if (event instanceof KPIAppUsage) {
                KPIAppUsage usage = (KPIAppUsage) event;
                logSmapiEvent(usage, element, usage.getFeature().getType());
            } else if (event instanceof KPIError) {
                logSmapiError((KPIError) event, element);
            }
        }
    }

    /**
     * Sets network monitoring and SMAPI status together, whereas init sets only the SMAPI status.
     */
    public static void turnOnOffSmapi(boolean enable) {
        SecLib.getInstance().setNetworkMonitoredStatus(enable);
        SecLib.getInstance().setSMAPIStatus(enable);
    }

    public static void getFragmentLifeCycle(Fragment fragment, Lifecycle lifecycle) {
    }

    /**
     * Uses the UUID's hashCode, so the same request UUID always maps to the same id when its
     * response arrives.
     */
    private static int getIntFromUUID(String uuidString) {
        return uuidString.hashCode();
    }
}
