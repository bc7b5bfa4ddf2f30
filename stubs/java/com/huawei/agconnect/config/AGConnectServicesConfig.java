// Stands in for AppGallery Connect's com.huawei.agconnect.config.AGConnectServicesConfig (not served): reads a
// value by its "a/b" path from the app's agconnect-services.json asset; null when the asset or the value is absent.
package com.huawei.agconnect.config;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AGConnectServicesConfig {

    private final JSONObject json;

    private AGConnectServicesConfig(JSONObject json) {
        this.json = json;
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        JSONObject json = null;
        try (InputStream in = context.getAssets().open("agconnect-services.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            json = new JSONObject(out.toString(StandardCharsets.UTF_8.name()));
        } catch (IOException | org.json.JSONException ignored) {
            // no configuration: every value is absent
        }
        return new AGConnectServicesConfig(json);
    }

    public String getString(String path) {
        JSONObject node = json;
        String[] keys = path.split("/");
        for (int i = 0; node != null && i < keys.length - 1; i++) node = node.optJSONObject(keys[i]);
        return node == null || !node.has(keys[keys.length - 1]) ? null : node.optString(keys[keys.length - 1]);
    }
}
