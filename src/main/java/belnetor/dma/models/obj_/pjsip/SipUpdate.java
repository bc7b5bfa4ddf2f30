/*
 * Serializable pair of an integer id and an untyped argument; serializing it also requires args
 * itself to be Serializable at runtime.
 */
package belnetor.dma.models.obj_.pjsip;

import java.io.Serializable;

public class SipUpdate implements Serializable {

    private int id;
    private Object args;

    public SipUpdate(int id, Object args) {
        this.id = id;
        this.args = args;
    }

    public Object getArgs() {
        return args;
    }

    public int getId() {
        return id;
    }
}
