/*
 * Loads images into ImageViews through the shared Universal Image Loader instance, always with the
 * display options from Constants; the overloads differ only in what their loading listener does.
 * The plain variant shows a localized toast naming the failure kind. The progress-bar variant does
 * the same and also hides the given bar on success or failure. The full-size variant hides the bar
 * without any toast and, on success, refreshes a PhotoViewAttacher. Listener callbacks may run
 * after the call returns, so the context and views passed in must still be usable then.
 */
package com.dravodor.katalozi.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dravodor.katalozi.R;
import com.dravodor.katalozi.constants.Constants;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public final class ImageService {

	/**
	 * Failures are reported to the user but no progress indicator is touched; start and completion
	 * are ignored.
	 */
	public static void displayImage(final Context context, ImageView imageView, String path) {
		ImageLoader.getInstance().displayImage(path, imageView, Constants.getDisplayImageOptions(),
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					}

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						String message = null;
						try {
							// Each FailReason type maps to its own string resource, and showing
							// the toast sits inside the try, so any exception from the lookup or
							// toast is caught and dropped rather than reaching the loader.
							switch (failReason.getType()) {
							case IO_ERROR:
								message = context.getString(R.string.ioerror);
								break;
							case DECODING_ERROR:
								message = context.getString(R.string.decodingerror);
								break;
							case NETWORK_DENIED:
								message = context.getString(R.string.networkdeniederror);
								break;
							case OUT_OF_MEMORY:
								message = context.getString(R.string.outofmemoryerror);
								break;
							case UNKNOWN:
								message = context.getString(R.string.unknownerror);
								break;
							}

							Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						} catch (Exception e) {

						}
					}

				});
	}

	/**
	 * This method only ever hides progressBar, on success and on failure, so making it visible
	 * beforehand is left to the caller.
	 */
	public static void displayImage(final Context context, ImageView imageView, String path, final ProgressBar progressBar) {
		ImageLoader.getInstance().displayImage(path, imageView, Constants.getDisplayImageOptions(),
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						String message = null;
						try {
							switch (failReason.getType()) {
							case IO_ERROR:
								message = context.getString(R.string.ioerror);
								break;
							case DECODING_ERROR:
								message = context.getString(R.string.decodingerror);
								break;
							case NETWORK_DENIED:
								message = context.getString(R.string.networkdeniederror);
								break;
							case OUT_OF_MEMORY:
								message = context.getString(R.string.outofmemoryerror);
								break;
							case UNKNOWN:
								message = context.getString(R.string.unknownerror);
								break;
							}

							Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						} catch (Exception e) {

						}

						// Placed after the try block so the bar is hidden even when building or
						// showing the toast throws.
						progressBar.setVisibility(View.GONE);
					}

				});
	}

	/**
	 * Unlike the other overloads, a failure here produces no toast; only the bar is hidden.
	 */
	public static void displayImageFullSize(final Context context, ImageView imageView, String path,
			final ProgressBar progressBar, final PhotoViewAttacher attacher) {
		ImageLoader.getInstance().displayImage(path, imageView, Constants.getDisplayImageOptions(),
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						progressBar.setVisibility(View.GONE);
						// attacher may be null, in which case only the bar is hidden; update()
						// makes the attacher recompute its zoom state for the bitmap that was just
						// set.
						if (attacher != null) {
							attacher.update();
						}
					}

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						progressBar.setVisibility(View.GONE);
					}

				});
	}

	public static void clearStorage(Context context) {

	}

}
