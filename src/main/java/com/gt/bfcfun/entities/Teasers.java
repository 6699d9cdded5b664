/*
 * Stores teasers by Uid and tracks the showing slider page through currentImageID, which the
 * page-change listener updates. On each page change it finds the teaser whose image id equals the
 * page position and copies its button text, headline and subline into the shared static views.
 */
package com.gt.bfcfun.entities;

import android.content.Context;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.Iterator;
import java.util.LinkedHashMap;

public final class Teasers {

    /**
     * These views must be assigned before the listener handles a page that matches a teaser.
     */
    public static Button teaserButton;
    public static TextView teaserHeadline;
    public static TextView teaserContent;

    public static float TeaserMobileHeight = 350f;
    public static float TeaserMobileWidth = 640f;
    public static float TeaserDesktopHeight = 270f;
    public static float TeaserDesktopWidth = 790f;
    public static Context context;


    public static enum TeaserTyp{
        PlayNow,
        Category,
        Link
    }

    public static LinkedHashMap<Integer, Teaser> teasers = new LinkedHashMap<Integer, Teaser>();
    public static int currentImageID = 0;

    public static void add(Teaser teaser){
        teasers.put(teaser.Uid, teaser);
    }

    /**
     * Keeps the teaser aspect ratio at the device width: landscape at width 1580 gives 270 / 790 *
     * 1580 = 540, portrait at width 1080 gives 350 / 640 * 1080 = 590.6, cut to 590.
     */
    public static int getHeight(){
        float height = 0f;
        if(Device.getDeviceMode() == Device.DeviceMode.Landscape){
            height = Games.TeaserDesktopHeight / Games.TeaserDesktopWidth * Device.getWidth();
        } else{
            height = Games.TeaserMobileHeight / Games.TeaserMobileWidth * Device.getWidth();
        }
        return (int)height;
    }

    public static TeaserButton getCurrentTeaserButton(){
        Teaser t = getCurrentTeaser();
        return t != null ? t.button : null;
    }

    /**
     * Linear scan in insertion order; returns the first teaser with the matching image id, or
     * null.
     */
    public static Teaser getCurrentTeaser(){
        Iterator<Teaser> it = teasers.values().iterator();
        while (it.hasNext()){
            Teaser t = it.next();
            if(t.TeaserImageID == currentImageID)
                return t;
        }

        return null;
    }

    public static ViewPagerEx.OnPageChangeListener onPageChangeListener = new ViewPagerEx.OnPageChangeListener () {
        @Override
        public void onPageSelected(int position) {
            Log.d("Listener", Integer.toString(position));
            currentImageID = position;
            Teaser t = getCurrentTeaser();
            if(t != null){
                TeaserButton btn = t.button;
                // A teaser without a button leaves the previous page's button text in place.
                if(btn != null){
                    teaserButton.setText(btn.getText());
                }
                teaserHeadline.setText(t.Headline);
                teaserContent.setText(t.Subline);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
        }
    };
}
