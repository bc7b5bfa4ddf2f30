/*
 * Serializable holder for a list of router strings; the constructor and setter keep the caller's
 * list itself, not a copy.
 */
package belnetor.dma.models.obj_.cocus;

import java.io.Serializable;
import java.util.ArrayList;

public class Footprint implements Serializable {
    private ArrayList<String> routers;

    public Footprint(ArrayList<String> routers) {
        this.routers = routers;
    }

    public ArrayList<String> getRouters() {
        return routers;
    }

    public void setRouters(ArrayList<String> routers) {
        this.routers = routers;
    }
}
