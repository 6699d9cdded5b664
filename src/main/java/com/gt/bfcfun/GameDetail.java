/*
 * Shows one game, chosen by the gameID intent extra, with a header teaser, screenshots, related
 * games and an HTML description. onCreate sets the Device measures and narrows wide screens first,
 * because the header height is computed from Device.getWidth afterwards. Images load in the
 * background through DownloadImageTask into views that are sized and added to the layout right
 * away. Both start buttons open StartGameActivity with the game's Id as nrgsID.
 */
package com.gt.bfcfun;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gt.bfcfun.entities.Device;
import com.gt.bfcfun.entities.Fonts;
import com.gt.bfcfun.entities.Game;
import com.gt.bfcfun.entities.Games;
import com.gt.bfcfun.entities.GoogleAnalyticsTracker;
import com.gt.bfcfun.services.DownloadImageTask;
import com.gt.pfcfun.layout.GameTileLayout;

/**
 * Shows the game details, e.g. the game´s description, screenshots, related games etc.
 */
public class GameDetail extends BaseActivity {

    /**
     * Set in onCreate before any other method reads it, and every later method depends on it.
     */
    private Game loadedGame;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.layout_game_detail);
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);

        GoogleAnalyticsTracker.setScreenName(GoogleAnalyticsTracker.TrackingScreenName.GameDetail);

        // Must come before limitScreen and setGameDetailHeader, which read the device width and
        // orientation.
        Device.setDeviceMeasures(getResources().getDisplayMetrics());

        limitScreen();

        Intent i = getIntent();
        // The starting intent must carry extras. A missing gameID key reads as 0.
        loadedGame = Games.getGameByID(i.getExtras().getInt("gameID"));

        //Insert sreenshots
        LinearLayout layoutScreen = (LinearLayout) findViewById(R.id.uxllScreens);
        ScrollView view = (ScrollView) findViewById(R.id.uxSvMain);

        // Each screenshot tile is 180 x 123 dp with a 5 dp margin on every side, converted to
        // pixels once for the whole loop.
        int dpWidthInPx = Device.convertDpToPixel(180, getApplicationContext());
        int dpHeightInPx = Device.convertDpToPixel(123, getApplicationContext());
        int padding = Device.convertDpToPixel(5, getApplicationContext());

        //Set the fonts
        ((TextView) findViewById(R.id.uxTvScreenTitle)).setTypeface(Fonts.getRoboto());
        ((TextView) findViewById(R.id.uxTvRelatedGamesTitle)).setTypeface(Fonts.getRoboto());

        //Icon font
        ((TextView) findViewById(R.id.uxTvScreenTitleIcon)).setTypeface(Fonts.getIcoMoon());
        ((TextView) findViewById(R.id.uxTvRelatedGamesTitleIcon)).setTypeface(Fonts.getIcoMoon());

        setGameDetailHeader();
        setButtonListener();

        // Each screenshot gets its own ImageView, sized and added immediately while its image
        // downloads. An empty ScreenShots list leaves the row empty.
        for (String screenUrl : loadedGame.ScreenShots) {
            ImageView iV = new ImageView(getApplicationContext());
            new DownloadImageTask(iV).execute(screenUrl);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpWidthInPx, dpHeightInPx);
            params.setMargins(padding, padding, padding, padding);
            iV.setLayoutParams(params);
            layoutScreen.addView(iV);
        }

        setRelatedGames();
        //Set the game description to the webview
        setGameDescription();

        if (savedInstanceState != null) {
            setGameDetailHeader();
            setRelatedGames();
        }

    }

    /**
     * Landscape uses the desktop teaser and portrait the mobile one. The height keeps the teaser's
     * height-to-width ratio at the current device width, so a ratio of 0.4 at 1000 px gives a 400
     * px header.
     */
    public void setGameDetailHeader() {

        ImageView ivHeader = (ImageView) findViewById(R.id.uxIvHeaderImage);
        RelativeLayout rLHeader = (RelativeLayout) findViewById(R.id.uxRlHeader);
        String headerURL;
        int headerHeight;

        if (Device.getDeviceMode() == Device.DeviceMode.Landscape) {
            //Define teaser dimensions
            headerURL = loadedGame.TeaserDesktop;
            headerHeight = (int) ((Games.TeaserDesktopHeight / Games.TeaserDesktopWidth) * Device.getWidth());
        } else {
            //Define teaser dimensions

            headerURL = loadedGame.TeaserMobile;
            headerHeight = (int) ((Games.TeaserMobileHeight / Games.TeaserMobileWidth) * Device.getWidth());
        }

        Log.d("HeadURL", headerURL);

        new DownloadImageTask(ivHeader).execute(headerURL);

        // Both the container and the image get the computed height, so the space is reserved
        // before the download finishes.
        rLHeader.getLayoutParams().height = headerHeight;
        ivHeader.getLayoutParams().height = headerHeight;

    }


    /**
     * The two listeners differ only in the analytics category, header or footer, so any change to
     * the launch extras must be made in both.
     */
    public void setButtonListener() {

        //Find the button
        Button btnStartGame = (Button) findViewById(R.id.uxBttnStartGame);
        Button btnStartGame2 = (Button) findViewById(R.id.uxBtnStartGame);

        //Register button listener
        btnStartGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Google Analytics
                GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.TrackingCategory.GameDetailHeader,
                        GoogleAnalyticsTracker.TrackingEvent.StartGame);

                Intent i = new Intent(getApplicationContext(), StartGameActivity.class);
                Log.d("NrgsID", Integer.toString(loadedGame.Id));
                i.putExtra("nrgsID", loadedGame.Id);
                startActivity(i);
            }
        });

        //Register button listener
        btnStartGame2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Google Analytics
                GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.TrackingCategory.GameDetailFooter,
                        GoogleAnalyticsTracker.TrackingEvent.StartGame);

                Intent i = new Intent(getApplicationContext(), StartGameActivity.class);
                Log.d("NrgsID", Integer.toString(loadedGame.Id));
                i.putExtra("nrgsID", loadedGame.Id);
                startActivity(i);
            }
        });


    }

    /**
     * Looks up the games listed in SimilarGames and lets GameTileLayout fill the related-games row
     * with their tiles.
     */
    public void setRelatedGames() {

        LinearLayout linearLayoutRelatedGames = (LinearLayout) findViewById(R.id.uxLlRelatedGames);

        GameTileLayout.generateLayout(this, linearLayoutRelatedGames, Games.getGamesByIdList(loadedGame.SimilarGames), true);

    }


    @SuppressLint("SetJavaScriptEnabled")
    public void setGameDescription() {
        // The template has two %s slots, the title and the body. Its stylesheet link is relative
        // and resolves against the base URL given below.
        String htmlCode = "<HTML><HEAD><LINK href=\"theme.css\" type=\"text/css\" rel=\"stylesheet\"/></HEAD><body><div class=\"container\">" +
                "   <div class=\"content\">" +
                "       <div class=\"row text-row\">" +
                "           <div class=\"col-xs-12\">" +
                "               <h1>%s<small></small></h1>" +
                "               %s" +
                "           </div>" +
                "       </div>" +
                "   </div>" +
                "</div></body></HTML>";
        // The name is HTML-escaped so it shows as plain text, and a null name is formatted as the
        // word null. The description goes in unchanged, so its markup is rendered.
        String name = loadedGame.Name != null ? TextUtils.htmlEncode(loadedGame.Name) : null;
        htmlCode = String.format(htmlCode, name, loadedGame.Description);

        WebView webview = (WebView) findViewById(R.id.uxWvDescription);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setAllowFileAccess(false);
        // With the android_asset base URL, the relative theme.css link loads from the app's
        // assets, which setAllowFileAccess(false) does not block.
        webview.loadDataWithBaseURL("file:///android_asset/", htmlCode, "text/html", "UTF-8", null);

    }

}
