/*
 * Realm-persisted pairing of a MAC address with a rule name, both plain strings set through the
 * constructor or the setters.
 */
package belnetor.dma.models.obj_.vrs;

import io.realm.RealmObject;

public class VRS_RuleName extends RealmObject {
    private String macAddress;
    private String ruleName;

    public VRS_RuleName(String macAddress, String ruleName) {
        setMacAddress(macAddress);
        setRuleName(ruleName);
    }

    /**
     * Realm needs this no-argument constructor; both fields start null until the setters run.
     */
    public VRS_RuleName() {
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }
}
