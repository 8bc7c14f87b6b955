/*
 * Loads images by URI into ImageViews through Universal Image Loader, using one set of display
 * options built in the constructor. An empty URI, a failed load or a load still in progress shows
 * the bg drawable. Results are cached in memory and on disc, and bitmaps are drawn with rounded
 * corners. A nested listener fades an image in the first time a given URI finishes loading, then
 * makes the view visible.
 */
package com.ralvevio;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageDisplay  {
	DisplayImageOptions doption=null;
	private AnimateFirstDisplayListener animateFirstListener;
	ImageView imageView;
	private ImageLoader imageLoader;
	public ImageDisplay(ImageView view)
	{
		this.imageView=view;		
		// Built once per instance, so every getImageView call on this object shares these options.
		doption = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.bg)
		.showImageOnFail(R.drawable.bg)
		.showStubImage(R.drawable.bg)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.displayer(new RoundedBitmapDisplayer(5))
		.cacheOnDisc(true)
		.build();
	}
	
	
	public ImageView getImageView(String path,ImageView iv)
	{
		imageLoader = ImageLoader.getInstance();
		// Loading is asynchronous, so the returned view may still show the stub image when this
		// method returns.
		imageLoader.displayImage(path, iv, doption, animateFirstListener);
		return iv;
		
	}
	
	
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Synchronized because completion callbacks can arrive from several loads. It gains one
		 * entry per distinct URI and is never cleared here.
		 */
		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 0);
					displayedImages.add(imageUri);
				}
				imageView.setVisibility(View.VISIBLE);
			}
		}
	}

}
