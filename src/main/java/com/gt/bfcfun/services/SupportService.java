package com.gt.bfcfun.services;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * Sending a request takes two steps: first GET the support form to read its random id, then POST
 * the answers with that id. Both steps use the same client.
 */
public class SupportService extends ServiceBase {

	public interface SupportListener {
		void RequestSent(boolean sent);
	}

	private AsyncHttpClient _client;
	
	public SupportService(Context context) {
		super(context);
		_client = getHttpClient();
	}
	
	/**
	 * A failure in the GET step, or a form without its random id, reports false, and no POST is
	 * made.
	 */
	public void sendRequest(final String user, final String email, final String question, final SupportListener callback) {
		String url = getAbsoluteUrl("/support/?type=1");
		_client.get(url, null, new AsyncHttpResponseHandler() {
			@Override public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				final String randomID = getRandomID(response);
				if (randomID == null)
					callback.RequestSent(false);
				else
					postRequest(user, email, question, randomID, callback);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
				callback.RequestSent(false);
			}
		});
	}
	private void postRequest(final String user, final String email, final String question, final String randomID, final SupportListener callback) {
		// Unlike the GET, this URL carries no version tag.
		String url = getAbsoluteUrl("/support/", false);
		RequestParams params = new RequestParams();
		params.add("formhandler[question]", question);
		params.add("formhandler[nick]", user);
		params.add("formhandler[email]", email);
		params.add("formhandler[step-2-next]", "Send");
		params.add("formhandler[randomid]", randomID);
		params.add("formhandler[submitted]", "1");
		params.add("formhandler[json]", "1");
		params.add("formhandler[source]", "AndroidFunApp");
		params.add("id", "19");
		
		_client.post(url, params, new AsyncHttpResponseHandler() {
			@Override public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					// Counts as sent only if the body contains "success" somewhere. An HTTP
					// success with any other body reports false.
					if (new String(response, "UTF-8").contains("success"))
						callback.RequestSent(true);
					else
						callback.RequestSent(false);
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					callback.RequestSent(false);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
				callback.RequestSent(false);
			}
		});
	}
	
	// Extracts the hidden random form id from the support page HTML
	private String getRandomID(byte[] response) {
		// A page without the marker, or without the "\" />" that ends the value after it, gives
		// null. The value runs from just after the marker up to that "\" />".
		final String page = new String(response);
		final String marker = "formhandler[randomID]\" value=\"";
		int start = page.indexOf(marker);
		int end = page.indexOf("\" />", start);
		if (start < 0 || end < 0)
			return null;
		return page.substring(marker.length() + start, end);
	}
}
