/*
 * Loads three typefaces from the app's assets and hands them out through static getters; init must
 * run with a context first, otherwise each getter returns null.
 */
package com.gt.bfcfun.entities;

import android.content.Context;
import android.graphics.Typeface;

public final class Fonts {

    private static Typeface _icoMoon;
    private static Typeface _robotoLight;
    private static Typeface _roboto;

    public static void init(final Context context) {
        // Only _icoMoon is checked because all three fonts are set together, so later calls to
        // init do nothing.
        if (_icoMoon == null) {
            _icoMoon = Typeface.createFromAsset(context.getAssets(), "fonts/icomoon.ttf");
            _roboto = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_black.ttf");
            _robotoLight = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_light.ttf");
        }
    }

    public static Typeface getIcoMoon() {
        return _icoMoon;
    }

    public static Typeface getRoboto() {
        return _roboto;
    }

    public static Typeface getRobotoLight() {
        return _robotoLight;
    }
}
