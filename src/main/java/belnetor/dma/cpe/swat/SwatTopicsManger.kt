/*
 * Handles MQTT traffic with the SWAT backend through SwatBackendWrp and exposes the results as
 * RxJava BehaviorSubjects, which replay their latest value to late subscribers. Native code calls
 * the OnMqttListener methods. onMessageReceived routes each message by the last two topic segments
 * to a parser, then pushes the parsed result to the matching subject. Requests go out through JNI,
 * and their outcome is awaited by filtering the matching rsp subject for the request uuid, under a
 * timeout. startPublishOnTopics keeps three periodic requests alive until stopPublishOnTopics
 * clears them, which onConnectionLost also does.
 */
package belnetor.dma.cpe.swat

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.TimeUnit

import org.json.JSONObject

import belnetor.dma.common.kext.KFunExtensions.skipFirstIfNotNull
import belnetor.dma.common.log.DMALog
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiDetails
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiGuestDetail
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiMainDetail
import belnetor.dma.models.obj_.swat.SwatAp
import belnetor.dma.models.obj_.swat.SwatHost
import belnetor.dma.models.obj_.swat.SwatInterface
import belnetor.dma.models.obj_.swat.SwatNetworkStats
import belnetor.dma.models.obj_.swat.SwatNetworkTopology
import belnetor.dma.models.obj_.swat.SwatRadio
import belnetor.dma.models.obj_.swat.SwatRspMessage
import belnetor.dma.models.obj_.swat.SwatStation
import belnetor.dma.models.obj_.swat.policy.SwatCustomPolicy
import belnetor.dma.models.obj_.swat.policy.SwatPolicy
import belnetor.dma.models.obj_.swat.policy.SwatPolicyBase
import belnetor.dma.models.obj_.swat.policy.SwatPolicyType
import belnetor.dma.models.obj_.swat.policy.SwatStationPolicy

/**
 * Holds the three periodic publication cycles. clear() disposes them but leaves the container
 * usable, so startPublishOnTopics can add cycles again later.
 */
private var publishInProgress = CompositeDisposable()

@Suppress("unused")
object SwatTopicsManger : SwatBackendWrp.OnMqttListener {

	// GENERAL

	private const val TAG = "SwatTopicManager"

	// The setter forwards every assignment, even of an unchanged value, to
	// mqttBrokerConnectionObservable.
	@Volatile
	var isMqttBrokerConnected = false
		set(value) {
			field = value
			mqttBrokerConnectionObservable.onNext(value)
		}

	// onConnectionLost holds this lock while it stops publications and clears the flag, and
	// isMqttBrokerConnectedSynch holds it to read, so a read never falls between those two steps.
	val connectionMutex = Object()

	// Seeded with the flag's initial value, so every subscriber first receives the current state.
	val mqttBrokerConnectionObservable = BehaviorSubject.createDefault(isMqttBrokerConnected)

	internal enum class SwatTopic {
		NetworkStats,
		Hosts,
		NetworkTopology
	}

	// GET /ind

	val swatNetworkStatsBehaviourSubject = BehaviorSubject.create<ArrayList<SwatNetworkStats>>()
	// The private rsp subjects only feed startPublishOnTopicsWithRetryMechanism, which matches
	// acknowledgements against request uuids.
	private val swatNetworkStatsRspBehaviorSubject = BehaviorSubject.create<SwatRspMessage>()
	val swatNetworkTopologyBehaviorSubject = BehaviorSubject.create<SwatNetworkTopology>()
	private val swatNetworkTopologyRspBehaviorSubject = BehaviorSubject.create<SwatRspMessage>()
	val swatHostsBehaviorSubject = BehaviorSubject.create<ArrayList<SwatHost>>()
	private val swatHostsRspBehaviorSubject = BehaviorSubject.create<SwatRspMessage>()

	// GET /rsp

	private val swatStationBehaviourSubject = BehaviorSubject.create<ArrayList<SwatStation>>()
	val swatStationPolicyBehaviourSubject = BehaviorSubject.create<SwatStationPolicy>()
	private val swatPublicKeyBehaviourSubject = BehaviorSubject.create<String>()
	val swatSsidSettingsBehaviourSubject = BehaviorSubject.create<CPE_WifiDetails>()

	// The callable is deferred, so a new uuid and a new JNI request are made on each subscription.
	// This is what lets retry() and repeat() issue fresh requests. The native Int result is
	// dropped, and the emitted uuid is what acknowledgements are matched against.
	private fun getTopicPublicationWithDurationObservable(
		topic: SwatTopic,
		durationInSeconds: Int = 300
	): Observable<String> {
		return Observable.fromCallable {
			val id = UUID.randomUUID().toString()
			DMALog.d(
				TAG,
				"***** --> Start mqtt publication on topic " +
						"$topic with id: $id and duration: $durationInSeconds seconds <-- *****"
			)
			when(topic) {
				SwatTopic.NetworkStats -> SwatBackendWrp.JNI_Swat_get_network_stats(durationInSeconds, id)
				SwatTopic.Hosts -> SwatBackendWrp.JNI_Swat_get_hosts(durationInSeconds, id)
				SwatTopic.NetworkTopology -> SwatBackendWrp.JNI_Swat_get_network_topology(durationInSeconds, id)
			}

			return@fromCallable id
		}
			.observeOn(Schedulers.io())
			.subscribeOn(Schedulers.io())
	}

	// Resolves an interface to its radio through the latest topology. It returns null when no
	// topology has arrived or either id is unknown, which makes every isInterfaceWorkingOnWiFiBand
	// check false.
	private fun getWiFiBandTypeFromInterface(interfaceId: String): String? {
		val topology = swatNetworkTopologyBehaviorSubject.value
			?: return null

		val interf = topology.interfaces.firstOrNull { it.id == interfaceId }
			?: return null

		val radio = topology.radios.firstOrNull { it.id == interf.radioId }
			?: return null

		return radio.getInterfaceFrequency()
	}

	internal fun isInterfaceWorkingOnWiFiBand24(interfaceId: String): Boolean {
		return getWiFiBandTypeFromInterface(interfaceId) == "24ghz"
	}

	internal fun isInterfaceWorkingOnWiFiBand5(interfaceId: String): Boolean {
		return getWiFiBandTypeFromInterface(interfaceId) == "5ghz"
	}

	internal fun isInterfaceWorkingOnWiFiBand6(interfaceId: String): Boolean {
		return getWiFiBandTypeFromInterface(interfaceId) == "6ghz"
	}

	private fun isMqttBrokerConnectedSynch() : Boolean {
		synchronized(connectionMutex) {
			return isMqttBrokerConnected
		}
	}

	// PARSING MQTT MESSAGES

	private fun parseHostsMessage(message: String): ArrayList<SwatHost>? {
		val hostList = ArrayList<SwatHost>()

		DMALog.d(TAG, "Start parsing /ind/hosts")
		try {
			// Keys of the hosts object are MAC addresses; any failure drops the whole message, and
			// the subject keeps its previous list.
			val hosts = JSONObject(message).getJSONObject("hosts")
			hosts.keys().forEach { macAddress ->

				val host = hosts.getJSONObject(macAddress)

				val listOfIPv4Addresses = host.optJSONArray("ipAddresses")

				val username = host.optString("userFriendlyName")
				val hostname = host.optString("hostName")

				var firstIPv4Address: String? = null
				if(listOfIPv4Addresses != null && listOfIPv4Addresses.length() > 0)
					// Only the first address is kept; a non-string first entry throws
					// ClassCastException, caught below.
					firstIPv4Address = listOfIPv4Addresses[0] as String

				hostList.add(
					SwatHost(
						mac = macAddress,
						userFriendlyName = username,
						hostName = hostname,
						ipAddress = firstIPv4Address
					)
				)
			}
		} catch(e : Exception) {
			DMALog.e(TAG, "Error parsing /ind/hosts: $e")
			return null
		}

		return hostList
	}

	private fun parseNetworkStatsMessage(message: String): ArrayList<SwatNetworkStats>? {
		val statsList = ArrayList<SwatNetworkStats>()

		DMALog.d(TAG, "Start parsing /ind/network_stats message")
		try {
			val statsJson = JSONObject(message)
			// Every top-level key is treated as a MAC address, so every top-level value must be an
			// object or the whole message is dropped.
			statsJson.keys().forEach { macAddress ->

				val stats = statsJson.getJSONObject(macAddress)

				val networkStats = SwatNetworkStats(
					mac = macAddress
				)
				networkStats.importFromJson(stats)

				statsList.add(
					networkStats
				)
			}
		} catch(e : Exception) {
			DMALog.e(TAG, "Error parsing /ind/network_stats message: $e")
			return null
		}

		return statsList
	}

	private fun parseNetworkTopologyMessage(message: String): SwatNetworkTopology? {
		DMALog.d(TAG, "Start parsing /ind/network_topology message")
		// aps, interfaces and radios must all be present. If any is missing the method returns
		// null, and the previous topology stays in the subject and keeps driving band lookups.
		try {
			val topologyJson = JSONObject(message)

			val apsList = ArrayList<SwatAp>()

			val aps = topologyJson.getJSONObject("aps")
			aps.keys().forEach { macAddress ->
				val ap = aps.getJSONObject(macAddress)

				val newAp = SwatAp(
					id = macAddress
				)
				newAp.importFromJson(ap)

				apsList.add(
					newAp
				)
			}

			val interfacesList = ArrayList<SwatInterface>()

			val interfaces = topologyJson.getJSONObject("interfaces")
			interfaces.keys().forEach { id ->
				val interf = interfaces.getJSONObject(id)

				val newInterface = SwatInterface(
					id = id
				)
				newInterface.importFromJson(interf)

				interfacesList.add(
					newInterface
				)
			}

			val radiosList = ArrayList<SwatRadio>()

			val radios = topologyJson.getJSONObject("radios")
			radios.keys().forEach { id ->
				val radio = radios.getJSONObject(id)

				val newRadio = SwatRadio(
					id = id
				)
				newRadio.importFromJson(radio)

				radiosList.add(
					newRadio
				)
			}

			return SwatNetworkTopology(
				aps = apsList,
				interfaces = interfacesList,
				radios = radiosList
			)
		} catch(e : Exception) {
			DMALog.e(TAG, "Error parsing /ind/network_topology message: $e")
			return null
		}
	}

	private fun parseRspMessage(message: String): SwatRspMessage? {
		DMALog.d(TAG, "Start parsing /rsp generic message")
		try {
			val rspJson = JSONObject(message)

			val rsp = SwatRspMessage()
			rsp.importFromJson(rspJson)

			return rsp

		} catch(e : Exception) {
			DMALog.e(TAG, "Error parsing /rsp generic message: $e")
			return null
		}
	}

	private fun parseStationsMessage(message: String): ArrayList<SwatStation>? {

		val stationList = ArrayList<SwatStation>()

		DMALog.d(TAG, "Start parsing /rsp/stations message")
		try {

			val stations = JSONObject(message).getJSONObject("stations")
			stations.keys().forEach { macAddress ->
				val station = stations.getJSONObject(macAddress)

				val newStation = SwatStation(
					mac = macAddress
				)
				newStation.importFromJson(station)

				stationList.add(newStation)
			}

		} catch(e : Exception) {
			DMALog.e(TAG, "Error parsing /rsp/stations message: $e")
			return null
		}

		return stationList
	}

	private fun parseStationPolicyMessage(message: String): SwatStationPolicy? {
		val stationPolicy = SwatStationPolicy()

		DMALog.d(TAG, "Start parsing /rsp/station_policy")
		try {
			val stationPolicyJson = JSONObject(message)

			stationPolicy.importFromJson(stationPolicyJson)

			val policies = stationPolicyJson.getJSONObject("policies")
			for(id in policies.keys()) {

				val policy = policies.getJSONObject(id)

				val type = policy.getString("type").let {
					SwatPolicyType.parseString(it)
				}

				// Unknown policy types are skipped rather than failing the message; On and Off
				// become SwatPolicy, and Schedule becomes SwatCustomPolicy.
				val newStationPolicy : SwatPolicyBase? = when(type) {
					SwatPolicyType.Unknown -> null
					SwatPolicyType.On, SwatPolicyType.Off -> {
						SwatPolicy(
							id = id,
							type = type
						)
					}
					SwatPolicyType.Schedule -> {
						SwatCustomPolicy(
							id = id
						)
					}
				}

				if(newStationPolicy == null)
					continue

				newStationPolicy.importFromJson(policy)

				stationPolicy.addPolicy(
					policy = newStationPolicy
				)
			}
		} catch(e : Exception) {
			DMALog.e(TAG, "Error parsing /rsp/station_policy: $e")
			return null
		}
		return stationPolicy
	}

	// Example: topic "x/y/rsp/stations" gives firstPrefix "rsp" and secondPrefix "stations".
	// Topics with fewer than two segments, and unknown prefix pairs, are ignored.
	private fun parsingSwatTopicMessage(topic: String, message: String) {
		val topicSplitted = topic.split("/")
		if(topicSplitted.size < 2)
			return

		val firstPrefix = topicSplitted[topicSplitted.size - 2]
		val secondPrefix = topicSplitted[topicSplitted.size - 1]

		DMALog.d(TAG, "New /$firstPrefix/$secondPrefix received:\n")
		when (firstPrefix) {
			"ind"	-> {
				when (secondPrefix) {
					"network_stats" -> {
						parseNetworkStatsMessage(message)?.let {

							it.forEach {stats ->
								DMALog.d(TAG, "$stats\n")
							}

							swatNetworkStatsBehaviourSubject.onNext(it)
						}
					}
					"network_topology" -> {
						parseNetworkTopologyMessage(message)?.let {
							DMALog.d(TAG, "$it")
							swatNetworkTopologyBehaviorSubject.onNext(it)
						}
					}
					"hosts" -> {
						parseHostsMessage(message)?.let {

							it.forEach {host ->
								DMALog.d(TAG, "$host\n")
							}

							swatHostsBehaviorSubject.onNext(it)
						}
					}
					else	-> {  }
				}
			}
			"rsp"	-> {
				when (secondPrefix) {
					"stations" -> parseStationsMessage(message)?.let {

						it.forEach {station ->
							DMALog.d(TAG, "$station\n")
						}

						swatStationBehaviourSubject.onNext(it)
					}
					"station_policy" -> {
						DMALog.d(TAG, "Station policy arrived:\n" + message + "\n")
						parseStationPolicyMessage(message)?.let {
							DMALog.d(TAG, "$it\n")

							swatStationPolicyBehaviourSubject.onNext(it)
						}
					}
					"ssid_settings" -> {

						DMALog.d(TAG, "Ssid settings arrived:\n" + message + "\n")

						// The payload is decrypted natively before it is parsed; if parsing fails,
						// nothing is emitted and waiting callers time out.
						val plain = SwatBackendWrp.JNI_Swat_decipher_ssid_settings_message(message)

						plain?.let {
							SwatSsidSettingsManager.parseSsidSettingsMessage(plain)
						}?.let {
							DMALog.d(TAG, "$it\n")
							swatSsidSettingsBehaviourSubject.onNext(it)
						}
					}
					"public_key" -> {
						swatPublicKeyBehaviourSubject.onNext(message)
					}
					"network_stats", "network_topology", "hosts", "ssid_settings_set" -> {

						// Under rsp, these names are acknowledgements of earlier requests; each
						// one goes to its own rsp subject for uuid matching.
						DMALog.d(TAG, "Rsp for $secondPrefix arrived:\n$message\n")

						parseRspMessage(message)?.let {
							DMALog.d(TAG, "$it\n")
							when(secondPrefix) {
								"network_stats" -> {
									swatNetworkStatsRspBehaviorSubject
								}
								"network_topology" -> {
									swatNetworkTopologyRspBehaviorSubject
								}
								"hosts" -> {
									swatHostsRspBehaviorSubject
								}
								"ssid_settings_set" -> {
									ssidSettingsSetRspBehaviorSubject
								}
								else -> null
							}?.onNext(it)
						}

					}
					else	-> {   }
				}
			}
		}
	}

	// Each cycle subscribes to the publication, which creates a new uuid and sends a JNI request,
	// then waits up to 20 s for an rsp that isSubscriptionResponse matches to that uuid. Because
	// the subject replays its last value, an older rsp is filtered out by the uuid check. A
	// timeout makes retry() resubscribe with a fresh request, with no retry limit. After the
	// acknowledgement, a 270 s timer runs and repeat() starts over, so 300 s requests are renewed
	// roughly 30 s before they lapse.
	private fun startPublishOnTopicsWithRetryMechanism(
		topicPublicationObs: Observable<String>,
		rspBS: BehaviorSubject<SwatRspMessage>
	) : Disposable {
		return topicPublicationObs
			.flatMap { uuid ->
				rspBS
					.filter { rspMsg ->
						val isSubscriptionAcknowledged = rspMsg.isSubscriptionResponse(uuid)

						DMALog.d(TAG, "***** --> Parse RSP messages in order to check if the current " +
								"subscription succeed or not -> succeed = $isSubscriptionAcknowledged <-- *****")

						isSubscriptionAcknowledged

					}.take(1L)
					.timeout(20, TimeUnit.SECONDS)
			}.retry()
			.take(1L)
			.flatMap { _ ->
				DMALog.d(TAG, "***** --> Mqtt topics publications: wait for 270 seconds <-- *****")
				Observable.timer(
					270,
					TimeUnit.SECONDS,
					Schedulers.io()
				)
			}.repeat()
			.subscribe()
	}

	// PUBLISHING UTILITIES

	val swatMqttMessageDeliveredBS = BehaviorSubject.create<Int>()

	private val ssidSettingsSetRspBehaviorSubject = BehaviorSubject.create<SwatRspMessage>()

	// The uuids are fixed when this method is called, not per subscription. It requests the public
	// key, waits for the public_key message whose id matches, sends the settings, and then waits
	// for the ssid_settings_set rsp carrying the second uuid. The single 10 s timeout covers the
	// whole chain from subscription onward, and the result is true unless the rsp is an error.
	private fun publishOnSsidSettingsSetTopic(settings: String): Observable<Boolean> {
		val reqUuidPublicKey = UUID.randomUUID().toString()
		val reqUuidSsidSettingsSet = UUID.randomUUID().toString()

		return Observable.fromCallable {
			SwatBackendWrp.JNI_Swat_get_public_key(reqUuidPublicKey)
		}.concatMap {
			// only accept the public key answering the request above
			swatPublicKeyBehaviourSubject
				.filter {
					try {
						JSONObject(it)
							.getString("id") == reqUuidPublicKey
					} catch (e: Exception) {
						false
					}
				}
		}.take(1L)
			.map {
				DMALog.d(TAG, "Ssid settings set: public key received!!!")
				// it is the complete public_key message string that passed the id filter, and it
				// is handed to native code as is.
				SwatBackendWrp.JNI_Swat_set_ssid_settings(settings, it, reqUuidSsidSettingsSet)
			}.concatMap {
				ssidSettingsSetRspBehaviorSubject
			}.filter {
				DMALog.d(TAG, "Ssid settings waiting rsp: " + it.id + " == " + reqUuidSsidSettingsSet)
				it.isSubscriptionResponse(reqUuidSsidSettingsSet)
			}.take(1L)
			.timeout(10, TimeUnit.SECONDS)
			.map {
				DMALog.d(TAG, "Ssid settings set: rsp received " + it)
				!it.isErrorResponse()
			}
	}

	// /ssid_settings

	fun getSsidSettingsTopicObservable(timeout: Long = 10): Observable<CPE_WifiDetails> {
		return Observable.fromCallable {
			if(!isMqttBrokerConnectedSynch()) {
				throw IllegalStateException("Mqtt broker is not connected!!!")
			}

			// Uses the default random uuid, so the reply is not matched by id.
			SwatBackendWrp.JNI_Swat_get_ssid_settings()

		}.concatMap {
			swatSsidSettingsBehaviourSubject.skipFirstIfNotNull()
		}.take(1L)
			.timeout(timeout, TimeUnit.SECONDS)
	}

	fun publishOnSsidSettingsTopic(
		onNext: Consumer<CPE_WifiDetails>,
		onError: Consumer<Throwable>
	): Disposable {
		// The native request runs on an io thread and the result is delivered on the main thread;
		// disposing the returned Disposable cancels the wait.
		return getSsidSettingsTopicObservable()
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(onNext, onError)
	}

	// /station_policy

	@Throws(Exception::class)
	fun publishOnStationPolicyTopic(
		uuid: String = UUID.randomUUID().toString(),
		policies: SwatStationPolicy? = null
	): Int {
		DMALog.d(TAG, "Publish on Station Policy topic")
		// With policies, it serializes them with uuid and sends them. With null it only requests
		// the current policy, whose reply later arrives on swatStationPolicyBehaviourSubject. The
		// native Int result is returned either way.
		return policies?.let {
			DMALog.d(TAG, "Set new station policies\n")
			DMALog.d(TAG, "$it\n")

			val json = it.toJson(uuid).toString()

			DMALog.d(TAG, "Json:\n" + json + "\n")
			SwatBackendWrp.JNI_Swat_set_station_policy(json)
		} ?: SwatBackendWrp.JNI_Swat_get_station_policy() // Request the current station policy
	}

	// UPDATE SETTINGS

	fun updateMainSsidSettings(
		wifiDetails: CPE_WifiMainDetail,
		onNext: Consumer<Boolean>,
		onError: Consumer<Throwable>
	) : Disposable {
		// Generating the JSON happens on an io thread, and the Boolean from
		// publishOnSsidSettingsSetTopic is delivered on the main thread.
		return Observable.fromCallable {
			return@fromCallable SwatSsidSettingsManager.generateMainSsidSettingsSetRequest(wifiDetails)
		}.concatMap {
			publishOnSsidSettingsSetTopic(it)
		}
	 	.subscribeOn(Schedulers.io())
	 	.observeOn(AndroidSchedulers.mainThread())
	 	.subscribe(onNext, onError)
	}

	fun updateGuestSsidSettings(
		wifiDetails: CPE_WifiGuestDetail,
		onNext: Consumer<Boolean>,
		onError: Consumer<Throwable>
	) : Disposable {
		return Observable.fromCallable {
			return@fromCallable SwatSsidSettingsManager.generateGuestSsidSettingsSetRequest(wifiDetails)
	 	}.concatMap {
			publishOnSsidSettingsSetTopic(it)
	 	}
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(onNext, onError)
	}

	// Each call adds three new endless cycles to publishInProgress, one each for hosts, network
	// stats and topology, each with its own rsp subject.
	fun startPublishOnTopics() {
		val activeHostPublication = getTopicPublicationWithDurationObservable(
			SwatTopic.Hosts
		)
		publishInProgress.add(
			startPublishOnTopicsWithRetryMechanism(
				activeHostPublication,
				swatHostsRspBehaviorSubject
			)
		)

		val activeStatsPublication = getTopicPublicationWithDurationObservable(
			SwatTopic.NetworkStats
		)
		publishInProgress.add(
			startPublishOnTopicsWithRetryMechanism(
				activeStatsPublication,
				swatNetworkStatsRspBehaviorSubject
			)
		)

		val activeTopologyPublication = getTopicPublicationWithDurationObservable(
			SwatTopic.NetworkTopology
		)
		publishInProgress.add(
			startPublishOnTopicsWithRetryMechanism(
				activeTopologyPublication,
				swatNetworkTopologyRspBehaviorSubject
			)
		)
	}

	// OnMqttListener

	override fun onConnectionLost(cause: String?) {
		DMALog.d(TAG, "Mqtt connection lost")
		cause?.let {
			DMALog.d(TAG, "Cause: $it")
		}

		// Stopping and clearing the flag happen together under the lock so that
		// isMqttBrokerConnectedSynch sees both or neither.
		synchronized(connectionMutex) {
			stopPublishOnTopics()
			isMqttBrokerConnected = false
		}
	}

	override fun onMessageDelivered(deliveryToken: Int) {
		DMALog.d(TAG, "Mqtt message delivered: token= $deliveryToken")
		// Delivery tokens are passed through unchanged.
		swatMqttMessageDeliveredBS.onNext(deliveryToken)
	}

	override fun onMessageReceived(topic: String, message: String) {
		DMALog.d(TAG, "Message received:\ntopic= $topic\nmessage=\n$message")
		// Runs on whatever thread the native code calls from, so the subjects emit on that thread
		// unless subscribers add observeOn.
		parsingSwatTopicMessage(topic, message)
	}

	fun stopPublishOnTopics() {
		DMALog.d(TAG, "***** --> Stop mqtt topics publication <-- *****")
		// This disposes only the periodic cycles; ssid settings and update calls return their own
		// Disposables and keep running.
		publishInProgress.clear()
	}
}
