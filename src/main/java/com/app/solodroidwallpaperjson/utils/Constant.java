/*
 * Mutable static selection indexes read and written by the adapters.
 */
package com.app.solodroidwallpaperjson.utils;

public class Constant {

    public static int CURRENT_POSITION = 0;
    public static int selectedWallpaperPosition = 0;

}
