// Stand-in for the Facebook SDK's Graph request: a real HTTP request to FacebookSdk.graphAddress,
// made off the main thread, answered on it.
package com.facebook;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod method;
    private final Callback callback;
    private Bundle parameters;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.method = method;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "/me", null, HttpMethod.GET,
                response -> callback.onCompleted(response.getJSONObject(), response));
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * A new thread per call, unlike the SDK's shared executor; the reply still reaches the main
     * thread.
     */
    public void executeAsync() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            GraphResponse response = execute();
            main.post(() -> callback.onCompleted(response));
        }).start();
    }

    private GraphResponse execute() {
        // Unlike the SDK, no Graph API version goes in the path, and every parameter goes in the
        // query string.
        Uri.Builder uri = Uri.parse(FacebookSdk.graphAddress + graphPath).buildUpon();
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                uri.appendQueryParameter(key, String.valueOf(parameters.get(key)));
            }
        }
        if (accessToken != null) {
            uri.appendQueryParameter("access_token", accessToken.getToken());
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
            connection.setRequestMethod(method.name());
            int code = connection.getResponseCode();
            String body = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
            return new GraphResponse(connection, body, code < 400 ? null : new FacebookRequestError(errorMessage(body, code)));
        } catch (IOException e) {
            return new GraphResponse(connection, null, new FacebookRequestError(e.toString()));
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** Graph errors come as {"error":{"message":…}}. */
    private static String errorMessage(String body, int code) {
        try {
            return new JSONObject(body).getJSONObject("error").getString("message");
        } catch (Exception e) {
            return "HTTP " + code;
        }
    }
}
