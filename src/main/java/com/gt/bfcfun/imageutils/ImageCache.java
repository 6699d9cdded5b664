/*
 * Holds one ImageLoader for the whole process, made by the first Init call; getInstance returns
 * null until then.
 */
package com.gt.bfcfun.imageutils;

import android.content.Context;

public final class ImageCache {

	private static ImageLoader _loader;

	public static int ImagesToBeLoaded=0;
	public static void Init(Context c)
	{
		if (_loader==null)
		{
			_loader = new ImageLoader(c);
		}
	}
	
	public static ImageLoader getInstance()
	{
		return _loader;
	}
}
