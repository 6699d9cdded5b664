/*
 * Fills a target LinearLayout with a grid of game tiles, adding games left to right into
 * horizontal rows whose size is set by the screen width in dp. generateLayout builds the rows and
 * getGameTile builds each tile, and both take the column count from getNumberOfColumns, so rows
 * and tiles always agree.
 */
package com.gt.pfcfun.layout;

import android.content.Context;
import android.widget.LinearLayout;

import com.gt.bfcfun.entities.Device;
import com.gt.bfcfun.entities.Game;
import com.gt.bfcfun.views.GameTile;

import java.util.ArrayList;

public final class GameTileLayout {

    public static LinearLayout currentShownOverlay = null;

    /**
     * Below 569dp gives 2 columns, 569 to 767dp gives 3, and 768dp or more gives 4; for example,
     * 600dp gives 3.
     */
    private static int getNumberOfColumns(Context context) {
        int count = 2;

        int w = Device.convertPixelsToDp(Device.getWidth(), context);

        if (w > 568 && w < 768) {
            count = 3;
        } else if (w >= 768) {
            count = 4;
        }

        return count;
    }

    private static float getWeight(Context context) {
        // The float literal avoids integer division, so 4 columns gives 0.25.
        return 1f / getNumberOfColumns(context);
    }

    public static void generateLayout(Context context, LinearLayout target, ArrayList<Game> games) {
        generateLayout(context, target, games, false);
    }

    public static void generateLayout(Context context, LinearLayout target, ArrayList<Game> games, boolean cutOff) {
        // Clearing first means a repeated call replaces the grid instead of adding rows below the
        // old ones.
        target.removeAllViews();
        int padding = Device.convertDpToPixel(5, context);
        target.setPadding(padding, padding, padding, padding);
        // Every row reuses this one params object, with weight 1/columns.
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, getWeight(context));

        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(rowParams);
        row.setOrientation(LinearLayout.HORIZONTAL);

        int item = 0;
        int columns = getNumberOfColumns(context);

        int cntGames = 0;
        int numberOfGames = games.size();

        for (
                Game g : games
                ) {
            // With cutOff true, a last partial row is never added, so 7 games in 3 columns show
            // only 6.
            cntGames++;
            item++;
            row.addView(GameTileLayout.getGameTile(context, g));
            // A row is complete when full, or on the last game unless partial rows are cut off
            if (item == columns || (cntGames == numberOfGames && !cutOff)) {
                item = 0;
                target.addView(row);
                row = new LinearLayout(context);
                row.setLayoutParams(rowParams);
                row.setOrientation(LinearLayout.HORIZONTAL);
            }
        }
    }

    public static GameTile getGameTile(Context context, Game game) {
        GameTile tile = new GameTile(game, context);
        tile.setImage(game.Image);
        tile.setTitle(game.Name);
        // Subtracts the 10dp of target padding before dividing; if 10dp is 30px on a 1080px-wide
        // screen with 3 columns, each tile is 350px wide.
        int w = (int)(((float)Device.getWidth() - Device.convertDpToPixel(10, context)) / getNumberOfColumns(context));
        tile.setLayoutParams(new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT));
        return tile;
    }

}
