/*
 * Holds the app's shared string keys and server addresses, plus static helpers for image-loading
 * options, network and orientation checks, the installed version, page image URLs and the
 * latest-version request. There is no instance state: each helper reads only its arguments and the
 * platform. Failures in the version lookups are reported to ACRA and then rethrown unchecked,
 * while a failed latest-version request is reported and turned into a null result.
 */
package com.dravodor.katalozi.constants;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Display;
import android.view.Surface;

import androidx.core.content.pm.PackageInfoCompat;

import com.dravodor.katalozi.R;
import com.dravodor.katalozi.model.Catalogue;
import com.dravodor.katalozi.model.Page;
import com.dravodor.katalozi.services.ServerUtillities;
import com.google.common.collect.Lists;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import org.acra.ACRA;

public final class Constants {
    public static final String EMAIL = "android@shop.example";

    public static final String UPDATE_NEEDED = "update_needed";

    // The system property katalozi.base_url (ending in "/"), when set, replaces this address.
    public static final String BASE_URL = System.getProperty("katalozi.base_url", "https://www.shop.example/catalogues/");
    public static final String GCM_SERVER_REIGISTRATION_URL = "https://www.shop.example/catalogues/registration";
    public static final String GCM_SERVER_UNREGISTER_URL = "https://www.shop.example/catalogues/unregister";
    /**
     * Built once when the class loads, so the katalozi.base_url property must be set before that;
     * with the default it is the base address followed by "last". The two registration addresses
     * above are fixed and do not follow the property.
     */
    public static final String LATEST_VERSION_URL = BASE_URL + "last";

    /**
     * These values are matched as exact strings wherever they serve as keys, so both sides of an
     * exchange must use the same constant, and changing a value makes data stored under the old
     * value unreachable.
     */
    public static final String CATALOGUE_ID = "com.dravodor.dravodor.katalozi.CATALOGUE_ID";
    public static final String SIMILAR = "com.dravodor.katalozi.SIMILAR";
    public static final String IMAGES = "com.dravodor.katalozi.IMAGES";
    public static final String PAGER_POSITION = "com.dravodor.dravodor.katalozi.PAGER_POSITION";
    public static final String FAVOURITE_MODE = "com.dravodor.dravodor.katalozi.FAVOURITE_MODE";
    public static final String PAGER_STARTED = "com.dravodor.dravodor.katalozi.PAGER_STARTED";
    public static final String RESET_PAGER = "com.dravodor.dravodor.katalozi.RESET_PAGER";

    public final static String MESSAGE_KEY = "message";
    public static final String PROPERTY_REG_ID = "PROPERTY_REG_ID";
    static final String TAG = "GCM";

    public static final String SIMILAR_IMAGES = "SIMILAR_IMAGES";
    public static final String SIMILAR_IMAGES_CAT = "SIMILAR_IMAGES_CAT";

    public static final String SIMILAR_CAT_ID = "SIMILAR_CAT_ID";

    /**
     * Stored settings are looked up by these exact values, so renaming one silently drops what was
     * saved under it.
     */
    public static final String PREFERENCES = "appPreferences";

    public static final String FAVS = "CAT_IDS";
    public static final String NOTE_RINGTONE_DISABLED = "prefRingtone";
    public static final String NOTE_VIBRATION_DISABLED = "prefVibration";
    public static final String SEND_PUSH_DISABLED = "send_push_disabled";
    public static final String SEND_PUSH = "prefSendPush";
    public static final String FILTERS_ACTIVE = "FILTERS_ACTIVE";
    public static final String SELECTED_FILTERS = "SELECTED_FILTERS";
    public static final String FROM_FAV = "FROM_FAV";

    public static final String VERSION = "version";
    public static final String UPDATED_VERSION = "updatedVersion";
    public static final String TITLE_KEY = "title";
    public static final String VIBRATE_KEY = "vibrate";
    public static final String RINGTONE_KEY = "sound";
    public static final String LATEST_VERSION = "latestVersion";

    public static final String INTERSTITIAL_SHOWN = "INTERSTITIAL_SHOWN";
    public static final String INTERSTITIAL_COUNTER = "INTERSTITIAL_COUNTER";

    public static final String DAY_UPDATE_CHECK = "day_update_check";
    public static final String SHOW_RATE_MESSAGE = "show_rate_message";

    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    public static final String INSERTING_DATA_BACKGROUND = "insertDataInBackgroung";
    public static final String SHOW_NEW = "show_new";

    /**
     * Builds a fresh options object on each call. An empty URI shows ic_empty and a failed load
     * shows ic_error. Images are cached on disk and in memory and faded in over 300 ms. RGB_565
     * uses 2 bytes per pixel instead of 4 and drops alpha, and EXACTLY scales each image to the
     * target view size.
     */
    public static DisplayImageOptions getDisplayImageOptions() {
        return new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    /**
     * Returns true only when a connectivity manager exists and it reports an active network that
     * is connected; otherwise, including when there is no active network, it returns false.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } else {
            return false;
        }
    }

    /**
     * The result follows the display's rotation from its natural orientation, not the window's
     * width and height. For example ROTATION_90 or ROTATION_270 gives true, while ROTATION_0 or
     * ROTATION_180 gives false.
     */
    public static boolean isLandscape(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();

        if (rotation != Surface.ROTATION_0) {
            // Because && binds before ||, this reads as 90 or (not 180 and 270), so 90 and 270
            // both give true.
            return rotation == Surface.ROTATION_90
                    || rotation != Surface.ROTATION_180 && rotation == Surface.ROTATION_270;
        }
        return false;
    }

    /**
     * Reads this app's own package info. The long version code is cast to int, keeping only its
     * low 32 bits. A missing package is reported to ACRA and rethrown as a RuntimeException, so
     * callers get no checked exception.
     */
    public static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return (int) PackageInfoCompat.getLongVersionCode(packageInfo);
        } catch (PackageManager.NameNotFoundException e) {
            ACRA.getErrorReporter().handleException(e);
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Same lookup and failure handling as getAppVersion, but it returns the manifest's version
     * name.
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ACRA.getErrorReporter().handleException(e);
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Produces one entry per page in page order, keeping nulls, in a new mutable list. getPages
     * may query the database when the catalogue holds no pages.
     */
    public static List<String> getBigImages(Catalogue catalogue) {
        List<Page> catalogueImages = catalogue.getPages();
        List<String> imageUrls = Lists.newArrayList();

        for (Page img : catalogueImages) {
            imageUrls.add(img.getBig_image());
        }
        return imageUrls;
    }

    /**
     * Mirrors getBigImages, but takes each page's small image URL.
     */
    public static List<String> getSmallImages(Catalogue catalogue) {
        List<Page> catalogueImages = catalogue.getPages();
        List<String> imageUrls = Lists.newArrayList();

        for (Page img : catalogueImages) {
            imageUrls.add(img.getSmall_image());
        }
        return imageUrls;
    }

    /**
     * Any exception from the request is reported to ACRA and becomes a null return, so callers
     * must handle null as well as the response string.
     */
    public static String getLastVersionInfos(Activity activity) {
        try {
            return ServerUtillities.HTTPGetCall(LATEST_VERSION_URL);
        } catch (Exception e) {
            ACRA.getErrorReporter().handleException(e);
            return null;
        }
    }

}
