/*
 * Runs SplashActivity against the local portal. With the portal up, the splash must start
 * MainActivity after Teasers, Games and ImageCache are filled. With the server stopped, it must
 * stay on the splash screen and show a failure message.
 */
package com.gt.bfcfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.gt.bfcfun.entities.Games;
import com.gt.bfcfun.entities.Teasers;
import com.gt.bfcfun.imageutils.ImageCache;
import com.gt.bfcfun.views.GameTile;
import com.gt.pfcfun.layout.GameTileLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Rule
    public Portal portal = new Portal();

    @Test
    public void splashLoadsTeasersGamesAndImagesThenOpensTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Returns the intent the splash started next; its component shows which screen opens after
        // loading.
        Intent next = Portal.awaitNextStarted(splash);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        String state = ((TextView) splash.findViewById(R.id.uxTxtState)).getText().toString();
        // Either text is accepted because the last state shown before MainActivity starts may be
        // the game progress or the image step.
        assertTrue(state, state.equals("Loading games ... 100%") || state.equals("Preparing images ... "));
        // These counts must match the portal's teaser and game data.
        assertEquals(3, Teasers.teasers.size());
        assertEquals(6, Games.allGames.size());
        assertEquals("Lucky Sevens", Games.getGameByID(1).Name);
        // Zero images left to load means image loading finished before the main screen was opened.
        assertEquals(0, ImageCache.ImagesToBeLoaded);
        // every tile image is in the cache now: a new tile shows it at once
        GameTile tile = GameTileLayout.getGameTile(splash, Games.getGameByID(6));
        assertNotNull(((ImageView) tile.findViewById(R.id.uxImgGameTile)).getDrawable());
    }

    @Test
    public void splashStaysWithAMessageWhenThePortalDoesNotAnswer() {
        portal.server.stop();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final TextView state = (TextView) splash.findViewById(R.id.uxTxtState);
        // The wait ends on any text containing "failed"; the next line then checks the exact
        // message.
        Portal.runUntil(() -> state.getText().toString().contains("failed"));
        assertEquals("Loading teasers failed. Please try it later.", state.getText().toString());
        // No next activity means the splash did not move on after the failure.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
