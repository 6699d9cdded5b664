package com.gt.bfcfun.imageutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.gt.bfcfun.services.DownloadImageTask;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows images by URL: from the memory cache, or downloaded off the UI thread and then cached.
 * ImageCache.ImagesToBeLoaded counts the downloads that have not ended yet.
 */
public class ImageLoader {

    private final Map<String, Bitmap> _cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

    public ImageLoader(Context context) {
    }

    public void DisplayImage(final String url, ImageView imageView) {
        Bitmap cached = _cache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }

        countImagesToBeLoaded(1);
        // The task downloads in the background and sets the bitmap on the UI thread.
        new DownloadImageTask(imageView) {
            @Override
            protected void onPostExecute(Bitmap result) {
                if (result != null)
                    _cache.put(url, result);
                super.onPostExecute(result);
                countImagesToBeLoaded(-1);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    public void clearCache() {
        _cache.clear();
    }

    private static void countImagesToBeLoaded(int change) {
        synchronized (ImageCache.class) {
            ImageCache.ImagesToBeLoaded += change;
        }
    }
}
