package com.raltania.multiplephotoblender.SplashExit.model;

/** One promoted app: its name and its store link. */
public class AppItem {
    /**
     * Filled by parseApps, which requires both fields in every entry.
     */
    public final String name;
    public final String link;

    public AppItem(String name, String link) {
        this.name = name;
        this.link = link;
    }
}
