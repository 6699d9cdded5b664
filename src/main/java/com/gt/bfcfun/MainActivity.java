/*
 * Main screen, with a teaser slider above category filter buttons and game tile lists. onCreate
 * wires the teaser views into the static Teasers state, sets Device measures and narrows wide
 * screens. It then picks a category from the optional type extra and fills the slider from
 * Teasers.teasers. Category buttons either refill the lists in place through gameButtonClick or
 * start a new MainActivity with a type extra through onGameButtonClick. Back asks before moving
 * the task to the background.
 */
package com.gt.bfcfun;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.gt.bfcfun.entities.Device;
import com.gt.bfcfun.entities.Fonts;
import com.gt.bfcfun.entities.Game;
import com.gt.bfcfun.entities.Games;
import com.gt.bfcfun.entities.GoogleAnalyticsTracker;
import com.gt.bfcfun.entities.Teaser;
import com.gt.bfcfun.entities.TeaserButton;
import com.gt.bfcfun.entities.Teasers;
import com.gt.bfcfun.views.GameTile;
import com.gt.pfcfun.layout.GameTileLayout;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    /**
     * Looked up in onCreate, and onPause and onResume rely on it being set by then.
     */
    private SliderLayout _teaserSlider = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_main);

        super.onCreate(savedInstanceState);


        // Needs the content view set above, since it looks up the teaser views, and needs Fonts
        // already initialised.
        setTeaserButton();

        GoogleAnalyticsTracker.setGoogleAnalytics(this);
        GoogleAnalyticsTracker.setScreenName(GoogleAnalyticsTracker.TrackingScreenName.MainActivity);
        // Device measures come before limitScreen and before the slider sizing below, both of
        // which read the device width.
        Device.setDeviceMeasures(getResources().getDisplayMetrics());

        limitScreen();

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Concatenating with an empty string turns a missing type into the text null rather
            // than a null switch value, which would throw. Values other than slot or table select
            // no category.
            String type = "" + b.get("type");

            switch (type) {
                case "slot":
                    gameButtonClick(findViewById(R.id.uxBtnSlots));
                    break;
                case "table":
                    gameButtonClick(findViewById(R.id.uxBtnTableGames));
                    break;
            }
        }
        else
        {
           // Without extras, as when onGameButtonClick launches without a type, the all-games
           // filter is selected.
           gameButtonClick(findViewById(R.id.uxBtnAllGames));
        }


        if (_teaserSlider == null) {
            _teaserSlider = (SliderLayout) findViewById(R.id.slider);
            // Removing before adding keeps the shared static listener registered only once on this
            // slider.
            _teaserSlider.removeOnPageChangeListener(Teasers.onPageChangeListener);
            _teaserSlider.addOnPageChangeListener(Teasers.onPageChangeListener);
        }


        //Remove the previous sliders
        _teaserSlider.removeAllSliders();

        //Define teaser dimensions
        _teaserSlider.getLayoutParams().height = Teasers.getHeight();
        // Uses Device.getWidth, which limitScreen may already have narrowed to the 800 dp column.
        _teaserSlider.getLayoutParams().width = Device.getWidth();

        // One slide per teaser, in the iteration order of Teasers.teasers.
        for (Teaser teaser : Teasers.teasers.values()) {
            DefaultSliderView sliderView = new DefaultSliderView(this);
            sliderView.image(teaser.getImage()).setScaleType(BaseSliderView.ScaleType.Fit);
            _teaserSlider.addSlider(sliderView);
        }

        _teaserSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        _teaserSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        _teaserSlider.setCustomAnimation(new DescriptionAnimation());
        // Each slide stays 5000 ms before the next transition.
        _teaserSlider.setDuration(5000);

        //If we have only one teaser to show dont make a slider
        if (Teasers.teasers.size() == 1)
            _teaserSlider.stopAutoCycle();
        else
            _teaserSlider.startAutoCycle();

    }

    /**
     * Publishes this activity and its teaser button, headline and content views into Teasers'
     * static fields so code working through Teasers can reach them. onDestroy clears them again.
     */
    public void setTeaserButton() {
        //Init teaser
        Teasers.context = this;
        Teasers.teaserButton = (Button) findViewById(R.id.uxBttnTeaser);
        Teasers.teaserHeadline = (TextView) findViewById(R.id.uxTxtTeaserHL);
        Teasers.teaserContent = (TextView) findViewById(R.id.uxTxtTeaserContent);

        //Custom font
        Teasers.teaserHeadline.setTypeface(Fonts.getRobotoLight());
        Teasers.teaserContent.setTypeface(Fonts.getRoboto());

        //Set current button text
        if (Teasers.currentImageID == 0)
            setTheTeaserButtonTextInitially();

        Teasers.teaserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts on the teaser button Teasers reports as current. PlayNow starts the game by
                // its CMS id and Link opens the URL in a viewer. Category reopens this screen with
                // the URL as type, which onCreate maps to slot or table. No current button does
                // nothing.
                TeaserButton btn = Teasers.getCurrentTeaserButton();
                if (btn != null) {
                    if (btn.getType() == Teasers.TeaserTyp.PlayNow) {

                        //Google Analytics
                        GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.TrackingCategory.Teaser,
                                GoogleAnalyticsTracker.TrackingEvent.StartGame);

                        Intent i = new Intent(Teasers.context, StartGameActivity.class);
                        i.putExtra("cmsID", btn.getGameID());
                        _context.startActivity(i);
                    } else if (btn.getType() == Teasers.TeaserTyp.Link) {

                        //Google Analytics
                        GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.TrackingCategory.Teaser,
                                GoogleAnalyticsTracker.TrackingEvent.Link);

                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(btn.getUrl()));
                        startActivity(i);
                    }
                    else if (btn.getType() == Teasers.TeaserTyp.Category) {
                        //Google Analytics
                        GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.TrackingCategory.Teaser,
                                GoogleAnalyticsTracker.TrackingEvent.Link);

                        Intent i = new Intent(Teasers.context, MainActivity.class);
                        i.putExtra("type", btn.getUrl());
                        startActivity(i);
                    }
                }
            }
        });
    }


    public void setTheTeaserButtonTextInitially() {
        TeaserButton btn = Teasers.getCurrentTeaserButton();
        if (btn != null)
            Teasers.teaserButton.setText(btn.getText());
    }


    /**
     * Shows the new-games container and rebuilds its row from scratch, one tile per game from
     * Games.getNewGames.
     */
    public void setNewGames() {
        LinearLayout layoutNew = ((LinearLayout) findViewById(R.id.uxLlNewGames));

        RelativeLayout newGamesContainer = ((RelativeLayout)findViewById(R.id.uxRlNewGamesContainer));
        newGamesContainer.setVisibility(View.VISIBLE);

        layoutNew.removeAllViews();

        for (Game g : Games.getNewGames()) {

            GameTile tile = GameTileLayout.getGameTile(this, g);
            layoutNew.addView(tile);
        }
    }

    /**
     * The new-games row stays visible only for PopularGame, the all-games view, and other
     * categories hide it. The category's toString becomes the title.
     */
    public void setCategoryGames(Games.GameCategory cat) {
        LinearLayout layout = ((LinearLayout) findViewById(R.id.uxLlAllGames));
        TextView title = ((TextView) findViewById(R.id.uxTvCategoryGames));

        layout.removeAllViews();

        title.setText(cat.toString());

        if(Games.GameCategory.PopularGame != cat)
            findViewById(R.id.uxRlNewGamesContainer).setVisibility(View.GONE);

        ArrayList<Game> catGames;
        if(Games.GameCategory.PopularGame == cat)
            catGames = Games.getPopularGames();
        else
            catGames = Games.getSortedGamesByCategory(cat);

        GameTileLayout.generateLayout(this, layout, catGames);
    }

    /**
     * Every child of llButtons must be a Button, as each is cast. All are reset to the inactive
     * colour before the clicked view is marked active. All games fills both the new and popular
     * lists, and the other two buttons fill one category each.
     */
    public void gameButtonClick(View view) {
        LinearLayout layout = (LinearLayout) findViewById(R.id.llButtons);
        for (int i = 0; i < layout.getChildCount(); i++) {
            Button child = (Button) layout.getChildAt(i);
            child.setBackgroundColor(getResources().getColor(R.color.buttonInactive));
        }
        view.setBackgroundColor(getResources().getColor(R.color.buttonActive));

        if (view.getId() == R.id.uxBtnAllGames) {
            setNewGames();
            setCategoryGames(Games.GameCategory.PopularGame);
        } else if (view.getId() == R.id.uxBtnSlots) {
            setCategoryGames(Games.GameCategory.SlotGame);
        } else if (view.getId() == R.id.uxBtnTableGames) {
            setCategoryGames(Games.GameCategory.TableGame);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        _teaserSlider.stopAutoCycle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same one-teaser rule as onCreate, so a single teaser never starts cycling.
        if (Teasers.teasers.size() != 1)
            _teaserSlider.startAutoCycle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teasers keeps this screen's views in static fields; let them go with the screen, unless
        // a newer main screen has set its own already.
        if (Teasers.context == this) {
            Teasers.context = null;
            Teasers.teaserButton = null;
            Teasers.teaserHeadline = null;
            Teasers.teaserContent = null;
        }
    }


    /**
     * Starts a fresh MainActivity instead of refiltering in place. The slots and table buttons
     * pass slot or table as type. Any other view passes no extra and so opens the all-games view.
     */
    public void onGameButtonClick(View view) {
        Intent i = new Intent(MainActivity.this, MainActivity.class);
        if(view.getId() == R.id.uxBtnSlots) {
            i.putExtra("type", "slot");
        }
        else if(view.getId() == R.id.uxBtnTableGames) {
            i.putExtra("type", "table");
        }


        startActivity(i);
    }

    /**
     * Yes moves the whole task to the background without finishing the activity. No only dismisses
     * the dialog.
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    //Yes button clicked
                    MainActivity.this.moveTaskToBack(true);
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    //No button clicked
                    break;
            }
        }
    };


    @Override
    public void onBackPressed() {

        new AlertDialog.Builder(this).setMessage("Do you want to close the app?")
                .setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();

    }

}
