/*
 * loadApps reads the whole response on a new thread and then posts back to the main looper. There,
 * handleResponse parses the response and stores the splash response and the links in SharedState.
 * The host's onAppsLoaded then receives the list, or null on any failure.
 */
package com.raltania.multiplephotoblender.SplashExit.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.raltania.multiplephotoblender.R;
import com.raltania.multiplephotoblender.SplashExit.model.AppItem;
import com.raltania.multiplephotoblender.SplashExit.utils.SharedState;

import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Fetches an app list in the background and hands it to the listener on the main thread. */
public class AppListLoader {

    public interface AppListListener {
        void onAppsLoaded(ArrayList<AppItem> result, boolean isExit);
    }

    /**
     * The host is both the Context that supplies the server string and the listener that receives
     * the result.
     */
    public <T extends Context & AppListListener> void loadApps(final T host, String path, final boolean isExit) {
        final String url = host.getString(R.string.app_list_server) + path;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String json = null;
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token. An empty body makes next() throw, which leaves json null.
            try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
                json = in.useDelimiter("\\A").next();
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String response = json;
            // Parsing and the callback both run on the main thread, so the listener may update
            // views directly.
            main.post(() -> host.onAppsLoaded(handleResponse(host, response, isExit), isExit));
        }, "AppListLoader").start();
    }

    public ArrayList<AppItem> parseApps(JSONArray data) throws JSONException {
        ArrayList<AppItem> apps = new ArrayList<>();
        // getString throws when an entry lacks name or link, so one bad entry rejects the whole
        // list.
        for (int i = 0; i < data.length(); i++) {
            JSONObject app = data.getJSONObject(i);
            apps.add(new AppItem(app.getString("name"), app.getString("link")));
        }
        return apps;
    }

    // Runs on the main thread: stores the splash response and takes the links from it.
    private ArrayList<AppItem> handleResponse(Context context, String json, boolean isExit) {
        try {
            JSONObject response = new JSONObject(json);
            ArrayList<AppItem> apps = parseApps(response.getJSONArray("data"));
            // Only splash responses are stored under splash_json; exit responses update the links
            // but are not cached.
            if (!isExit) {
                SharedState.getInstance(context).setCachedString(context, "splash_json", json);
            }
            // optString falls back to the current value, so a response without the key keeps the
            // previous link.
            SharedState.acLink = response.optString("ac_link", SharedState.acLink);
            SharedState.privacyLink = response.optString("privacy_link", SharedState.privacyLink);
            return apps;
        } catch (Exception e) {
            // no response, or not an app list
            return null;
        }
    }
}
