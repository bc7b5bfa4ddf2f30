/*
 * Singleton for Super Wifi backend calls. It fetches the device status once through
 * CpeCommunicationManager and caches it in a BehaviorSubject. Each status also sets the cloud
 * address that every later backend request passes along. Calls made before a status arrives pass a
 * null address. Each query or action is wrapped with Observable.fromCallable, so it runs on
 * subscription. The native response is decoded as UTF-8 JSON and then imported into a model
 * object, or reduced to true.
 */
package belnetor.dma.core.swplume;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import belnetor.dma.core.comm.CpeCommunicationManager;
import belnetor.dma.cpe.CpeSuperWifiBackendWrp;
import belnetor.dma.models.obj_.connection.SuperWifiCommunicationException;
import belnetor.dma.models.obj_.cpe.CPE_SuperWifiStatus;
import belnetor.dma.models.obj_.native_responses.Native_Response;
import belnetor.dma.models.obj_.superwifi.SWPasswordLessTokenByEmail_DB;
import belnetor.dma.models.obj_.superwifi.devices.SWDeviceList;
import belnetor.dma.models.obj_.superwifi.location.SWLocation;
import belnetor.dma.models.obj_.superwifi.nodes.SWNode;
import belnetor.dma.models.obj_.superwifi.nodes.SWNodesList;
import belnetor.dma.models.obj_.util.SuperWifiProvider;

class SWPlumeManager {

  /**
   * Dropped by clearSuperWifiManager, after which getInstance builds a fresh manager with an empty
   * status subject and no cloud address.
   */
  private static SWPlumeManager manager = null;
  /**
   * Replays the latest status to each new subscriber; refreshSuperWifiBehaviorSubject swaps in a
   * new, empty subject.
   */
  private BehaviorSubject<CPE_SuperWifiStatus> superWifiStatus = BehaviorSubject.create();
  private Consumer<CPE_SuperWifiStatus> onNextSuperWifiStatusConsumer;
  private String cloudAddress;

  /**
   * For a successful byte[] response, returns whatever JSONTokener.nextValue parses: a JSONObject,
   * a JSONArray or a plain value. A null response throws SuperWifiCommunicationException(999,
   * 999), and an unsuccessful one throws with its own code and id. A successful response that is
   * not byte[] gives null.
   */
  private Object checkSuperWifiResponse(Native_Response nr) throws Exception {
    if (nr == null) {
      // throw an error for null response
      throw new SuperWifiCommunicationException(999, 999);
    } else if (!nr.isSuccessfulResponse()) {
      throw new SuperWifiCommunicationException(nr.getResponseCode(), nr.getId());
    } else if (nr.getResponse() instanceof byte[]) {
      String response = new String((byte[]) nr.getResponse(), Charset.forName("UTF-8"));

      JSONTokener tokener = new JSONTokener(response);
      return tokener.nextValue();
    }
    return null;
  }

  /**
   * A parsed value of another JSON type gives null rather than an error.
   */
  private JSONArray checkSuperWifiResponseToJSONArray(Native_Response nr) throws Exception {

    Object response = checkSuperWifiResponse(nr);
    if (response instanceof JSONArray) {
      return (JSONArray) response;
    }
    return null;
  }

  private JSONObject checkSuperWifiResponseToJSONObject(Native_Response nr) throws Exception {
    Object response = checkSuperWifiResponse(nr);
    if (response instanceof JSONObject) {
      return (JSONObject) response;
    }
    return null;
  }

  private SWPlumeManager() {
    // The cloud address is stored before the status is emitted, so subscribers that react to the
    // status can already make backend calls.
    onNextSuperWifiStatusConsumer = status -> {
        cloudAddress = status.getCloudAddress();
        superWifiStatus.onNext(status);
    };
  }

  public static SWPlumeManager getInstance() {
    if (manager == null) {
      manager = new SWPlumeManager();
    }
    return manager;
  }

  /**
   * Requests the status only while the subject holds no value, and errors go to the subject. Calls
   * repeated before the first response each start another request.
   */
  public BehaviorSubject<CPE_SuperWifiStatus> getVoxSuperWifiStatus(SuperWifiProvider provider) {
    if (superWifiStatus == null) {
      refreshSuperWifiBehaviorSubject();
    }
    if (superWifiStatus.getValue() == null) {
      CpeCommunicationManager.getCpeRequestManager()
          .getSuperWifiStatus(provider, onNextSuperWifiStatusConsumer,
              error -> superWifiStatus.onError(error));
    }

    return superWifiStatus;
  }

  public static void clearSuperWifiManager() {
    manager = null;
  }

  private String getCloudAddress() {
    return cloudAddress;
  }

  public Observable<ArrayList<SWLocation>> getLocationIdForCustomer(
      SWPasswordLessTokenByEmail_DB token) {

    // A null token makes requireNonNull throw inside the callable, so it reaches subscribers as
    // onError. A null array gives an empty list.
    Callable<ArrayList<SWLocation>> callable = () -> {
      JSONArray ja = checkSuperWifiResponseToJSONArray(
          CpeSuperWifiBackendWrp.SuperWifi_get_location_id_for_customer(Objects.requireNonNull(token).getUserId(),
              token.getId(), getCloudAddress()));
      ArrayList<SWLocation> list = new ArrayList<>();

      if (ja != null) {
        for (int i = 0; i < ja.length(); i++) {
          SWLocation location = new SWLocation();
          location.importFromJson(ja.getJSONObject(i));
          list.add(location);
        }
      }
      return list;
    };

    return Observable.fromCallable(callable);
  }

  public Observable<SWDeviceList> getPlumeDevices(SWPasswordLessTokenByEmail_DB token,
      String locationId) {

    // Each subscription repeats the backend call; nothing is cached between subscriptions.
    Callable<SWDeviceList> callable = () -> {

      JSONObject jo = checkSuperWifiResponseToJSONObject(
          CpeSuperWifiBackendWrp.SuperWifi_get_plume_devices_for_account(token.getUserId(),
              locationId, token.getId(), getCloudAddress()));
      SWDeviceList swDeviceList = new SWDeviceList();
      swDeviceList.importFromJson(jo);

      return swDeviceList;
    };
    return Observable.fromCallable(callable);
  }

  public Observable<SWNodesList> getPlumeExtendersListForAccount(SWPasswordLessTokenByEmail_DB token,
      String locationId) {
    Callable<SWNodesList> callable = () -> {
      JSONObject jo = checkSuperWifiResponseToJSONObject(
          CpeSuperWifiBackendWrp.SuperWifi_get_plume_extenders_list_for_account(token.getUserId(),
              locationId, token.getId(), getCloudAddress()));
      SWNodesList swNodesList = new SWNodesList();
      swNodesList.importFromJson(jo);
      return swNodesList;
    };
    return Observable.fromCallable(callable);
  }

  public Observable<SWNode> getPlumeNodeDetails(SWPasswordLessTokenByEmail_DB token,
      String nodeId, String locationId) {
    Callable<SWNode> callable = () -> {
      JSONObject jo = checkSuperWifiResponseToJSONObject(
          CpeSuperWifiBackendWrp.SuperWifi_get_plume_information_on_individual_node(
              token.getUserId(), locationId, nodeId, token.getId(), getCloudAddress()));
      SWNode node = new SWNode();
      node.importFromJson(jo);
      return node;
    };
    return Observable.fromCallable(callable);
  }

  /**
   * Subscribers of the old subject get no further statuses. The next getVoxSuperWifiStatus call
   * fetches again because the new subject is empty.
   */
  public void refreshSuperWifiBehaviorSubject() {
    superWifiStatus = BehaviorSubject.create();
  }

  /**
   * Emits true once the response passes checkSuperWifiResponse; any failure reaches subscribers as
   * onError instead of false.
   */
  public Observable<Boolean> renamePlumeNode(String nodeId, String newName,
      SWPasswordLessTokenByEmail_DB token, String locationId) {
    Callable<Boolean> callable = () -> {
      Native_Response nr = CpeSuperWifiBackendWrp.SuperWifi_rename_plume_extender(
          token.getUserId(), locationId, nodeId, newName, token.getId(),
          getCloudAddress());
      checkSuperWifiResponse(nr);
      return true;
    };
    return Observable.fromCallable(callable);
  }

  /**
   * Same pattern as renamePlumeNode: true on a successful response, onError otherwise.
   */
  public Observable<Boolean> unclaimPlumeExtenderForAccount(String nodeId,
      SWPasswordLessTokenByEmail_DB token, String locationId) {
    Callable<Boolean> callable = () -> {
      Native_Response nr =
          CpeSuperWifiBackendWrp.SuperWifi_unclaim_plume_extender_from_account(token.getUserId(),
              locationId, nodeId, token.getId(), getCloudAddress());
      checkSuperWifiResponse(nr);
      return true;
    };
    return Observable.fromCallable(callable);

  }
}
