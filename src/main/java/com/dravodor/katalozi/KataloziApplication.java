package com.dravodor.katalozi;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Sets up the database and the image loader before any activity runs.
 */
public class KataloziApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		FlowManager.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
