/*
 * Base for the HTTP services: it builds request URLs from the static server settings and hands out
 * an AsyncHttpClient with basic auth. It also installs a process-wide Authenticator with the same
 * credentials. Subclasses call getAbsoluteUrl and then getHttpClient, and by default each URL gets
 * the app's version name appended as an extra query parameter.
 */
package com.gt.bfcfun.services;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.loopj.android.http.AsyncHttpClient;

import java.io.UnsupportedEncodingException;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ServiceBase {
	
	/**
	 * These are public and static, so changing one affects every URL and client that any service
	 * builds afterwards.
	 */
	public static String SERVER_HOST = "www.game-portal.example";

	public static int SERVER_PORT = 443;
	public static String SERVER_SCHEMA = "https";

	public static String SERVER_INFO ="";
	public static String SERVER_USER ="";
	public static String SERVER_PWD ="";

	private Context _context;
	
	public ServiceBase(Context context) {
		_context = context;
		if (SERVER_USER != null){
			SetAuthenticator();
		}
	}
	
	protected String getAbsoluteUrl(String url) {
		return getAbsoluteUrl(url, true);
	}

	protected String getAbsoluteUrl(String url, boolean appendVersionTag) {
		String version = "";
		if (appendVersionTag) {
			try {
				version = "&" + getVersionTag();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return String.format("%s://%s%s%s", SERVER_SCHEMA, SERVER_HOST, url, version);
	}

	protected final AsyncHttpClient getHttpClient() {
		// A new client is made on each call, sending plain HTTP to port 80 and HTTPS to
		// SERVER_PORT.
		AsyncHttpClient client = new AsyncHttpClient(false, 80, SERVER_PORT);
		if (SERVER_USER != null){
			client.setBasicAuth(SERVER_USER, SERVER_PWD);
		}
		return client; 
	}

	protected String getAbsoluteHttpUrl(String url) {
		// This always uses plain http on port 80, whatever SERVER_SCHEMA and SERVER_PORT hold.
		String serverUrl = new HttpHost(SERVER_HOST, 80, "http").toURI();
		return serverUrl + url;
	}
	/**
	 * Creates a JSON structure to send to webservices
	 */
	public StringEntity getJsonRequestParams(HashMap<String,String> params) throws UnsupportedEncodingException, JSONException
	{
			JSONObject json=new JSONObject();
			String val;
			for(Map.Entry<String,String> entry:params.entrySet()) {
				val= String.valueOf(entry.getValue());
				json.put(entry.getKey(), new String(val.getBytes("UTF-8"),"ISO-8859-1"));
			}
			return new StringEntity(json.toString());
	}
	
	protected Context getContext() {
		return _context;
	}
	
	public static String getUrl(String url)
	{
		// Unlike getAbsoluteUrl, this inserts the slash itself and adds no version tag, so a url
		// starting with "/" gives a double slash.
		return String.format("%s://%s/%s", SERVER_SCHEMA, SERVER_HOST, url);
	}
	
	private static void SetAuthenticator()
	{
		// This replaces the default Authenticator for the whole process; java.net connections such
		// as URL.openStream ask it when a server requests credentials.
		Authenticator.setDefault(new Authenticator() {
		    protected PasswordAuthentication getPasswordAuthentication() {
		        return new PasswordAuthentication(SERVER_USER, SERVER_PWD.toCharArray());
		    }
		});
	}

	protected String getVersionTag() throws PackageManager.NameNotFoundException {
		PackageInfo info = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0);
		return String.format("tx_pbfcapp_main[appVersion]=%s-f", info.versionName);
	}
}
