package com.gt.bfcfun.services;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class DownloadImageTask  extends AsyncTask<String,Void,Bitmap>{
	
	ImageView _image;
	public DownloadImageTask(ImageView bmImage)
	{
		this._image=bmImage;
	}

	/**
	 * Runs off the UI thread and reads only urls[0]. Any failure returns null instead of throwing.
	 */
	@Override
	protected Bitmap doInBackground(String... urls) {
		String urldisplay = urls[0];
	    Bitmap mIcon11 = null;
	    try (InputStream in = new URL(urldisplay).openStream()) {
	      mIcon11 = BitmapFactory.decodeStream(in);
	    } catch (Exception e) {
	        Log.e("Error", e.getMessage());
	        e.printStackTrace();
	    }
	    return mIcon11;
	}
	
	/**
	 * Runs on the UI thread. A null result clears the image rather than keeping the previous one.
	 */
	protected void onPostExecute(Bitmap result) {
		 this._image.setImageBitmap(result);
	}
	
}
