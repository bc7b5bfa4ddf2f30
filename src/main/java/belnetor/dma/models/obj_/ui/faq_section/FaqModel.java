/*
 * Holds a request value and a response value as ints, plus a flag that starts false and changes
 * only through toggleShowResponse.
 */
package belnetor.dma.models.obj_.ui.faq_section;

public class FaqModel {

    //region INTERNAL VARIABLES
    private int request;
    private int response;
    /**
     * Has no setter, so toggleShowResponse is the only way to change it.
     */
    private boolean enableResponse = false;
    //endregion

    //region CONSTRUCTOR
    public FaqModel(int request, int response) {
        this.request = request;
        this.response = response;
    }
    //endregion

    //region GETTERS AND SETTERS
    public int getRequest() {
        return request;
    }

    public int getResponse() {
        return response;
    }

    public boolean isEnableResponse() {
        return enableResponse;
    }

    public void setRequest(int request) {
        this.request = request;
    }

    public void setResponse(int response) {
        this.response = response;
    }
    //endregion

    public void toggleShowResponse() {
        this.enableResponse = !this.enableResponse;
    }
}
