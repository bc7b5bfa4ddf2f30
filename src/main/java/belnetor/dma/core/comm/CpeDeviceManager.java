/*
 * Singleton that holds the latest CPE device lists and network summary in RxJava BehaviorSubjects
 * and routes device commands either to the CPE request manager or, for SWAT features, to
 * SwatUIHandler. A full fetch made through getAllDeviceList(onError) goes into managerOnNext,
 * which stores the unfiltered list as the vox list, filters it, and, when Super WiFi is active,
 * swaps in the extended list before publishing it as the UI list. Readers either take the held
 * value directly (getLocal...) or subscribe and get values on the Android main thread. Network
 * summaries flow through netSummaryOnNext and are recounted against the UI list. Local edits
 * change the held lists in place and re-emit them.
 */
package belnetor.dma.core.comm;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.DBManager;
import belnetor.dma.core.superwifi.SuperWifiManager;
import belnetor.dma.core.swat.SwatUIHandler;
import belnetor.dma.models.obj_.cpe.CPE_Device;
import belnetor.dma.models.obj_.cpe.CPE_DeviceList;
import belnetor.dma.models.obj_.cpe.CPE_Device_Name_And_Type;
import belnetor.dma.models.obj_.cpe.network_map.CPE_NetworkSummary;
import belnetor.dma.models.obj_.superwifi.devices.SWDevice;
import belnetor.dma.models.obj_.superwifi.nodes.SWNode;
import belnetor.dma.models.obj_.swat.SWATTemplate;
import belnetor.dma.models.obj_.swat.SwatInterface;
import belnetor.dma.models.obj_.swat.SwatNetworkTopology;
import belnetor.dma.models.obj_.util.DeviceType;
import belnetor.dma.models.obj_.util.InterfaceType;

/**
 * CpeDeviceManager is the class which contains all logic related to VOX API device list value
 * handling<br>
 * Extracting device list info from CPE device list value, Device name and type, Collecting guest wifi devices
 * from CPE<br>
 * etc...
 */
public class CpeDeviceManager {
    private final String Tag = "CpeDeviceManager";

    /**
     * Lazily created by getInstance(); the constructor refuses to run once it is set.
     */
    private static CpeDeviceManager instance = null;

    /**
     * List as received from the CPE, stored from cloneObject() before UI filtering, so lookups
     * such as isDeviceValid and getNetworkMapExtenderDetails still see devices that the UI list
     * drops.
     */
    private final BehaviorSubject<CPE_DeviceList> voxDeviceListBehaviorSubject = BehaviorSubject.create();
    /**
     * List shown to the UI: filtered by removeInvalidUiDevices and replaced by the Super WiFi
     * extended list when that request succeeds. New subscribers get the current value straight
     * away.
     */
    private final BehaviorSubject<CPE_DeviceList> uiDeviceListBehaviorSubject = BehaviorSubject.create();

    /**
     * Fed by netSummaryOnNext and joined with the UI list in
     * registerNetworkSummaryWithDevicesCount.
     */
    private final BehaviorSubject<CPE_NetworkSummary> networkSummaryBehaviorSubject = BehaviorSubject.create();

    /**
     * Holds the Super WiFi subscriptions started by managerOnNext; resetCpeDeviceManager clears
     * it.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();


    private CpeDeviceManager() {
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * Double-checked locking, so the lock is only taken while no instance exists yet.
     */
    public static CpeDeviceManager getInstance() {
        if (instance == null) {
            synchronized (CpeDeviceManager.class) {
                if (instance == null) {
                    instance = new CpeDeviceManager();
                }
            }
        }
        return instance;
    }


    /**
     * When the SWAT pause feature is off, onError is called on the calling thread with a new
     * NoSuchMethodException and consumer is never called. The pause and policy methods below
     * follow the same pattern.
     */
    public Disposable addSWATTemplate(@NonNull final SWATTemplate template, @NonNull final Consumer<Boolean> consumer, @NonNull final Consumer<Throwable> onError) {
        if (AppConfigurator.hasSwatPauseFeature()) {
            return SwatUIHandler.INSTANCE.addSWATTemplate(template, consumer, onError);
        } else {
            return Single.fromCallable(NoSuchMethodException::new).subscribe(onError);
        }
    }

    public Disposable blockDevice(@NonNull final String mac, final boolean block, @NonNull final Consumer<Boolean> consumer, @NonNull final Consumer<Throwable> onError) {
        return CpeCommunicationManager.getCpeRequestManager().blockDevice(mac, block, consumer, onError);
    }

    public Disposable boostDevice(@NonNull final String mac, final boolean onTheSpot, final int safeDuration, @NonNull final Consumer<Boolean> consumer, @NonNull final Consumer<Throwable> onError) {
        return CpeCommunicationManager.getCpeRequestManager().boostDevice(mac, onTheSpot, safeDuration, consumer, onError);
    }

    /**
     * Both held lists are changed in place and then re-emitted so subscribers redraw. A subject
     * with no value yet, meaning no fetch has finished, is skipped.
     */
    public void clearLocalBoostedInfo() {
        CPE_DeviceList tmp = uiDeviceListBehaviorSubject.getValue();
        if (tmp != null) {
            clearLocalBoostedInfo(tmp);
            uiDeviceListBehaviorSubject.onNext(tmp);
        }

        tmp = voxDeviceListBehaviorSubject.getValue();
        if (tmp != null) {
            clearLocalBoostedInfo(tmp);
            voxDeviceListBehaviorSubject.onNext(tmp);
        }
    }

    /**
     * Returns 0 while no UI list is held.
     */
    public int countGuestWiFiDevices() {
        int nbDevices = 0;
        CPE_DeviceList tmpDeviceList = getLocalUiDeviceListInfo();
        if (tmpDeviceList != null) {
            nbDevices = tmpDeviceList.getGuestDevicesCount();
        }
        return nbDevices;
    }

    public Disposable deleteSWATTemplate(@NonNull final SWATTemplate template, @NonNull final Consumer<Boolean> consumer, @NonNull final Consumer<Throwable> onError) {
        if (AppConfigurator.hasSwatPauseFeature()) {
            return SwatUIHandler.INSTANCE.deleteSWATTemplate(template, consumer, onError);
        } else {
            return Single.fromCallable(NoSuchMethodException::new).subscribe(onError);
        }
    }

    /**
     * Each subscriber first gets the held list, if one exists, and then every later emission, all
     * on the main thread.
     */
    public Observable<CPE_DeviceList> deviceListObservable() {
        return uiDeviceListBehaviorSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses managerOnNext as the consumer, so the result fills both device-list subjects rather
     * than going to a caller.
     */
    public Disposable getAllDeviceList(@NonNull final Consumer<Throwable> onDeviceListError) {
        return getAllDeviceList(managerOnNext, onDeviceListError);
    }

    /**
     * Returns null while no UI list is held.
     */
    public String getBoostedDeviceMAC() {
        String retval = null;
        CPE_DeviceList tmpList = getLocalUiDeviceListInfo();
        if (tmpList != null) {
            retval = tmpList.getBoostedDevMAC();
        }
        return retval;
    }

    /**
     * Emits CPE details, merged with Super WiFi details when that mode is active. If the Super
     * WiFi lookup fails, the plain CPE details are emitted. If the CPE call fails, a Super WiFi
     * lookup alone is tried and its error passes through. The Flowable never completes, and
     * cancelling it clears the inner requests held in the local composite, which hides the field
     * of the same name.
     */
    public Disposable getDeviceDetails(@NonNull final String mac, @NonNull final Consumer<CPE_Device> onDeviceDetails, @NonNull final Consumer<Throwable> onDeviceDetailsError) {
        final CompositeDisposable disposable = new CompositeDisposable();

        return Flowable.<CPE_Device>create(emitter ->
            disposable.add(CpeCommunicationManager.getCpeRequestManager().getDeviceDetails(mac, baseDetails -> {
                if (SuperWifiManager.INSTANCE.isSuperWifiActive()) {
                    // The extended details take in the CPE fields through addVoxInfoToSwatDevice,
                    // and the merged object is the one emitted.
                    disposable.add(SuperWifiManager.INSTANCE.getSuperDeviceDetails(mac, extendedDetails -> {
                        extendedDetails.addVoxInfoToSwatDevice(baseDetails, AppConfigurator.hasAirTiesOfflineDevicesWorkaround());
                        emitter.onNext(extendedDetails);
                    }, e -> emitter.onNext(baseDetails)));
                } else {
                    emitter.onNext(baseDetails);
                }
            }, baseError -> {
                // The CPE error is dropped here, and only the Super WiFi result or its error
                // reaches the caller.
                if (SuperWifiManager.INSTANCE.isSuperWifiActive()) {
                    disposable.add(SuperWifiManager.INSTANCE.getSuperDeviceDetails(mac, emitter::onNext, emitter::onError));
                } else {
                    emitter.onError(baseError);
                }
            })),
            BackpressureStrategy.LATEST)
            .doOnCancel(disposable::clear)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onDeviceDetails, onDeviceDetailsError);
    }

    /**
     * Passes the held vox list, which is null before the first fetch.
     */
    public Disposable getNetworkMapExtenderDetails(@NonNull final String mac, @NonNull final Consumer<SWNode.SWNodeDetailsForUi> onNodeDetails, @NonNull final Consumer<Throwable> onNodeDetailsError) {
        return SuperWifiManager.INSTANCE
            .getNetworkMapNodeDetailsObservable(mac, getLocalVoxDeviceListInfo())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNodeDetails, onNodeDetailsError);
    }

    /**
     * The result goes into networkSummaryBehaviorSubject, not to a caller consumer.
     */
    public Disposable getNetworkSummary(@NonNull final Consumer<Throwable> onNetworkSummaryError, boolean updateIfExists) {
        return CpeCommunicationManager.getCpeRequestManager().getNetworkSummary(netSummaryOnNext, onNetworkSummaryError, updateIfExists);
    }

    public Disposable getSWATTemplates(@NonNull final Consumer<List<SWATTemplate>> onSWATEventsReceived, @NonNull final Consumer<Throwable> onSWATEventsError) {
        if (AppConfigurator.hasSwatPauseFeature()) {
            return SwatUIHandler.INSTANCE.getSWATTemplates(onSWATEventsReceived, onSWATEventsError);
        } else {
            return Single.fromCallable(NoSuchMethodException::new).subscribe(onSWATEventsError);
        }
    }

    /**
     * With the Genie feature on, the first vox entry with the same MAC decides the answer: Genie
     * or Libra devices are invalid, others are valid, and the public-interface check is skipped.
     * Otherwise a device is invalid when its parent interface in the topology has an SSID in the
     * configured public list. For example, parent id "if2" whose SSID is in that list gives false.
     */
    public boolean isDeviceValid(@NonNull final SWDevice device, @Nullable final SwatNetworkTopology topology) {
        CPE_DeviceList tmpList = getLocalVoxDeviceListInfo();
        if (tmpList != null && AppConfigurator.hasGenieFeature()) {
            for (CPE_Device cpeD : tmpList.getDeviceList()) {
                if (cpeD.equalsByMacAddress(device.getMac())) {
                    return !cpeD.isGenieOrLibraDevice();
                }
            }
        }
        if (AppConfigurator.hasSwatPublicInterfacesManagement() && topology != null) {
            final List<String> publicInterfaces = AppConfigurator.getPublicInterfaceSSIDs();

            for (final SwatInterface si : topology.getInterfaces()) {
                if (si.getId().equals(device.getParentInterfaceId()) && publicInterfaces.contains(si.getSsid())) {
                    return false;
                }
            }
        }
        return true;
    }

    @Nullable
    public String parseWpsResultIntoDeviceName(@Nullable final String wpsResult) {
        if (wpsResult == null) {
            return null;
        }

        // A limit of 2 keeps any later "@" in the name: "a@b@c" splits into "a" and "b@c".
        final String[] split = wpsResult.split("@", 2);
        if (split.length == 2) {
            if (!split[0].isEmpty()) {
                final CPE_Device_Name_And_Type deviceNameAndType = DBManager.getCpeLocalDeviceInfo(split[0]);
                if (deviceNameAndType != null) {
                    return deviceNameAndType.getDeviceName();
                }
            }
            if (!split[1].isEmpty()) {
                return split[1];
            }
        } else if (split.length == 1) {
            return split[0];
        }
        return null;
    }

    public Disposable pauseDevice(@NonNull final String mac, final boolean paused, final int pauseDuration, @NonNull final Consumer<Boolean> consumer, @NonNull final Consumer<Throwable> onError) {
        if (AppConfigurator.hasSwatPauseFeature()) {
            return SwatUIHandler.INSTANCE.pauseDevice(mac, paused, pauseDuration, consumer, onError);
        } else {
            return Single.fromCallable(NoSuchMethodException::new).subscribe(onError);
        }
    }

    public Disposable pauseDevices(@NonNull final ArrayList<String> macList, final boolean pause, final int pauseDuration, @NonNull final Consumer<Boolean> onPauseResult, @NonNull final Consumer<Throwable> onPauseError) {
        if (AppConfigurator.hasSwatPauseFeature()) {
            return SwatUIHandler.INSTANCE.pauseDevices(macList, pause, pauseDuration, onPauseResult, onPauseError);
        } else {
            return Single.fromCallable(NoSuchMethodException::new).subscribe(onPauseError);
        }
    }

    public Disposable registerDevicesBehaviorSubject(Consumer<CPE_DeviceList> onNext, Consumer<Throwable> onError) {
        return deviceListObservable().subscribe(onNext, onError);
    }

    /**
     * Existing comment covers the skip. Without an earlier value, every emission is delivered.
     */
    public Disposable registerDevicesBehaviorSubjectSkipFirstEvent(Consumer<CPE_DeviceList> onNext, Consumer<Throwable> onError) {
        // A BehaviorSubject replays its current value on subscribe. The subscription happens later on
        // an io thread, so only the list held now is skipped, and a list published in between is
        // still delivered. With no value yet, nothing is skipped.
        final CPE_DeviceList heldList = getLocalUiDeviceListInfo();

        // The check uses reference identity. Re-emissions of that same object, such as those from
        // updateLocalInfo or clearLocalBoostedInfo, are also skipped until a different list
        // arrives.
        return deviceListObservable()
            .skipWhile(deviceList -> deviceList == heldList)
            .subscribe(onNext, onError);
    }

    /**
     * Emits only once both subjects hold a value, then again on each update of either. The held
     * summary object is changed in place.
     */
    public Disposable registerNetworkSummaryWithDevicesCount(Consumer<CPE_NetworkSummary> onNext, @NonNull final Consumer<Throwable> onError) {
        return Observable.combineLatest(uiDeviceListBehaviorSubject, networkSummaryBehaviorSubject, (deviceList, networkSummary) -> {
            // An empty device list leaves the summary counts as received.
            if (!deviceList.getDeviceList().isEmpty()) {
                int mainDevicesCount = 0, guestDevicesCount = 0, premiumDevicesCount = 0, ethernetDevicesCount = 0;
                // Each device counts in the first category that matches, in the order main, guest,
                // premium, ethernet. Devices that match none are not counted.
                for (final CPE_Device device : deviceList.getDeviceList()) {
                    if (device.isConnectedToMainWifi()) {
                        mainDevicesCount++;
                    } else if (device.isConnectedToGuestWifi()) {
                        guestDevicesCount++;
                    } else if (device.isConnectedToPremiumWifi()) {
                        premiumDevicesCount++;
                    } else if (device.isConnectedToEthernet()) {
                        ethernetDevicesCount++;
                    }
                }
                // A negative Wi-Fi count from the CPE is kept and not replaced. For example, with
                // guest -1 and devices on main, guest and ethernet, the result is main 1, guest
                // -1, ethernet 1. The ethernet count is always overwritten.
                if (networkSummary.getMainWifiDevicesNum() >= 0)
                    networkSummary.setMainWifiDevicesNum(mainDevicesCount);
                if (networkSummary.getGuestWifiDevicesNum() >= 0)
                    networkSummary.setGuestWifiDevicesNum(guestDevicesCount);
                if (networkSummary.getPremiumWifiDevicesNum() >= 0)
                    networkSummary.setPremiumWifiDevicesNum(premiumDevicesCount);

                networkSummary.setEthernetDevicesNum(ethernetDevicesCount);
            }

            return networkSummary;
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, onError);
    }

    public Disposable removeDevicesFromPolicies(@NonNull final ArrayList<String> macList, @NonNull final Consumer<Boolean> onPauseResult, @NonNull final Consumer<Throwable> onPauseError) {
        if (AppConfigurator.hasSwatPauseFeature()) {
            return SwatUIHandler.INSTANCE.removeDevicesFromPolicies(macList, onPauseResult, onPauseError);
        } else {
            return Single.fromCallable(NoSuchMethodException::new).subscribe(onPauseError);
        }
    }

    /**
     * Changes the given list in place, and only when the Genie feature is on.
     */
    public void removeInvalidUiDevices(CPE_DeviceList deviceList) {
        if (AppConfigurator.hasGenieFeature()) {
            deviceList.removeGenieAndLibreDevices();
        }
    }

    /**
     * Sets the stored own MAC to the list entry whose IP matches the local IPv4 address;
     * isMyDevice compares against it.
     */
    public void retrieveCurrentDeviceMacAddress(CPE_DeviceList cpe_deviceList) {
        if (AppConfigurator.isPhoenixLiteEnabled()) {
            AppConfigurator.setMyMacAddress(cpe_deviceList.getDeviceMacAddressByIpAddress(NetworkManager.getLocalIpv4Address()));
        }
    }

    public Disposable updateDeviceInfo(@NonNull final String mac, @Nullable final String deviceName, @Nullable final DeviceType deviceType, @NonNull final Consumer<Boolean> consumer, @NonNull final Consumer<Throwable> onError) {
        return CpeCommunicationManager.getCpeRequestManager().changeDeviceInfo(mac, deviceName, deviceType, consumer, onError);
    }

    /**
     * A null device is ignored. Otherwise the device replaces its MAC match in both held lists,
     * which are then re-emitted.
     */
    public void updateLocalInfo(@Nullable CPE_Device newDevice) {
        if (newDevice != null) {
            CPE_DeviceList tmp = uiDeviceListBehaviorSubject.getValue();
            if (tmp != null) {
                updateLocalInfo(newDevice, tmp);
                uiDeviceListBehaviorSubject.onNext(tmp);
            }

            tmp = voxDeviceListBehaviorSubject.getValue();
            if (tmp != null) {
                updateLocalInfo(newDevice, tmp);
                voxDeviceListBehaviorSubject.onNext(tmp);
            }
        }
    }

    /**
     * Asks the CPE for the list of devices on all interfaces.
     *
     * @param onDeviceListReceived( CPE_DeviceList ) The returning object
     * @param onDeviceListError(    Throwable ) The error handling
     */
    public Disposable getAllDeviceList(@NonNull final Consumer<CPE_DeviceList> onDeviceListReceived, @NonNull final Consumer<Throwable> onDeviceListError) {
        // Unlike the one-argument overload, the result goes only to the given consumer and the
        // held lists stay unchanged.
        return CpeCommunicationManager
                .getCpeRequestManager()
                .getDevicesList(InterfaceType.all, onDeviceListReceived, onDeviceListError);
    }

    /**
     * The summary goes only to the given consumer, not to networkSummaryBehaviorSubject.
     */
    public Disposable getNetworkSummary(@NonNull final Consumer<CPE_NetworkSummary> onNetworkSummaryReceived, @NonNull final Consumer<Throwable> onNetworkSummaryError, boolean updateIfExists) {
        return CpeCommunicationManager.getCpeRequestManager().getNetworkSummary(onNetworkSummaryReceived, onNetworkSummaryError, updateIfExists);
    }


    /**
     * Resets the boost flag and timeout on every device in the list.
     */
    private void clearLocalBoostedInfo(CPE_DeviceList deviceList) {
        for (int i = 0; i < deviceList.getDeviceList().size(); i++) {
            deviceList.getDeviceList().get(i).setBoosted(false);
            deviceList.getDeviceList().get(i).setBoostTimeout(null);
        }
    }

    /**
     * Runs for each list fetched through getAllDeviceList(onError), and is the step that puts new
     * lists into both subjects.
     */
    private final Consumer<CPE_DeviceList> managerOnNext = deviceList -> {
        // Stored before removeInvalidUiDevices runs, so the vox list comes from the unfiltered
        // input.
        voxDeviceListBehaviorSubject.onNext(deviceList.cloneObject());

        removeInvalidUiDevices(deviceList);

        final SuperWifiManager superWifiManager = SuperWifiManager.INSTANCE;
        // Both callbacks run on an io thread. The own MAC is only refreshed on the extended path.
        // If the extension fails, the filtered CPE list is published instead, so the UI still gets
        // a list.
        if (superWifiManager.isSuperWifiActive()) {
            disposable.add(superWifiManager.getDevicesListObservable(deviceList)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                    extendedDeviceList -> {
                        retrieveCurrentDeviceMacAddress(extendedDeviceList);
                        publishUIDevices(extendedDeviceList);
                    },
                    e -> {
                        Log.e(Tag, "Super WiFi getDevicesList failed: " + e.getLocalizedMessage());
                        publishUIDevices(deviceList);
                    }
                ));
        } else {
            publishUIDevices(deviceList);
        }
    };

    /**
     * Replaces the first entry with the same MAC at its own index, keeping list order. For
     * example, a match at index 2 is removed and the new device is inserted at 2. No match, or a
     * null MAC, leaves the list unchanged, so new devices are not appended. Exceptions are logged
     * and swallowed.
     */
    private void updateLocalInfo(CPE_Device newDevice, CPE_DeviceList local) {
        try {
            if (newDevice.getMACAddress() != null) {
                for (int i = 0; i < local.getDeviceList().size(); i++) {
                    String macAddress = local.getDeviceList().get(i).getMACAddress();
                    if (macAddress != null && macAddress.equals(newDevice.getMACAddress())) {
                        //if the mac address is the same
                        local.getDeviceList().remove(i); // remove the device at the same position.
                        local.getDeviceList().add(i, newDevice);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            Log.d(Tag, "exception in updateLocalInfo " + e.getMessage());
        }
    }

    private void publishUIDevices(CPE_DeviceList uiCpeDeviceList) {
        uiDeviceListBehaviorSubject.onNext(uiCpeDeviceList);
    }

    /**
     * Null before the first fetch has finished.
     */
    @Nullable
    public CPE_DeviceList getLocalUiDeviceListInfo() {
        return uiDeviceListBehaviorSubject.getValue();
    }

    /**
     * Null before the first fetch has finished.
     */
    @Nullable
    public CPE_DeviceList getLocalVoxDeviceListInfo() {
        return voxDeviceListBehaviorSubject.getValue();
    }

    /**
     * False for null, and otherwise true only when the MAC equals the one stored by
     * retrieveCurrentDeviceMacAddress.
     */
    public boolean isMyDevice(@Nullable final CPE_Device device) {
        return device != null && device.equalsByMacAddress(AppConfigurator.getMyMacAddress());
    }

    /**
     * Disposes the pending Super WiFi subscriptions. The composite stays usable, and the held
     * lists and summary keep their values.
     */
    public void resetCpeDeviceManager() {
        disposable.clear();
    }

    /**
     * Publishes each summary from getNetworkSummary(onError, updateIfExists) to subscribers of the
     * summary subject.
     */
    private final Consumer<CPE_NetworkSummary> netSummaryOnNext = networkSummaryBehaviorSubject::onNext;
}
