/*
 * Static fields hold the lists, the links and the last saved image that the screens pass between
 * them. A lazily created instance reads and writes strings in the private "app_list" preferences
 * file.
 */
package com.raltania.multiplephotoblender.SplashExit.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.raltania.multiplephotoblender.SplashExit.model.AppItem;

import java.util.ArrayList;

/** State shared by the splash, exit and editor screens, and the stored app-list responses. */
public class SharedState {
    /**
     * SplashAppAdapter takes each row's background from the same index, so rows beyond the end of
     * this list get no background set.
     */
    public static ArrayList<Integer> backgroundIds = new ArrayList<>();
    public static int backgroundMode = 0;
    public static String acLink;
    public static String privacyLink;
    public static ArrayList<AppItem> splashApps = new ArrayList<>();
    public static ArrayList<AppItem> exitApps = new ArrayList<>();
    // path and picture of the last image the editor saved
    public static String imagePath;
    public static Bitmap bitmap;

    private static SharedState instance;

    /**
     * Created on the first call and reused afterwards; the context is not used.
     */
    public static SharedState getInstance(Context context) {
        if (instance == null) {
            instance = new SharedState();
        }
        return instance;
    }

    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT_BOLD;
    }

    /**
     * No active network counts as offline.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public String getCachedString(Context context, String key) {
        // Returns an empty string for a key that was never stored.
        return prefs(context).getString(key, "");
    }

    public void setCachedString(Context context, String key, String value) {
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        prefs(context).edit().putString(key, value).apply();
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_list", Context.MODE_PRIVATE);
    }
}
