package com.gt.bfcfun;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.gt.bfcfun.entities.Games;
import com.gt.bfcfun.entities.Teasers;
import com.gt.bfcfun.imageutils.ImageCache;
import com.gt.bfcfun.services.ServiceBase;
import com.gt.pfcfun.layout.GameTileLayout;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import portal.PortalServer;

/**
 * Starts the portal stand-in and points the app at it, as the setting ServiceBase.SERVER_HOST
 * does; forgets what an earlier test loaded into the app's static lists.
 */
public class Portal extends ExternalResource {

    PortalServer server;

    @Override
    protected void before() throws Throwable {
        Teasers.teasers.clear();
        Teasers.currentImageID = 0;
        Games.allGames.clear();
        Games.newGamesIDs.clear();
        Games.sortedGames = null;
        GameTileLayout.currentShownOverlay = null;
        ImageCache.ImagesToBeLoaded = 0;
        if (ImageCache.getInstance() != null)
            ImageCache.getInstance().clearCache();

        server = new PortalServer();
        ServiceBase.SERVER_SCHEMA = "http";
        ServiceBase.SERVER_HOST = server.getHost();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * Runs the main looper, as Android's main thread does, until the condition holds. The clock
     * moves on with it, so that delayed messages of other loopers come due too.
     */
    static void runUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline)
                fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper, as runUntil does, for the given real time. */
    static void runFor(long millis) {
        final long until = System.currentTimeMillis() + millis;
        runUntil(() -> System.currentTimeMillis() > until);
    }

    /** Runs the main looper until the activity starts another, and returns that intent. */
    static Intent awaitNextStarted(final Activity activity) {
        final Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the app at its launcher and returns the intent with which it opens MainActivity. */
    static Intent startApp() {
        return awaitNextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }
}
