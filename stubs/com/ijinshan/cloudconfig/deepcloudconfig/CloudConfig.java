package com.ijinshan.cloudconfig.deepcloudconfig;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the cloud config SDK and its server. A config pushed to it in JSON,
 * {"&lt;function&gt;": {"&lt;section&gt;": [{"key": "..", "data": ".."}, ...]}}, is kept in the app's
 * files and announced with the update broadcast; the reads answer from the config it holds.
 */
public class CloudConfig {
    private static final String TAG = "CloudConfig";
    public static final String UPDATE_ACTION = "com.ixvotec.activesdk.cloud_cfg.update";
    private static final String FILE_NAME = "cloud_config.json";

    private static final CloudConfig sInstance = new CloudConfig();

    private Context mContext;
    private JSONObject mConfig = new JSONObject();

    public static CloudConfig getInstance() {
        return sInstance;
    }

    /**
     * Loads the config kept by an earlier push.
     */
    public synchronized void init(Context context) {
        mContext = context.getApplicationContext();
        mConfig = new JSONObject();
        File file = new File(mContext.getFilesDir(), FILE_NAME);
        if (file.isFile()) {
            try {
                mConfig = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                Log.w(TAG, "kept config unreadable: " + e);
            }
        }
    }

    /**
     * The server's push: replaces the config, keeps it and sends the update broadcast.
     */
    public void push(String json) throws JSONException, IOException {
        JSONObject config = new JSONObject(json);
        synchronized (this) {
            Files.write(new File(mContext.getFilesDir(), FILE_NAME).toPath(), json.getBytes(StandardCharsets.UTF_8));
            mConfig = config;
        }
        Intent intent = new Intent(UPDATE_ACTION);
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    /**
     * The entries of one section of a function, in order; empty when there are none.
     */
    public synchronized List<ConfigInfo> getSectionList(int funcType, String section) {
        List<ConfigInfo> list = new ArrayList<>();
        JSONObject function = mConfig.optJSONObject(String.valueOf(funcType));
        JSONArray entries = function != null ? function.optJSONArray(section) : null;
        for (int i = 0; entries != null && i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            if (entry != null) {
                list.add(new ConfigInfo(entry.has("data") ? entry.optString("data") : null));
            }
        }
        return list;
    }

    /**
     * The data of the first entry with this key in any section of the function, or null.
     */
    public synchronized String getData(int funcType, String key) {
        JSONObject function = mConfig.optJSONObject(String.valueOf(funcType));
        if (function == null) {
            return null;
        }
        for (Iterator<String> sections = function.keys(); sections.hasNext(); ) {
            String data = findData(function.optJSONArray(sections.next()), key);
            if (data != null) {
                return data;
            }
        }
        return null;
    }

    synchronized String getData(int funcType, String section, String key) {
        JSONObject function = mConfig.optJSONObject(String.valueOf(funcType));
        return function != null ? findData(function.optJSONArray(section), key) : null;
    }

    private static String findData(JSONArray entries, String key) {
        for (int i = 0; entries != null && i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            if (entry != null && key.equals(entry.optString("key")) && entry.has("data")) {
                return entry.optString("data");
            }
        }
        return null;
    }
}
