// Stand-in for the Facebook Graph server: answers from a JSON file whose keys are Graph paths,
// stubs/graph.json or the file that the system property "graph.data" names. A "limit" parameter
// limits the "data" array; a delete removes that object from the data held in memory.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private static JSONObject graph;

    private final String path;
    private final boolean delete;
    private final Callback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(String path, boolean delete, Callback callback) {
        this.path = path.startsWith("/") ? path.substring(1) : path;
        this.delete = delete;
        this.callback = callback;
    }

    /**
     * The token is ignored, so requests succeed with any token, where the Graph server rejects a
     * missing or expired one.
     */
    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest("me", false, response -> callback.onCompleted(response.getJSONObject(), response));
    }

    public static GraphRequest newGraphPathRequest(AccessToken token, String graphPath, Callback callback) {
        return new GraphRequest(graphPath, false, callback);
    }

    public static GraphRequest newDeleteObjectRequest(AccessToken token, String id, Callback callback) {
        return new GraphRequest(id, true, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Answers on the main thread when its looper gets to it, while the Facebook SDK makes the
     * network call on a background thread; it also returns no async task, unlike the SDK's
     * version.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(execute()));
    }

    private static synchronized JSONObject graph() throws IOException, JSONException {
        if (graph == null) {
            String file = System.getProperty("graph.data", "stubs/graph.json");
            graph = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        }
        return graph;
    }

    private GraphResponse execute() {
        Log.i("GraphRequest", (delete ? "DELETE " : "GET ") + path);
        try {
            return delete ? deleteObject() : new GraphResponse(query(), null);
        } catch (IOException | JSONException e) {
            return new GraphResponse(null, new FacebookException(e.getMessage()));
        }
    }

    private JSONObject query() throws IOException, JSONException {
        JSONObject answer = new JSONObject(graph().getJSONObject(path).toString());
        JSONArray data = answer.optJSONArray("data");
        int limit = parameters.getInt("limit", -1);
        while (data != null && limit >= 0 && data.length() > limit) {
            data.remove(data.length() - 1);
        }
        return answer;
    }

    private GraphResponse deleteObject() throws IOException, JSONException {
        for (Iterator<String> keys = graph().keys(); keys.hasNext(); ) {
            JSONArray data = graph.getJSONObject(keys.next()).optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                if (path.equals(data.getJSONObject(i).optString("id"))) {
                    data.remove(i);
                    return new GraphResponse(new JSONObject().put("success", true), null);
                }
            }
        }
        return new GraphResponse(null, new FacebookException("No object " + path));
    }
}
