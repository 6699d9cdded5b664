/*
 * Shows one game as a tile. Tapping the tile reveals an overlay with play and info buttons that
 * animate in, while any other tile's overlay is hidden. Only one overlay is open at a time; this
 * is tracked in the static GameTileLayout.currentShownOverlay, which a tile sets on tap and clears
 * when it leaves the window while its overlay is the one recorded there. The info button opens
 * GameDetail and the play button opens StartGameActivity, each after logging an analytics event
 * and passing the game's Id. Callers fill in the picture and caption through setImage and setTitle
 * after construction.
 */
package com.gt.bfcfun.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gt.bfcfun.GameDetail;
import com.gt.bfcfun.R;
import com.gt.bfcfun.StartGameActivity;
import com.gt.bfcfun.entities.Game;
import com.gt.bfcfun.entities.GoogleAnalyticsTracker;
import com.gt.bfcfun.imageutils.ImageCache;
import com.gt.bfcfun.imageutils.ImageLoader;
import com.gt.pfcfun.layout.GameTileLayout;

public class GameTile extends FrameLayout {
    private Game _game;

    public GameTile(Game game, Context context) {
        super(context);
        this.init(game, context);
    }

    public GameTile(Game game, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(game, context);
    }

    public GameTile(Game game, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(game, context);
    }

    /**
     * All three constructors end here; the overlay and buttons exist only after layout_game_tile
     * has been inflated into this frame, so the lookups must follow the inflate.
     */
    private void init(Game game, final Context context) {
        _game = game;
        inflate(context, R.layout.layout_game_tile, this);

        RelativeLayout tileLayout = (RelativeLayout)findViewById(R.id.uxRlGameTile);
        final LinearLayout overlay = (LinearLayout)findViewById(R.id.uxLlOverlay);
        final Button info = (Button)findViewById(R.id.uxBtnInfo);
        final Button play = (Button)findViewById(R.id.uxBtnPlay);


        AnimationSet animationSetPlayButton = new AnimationSet (true);
        AnimationSet animationSetInfoButton = new AnimationSet (true);

        AlphaAnimation alphaAnimation;

        // Both button sets share this one fade from invisible to fully opaque over 300 ms.
        alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);

        // The play button slides down from 100 px above its place and the info button up from 100
        // px below, each over 300 ms while fading in.
        TranslateAnimation transAnimationPlay = new TranslateAnimation(0, 0, -100, 0);
        transAnimationPlay.setDuration(300);

        TranslateAnimation transAnimationInfo = new TranslateAnimation(0, 0, 100, 0);
        transAnimationInfo.setDuration(300);

        animationSetPlayButton.addAnimation(transAnimationPlay);
        animationSetPlayButton.addAnimation(alphaAnimation);

        animationSetInfoButton.addAnimation(transAnimationInfo);
        animationSetInfoButton.addAnimation(alphaAnimation);

        tileLayout.setOnClickListener(
                new OnClickListener(){
                    @Override
                    public void onClick(View v){
                        Log.d("ImageView", "clicked: " + Integer.toString(v.getId()));


                        // A tap on a tile whose overlay is already open does nothing. Otherwise
                        // the overlay that was open before, on whichever tile, is hidden first, so
                        // at most one stays visible.
                        if (GameTileLayout.currentShownOverlay != overlay) {
                            //there is a overlay shown already
                            if (GameTileLayout.currentShownOverlay != null) {
                                GameTileLayout.currentShownOverlay.setVisibility(GONE);
                            }
                            overlay.setVisibility(VISIBLE);
                            GameTileLayout.currentShownOverlay = overlay;
                            play.startAnimation(animationSetPlayButton);
                            info.startAnimation(animationSetInfoButton);


                        }
                    }
                }
        );
        info.setOnClickListener(
                new OnClickListener(){
                    @Override
                    public void onClick(View v){
                        GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.TrackingCategory.GameTile, GoogleAnalyticsTracker.TrackingEvent.MoreInfo);
                        Intent i = new Intent(context, GameDetail.class);
                        // The id goes under the key gameID here and under nrgsID on the play
                        // button; both keys hold the same game.Id.
                        i.putExtra("gameID", game.Id);
                        context.startActivity(i);
                        Log.d("ButtonInfo", "clicked: " + Integer.toString(v.getId()));
                    }
                }
        );
        play.setOnClickListener(
                new OnClickListener(){
                    @Override
                    public void onClick(View v){
                        GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.TrackingCategory.GameTile, GoogleAnalyticsTracker.TrackingEvent.StartGame);
                        Intent i = new Intent(context, StartGameActivity.class);
                        i.putExtra("nrgsID", game.Id);
                        context.startActivity(i);
                    }
                }
        );
    }

    public void setImage(String url) {
        // ImageCache.Init must have run before this, since getInstance returns null until then.
        ImageLoader loader = ImageCache.getInstance();
        ImageView image = (ImageView)findViewById(R.id.uxImgGameTile);
        loader.DisplayImage(url, image);
    }

    public void setTitle(String title) {
        TextView txt = (TextView)findViewById(R.id.uxTxtGameTile);
        txt.setText(title);
    }

    /**
     * A tile that leaves its window, as when its screen is destroyed, lets go of the shared
     * overlay, so that the static field does not keep that screen in memory.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The overlay is compared by identity with this tile's own one, so an overlay left open on
        // another tile stays recorded.
        if (GameTileLayout.currentShownOverlay == findViewById(R.id.uxLlOverlay))
            GameTileLayout.currentShownOverlay = null;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
