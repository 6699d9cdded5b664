package com.gt.bfcfun.services;

import android.content.Context;
import android.util.Log;

import com.gt.bfcfun.entities.Game;
import com.gt.bfcfun.entities.Teaser;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameService extends ServiceBase {

	public interface GameListListener {
		void onGamesLoaded(boolean success, ArrayList<Game> games);
	}
    public interface TestGameListener
    {
    	void onTestGameLoaded(boolean success,Game game);
    }
	public interface TeaserListener {
		void onTeaserLoaded(boolean success, ArrayList<Teaser> teasers);
	}
	
	public GameService(Context context) {
		super(context);
	}
	
	/**
	 * Expects a JSON array body whose elements are all objects. An empty array reports success
	 * with an empty list, and a parse error or an object body reports false with a null list.
	 */
	public void LoadGameList(final GameListListener callback) {
		final String url = getAbsoluteUrl("/controller/Service/action/games/?type=2");
		getHttpClient().get(url,null, new JsonHttpResponseHandler() {
				@Override public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
					try { 
						final ArrayList<Game> games = new ArrayList<Game>();
						for (int i=0;i < response.length(); i++) {
							games.add(new Game((JSONObject) response.get(i)));
						}
						
						callback.onGamesLoaded(true,games);
					} catch (JSONException e) {
						e.printStackTrace();
						callback.onGamesLoaded(false, null);
					}
				}
				@Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					callback.onGamesLoaded(false, null);
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString,Throwable throwable) {
					Log.e("LoadGameList", statusCode + ": " + throwable.getMessage() + "\n" + throwable.getStackTrace());
					callback.onGamesLoaded(false, null);
				}
				// A failure without a body, such as no connection, arrives here.
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
				}
		});
	}
	/**
	 * Each teaser is given its index in the array, so the server's order decides each teaser's
	 * position. Failures and an object body report false with a null list; the raw response body
	 * of a failure is logged.
	 */
	public void LoadTeasers(final TeaserListener callback){
		final String url = getAbsoluteUrl("/controller/Service/action/teasersApp/?tx_pbfcapp_main[funApp]=1&type=2");
		getHttpClient().get(url, null, new JsonHttpResponseHandler() {
			@Override public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
				try { 
					final ArrayList<Teaser> teasers = new ArrayList<Teaser>();
					for (int i=0;i < response.length(); i++) {
						teasers.add(new Teaser((JSONObject) response.get(i), i));
					}
					
					callback.onTeaserLoaded(true, teasers);
				} catch (JSONException e) {
					e.printStackTrace();
					callback.onTeaserLoaded(false, null);
				}
			}
			@Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				callback.onTeaserLoaded(false, null);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,Throwable throwable) {
				Log.e("LoadTeasers", statusCode + ": " + throwable.getMessage());
				Log.e("LoadTeasers", responseString);
				callback.onTeaserLoaded(false, null);
			}
			// A failure without a body, such as no connection, arrives here.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
			}
	});
	}
	/**
	 * The handler picks the onSuccess overload by the root JSON type, so the output shows whether
	 * this endpoint returns an object or an array.
	 */
	public void test(){
		final String url = getAbsoluteUrl("/controller/Service/action/games/?type=2");
		getHttpClient().get(url,null, new JsonHttpResponseHandler() {
			@Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				System.out.println(">>> object");
			}
				
				@Override public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
					System.out.println(">>> array");
					try {
						System.out.println(response.get(0));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
		});
	}
	/**
	 * Fetches the fixed game 1 and builds the Game from the first array element. An empty array
	 * throws JSONException and reports false, as do a failed request and a body that is no array.
	 */
	public void getTestGameForDetailPage(final TestGameListener callback){
		final String url=getAbsoluteUrl("/controller/Service/action/games/game/1/?type=2");
		getHttpClient().get(url,null, new JsonHttpResponseHandler() {
					@Override public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
						try { 
							JSONObject o = response.getJSONObject(0);

								final Game game = new Game(o);								
							callback.onTestGameLoaded(true,game);
						} catch (JSONException e) {
							e.printStackTrace();
							callback.onTestGameLoaded(false, null);
						}
					}
					@Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						callback.onTestGameLoaded(false, null);
					}
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,Throwable throwable) {
						callback.onTestGameLoaded(false, null);
					}
					// A failure without a body, such as no connection, arrives here.
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						callback.onTestGameLoaded(false, null);
					}
		});	
	}


}
