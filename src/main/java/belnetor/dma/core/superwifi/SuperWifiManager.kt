/*
 * Routes each super-WiFi operation to either the Plume handler or the Swat handler. Plume is
 * chosen whenever isSWPlumeActive holds, which needs both the configurator's Plume feature flag
 * and the Plume handler reporting itself active; otherwise the call goes to Swat. Callback-style
 * methods subscribe immediately and return a Disposable for the caller to cancel, while Observable
 * methods leave subscription to the caller. The object keeps no fields, so every routing decision
 * and layout flag is recomputed from the configurator and handlers on each call.
 */
package belnetor.dma.core.superwifi

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.swat.SwatUIHandler
import belnetor.dma.core.swplume.SWPlumeUIHandler
import belnetor.dma.models.obj_.cpe.CPE_Device
import belnetor.dma.models.obj_.cpe.CPE_DeviceList
import belnetor.dma.models.obj_.superwifi.nodes.SWNode

object SuperWifiManager{

    /*** Get device list observable ***/

    fun getDevicesListObservable(voxDevices:CPE_DeviceList): Observable<CPE_DeviceList>{
        // The Plume check runs on every call, so the source of the list can change between calls
        // if Plume's active state changes.
        return if (this.isSWPlumeActive()){
            SWPlumeUIHandler.getInstance().getDevicesListObservable(voxDevices)
        }else {
            // if SWAT OR NO SuperWifi - Devcies list is from Vox
            SwatUIHandler.getSwatDevicesListObservable(voxDevices)
        }

    }

    fun getSuperDeviceDetails(macAddress:String, onNext: Consumer<CPE_Device>, onError: Consumer<Throwable>): Disposable{
        return if (this.isSWPlumeActive()){
            SWPlumeUIHandler.getInstance().getSuperDeviceDetails(macAddress, onNext, onError)
        }else {
            // if SWAT OR NO SuperWifi - Devcies list is from Vox
            SwatUIHandler.getSuperDeviceDetails(macAddress, onNext, onError)
        }
    }


    /*** Swat Network MAP ***/

    fun getNetworkMapConnectionSummary(onNext: Consumer<ArrayList<SWNode.SWNetMapNodeForUi>>, onError: Consumer<Throwable>): Disposable{
        if (this.isSWPlumeActive()){
            return SWPlumeUIHandler.getInstance().getNetworkMapConnectionSummary(onNext, onError)
        }else {
            return SwatUIHandler.getSwatNetworkMapConnectionSummary(onNext, onError)
        }
    }

    /**
     * voxList is only forwarded on the Swat branch; the Plume path ignores it, and a null list
     * goes to Swat unchanged.
     */
    fun getNetworkMapNodeDetailsObservable(nodeId:String, voxList: CPE_DeviceList?): Observable<SWNode.SWNodeDetailsForUi> {
        return if (this.isSWPlumeActive()){
            SWPlumeUIHandler.getInstance().getNetworkMapNodeDetailsObservable(nodeId)
        }else {
            SwatUIHandler.getSwatExtenderDetailsObservable(nodeId,voxList)
        }
    }

    fun renameExtender(nodeId:String,name:String, onNext: Consumer<Boolean>, onError: Consumer<Throwable>): Disposable {
        return if (isSWPlumeActive()) {
            SWPlumeUIHandler.getInstance().renameExtenderNameForAccount(nodeId, name, onNext, onError)
        } else {
            // Swat returns an observable here, so it is subscribed on the io scheduler with
            // results delivered on the main thread, giving this branch the same
            // Disposable-returning shape as the Plume branch.
            SwatUIHandler.renameSwatExtender(nodeId, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError)
        }
    }

    fun unpairExtender(serial: String,onNext: Consumer<Boolean>, onError: Consumer<Throwable>): Disposable {
        return if (isSWPlumeActive()){
            SWPlumeUIHandler.getInstance().unclaimExtenderFromAccount(serial, onNext, onError)
        }else{
            // Without Plume, unpairing never reaches a handler: the error observable emits the
            // UnsupportedOperationException at subscription, so onError runs synchronously on the
            // caller's thread.
            Observable.error<Boolean> {
                UnsupportedOperationException("Extender un-pairing is not available using Swat")
            }.subscribe(onNext, onError)
        }
    }

    /*** Getters ***/


    fun getRootNodeId(): String?{
        // Unlike the routing methods, this getter checks Swat rather than Plume, and it returns
        // null whenever Swat is not active, including when Plume is active.
        return if (this.isSwatActive()){
            SwatUIHandler.getCurrentRootNodeId()
        }else{
            null
        }
    }

    fun getNodeSerialNumber(nodeId: String?):String?{
        return if (this.isSwatActive()){
            SwatUIHandler.getNodeSerialNumber(nodeId)
        }else{
            null
        }
    }


    /*** init ***/

    fun initSuperWifiStatusFromDB(){
        // Only Swat status is restored from the database; nothing is loaded for Plume here.
        if (AppConfigurator.hasSwatFeature()){
            SwatUIHandler.initSwatStatusFromDB()
        }
    }
    fun clearSuperWifiManager(){
        // Both handlers are cleared under the hasSuperWifiFeature flag, whichever of them is
        // currently active.
        if(AppConfigurator.hasSuperWifiFeature()){
            SWPlumeUIHandler.clearSuperWifiUIHandler()
            SwatUIHandler.clearSwatUIHandler()
        }
    }

    /**
     * Validation functions
     */


    /*** Flow Configurator  ***/

    fun isSuperWiFiSwitchVisible(): Boolean{
        return isSWPlumeActive()
    }

    fun isSWPlumeActive(): Boolean {
        // && short-circuits, so the Plume handler instance is not requested when the feature flag
        // is off.
        return AppConfigurator.hasPlumeSuperWifiFeature() && SWPlumeUIHandler.getInstance().isSuperWifiActive()
    }

    fun isSwatActive(): Boolean {
        return AppConfigurator.hasSwatFeature() && SwatUIHandler.isSwatActive
    }

    fun isSwatPassivePlus(): Boolean {
        return AppConfigurator.hasSwatFeature() && SwatUIHandler.isSwatPassivePlus
    }

    /*** Layout markers - Invisible or Visible Button / section  ***/

    /**
     * Channel selection is available unless Swat is active or in passive+ mode
     */
    fun isChannelSelectionAvailable(): Boolean{
        // For example, with Swat passive-plus true and Swat active false, this returns false.
        return !isSwatPassivePlus()&&!isSwatActive()
    }

    /**
     * Band button is visible unless Plume is active
     */
    fun isBandButtonVisible(): Boolean{
        return !isSWPlumeActive()
    }

    fun isPerformanceSectionAvailable(): Boolean{
        return !isSwatActive()
    }

    fun isAdvancedSettingsAvailable(): Boolean{
        return !isSWPlumeActive()
    }

    fun isSecuritySectionAvailable(): Boolean{
        return true
    }

    /*** Getter functions ***/

    fun isExtenderUnpairAvailable(): Boolean{
        return isSWPlumeActive()
    }


    fun isSuperWifiOnboardCompleted(): Boolean {
        // Feature flags and active state are ignored here: completion reported by either handler
        // is enough.
        return (SwatUIHandler.isSwatOnboardCompleted() || (SWPlumeUIHandler.getInstance().didUserCompletedSWOnboarding()))
    }

    fun isSuperWifiActive(): Boolean {
        return isSWPlumeActive() || isSwatActive()
    }

    fun isSuperWifiActiveAndConnected() : Boolean {
        // Plume counts as connected as soon as it is active; Swat also needs its MQTT broker
        // connection.
        return isSWPlumeActive() || (isSwatActive() && SwatUIHandler.isMqttBrokerConnected())
    }
}
