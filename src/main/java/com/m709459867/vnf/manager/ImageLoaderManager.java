/*
 * Lazily created singleton around the universal-image-loader ImageLoader. The first getInstance
 * initialises the loader with a default configuration built from the application context, and
 * displayImage loads a URL into a view with memory and disk caching.
 */
package com.m709459867.vnf.manager;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 网络图片加载（universal-image-loader）
 */
public class ImageLoaderManager {

    private static ImageLoaderManager mInstance;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;

    private ImageLoaderManager(Context context) {
        mImageLoader = ImageLoader.getInstance();
        // Skips initialisation when the shared loader has already been set up elsewhere in the
        // process.
        if (!mImageLoader.isInited()) {
            mImageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Synchronised so that concurrent first calls create a single instance; the context passed on
     * later calls is ignored.
     */
    public static synchronized ImageLoaderManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ImageLoaderManager(context);
        }
        return mInstance;
    }

    public void displayImage(ImageView imageView, String url) {
        mImageLoader.displayImage(url, imageView, mOptions);
    }
}
