/*
 * Downloads one image off the UI thread and shows it in the given ImageView. Only the first URL
 * passed to execute is read, and any failure is logged and leaves a null bitmap, which clears the
 * view.
 */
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
	public DownloadImageTask(ImageView image)
	{
		this._image=image;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
	    Bitmap bitmap = null;
	    try (InputStream in = new URL(urls[0]).openStream()) {
	      bitmap = BitmapFactory.decodeStream(in);
	    } catch (Exception e) {
	        Log.e("Error", e.getMessage());
	        e.printStackTrace();
	    }
	    return bitmap;
	}
	
	protected void onPostExecute(Bitmap result) {
		 this._image.setImageBitmap(result);
	}
	
}
