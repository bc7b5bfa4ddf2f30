package com.ixvoza.idtmlib.lib.network;

import java.io.IOException;

import retrofit2.Call;

/**
 * Base of the server's answers. Besides the parsed body it keeps the HTTP status and, for an
 * error, the error body as text. Both fields are transient, so JSON parsing leaves them alone.
 */
public class Response {

    private transient int responseCode;

    private transient String responseErrorBodyString;

    /**
     * Runs the call on the calling thread. A 2xx answer returns its body; any other status throws
     * BadStatusCodeException with the status and the error body. A failed connection throws
     * IOException.
     */
    public static <T extends Response> T retrieve(Class<T> type, Call<T> call) throws IOException, BadStatusCodeException {
        retrofit2.Response<T> response = call.execute();
        if (response.isSuccessful() && response.body() != null) {
            T body = type.cast(response.body());
            ((Response) body).responseCode = response.code();
            return body;
        }
        Response error = new Response();
        error.responseCode = response.code();
        error.responseErrorBodyString = response.errorBody() == null ? null : response.errorBody().string();
        throw new BadStatusCodeException(error);
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseErrorBodyString() {
        return responseErrorBodyString;
    }
}
