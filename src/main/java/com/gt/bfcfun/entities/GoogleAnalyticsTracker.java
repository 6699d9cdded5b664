/*
 * Sends analytics events and screen names through one static Tracker created from the tracking id
 * in the app resources. setGoogleAnalytics must run first; before that, trackEvent and
 * setScreenName act on a null tracker. The three enums supply the labels: each constant's toString
 * returns the text sent as event category, event action or screen name.
 */
package com.gt.bfcfun.entities;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.gt.bfcfun.R;

public final class GoogleAnalyticsTracker {

    private static GoogleAnalytics analytics;

    private static Tracker tracker;

    public static void setGoogleAnalytics(Context c) {
        analytics = GoogleAnalytics.getInstance(c);
        // Calling this again replaces the stored tracker with a new one for the same resource id.
        tracker = analytics.newTracker(c.getResources().getString(R.string.googleAnalyticsTrackingID));
    }

    public static enum TrackingCategory {
        Teaser {
            @Override
            public String toString() {
                return "Teaser";
            }
        },
        GameTile {
            @Override
            public String toString() {
                return "GameTile";
            }
        },
        GameDetailHeader{
            @Override
            public String toString() {
                return "GameDetailHeader";
            }
        },
        GameDetailFooter{
            @Override
            public String toString() {
                return "GameDetailFooter";
            }
        }
    }

    /**
     * StartGame is sent as "Game Start" and MoreInfo as "More Information", so reported labels
     * differ from the constant names.
     */
    public static enum TrackingEvent {
        StartGame {
            @Override
            public String toString() {
                return "Game Start";
            }
        },
        Register {
            @Override
            public String toString() {
                return "Register";
            }
        },
        Games {
            @Override
            public String toString() {
                return "Games";
            }
        },
        MoreInfo {
            @Override
            public String toString() {
                return "More Information";
            }
        },
        Link {
            @Override
            public String toString() {
                return "Link";
            }
        }
    }

    public static enum TrackingScreenName {
        MainActivity {
            @Override
            public String toString() {
                return "MainActivity";
            }
        },
        GameDetail {
            @Override
            public String toString() {
                return "GameDetail";
            }
        },
    }

    /**
     * Builds and sends one event hit, for example category GameTile with action Game Start for a
     * game started from a tile.
     */
    public static void trackEvent(TrackingCategory category, TrackingEvent action) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category.toString()).setAction(action.toString()).build());
    }

    /**
     * Only sets the screen name on the tracker, so it is attached to hits sent after this call.
     */
    public static void setScreenName(TrackingScreenName name) {
        tracker.setScreenName(name.toString());
    }
}
