/*
 * Checks entity rules under Robolectric without opening a screen. It covers how a Teaser built
 * from JSON picks its button type and target, how Games splits added games into new and popular
 * lists and sorts one category by name, and how GameTileLayout picks its column count from the
 * device width. The Portal rule clears the static game and teaser lists before each test, so games
 * added in one test never reach another. Device width is global state that rows() sets before each
 * layout.
 */
package com.gt.bfcfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.LinearLayout;

import com.gt.bfcfun.entities.Device;
import com.gt.bfcfun.entities.Game;
import com.gt.bfcfun.entities.Games;
import com.gt.bfcfun.entities.Teaser;
import com.gt.bfcfun.entities.TeaserButton;
import com.gt.bfcfun.entities.Teasers;
import com.gt.bfcfun.imageutils.ImageCache;
import com.gt.bfcfun.services.ServiceBase;
import com.gt.pfcfun.layout.GameTileLayout;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules that the teaser button, the game lists and the tile grid follow. */
@RunWith(RobolectricTestRunner.class)
public class EntitiesTest {

    @Rule
    public Portal portal = new Portal();

    /**
     * putOpt leaves a key out when its value is null, so a null argument tests an absent field
     * while 0 tests a field that is present but zero.
     */
    private static TeaserButton button(String link, Integer jackpotGame, Integer linkedGame) throws Exception {
        JSONObject data = new JSONObject().put("uid", 1).put("pid", 1).put("name", "t")
                .put("image_mobile", "m.png").put("image_desktop", "d.png").put("teaser_headline", "h")
                .put("teaser_subline", "s").put("button_text", "Go").put("link", link)
                .putOpt("jackpot_game", jackpotGame).putOpt("linked_game", linkedGame);
        return new Teaser(data, 0).button;
    }

    @Test
    public void teaserButtonPrefersJackpotThenLinkedGameThenCategoryThenLink() throws Exception {
        // The jackpot game 5 wins over the linked game 7, and the button text "Go" comes back
        // upper-cased.
        TeaserButton jackpot = button("/slots/", 5, 7);
        assertEquals(Teasers.TeaserTyp.PlayNow, jackpot.getType());
        assertEquals(5, jackpot.getGameID());
        assertEquals("GO", jackpot.getText());

        // A jackpot_game of 0 counts as no jackpot game, so the linked game 7 is used.
        TeaserButton linked = button("/slots/", 0, 7);
        assertEquals(Teasers.TeaserTyp.PlayNow, linked.getType());
        assertEquals(7, linked.getGameID());

        // With no game, a top-level link maps to a category key: "/table-games/" becomes "table"
        // and "/slots/" becomes "slot". A deeper path such as "/slots/more/" is no category, so it
        // stays a plain Link with its URL unchanged.
        TeaserButton table = button("/table-games/", null, 0);
        assertEquals(Teasers.TeaserTyp.Category, table.getType());
        assertEquals("table", table.getUrl());
        assertEquals("slot", button("/slots/", null, null).getUrl());

        TeaserButton link = button("/slots/more/", null, null);
        assertEquals(Teasers.TeaserTyp.Link, link.getType());
        assertEquals("/slots/more/", link.getUrl());
    }

    private static Game game(int id, String name, String category) {
        Game g = new Game();
        g.Id = id;
        // Uid is 100 plus Id, so a lookup by CMS id (104) can be told apart from a lookup by Id
        // (4).
        g.Uid = 100 + id;
        g.Name = name;
        g.setCategory(category);
        g.Image = ServiceBase.getUrl("fileadmin/games/lucky-sevens/tile.png");
        return g;
    }

    private static ArrayList<Integer> ids(ArrayList<Game> games) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (Game g : games)
            ids.add(g.Id);
        return ids;
    }

    @Test
    public void theFirstThreeGamesAreNewTheRestPopularAndCategoriesSortByName() {
        // The order of adding matters: the first three games added become new games and every
        // later one is popular.
        Games.addGame(game(1, "Zeta Slot", "slot"));
        Games.addGame(game(2, "Poker", "tablegame"));
        Games.addGame(game(3, "Alpha Slot", "slot"));
        Games.addGame(game(4, "Blackjack", "tablegame"));
        Games.addGame(game(5, "Mid Slot", "slot"));
        Games.addGame(game(6, "Bingo", "lottery"));

        assertEquals(Arrays.asList(1, 2, 3), ids(Games.getNewGames()));
        assertEquals(Arrays.asList(4, 5, 6), ids(Games.getPopularGames()));
        // Slots sorted by name give Alpha (3), Mid (5), Zeta (1); table games give Blackjack (4),
        // Poker (2). Game 6 was added as "lottery" but reports PopularGame.
        assertEquals(Arrays.asList(3, 5, 1), ids(Games.getSortedGamesByCategory(Games.GameCategory.SlotGame)));
        assertEquals(Arrays.asList(4, 2), ids(Games.getSortedGamesByCategory(Games.GameCategory.TableGame)));
        assertEquals(Games.GameCategory.PopularGame, Games.getGameByID(6).Category);
        // getGameByCmsID matches Uid only: 104 finds game 4, while 4 matches no Uid and gives
        // null.
        assertEquals(4, Games.getGameByCmsID(104).Id);
        assertNull(Games.getGameByCmsID(4));
    }

    /** The number of tiles in each row that generateLayout builds for five games. */
    private static List<Integer> rows(int screenWidthDp, boolean cutOff) {
        Context context = RuntimeEnvironment.getApplication();
        // The dp width becomes pixels for the current display, so the thresholds below hold in dp
        // at any density.
        Device.setWidth(Device.convertDpToPixel(screenWidthDp, context));
        ArrayList<Game> games = new ArrayList<Game>();
        for (int i = 1; i <= 5; i++)
            games.add(game(i, "Game " + i, "slot"));
        LinearLayout target = new LinearLayout(context);
        GameTileLayout.generateLayout(context, target, games, cutOff);
        List<Integer> rows = new ArrayList<Integer>();
        // Each child of the target is one row, and its child count is that row's tile count.
        for (int r = 0; r < target.getChildCount(); r++)
            rows.add(((LinearLayout) target.getChildAt(r)).getChildCount());
        return rows;
    }

    @Test
    public void tileGridColumnsFollowTheScreenWidthAndCutOffDropsAPartialLastRow() {
        ImageCache.Init(RuntimeEnvironment.getApplication());
        // 568dp gives 2 columns, 569 to 767dp give 3, and 768dp and up give 4. With cutOff, 400dp
        // (2 columns) keeps rows 2 and 2 and drops the lone fifth tile; 1024dp keeps 4 and drops
        // 1.
        assertEquals(Arrays.asList(2, 2, 1), rows(568, false));
        assertEquals(Arrays.asList(3, 2), rows(569, false));
        assertEquals(Arrays.asList(3, 2), rows(767, false));
        assertEquals(Arrays.asList(4, 1), rows(768, false));
        assertEquals(Arrays.asList(2, 2), rows(400, true));
        assertEquals(Arrays.asList(4), rows(1024, true));
    }
}
