/*
 * Shows a game in a full-screen WebView, picked by a game id that the launching intent passes
 * either directly or as a CMS id looked up through Games. loadGame fills an HTML snippet from a
 * string resource with that id and the server's base URL. A WebViewClient turns in-page
 * navigations into app actions: closing, opening help, or opening the browser. The system bars are
 * hidden on create and again on every resume.
 */
package com.gt.bfcfun;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.gt.bfcfun.entities.Game;
import com.gt.bfcfun.entities.Games;
import com.gt.bfcfun.services.ServiceBase;

public class StartGameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideUI(); 
		
		Intent i = getIntent();
		// nrgsID wins when both extras are present. When neither is present, no layout is set and
		// no game loads.
		if (i.getExtras().containsKey("nrgsID")) {
			int nrgsID = i.getExtras().getInt("nrgsID");
			setContentView(R.layout.activity_startgame);
			loadGame(nrgsID);
		} else if (i.getExtras().containsKey("cmsID")) {
			int cmsID = i.getExtras().getInt("cmsID");
			// The CMS id is mapped to a Game, and that Game's Id is used as the game id.
			Game g = Games.getGameByCmsID(cmsID);
			setContentView(R.layout.activity_startgame);
			loadGame(g.Id);
		}
	}
	
	private void loadGame(int nrgsID) {		
		try {			
			WebView view = (WebView) findViewById(R.id.uxWebView);
			// 0x000000 has an alpha of zero, so the WebView background is transparent rather than
			// black.
			view.setBackgroundColor(0x000000);
			final String baseUrl = ServiceBase.SERVER_SCHEMA + "://" + ServiceBase.SERVER_HOST;
			
			// The resource string is a format with five placeholders: the game id first, then the
			// base URL four times.
			String startGameDiv = String.format(getResources().getString(R.string.startGameDiv), Integer.toString(nrgsID), baseUrl, baseUrl, baseUrl, baseUrl);

			view.getSettings().setJavaScriptEnabled(true);			
			// Loading with the server base URL makes relative links and scripts in the snippet
			// resolve against the server.
			view.loadDataWithBaseURL(baseUrl + "/", startGameDiv, "text/html", "UTF-8", null);			
			final Activity activity = this;
			view.setWebViewClient(new WebViewClient() {		
				@Override
				public void onLoadResource(WebView view, String url) {
					super.onLoadResource(view, url);
				}
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					super.shouldOverrideUrlLoading(view, url);
					
					// URLs are matched by suffix and checked in the order exit, help, deposit. Any
					// other URL opens the external first-deposit link.
					if (url.endsWith("exit")) {
						activity.finish();
					} else if (url.endsWith("help")) {
						Intent i = new Intent(activity, HelpActivity.class);
		                activity.startActivity(i);
					} else if (url.endsWith("deposit")) {
						Intent browse = new Intent( Intent.ACTION_VIEW , 
	                            Uri.parse( baseUrl + "/nrgs/en/landing?refererId=1179&utm_source=BFC%20Android%20App&utm_medium=Crosspromo&utm_campaign=Shop%20Teaser%20Crosspromo%20(Andr%20App%20-%20Mobile%20Web" ) );
	                              
						startActivity( browse );
					} else {
						Intent browse = new Intent( Intent.ACTION_VIEW , 
                                Uri.parse(getString(R.string.startGameFirstDepositExternLink) ) );
                                  
						startActivity( browse );
					}
					// Returning true keeps every navigation out of the WebView, so the game page
					// itself is never replaced.
					return true;
				}
			});
		} catch(Exception ex) {
			// Any failure during setup shows the exception message and closes the activity.
			Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG)
					.show();
			this.finish();
		}
	}
	
	private void hideUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                |View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }
	
	@Override
    protected void onResume() {
        super.onResume();
        // The flags are set again each time the activity returns to the foreground, so the bars
        // are hidden after every resume.
        hideUI();
    }
}
