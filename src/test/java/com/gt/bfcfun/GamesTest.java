/*
 * Drives the real activities under Robolectric against the server that the Portal rule starts.
 * Before each test, the app is launched through SplashActivity with Portal.startApp, and
 * MainActivity is opened with the intent that the launch yields. Assertions read views, the
 * intents that the shadow activities capture, WebView loads and log tags. The expected titles,
 * texts and ids rely on what PortalServer serves. Image downloads run off the main thread, so the
 * tests pump the main looper with Portal.runUntil until the bitmaps are set.
 */
package com.gt.bfcfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.gt.bfcfun.entities.Device;
import com.gt.bfcfun.entities.Games;
import com.gt.bfcfun.services.ServiceBase;
import com.gt.pfcfun.layout.GameTileLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen, the game tiles, a game's details and a started game, loaded as the app loads them. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    @Rule
    public Portal portal = new Portal();

    private MainActivity main;

    @Before
    public void openTheMainScreen() {
        // JUnit runs the rule's before() ahead of this method, so the server and the cleared
        // static lists are ready when the app starts.
        main = ScreensTest.start(MainActivity.class, Portal.startApp());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The titles of the tiles in a row. */
    private static List<String> titles(View row) {
        List<String> titles = new ArrayList<String>();
        // Each child of a row is one tile, and the tile's title sits in uxTxtGameTile.
        for (int t = 0; t < ((ViewGroup) row).getChildCount(); t++)
            titles.add(text(((ViewGroup) row).getChildAt(t), R.id.uxTxtGameTile));
        return titles;
    }

    /** The titles of the tiles in a grid, row by row. */
    private static List<String> gridTitles(View grid) {
        List<String> titles = new ArrayList<String>();
        // Flattens a grid of row layouts into one list in reading order.
        for (int r = 0; r < ((ViewGroup) grid).getChildCount(); r++)
            titles.addAll(titles(((ViewGroup) grid).getChildAt(r)));
        return titles;
    }

    private View screen() {
        // Text lookups start at the decor view so they reach every view in the window.
        return main.getWindow().getDecorView();
    }

    @Test
    public void sliderShowsOneSlidePerTeaserFollowsThePageAndCycles() {
        final SliderLayout slider = (SliderLayout) main.findViewById(R.id.slider);
        InfinitePagerAdapter pages = (InfinitePagerAdapter) ((ViewPagerEx) slider
                .findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager)).getAdapter();
        // getRealCount is the number of slides, three teasers here, not the adapter's wrapped page
        // count.
        assertEquals(3, pages.getRealCount());
        assertEquals(ServiceBase.getUrl("fileadmin/teasers/slots-mobile.png"), pages.getRealAdapter().getSliderView(1).getUrl());
        assertEquals("PLAY NOW", text(screen(), R.id.uxBttnTeaser));
        final ImageView image = (ImageView) slider.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_image);
        // The slide image is downloaded in the background, so the looper is pumped until the
        // bitmap is set.
        Portal.runUntil(() -> image.getDrawable() != null);

        // Moving to slide 1 rewrites the headline, content and button below the slider from that
        // teaser.
        slider.setCurrentPosition(1);
        assertEquals("ALL SLOTS", text(screen(), R.id.uxTxtTeaserHL));
        assertEquals("SPIN THE REELS FOR FUN", text(screen(), R.id.uxTxtTeaserContent));
        assertEquals("SHOW SLOTS", text(screen(), R.id.uxBttnTeaser));

        // Auto-cycling moves the slider off page 1 without a tap; runUntil fails this test after
        // 30 seconds if it never moves.
        Portal.runUntil(() -> slider.getCurrentPosition() != 1);
    }

    @Test
    public void aSingleTeaserDoesNotSlide() throws Throwable {
        // Restarts the rule: after() stops the server, and before() clears the app's lists and
        // starts a fresh server. The teasers can then be trimmed before the app loads them again,
        // because the screen opened in @Before used the full list.
        portal.after();
        portal.before();
        // Removes from index 1 until only the first teaser is left.
        while (portal.server.teasers.length() > 1)
            portal.server.teasers.remove(1);
        main = ScreensTest.start(MainActivity.class, Portal.startApp());
        final ViewPagerEx pager = (ViewPagerEx) main.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        final int item = pager.getCurrentItem();

        // The slider's first cycle comes a second after it starts.
        Portal.runFor(2000);
        assertEquals(1, ((InfinitePagerAdapter) pager.getAdapter()).getRealCount());
        // The current item is unchanged after two seconds, which is past the first cycle.
        assertEquals(item, pager.getCurrentItem());
    }

    @Test
    public void teaserButtonStartsTheGameOpensTheCategoryOrTheLink() {
        SliderLayout slider = (SliderLayout) main.findViewById(R.id.slider);
        // Auto-cycling is stopped so that each click hits the slide set just before it.
        slider.stopAutoCycle();
        Button teaser = (Button) main.findViewById(R.id.uxBttnTeaser);

        teaser.performClick();
        // The first teaser is a play-now teaser, so it starts the game by its CMS id 101.
        assertEquals(101, ScreensTest.nextStarted(main, StartGameActivity.class).getIntExtra("cmsID", 0));

        slider.setCurrentPosition(1);
        teaser.performClick();
        // A category teaser reopens MainActivity with type "slot", and starting it with that
        // intent shows the slot list.
        Intent category = ScreensTest.nextStarted(main, MainActivity.class);
        assertEquals("slot", category.getStringExtra("type"));
        main = ScreensTest.start(MainActivity.class, category);
        assertEquals("SLOT GAMES", text(screen(), R.id.uxTvCategoryGames));

        // The reopened screen has its own slider, which must be stopped again.
        slider = (SliderLayout) main.findViewById(R.id.slider);
        slider.stopAutoCycle();
        slider.setCurrentPosition(2);
        main.findViewById(R.id.uxBttnTeaser).performClick();
        // The link intent carries a URI and no component, so nextStarted, which compares component
        // class names, can't be used here.
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.game-portal.example/promotions/", link.getDataString());
    }

    private void assertActive(int active) {
        // Exactly one of the three buttons has the active color. Each background must be a
        // ColorDrawable, or the cast throws.
        for (int id : new int[]{R.id.uxBtnAllGames, R.id.uxBtnSlots, R.id.uxBtnTableGames})
            assertEquals(main.getResources().getColor(id == active ? R.color.buttonActive : R.color.buttonInactive),
                    ((ColorDrawable) main.findViewById(id).getBackground()).getColor());
    }

    @Test
    public void categoryButtonsShowNewAndPopularGamesOrOneCategoryByName() {
        View newGames = main.findViewById(R.id.uxRlNewGamesContainer);
        View grid = main.findViewById(R.id.uxLlAllGames);
        // In the all-games view, the first three games fill the new-games strip and the rest fill
        // the grid, in the order shown.
        assertEquals(Arrays.asList("Lucky Sevens", "Blackjack Classic", "Fruit Fiesta"),
                titles(main.findViewById(R.id.uxLlNewGames)));
        assertEquals(Arrays.asList("European Roulette", "Diamond Rush", "Baccarat Royale"), gridTitles(grid));
        assertEquals(View.VISIBLE, newGames.getVisibility());
        assertActive(R.id.uxBtnAllGames);

        // Choosing a category hides the new-games strip and fills the grid with that category
        // sorted by name.
        main.findViewById(R.id.uxBtnSlots).performClick();
        assertEquals("SLOT GAMES", text(screen(), R.id.uxTvCategoryGames));
        assertEquals(Arrays.asList("Diamond Rush", "Fruit Fiesta", "Lucky Sevens"), gridTitles(grid));
        assertEquals(View.GONE, newGames.getVisibility());
        assertActive(R.id.uxBtnSlots);

        main.findViewById(R.id.uxBtnTableGames).performClick();
        assertEquals(Arrays.asList("Baccarat Royale", "Blackjack Classic", "European Roulette"), gridTitles(grid));
        assertActive(R.id.uxBtnTableGames);

        main.findViewById(R.id.uxBtnAllGames).performClick();
        assertEquals(View.VISIBLE, newGames.getVisibility());
        // Going back to all games shows the strip again and restores the popular header.
        assertEquals("POPULAR GAMES", text(screen(), R.id.uxTvCategoryGames));
    }

    @Test
    public void aTileShowsItsGameAndOneOverlayAtATimeWhoseButtonsOpenDetailsOrTheGame() {
        ViewGroup newGames = (ViewGroup) main.findViewById(R.id.uxLlNewGames);
        View first = newGames.getChildAt(0);
        View second = newGames.getChildAt(1);
        assertNotNull(((ImageView) first.findViewById(R.id.uxImgGameTile)).getDrawable());
        assertEquals("Lucky Sevens", text(first, R.id.uxTxtGameTile));

        // Only one tile overlay is visible at a time: opening the second tile's overlay hides the
        // first.
        first.findViewById(R.id.uxRlGameTile).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.uxLlOverlay).getVisibility());
        second.findViewById(R.id.uxRlGameTile).performClick();
        assertEquals(View.GONE, first.findViewById(R.id.uxLlOverlay).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.uxLlOverlay).getVisibility());

        second.findViewById(R.id.uxBtnInfo).performClick();
        // Info passes the game's Id as gameID, and Play passes the same Id as nrgsID, not the CMS
        // id.
        assertEquals(2, ScreensTest.nextStarted(main, GameDetail.class).getIntExtra("gameID", 0));
        second.findViewById(R.id.uxBtnPlay).performClick();
        assertEquals(2, ScreensTest.nextStarted(main, StartGameActivity.class).getIntExtra("nrgsID", 0));

        // Tracking calls are logged under the "Tracker" tag, so the screen view and the tile event
        // can be read back.
        String tracked = ShadowLog.getLogsForTag("Tracker").toString();
        assertTrue(tracked, tracked.contains("screen: MainActivity"));
        assertTrue(tracked, tracked.contains("category=GameTile") && tracked.contains("action=Game Start"));
    }

    @Test
    public void aRecreatedScreenLeavesNoOverlayOfTheOldOneHeld() {
        ((ViewGroup) main.findViewById(R.id.uxLlNewGames)).getChildAt(0).findViewById(R.id.uxRlGameTile).performClick();
        // After recreate, idling the main looper lets the old activity's teardown run. The static
        // overlay reference must then be null so that it holds no view of the destroyed screen.
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(GameTileLayout.currentShownOverlay);
    }

    private GameDetail openDetail(int gameId) {
        // Clearing the log first makes headerUrl's first "HeadURL" entry belong to this detail
        // screen.
        ShadowLog.clear();
        ViewGroup newGames = (ViewGroup) main.findViewById(R.id.uxLlNewGames);
        // Child gameId - 1 is used because the new-games strip holds games 1 to 3 in order.
        newGames.getChildAt(gameId - 1).findViewById(R.id.uxBtnInfo).performClick();
        return ScreensTest.start(GameDetail.class, ScreensTest.nextStarted(main, GameDetail.class));
    }

    private static String headerUrl() {
        return ShadowLog.getLogsForTag("HeadURL").get(0).msg;
    }

    @Test
    public void detailShowsHeaderScreenshotsRelatedGamesAndDescriptionAndStartsTheGame() {
        final GameDetail detail = openDetail(1);
        View screen = detail.getWindow().getDecorView();
        assertEquals(Games.getGameByID(1).TeaserMobile, headerUrl());
        // In portrait, the mobile teaser is used, and the header height is 350/640 of the screen
        // width, e.g. 175px on a 320px-wide screen.
        assertEquals((int) (350f / 640f * screen.getWidth()), detail.findViewById(R.id.uxRlHeader).getLayoutParams().height);
        final ViewGroup screenshots = (ViewGroup) detail.findViewById(R.id.uxllScreens);
        assertEquals(2, screenshots.getChildCount());
        // Both the header image and the second screenshot download in the background, so the
        // looper runs until both are drawn.
        Portal.runUntil(() -> ((ImageView) detail.findViewById(R.id.uxIvHeaderImage)).getDrawable() != null
                && ((ImageView) screenshots.getChildAt(1)).getDrawable() != null);
        assertEquals(Arrays.asList("Fruit Fiesta", "Diamond Rush"), gridTitles(detail.findViewById(R.id.uxLlRelatedGames)));

        ShadowWebView.LoadDataWithBaseURL description = shadowOf((WebView) detail.findViewById(R.id.uxWvDescription))
                .getLastLoadDataWithBaseURL();
        // The description is loaded as HTML with the asset folder as its base, so the theme.css
        // reference resolves from the app's assets.
        assertEquals("file:///android_asset/", description.baseUrl);
        assertTrue(description.data, description.data.contains("theme.css")
                && description.data.contains("<h1>Lucky Sevens<small></small></h1>")
                && description.data.contains(Games.getGameByID(1).Description));

        // The header button and the footer button each start the game with nrgsID 1, and each is
        // tracked under its own category.
        detail.findViewById(R.id.uxBttnStartGame).performClick();
        assertEquals(1, ScreensTest.nextStarted(detail, StartGameActivity.class).getIntExtra("nrgsID", 0));
        detail.findViewById(R.id.uxBtnStartGame).performClick();
        assertEquals(1, ScreensTest.nextStarted(detail, StartGameActivity.class).getIntExtra("nrgsID", 0));
        String tracked = ShadowLog.getLogsForTag("Tracker").toString();
        assertTrue(tracked, tracked.contains("screen: GameDetail") && tracked.contains("category=GameDetailHeader")
                && tracked.contains("category=GameDetailFooter"));
    }

    @Test
    @Config(qualifiers = "w1024dp-h600dp-land")
    public void detailInLandscapeShowsTheDesktopTeaserAndAWideScreenKeepsItsContent800dpWide() {
        GameDetail detail = openDetail(3);
        assertEquals(Games.getGameByID(3).TeaserDesktop, headerUrl());
        // On a 1024dp-wide landscape screen, Device width is capped at 800dp. The header height is
        // 270/790 of that width, and the content gets (1024 - 800) / 2 = 112dp of margin on each
        // side.
        int width = Device.convertDpToPixel(800, detail);
        assertEquals(width, Device.getWidth());
        assertEquals((int) (270f / 790f * width), detail.findViewById(R.id.uxRlHeader).getLayoutParams().height);
        LinearLayout.LayoutParams margins = (LinearLayout.LayoutParams) detail.findViewById(R.id.uxSvMain).getLayoutParams();
        assertEquals(Device.convertDpToPixel(112, detail), margins.leftMargin);
        assertEquals(margins.leftMargin, margins.rightMargin);
    }

    @Test
    public void aStartedGameLoadsItsPageAndRoutesItsLinks() {
        // The base comes from the host that the Portal rule set, so it matches what the app used.
        String base = "http://" + ServiceBase.SERVER_HOST;
        StartGameActivity game = ScreensTest.start(StartGameActivity.class, new Intent().putExtra("cmsID", 103));
        ShadowWebView web = shadowOf((WebView) game.findViewById(R.id.uxWebView));
        assertEquals(base + "/", web.getLastLoadDataWithBaseURL().baseUrl);
        // For cmsID 103 the page is the startGameDiv string, filled with "3" and the base four
        // times.
        assertEquals(game.getString(R.string.startGameDiv, "3", base, base, base, base), web.getLastLoadDataWithBaseURL().data);

        WebView view = (WebView) game.findViewById(R.id.uxWebView);
        // Links are routed by path: help opens HelpActivity, deposit opens the landing page, any
        // other path under the same prefix opens the first-deposit link, and exit finishes the
        // activity.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, base + "/nrgs/help"));
        ScreensTest.nextStarted(game, HelpActivity.class);
        web.getWebViewClient().shouldOverrideUrlLoading(view, base + "/nrgs/deposit");
        assertTrue(shadowOf(game).getNextStartedActivity().getDataString().startsWith(base + "/nrgs/en/landing?"));
        web.getWebViewClient().shouldOverrideUrlLoading(view, base + "/nrgs/somewhere");
        assertEquals(game.getString(R.string.startGameFirstDepositExternLink), shadowOf(game).getNextStartedActivity().getDataString());
        assertFalse(game.isFinishing());
        web.getWebViewClient().shouldOverrideUrlLoading(view, base + "/nrgs/exit");
        assertTrue(game.isFinishing());
    }

    @Test
    public void backOnTheMainScreenAsksBeforeItClosesTheApp() {
        // Back shows a confirm dialog instead of closing. Idling after each click runs the
        // handlers it posts: the negative button leaves the task in place, and the positive one
        // moves it to the back.
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to close the app?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(main).isTaskMovedToBack());

        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }
}
