// Stand-in for the Facebook SDK's Graph response.
package com.facebook;

import org.json.JSONObject;

import java.net.HttpURLConnection;

public class GraphResponse {
    private final HttpURLConnection connection;
    private final String rawResponse;
    private final FacebookRequestError error;

    public GraphResponse(HttpURLConnection connection, String rawResponse, FacebookRequestError error) {
        this.connection = connection;
        this.rawResponse = rawResponse;
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }

    public HttpURLConnection getConnection() {
        return connection;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    /** The reply as a JSON object, or null when it is not one. */
    public JSONObject getJSONObject() {
        try {
            return new JSONObject(rawResponse);
        } catch (Exception e) {
            return null;
        }
    }
}
