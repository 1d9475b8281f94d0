/*
 * Stand-in for the maker's house-ads library (com.obbemex.houseads2), which cannot be had here.
 * Written from this app's calls: only the members it uses.
 */
package com.obbemex.houseads2.model.ads;

/** One advertised app. */
public class App {
    private final String packageName;

    public App(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
