package com.gt.bfcfun.entities;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

/**
 * The Class Device.
 */
public final class Device {

    /**
     * The Height.
     */
    private static int Height;
    /**
     * The Width.
     */
    private static int Width;



    /**
     * Orientation of the device, derived from its measures.
     */
    public enum DeviceMode {
        /**
         * The landscape.
         */
        Landscape,
        /**
         * The portrait.
         */
        Portrait,
    }


    /**
     * The device mode.
     */
    private static DeviceMode deviceMode;

    /**
     * Gets the device mode.
     *
     * @return the device mode
     */
    public static DeviceMode getDeviceMode() {
        return Device.deviceMode;
    }

    /**
     * Sets the device mode.
     *
     * @param deviceMode the new device mode
     */
    public static void setDeviceMode(final DeviceMode deviceMode) {
        Device.deviceMode = deviceMode;
    }

    /**
     * Gets the height.
     *
     * @return the height
     */
    public static int getHeight() {
        return Height;
    }

    /**
     * Sets the height.
     *
     * @param height the new height
     */
    public static void setHeight(final int height) {
        Height = height;
    }

    /**
     * Gets the width.
     *
     * @return the width
     */
    public static int getWidth() {
        return Width;
    }

    /**
     * Sets the width.
     *
     * @param width the new width
     */
    public static void setWidth(final int width) {
        Width = width;
    }

    /**
     * Convert dp to pixel.
     *
     * @param dp      the dp
     * @param context the context
     * @return the int
     */
    public static int convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi / 160 is the scale against the 160 dpi baseline. For example, 10 dp at 480
        // dpi gives 10 * 3 = 30 px. The cast truncates any fraction.
        return (int) (dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Convert pixels to dp.
     *
     * @param px      the px
     * @param context the context
     * @return the int
     */
    public static int convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // This is the inverse of convertDpToPixel and also truncates. For example, 50 px at 480
        // dpi gives 16.67, returned as 16.
        return (int) (px / (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Sets the device measures.
     *
     * @param display the new device measures
     */
    @SuppressWarnings("deprecation")
    public static void setDeviceMeasures(final Display display) {

        Point outSize = new Point();

        // Below API level 13, Display.getSize is not available, so the deprecated getWidth and
        // getHeight are used there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            setWidth(display.getWidth());
            setHeight(display.getHeight());
        } else {
            display.getSize(outSize);
            setWidth(outSize.x);
            setHeight(outSize.y);
        }

        Log.d("Width", Integer.toString(getWidth()));
        Log.d("Height", Integer.toString(getHeight()));

        // A square screen, with equal height and width, is classed as Landscape.
        if (getHeight() > getWidth()) {
            setDeviceMode(DeviceMode.Portrait);
        } else {
            setDeviceMode(DeviceMode.Landscape);
        }
    }

    /**
     * Same result as the Display overload, but the values come from DisplayMetrics. A square
     * screen again counts as Landscape.
     */
    public static void setDeviceMeasures(DisplayMetrics display) {

        setWidth(display.widthPixels);
        setHeight(display.heightPixels);

        Log.d("Width", Integer.toString(getWidth()));
        Log.d("Height", Integer.toString(getHeight()));

        if (getHeight() > getWidth()) {
            setDeviceMode(DeviceMode.Portrait);
        } else {
            setDeviceMode(DeviceMode.Landscape);
        }
    }


}
