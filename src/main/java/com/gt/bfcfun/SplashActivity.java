/*
 * Startup screen that loads teasers and then the game list through GameService, reporting progress
 * in a status text. Only when both loads succeed does a worker thread register each game, build
 * its tile and wait until ImageCache has no pending images. The worker then messages a main-thread
 * Handler, which opens MainActivity and finishes this screen. A failed load leaves an error
 * message and goes no further.
 */
package com.gt.bfcfun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.gt.bfcfun.entities.Fonts;
import com.gt.bfcfun.entities.Game;
import com.gt.bfcfun.entities.Games;
import com.gt.bfcfun.entities.Teaser;
import com.gt.bfcfun.entities.Teasers;
import com.gt.bfcfun.imageutils.ImageCache;
import com.gt.bfcfun.services.GameService;
import com.gt.pfcfun.layout.GameTileLayout;

import java.util.ArrayList;

/**
 * This activity will be shown at app startup to load all neccessary data.
 */
public class SplashActivity extends Activity {

    /**
     * Created with the activity on the main thread, so messages sent from the worker are handled
     * on that thread. Finishing keeps back from returning to the splash.
     */
    private Handler _handler = new Handler() {

        @Override
        public void handleMessage(Message m) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            SplashActivity.this.finish();
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        //Init image cache
        ImageCache.Init(getApplicationContext());
        // The cache is initialised before its instance is used and cleared before any loading
        // starts.
        ImageCache.getInstance().clearCache();

        //Create the fonts
        Fonts.init(getApplicationContext());

        final TextView txt = (TextView) findViewById(R.id.uxTxtState);

        final GameService service = new GameService(getApplicationContext());
        txt.setText("Loading teasers ...");
        final SplashActivity activity = this;
        service.LoadTeasers(new GameService.TeaserListener() {
            @Override
            public void onTeaserLoaded(boolean success, ArrayList<Teaser> teasers) {
                if(success){
                    //Load all teasers
                    for(Teaser t : teasers){
                        Teasers.add(t);
                    }

                    sleep();
                    txt.setText("Loading games ...");

                    //Load the games
                    service.LoadGameList(new GameService.GameListListener() {
                        @Override
                        public void onGamesLoaded(boolean success, ArrayList<Game> games) {
                            if (success) {
                                //At this stage images can asynchron be loaded
                                cacheGamesAndImages(activity, games, txt);
                            } else
                                txt.setText("Loading games failed. Please try it later.");
                        }
                    });

                }else
                    txt.setText("Loading teasers failed. Please try it later.");
            }
        });



    }

    /**
     * Runs on its own thread, and view updates go through txt.post. With 4 games the progress
     * shows 25, 50, 75 and 100 %. An empty list skips the progress and goes straight to the image
     * wait.
     */
    private void cacheGamesAndImages(final Context context, final ArrayList<Game> games, final TextView txt){
        new Thread(new Runnable() {
            public void run() {
                int i = 1;
                for (Game g : games) {
                    // perc is a new final value on each pass, so each posted update shows its own
                    // percentage. The float cast avoids integer division, which would give 0 for
                    // every game but the last.
                    final int perc = (int) (((float) i / games.size()) * 100);
                    Games.addGame(g);
                    GameTileLayout.getGameTile(context, g);
                    txt.post(new Runnable() {
                        public void run() {
                            txt.setText("Loading games ... " + perc + "%");
                        }
                    });
                    i++;
                }
                // Polls every 250 ms until ImageCache reports no pending images, re-posting the
                // same status text each time.
                while(ImageCache.ImagesToBeLoaded > 0){
                    txt.post(new Runnable() {
                        public void run() {
                            txt.setText("Preparing images ... ");
                        }
                    });
                    sleep();
                }

                //Switch to main activity
                _handler.sendMessage(new Message());
            }
        }).start();


    }

    /**
     * An interrupt is printed and the pause simply ends early.
     */
    private void sleep(){
        try {
            Thread.sleep(250);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
