/*
 * Holds one CPE device's status and settings as a Realm-persisted object, keyed by serial number.
 * Three constructors build it from plain strings, from UTF-8 byte arrays, or from a PairedCPE that
 * carries only a serial number. Every read and write goes through the realmGet$/realmSet$
 * accessors of the Realm proxy interface rather than the fields themselves, so a Realm proxy
 * subclass can override them. The public getters and setters wrap those accessors, and the is*
 * helpers turn the stored market, WAN type, alias and hybrid status strings into flags for
 * callers.
 */
package belnetor.dma.models.obj_.cpe;

import android.text.TextUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.replycept_dma_models_obj__cpe_CPE_InfoRealmProxyInterface;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CPE_Info extends RealmObject implements replycept_dma_models_obj__cpe_CPE_InfoRealmProxyInterface {

    /**
     * The serial number is the Realm primary key; the byte-array constructor leaves it null when
     * its serialNumber array is null.
     */
    @PrimaryKey
    private String serialNumber;
    private String activationStatus;
    private String dongleStatus;
    private String manufacturer;
    private String firmwareVersion;
    private String hardwareModel;
    private String relaseNote;
    private String opco;
    /**
     * Filled from the constructors' macAddress argument, while the separate macAddress field below
     * takes the cpeMacAddress argument.
     */
    private String myMACAddress;
    private String name;
    private String market;
    private String dnsAlias;
    private String hybridAccessStatus;
    private String linkAccount;

    /**
     * Each constructor gives this a fresh RealmList, so it is non-null unless setPhoneNumbers
     * later stores null.
     */
    private RealmList<String> phoneNumbers;

    private String wanConnectionType;
    private String wanConnectionIP;

    private String ipv6Address;

    private String macAddress;

    @SuppressWarnings("FieldCanBeLocal")
    private boolean vrs_active;

    /**
     * Every constructor sets this to true; only setPaired clears it.
     */
    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    private boolean isPaired;

    /**
     * No constructor sets this, so it stays false until setRemoteAccessEnabled is called.
     */
    private boolean remoteAccessEnabled;

    /**
     * Realm uses this no-argument constructor; when the instance is a Realm proxy, its object
     * context is injected before any field is touched.
     */
    public CPE_Info() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Treats an empty string the same as an unset address, so callers only need to check for null.
     */
    public String getIPv6Address() {
        return (realmGet$ipv6Address() != null && !realmGet$ipv6Address().isEmpty()) ? realmGet$ipv6Address() : null;
    }


    /**
     * Returns only the first stored number, or null when the list is null or empty.
     */
    public String getPhoneNumber() {
        if (realmGet$phoneNumbers() != null && realmGet$phoneNumbers().size() > 0) {
            return realmGet$phoneNumbers().get(0);
        }
        return null;
    }

    /**
     * Ends every number with a newline, so ["1", "2"] gives "1\n2\n"; a null or empty list gives
     * "".
     */
    public String getPhoneNumbersToString() {
        StringBuilder tot = new StringBuilder();
        if (realmGet$phoneNumbers() != null && realmGet$phoneNumbers().size() > 0) {
            for (String number : realmGet$phoneNumbers()) {
                tot.append(number).append("\n");
            }
        }
        return tot.toString();
    }

    @SuppressWarnings("unused")
    public String getWanConnectionIP() {
        // Like getIPv6Address, an empty string comes back as null.
        return (realmGet$wanConnectionIP() != null && !realmGet$wanConnectionIP().isEmpty()) ? realmGet$wanConnectionIP() : null;
    }

    /**
     * The display name starts as the serial number, the IPv6 address is cleared to null, and
     * hybridAccessStatus is never set here. Null string arguments are stored as null.
     */
    public CPE_Info(String activationStatus,
                    String dongleStatus,
                    String manufacturer,
                    String firmwareVersion,
                    String hardwareModel,
                    String serialNumber,
                    String relaseNote,
                    String opco,
                    String macAddress,
                    String market,
                    String dnsAlias,
                    String linkAccount,
                    ArrayList<String> phoneNumbers,
                    String wanConnectionType,
                    String wanConnectionIP,
                    boolean vrs_active,
                    String cpeMacAddress) {
        // The proxy context has to be injected before the realmSet$ calls below run.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

        this.realmSet$activationStatus(activationStatus);
        this.realmSet$dongleStatus(dongleStatus);
        this.realmSet$manufacturer(manufacturer);
        this.realmSet$firmwareVersion(firmwareVersion);
        this.realmSet$hardwareModel(hardwareModel);
        this.realmSet$serialNumber(serialNumber);
        this.realmSet$relaseNote(relaseNote);
        this.realmSet$opco(opco);
        this.realmSet$myMACAddress(macAddress);
        this.realmSet$name(serialNumber);
        this.realmSet$market(market);
        this.realmSet$dnsAlias(dnsAlias);
        this.realmSet$linkAccount(linkAccount);
        this.realmSet$wanConnectionType(wanConnectionType);
        this.realmSet$wanConnectionIP(wanConnectionIP);
        this.realmSet$ipv6Address(null);
        this.realmSet$vrs_active(vrs_active);
        // The caller's ArrayList is copied into a new RealmList and is not kept, so later changes
        // to it don't reach this object.
        this.realmSet$phoneNumbers(new RealmList<>());
        if (phoneNumbers != null) {
            this.realmGet$phoneNumbers().addAll(phoneNumbers);
        }

        // This runs after both dnsAlias and linkAccount are stored, so it sees their final values;
        // with an empty alias and linkAccount "12345" the alias becomes "vox12345".
        // TextUtils.isEmpty does not trim, so an alias of "  " is kept as it is.
        if (TextUtils.isEmpty(realmGet$dnsAlias()) && !TextUtils.isEmpty(realmGet$linkAccount()))
            realmSet$dnsAlias("vox" + realmGet$linkAccount());

        realmSet$isPaired(true);
        realmSet$macAddress(cpeMacAddress);
    }


    /**
     * Each non-null array is decoded as UTF-8. A null array leaves its field at null, so an object
     * built this way can have a null serial number, name or alias. Unlike the string constructor,
     * this one takes an IPv6 address and a hybrid access status.
     */
    public CPE_Info(byte[] activationStatus,
                    byte[] dongleStatus,
                    byte[] manufacturer,
                    byte[] firmwareVersion,
                    byte[] hardwareModel,
                    byte[] serialNumber,
                    byte[] relaseNote,
                    byte[] opco,
                    byte[] macAddress,
                    byte[] market,
                    byte[] dnsAlias,
                    byte[] linkAccount,
                    ArrayList<String> phoneNumbers,
                    byte[] wanConnectionType,
                    byte[] wanConnectionIP,
                    byte[] ipv6Address,
                    boolean vrs_active,
                    byte[] hybridAccessStatus,
                    byte[] cpeMacAddress) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

        if (activationStatus != null) this.realmSet$activationStatus(new String(activationStatus, StandardCharsets.UTF_8));
        if (dongleStatus != null) this.realmSet$dongleStatus(new String(dongleStatus, StandardCharsets.UTF_8));
        if (manufacturer != null) this.realmSet$manufacturer(new String(manufacturer, StandardCharsets.UTF_8));
        if (firmwareVersion != null) this.realmSet$firmwareVersion(new String(firmwareVersion, StandardCharsets.UTF_8));
        if (hardwareModel != null) this.realmSet$hardwareModel(new String(hardwareModel, StandardCharsets.UTF_8));
        if (serialNumber != null) this.realmSet$serialNumber(new String(serialNumber, StandardCharsets.UTF_8));
        if (relaseNote != null) this.realmSet$relaseNote(new String(relaseNote, StandardCharsets.UTF_8));
        if (opco != null) this.realmSet$opco(new String(opco, StandardCharsets.UTF_8));
        if (macAddress != null) this.realmSet$myMACAddress(new String(macAddress, StandardCharsets.UTF_8));
        // The name is decoded again from the same serialNumber bytes, so it starts equal to the
        // serial number.
        if (serialNumber != null) this.realmSet$name(new String(serialNumber, StandardCharsets.UTF_8));
        if (market != null) this.realmSet$market(new String(market, StandardCharsets.UTF_8));

        if (dnsAlias != null) this.realmSet$dnsAlias(new String(dnsAlias, StandardCharsets.UTF_8));
        if (linkAccount != null) this.realmSet$linkAccount(new String(linkAccount, StandardCharsets.UTF_8));

        if (wanConnectionType != null) this.realmSet$wanConnectionType(new String(wanConnectionType, StandardCharsets.UTF_8));
        if (wanConnectionIP != null) this.realmSet$wanConnectionIP(new String(wanConnectionIP, StandardCharsets.UTF_8));
        if (ipv6Address != null) this.realmSet$ipv6Address(new String(ipv6Address, StandardCharsets.UTF_8));

        this.realmSet$phoneNumbers(new RealmList<>());
        if (phoneNumbers != null) {
            this.realmGet$phoneNumbers().addAll(phoneNumbers);
        }

        this.realmSet$vrs_active(vrs_active);

        // The same vox fallback as the string constructor. It must come after the alias and
        // linkAccount lines above, or it would test fields that are still unset.
        if (TextUtils.isEmpty(realmGet$dnsAlias()) && !TextUtils.isEmpty(realmGet$linkAccount())) realmSet$dnsAlias("vox" + realmGet$linkAccount());

        if (hybridAccessStatus != null) this.realmSet$hybridAccessStatus(new String(hybridAccessStatus, StandardCharsets.UTF_8));

        realmSet$isPaired(true);

        if (cpeMacAddress != null) realmSet$macAddress(new String(cpeMacAddress, StandardCharsets.UTF_8));
    }

    /**
     * Only the serial number and name come from cpe; every other string is "" and ipv6Address is
     * null, so getIPv6Address returns null. cpe must not be null.
     */
    public CPE_Info(PairedCPE cpe) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$serialNumber(cpe.getSerialNumber());
        realmSet$activationStatus("");
        realmSet$dongleStatus("");
        realmSet$manufacturer("");
        realmSet$firmwareVersion("");
        realmSet$hardwareModel("");
        realmSet$relaseNote("");
        realmSet$opco("");
        realmSet$myMACAddress("");
        realmSet$name(cpe.getSerialNumber());
        realmSet$market("");
        realmSet$dnsAlias("");
        realmSet$linkAccount("");
        realmSet$wanConnectionType("");
        realmSet$wanConnectionIP("");
        realmSet$ipv6Address(null);
        realmSet$vrs_active(false);
        realmSet$phoneNumbers(new RealmList<>());
        realmSet$isPaired(true);
        realmSet$macAddress("");
    }

    /**
     * Builds a new list on each call through an anonymous ArrayList subclass. The values are the
     * same strings that isVoxConsumer and isVoxCorporate compare against.
     */
    public static List<String> getAvailableMarkets() {
        return new ArrayList<String>(2) {{
            add("CONSUMER");
            add("CORPORATE");
        }};
    }

    /**
     * "Up" is the value isHybridNetworkActive looks for.
     */
    public static List<String> getPossibleHybridNetworkStatus() {
        return new ArrayList<String>(2) {{
            add("Up");
            add("Down");
        }};
    }

    public String getActivationStatus() {
        return realmGet$activationStatus();
    }

    public String getDnsAlias() {
        return realmGet$dnsAlias();
    }

    public String getDongleStatus() {
        return realmGet$dongleStatus();
    }

    public String getFirmwareVersion() {
        return realmGet$firmwareVersion();
    }

    public String getHardwareModel() {
        return realmGet$hardwareModel();
    }

    public String getLinkAccount() {
        return realmGet$linkAccount();
    }

    public String getMacAddress(){
        return realmGet$macAddress();
    }

    public String getManufacturer() {
        return "Examplecom";
    }

    public String getMarket() {
        return realmGet$market();
    }

    public String getMyMACAddress() {
        return realmGet$myMACAddress();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getOpco() {
        return this.realmGet$opco();
    }

    /**
     * Returns a copy, so a caller editing the result does not change the stored RealmList; null
     * gives an empty list.
     */
    public List<String> getPhoneNumbersList() {
        if (realmGet$phoneNumbers() == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(realmGet$phoneNumbers());
    }

    public String getRelaseNote() {
        return realmGet$relaseNote();
    }

    public String getSerialNumber() {
        return realmGet$serialNumber();
    }

    public String getWanConnectionType() {
        return realmGet$wanConnectionType();
    }

    /**
     * Needs a non-blank alias and a WAN type other than FWA. Alias "vox12345" with type "fwa"
     * gives false, because the FWA test ignores case.
     */
    public boolean isCpeFullySupportingRemoteAccess() {
        return isDnsAliasAvailable() && !isWanConnectionTypeFWA();
    }

    public boolean isDnsAliasAvailable() {
        // Trims before testing, so an alias of only spaces counts as unavailable.
        return realmGet$dnsAlias() != null && !realmGet$dnsAlias().trim().isEmpty();
    }

    public boolean isHybridNetworkActive() {
        // Case-insensitive, and a null status gives false.
        return "Up".equalsIgnoreCase(realmGet$hybridAccessStatus());
    }

    public boolean isPaired() {
        return realmGet$isPaired();
    }

    /**
     * The primitive from realmGet$remoteAccessEnabled is boxed, so the result is never null.
     */
    public Boolean isRemoteAccessEnabled() {
        return realmGet$remoteAccessEnabled();
    }

    public boolean isVoxConsumer() {
        // Matching ignores case, and a null market makes both this and isVoxCorporate return
        // false.
        return "CONSUMER".equalsIgnoreCase(realmGet$market());
    }

    public boolean isVoxCorporate() {
        return "CORPORATE".equalsIgnoreCase(realmGet$market());
    }

    public boolean isVrs_active() {
        return realmGet$vrs_active();
    }

    @SuppressWarnings("WeakerAccess")
    public boolean isWanConnectionTypeFWA() {
        return "FWA".equalsIgnoreCase(realmGet$wanConnectionType());
    }

    /**
     * These accessors and the realmSet$ ones below implement the Realm proxy interface. They are
     * the only code that reads or writes the fields directly.
     */
    @Override
    public String realmGet$activationStatus() {
        return activationStatus;
    }

    @Override
    public String realmGet$dnsAlias() {
        return dnsAlias;
    }

    @Override
    public String realmGet$dongleStatus() {
        return dongleStatus;
    }

    @Override
    public String realmGet$firmwareVersion() {
        return firmwareVersion;
    }

    @Override
    public String realmGet$hardwareModel() {
        return hardwareModel;
    }

    @Override
    public String realmGet$hybridAccessStatus() {
        return hybridAccessStatus;
    }

    @Override
    public String realmGet$ipv6Address() {
        return ipv6Address;
    }

    @Override
    public boolean realmGet$isPaired() {
        return isPaired;
    }

    @Override
    public String realmGet$linkAccount() {
        return linkAccount;
    }

    @Override
    public String realmGet$macAddress() {
        return macAddress;
    }

    @Override
    public String realmGet$manufacturer() {
        return manufacturer;
    }

    @Override
    public String realmGet$market() {
        return market;
    }

    @Override
    public String realmGet$myMACAddress() {
        return myMACAddress;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$opco() {
        return opco;
    }

    @Override
    public RealmList<String> realmGet$phoneNumbers() {
        return phoneNumbers;
    }

    @Override
    public String realmGet$relaseNote() {
        return relaseNote;
    }

    @Override
    public boolean realmGet$remoteAccessEnabled() {
        return remoteAccessEnabled;
    }

    @Override
    public String realmGet$serialNumber() {
        return serialNumber;
    }

    @Override
    public boolean realmGet$vrs_active() {
        return vrs_active;
    }

    @Override
    public String realmGet$wanConnectionIP() {
        return wanConnectionIP;
    }

    @Override
    public String realmGet$wanConnectionType() {
        return wanConnectionType;
    }

    /**
     * Setters from the proxy interface; the public set* methods and the constructors all write
     * through them.
     */
    @Override
    public void realmSet$activationStatus(String activationStatus) {
        this.activationStatus = activationStatus;
    }

    @Override
    public void realmSet$dnsAlias(String dnsAlias) {
        this.dnsAlias = dnsAlias;
    }

    @Override
    public void realmSet$dongleStatus(String dongleStatus) {
        this.dongleStatus = dongleStatus;
    }

    @Override
    public void realmSet$firmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    @Override
    public void realmSet$hardwareModel(String hardwareModel) {
        this.hardwareModel = hardwareModel;
    }

    @Override
    public void realmSet$hybridAccessStatus(String hybridAccessStatus) {
        this.hybridAccessStatus = hybridAccessStatus;
    }

    @Override
    public void realmSet$ipv6Address(String ipv6Address) {
        this.ipv6Address = ipv6Address;
    }

    @Override
    public void realmSet$isPaired(boolean isPaired) {
        this.isPaired = isPaired;
    }

    @Override
    public void realmSet$linkAccount(String linkAccount) {
        this.linkAccount = linkAccount;
    }

    @Override
    public void realmSet$macAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    public void realmSet$manufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    @Override
    public void realmSet$market(String market) {
        this.market = market;
    }

    @Override
    public void realmSet$myMACAddress(String myMACAddress) {
        this.myMACAddress = myMACAddress;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$opco(String opco) {
        this.opco = opco;
    }

    @Override
    public void realmSet$phoneNumbers(RealmList<String> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    @Override
    public void realmSet$relaseNote(String relaseNote) {
        this.relaseNote = relaseNote;
    }

    @Override
    public void realmSet$remoteAccessEnabled(boolean remoteAccessEnabled) {
        this.remoteAccessEnabled = remoteAccessEnabled;
    }

    @Override
    public void realmSet$serialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public void realmSet$vrs_active(boolean vrs_active) {
        this.vrs_active = vrs_active;
    }

    @Override
    public void realmSet$wanConnectionIP(String wanConnectionIP) {
        this.wanConnectionIP = wanConnectionIP;
    }

    @Override
    public void realmSet$wanConnectionType(String wanConnectionType) {
        this.wanConnectionType = wanConnectionType;
    }

    public void setActivationStatus(String activationStatus) {
        realmSet$activationStatus(activationStatus);
    }

    public void setDnsAlias(String dnsAlias) {
        realmSet$dnsAlias(dnsAlias);
    }

    public void setDongleStatus(String dongleStatus) {
        realmSet$dongleStatus(dongleStatus);
    }

    public void setFirmwareVersion(String firmwareVersion) {
        realmSet$firmwareVersion(firmwareVersion);
    }

    public void setHardwareModel(String hardwareModel) {
        realmSet$hardwareModel(hardwareModel);
    }

    public void setHybridAccessStatus(String hybridAccessStatus) {
        realmSet$hybridAccessStatus(hybridAccessStatus);
    }

    public void setLinkAccount(String linkAccount) {
        realmSet$linkAccount(linkAccount);
    }

    @SuppressWarnings("unused")
    public void setManufacturer(String manufacturer) {
        realmSet$manufacturer(manufacturer);
    }

    public void setMarket(String market) {
        realmSet$market(market);
    }

    public void setMyMACAddress(String myMACAddress) {
        realmSet$myMACAddress(myMACAddress);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setOpco(String opco) {
        this.realmSet$opco(opco);
    }

    public void setPaired(boolean paired) {
        realmSet$isPaired(paired);
    }

    @SuppressWarnings("unused")
    public void setPhoneNumber(ArrayList<String> phoneNumber) {
        if (phoneNumber != null) {
            realmGet$phoneNumbers().addAll(phoneNumber);
        }
    }

    /**
     * Replaces the stored list with the reference given, null included; setPhoneNumber only
     * appends.
     */
    public void setPhoneNumbers(RealmList<String> phoneNumbers) {
        this.realmSet$phoneNumbers(phoneNumbers);
    }

    public void setRemoteAccessEnabled(boolean remoteAccessEnabled) {
        realmSet$remoteAccessEnabled(remoteAccessEnabled);
    }

    public void setSerialNumber(String serialNumber) {
        realmSet$serialNumber(serialNumber);
    }

    public void setVrs_active(boolean vrs_active) {
        realmSet$vrs_active(vrs_active);
    }

    public void setWanConnectionIP(String wanConnectionIP) {
        realmSet$wanConnectionIP(wanConnectionIP);
    }

    public void setWanConnectionType(String wanConnectionType) {
        realmSet$wanConnectionType(wanConnectionType);
    }

    @Override
    public String toString() {
        return "CPE_Info{" +
                "serialNumber='" + realmGet$serialNumber() + '\'' +
                ", activationStatus='" + realmGet$activationStatus() + '\'' +
                ", dongleStatus='" + realmGet$dongleStatus() + '\'' +
                ", manufacturer='" + realmGet$manufacturer() + '\'' +
                ", firmwareVersion='" + realmGet$firmwareVersion() + '\'' +
                ", hardwareModel='" + realmGet$hardwareModel() + '\'' +
                ", relaseNote='" + realmGet$relaseNote() + '\'' +
                ", opco='" + realmGet$opco() + '\'' +
                ", myMACAddress='" + realmGet$myMACAddress() + '\'' +
                ", name='" + realmGet$name() + '\'' +
                ", market='" + realmGet$market() + '\'' +
                ", dnsAlias='" + realmGet$dnsAlias() + '\'' +
                ", linkAccount='" + realmGet$linkAccount() + '\'' +
                ", phoneNumbers=" + realmGet$phoneNumbers() +
                ", wanConnectionType='" + realmGet$wanConnectionType() + '\'' +
                ", wanConnectionIP='" + realmGet$wanConnectionIP() + '\'' +
                ", vrs_active=" + realmGet$vrs_active() +
                ", hybridAccessStatus='" + realmGet$hybridAccessStatus() + '\'' +
                '}';
    }
}
