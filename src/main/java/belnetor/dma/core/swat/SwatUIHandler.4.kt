package belnetor.dma.core.swat

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import belnetor.dma.common.kext.KFunExtensions
import belnetor.dma.common.log.DMALog
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.conf.DBManager
import belnetor.dma.cpe.swat.SwatBackendWrp
import belnetor.dma.cpe.swat.SwatTopicsManger
import belnetor.dma.models.obj_.connection.SuperWifiCommunicationException
import belnetor.dma.models.obj_.cpe.CPE_Device
import belnetor.dma.models.obj_.cpe.CPE_DeviceList
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiDetails
import belnetor.dma.models.obj_.superwifi.nodes.SWNode
import belnetor.dma.models.obj_.superwifi.nodes.SWNodesList
import belnetor.dma.models.obj_.swat.SwatNetworkTopology
import belnetor.dma.models.obj_.swat.policy.SwatStationPolicy

object SwatUIHandler : SwatBackendWrp.OnPressWpsButtonListener {
	
	private val swatOnboardBehaviourSubject: BehaviorSubject<SwatOnboardStep> = BehaviorSubject.create()
	private var superDeviceList: ArrayList<CPE_Device> = ArrayList()

	enum class SwatOnboardStep {
		Init,
		DiscoveryAgent,
		WiFiNotFound,
		PressButton,
		InProgress,
		Completed,
		Error,
		DiscoveryAgentError
	}

	enum class SwatTileStatus {
		ShowOnboard,
		ShowActive,
		NotShow
	}

	private fun getExtenderSignalInformationObservable(macAddress: String): Observable<Pair<String, Int>> {
		return Observable.combineLatest(
			SwatTopicsManger.swatNetworkTopologyBehaviorSubject,
			SwatTopicsManger.swatNetworkStatsBehaviourSubject,
			createRadioBandAndRssiPair(macAddress)
		)
	}

	// The topology emission only triggers the WPS start
	private fun startWpsIfRequested(startWps: Boolean, topology: SwatNetworkTopology): ObservableSource<Boolean> {
		return if (startWps) startWpsWithRetryMechanism().toObservable() else Observable.just(false)
	}

	private fun countExtendersExcludingRoot(
		numberOfAllNodes: Int,
		wifiDetails: CPE_WifiDetails,
		tileStatus: SwatTileStatus
	): Int {
		DMALog.d("SwatUIHandler", "Number of all nodes: $numberOfAllNodes")
		// the root node is not an extender
		return numberOfAllNodes - 1
	}

	private fun getNumberOfExtendersObservable(countRootNodeAsExtender: Boolean): Observable<Int> {
		return SwatTopicsManger.swatNetworkTopologyBehaviorSubject
			.map {
				it.getExtendersNumber(countRootNodeAsExtender)
			}
			.timeout(10, TimeUnit.SECONDS, Schedulers.io())
			.take(1)
			.onErrorReturn { 0 }
	}

	private fun getNumberOfGenieExtendersObservable(): Observable<Int> {
		return SwatTopicsManger.swatNetworkTopologyBehaviorSubject
			.map {
				it.getGenieExtendersNumber()
			}
			.timeout(10, TimeUnit.SECONDS, Schedulers.io())
			.take(1)
			.onErrorReturn { 0 }
	}

	// Status code 0 means the mqtt broker is connected
	private fun refreshConnectionOrPerformOnboard(): Int {
		DMALog.d("SwatUIHandler", "Try to refresh mqtt broker connection")
		DMALog.d(
			"SwatUIHandler",
			KFunExtensions.addThreadInfo("getOnboardProcessObservable: refreshCredentialsAndMqttBrokerConnectionIfNeeded")
		)
		// Onboarding runs only when the refresh returns a non-zero status, and its status code is
		// what gets returned.
		var statusCode = refreshCredentialsAndMqttBrokerConnectionIfNeeded()
		if (statusCode != 0) {
			DMALog.d("SwatUIHandler", "Refresh failed, start swat on-board")
			statusCode = performOnboardProcess()
		}
		return statusCode
	}

	private fun getStationPolicyObservable(): Observable<SwatStationPolicy> {
		// The request is published before subscribing to the subject. If the subject already holds
		// a policy, that value is emitted at once, and take(1) keeps only that first one.
		return Observable.fromCallable { SwatTopicsManger.publishOnStationPolicyTopic() }
			.concatMap { SwatTopicsManger.swatStationPolicyBehaviourSubject }
			.timeout(10, TimeUnit.SECONDS)
			.take(1)
	}

	private fun getStationsFromViewService(): Observable<List<String>> {
		return SwatTopicsManger.swatNetworkTopologyBehaviorSubject
			.timeout(10, TimeUnit.SECONDS, Schedulers.io())
			.take(1)
			.map { topology ->
				val rootId = getCurrentRootNodeId(topology)

				rootId?.let {
					SwatViewServiceManager.getSwatStationsFromViewService(it)
				} ?: run {
					// return an empty list in case no rootId match
					arrayListOf()
				}
			}
	}

	/**
	 * Throws SuperWifiCommunicationException when the MAC is not in the last merged list. When a
	 * match has a local DB entry, its type and name are overwritten in place.
	 */
	private fun getSuperDeviceFromList(macAddress: String): CPE_Device {
		val localDeviceInfo = DBManager.getCpeLocalDeviceInfo(macAddress)
		for (device in superDeviceList) {
			if (device.equalsByMacAddress(macAddress)) {
				if (localDeviceInfo != null) {
					device.deviceType = localDeviceInfo.deviceType
					device.name = localDeviceInfo.deviceName
				}
				return device
			}
		}
		throw SuperWifiCommunicationException(404, 27)
	}

	private fun getSwatDeviceListObservableWithLocalInfo(): Observable<ArrayList<CPE_Device>> {
		return Observable.combineLatest(
			SwatTopicsManger.swatHostsBehaviorSubject,
			SwatTopicsManger.swatNetworkStatsBehaviourSubject,
			SwatTopicsManger.swatNetworkTopologyBehaviorSubject,
			createSwatDeviceList()
		)
	}

	private fun mergeSwatDevices(
		voxDevices: CPE_DeviceList,
		nodesList: SWNodesList,
		stations: List<String>
	): CPE_DeviceList {
		// The MAC filter flags are carried over from the incoming list, and only the devices are
		// replaced.
		val list = CPE_DeviceList(voxDevices.isMacFilterEnable, voxDevices.isMacFilterBlackList)
		val allDevices = nodesList.allDevices
		val allCpeLocalDevicesInfo = DBManager.getAllCpeLocalDevicesInfo()
		val mergedList = allDevices.mergeVoxAndSwatDevices(
			voxDevices.deviceList,
			allCpeLocalDevicesInfo,
			stations,
			AppConfigurator.hasAirTiesOfflineDevicesWorkaround()
		)
		// extenders are shown as nodes, not as devices
		mergedList.removeAll { dev -> nodesList.isAnExtender(dev.macAddress) }
		DMALog.d("SwatUIHandler", "Swat mergedList has ${mergedList.size} devices")
		// getSuperDeviceFromList searches this list, so lookups see the latest merge.
		superDeviceList = mergedList
		list.deviceList = mergedList
		return list
	}

	private fun getExtenderDetailsForUi(
		nodeId: String,
		deviceList: CPE_DeviceList?,
		fullList: SWNodesList,
		stations: List<String>
	): SWNode.SWNodeDetailsForUi {
		val node = fullList.nodes.firstOrNull { it.id == nodeId }
		val detailsForUi = node?.getNodeDetailsUI(
			DBManager.getAllCpeLocalDevicesInfo(),
			deviceList,
			stations,
			AppConfigurator.hasAirTiesOfflineDevicesWorkaround()
		)?.also { superDeviceList = it.devices }

		// An unknown node id gets details with an empty device list and a name built from the id.
		return detailsForUi ?: SWNode.SWNodeDetailsForUi(
			SWNode.SWNodeInformation(nodeId, getSwatNodeNameFromNodeId(nodeId)),
			ArrayList(0)
		)
	}

	private fun refreshMqttBrokerConnectionForExtenders(): Int {
		DMALog.d(
			"SwatUIHandler",
			KFunExtensions.addThreadInfo("getSwatExtendersListObservable: refreshCredentialsAndMqttBrokerConnectionIfNeeded")
		)
		val statusCode = refreshCredentialsAndMqttBrokerConnectionIfNeeded()
		// A failed refresh throws instead of returning, so callers only ever get 0 back.
		if (statusCode != 0) {
			throw IllegalStateException("Error, mqtt broker not connected!")
		}
		return statusCode
	}

	private fun getSsidSettingsIfNeeded(timeout: Long, statusCode: Int): ObservableSource<Int> {
		// Fetches SSID settings only when Phoenix Lite is on and nothing is cached yet. Fetch
		// errors still yield 0, so the chain goes on either way.
		if (AppConfigurator.isPhoenixLiteEnabled()
			&& KFunExtensions.isNull(SwatTopicsManger.swatSsidSettingsBehaviourSubject.value)
		) {
			return SwatTopicsManger.getSsidSettingsTopicObservable(timeout)
				.map { 0 }
				.onErrorReturn { 0 }
		}
		return Observable.just(0)
	}

	private fun zipExtendersListSources(statusCode: Int): ObservableSource<SWNodesList> {
		return Observable.zip(
			SwatTopicsManger.swatHostsBehaviorSubject,
			KFunExtensions.skipFirstIfNotNull(SwatTopicsManger.swatNetworkStatsBehaviourSubject),
			SwatTopicsManger.swatNetworkTopologyBehaviorSubject,
			createSwatExtendersList()
		)
	}

	private fun addOfflineDevicesIfEnabled(nodesList: SWNodesList): ObservableSource<SWNodesList> {
		return if (AppConfigurator.hasSwatOfflineDevices()) {
			DMALog.d("SwatUIHandler", KFunExtensions.addThreadInfo("Swat concat offlineDevices"))
			addSwatOfflineDevices(nodesList)
		} else {
			Observable.just(nodesList)
		}
	}

	private fun addStationPolicyIfEnabled(nodesList: SWNodesList): ObservableSource<SWNodesList> {
		return if (AppConfigurator.hasSwatPauseFeature()) {
			DMALog.d("SwatUIHandler", KFunExtensions.addThreadInfo("Swat concat station policy"))
			addSwatStationPolicy(nodesList)
		} else {
			Observable.just(nodesList)
		}
	}

	private fun getWiFiConnectionObservable(): Observable<Boolean> {
		return if (AppConfigurator.hasTimeoutAndNetworkCheckWhileDetectingSWAT()) {
			// Waits 10 seconds, then checks Wi-Fi once. Without the feature the check passes at
			// once.
			Observable.timer(10, TimeUnit.SECONDS, Schedulers.io())
				.map {
					NetworkManager.isClientConnectToAWiFi()
				}
		} else {
			Observable.just(true)
		}
	}

	private fun isDiscoveringAgent(): Boolean {
		// Before the first onboard step is emitted, this reports false.
		val value = swatOnboardBehaviourSubject.value ?: return false
		return value == SwatOnboardStep.DiscoveryAgent
	}

	/**
	 * Parses a colon-separated MAC into its 48-bit value, first octet highest. For example,
	 * "00:00:00:00:01:02" gives 0x0102 = 258. Anything other than six parts fails the require, and
	 * a non-hex part throws from Integer.valueOf. The result stays below 2^48, so it is never
	 * negative.
	 */
	private fun longAddrFromStringAddr(addr: String): Long {
		val parts = addr.split(":").toTypedArray()
		require(parts.size == 6) { "$addr was not a valid MAC address" }

		var result = 0L
		for (i in parts.indices) {
			val x = Integer.valueOf(parts[i], 16)
			require(x in 0..255) { "$addr was not a valid MAC address" }
			result = (result shl 8) + x
		}
		return result
	}

	// Adds a node marked as offline for every id that has no matching online node
	private fun addOfflineNodes(nodes: SWNodesList, devices: List<String>): SWNodesList {
		for (nodeId in devices) {
			// Ids are compared case-insensitively, so an id differing only in case adds no
			// duplicate.
			if (nodes.nodes.firstOrNull { it.id.equals(nodeId, ignoreCase = true) } == null) {
				val nodeName = getSwatNodeNameFromNodeId(nodeId)
				nodes.nodes.add(
					SWNode(
						id = nodeId,
						status = "offline",
						name = nodeName,
						friendlyName = nodeName
					)
				)
			}
		}
		// Sorting runs after the offline nodes are added. The root passed in may be null when no
		// node is root.
		sortExtenders(nodes, nodes.nodes.firstOrNull { it.isRoot })
		return nodes
	}

}
