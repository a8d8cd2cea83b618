/*
 * Builds Universal Image Loader display options and sends image requests to the library's
 * singleton, rewriting some URLs first. The four cached option getters each lazily build one
 * placeholder-based option set and reuse it, while the getDisplayOptions variants build a fresh
 * one per call. Display methods pass the URL unchanged, append a fixed thumbnail suffix, or append
 * a width and height clip suffix, depending on the method called and whether the URL qualifies.
 * initImageLoader must have run before any display call, since every display goes through the
 * library singleton.
 */
package com.braritor.map.controller;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.braritor.yj_ecopark.R;

/**
 * 图片加载管理类，该类用于设置是否需要进行缩略图处理
 */
public class ImageLoaderHelper {

    /**
     * ImageLoader的默认配置
     */
    static DisplayImageOptions defaultOptions;
    static DisplayImageOptions headOptions;
    static DisplayImageOptions smallOptions;
    static DisplayImageOptions changeScaleTypeSmallOptions;

    public static void initImageLoader(Context context) {
        // Guarded so repeated calls don't re-initialise the singleton with the default
        // configuration.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    public static DisplayImageOptions getOptions() {
        // Built on first call and reused afterwards; the other three cached getters work the same
        // way with the same placeholder, so the four now hold equal settings but separate
        // instances.
        if (defaultOptions == null)
            defaultOptions = getDisplayOptions(R.drawable.placeholder);
        return defaultOptions;
    }

    public static DisplayImageOptions getChageChangeImageScaleTypeSmallOptions() {
        if (changeScaleTypeSmallOptions == null) {
            changeScaleTypeSmallOptions = getDisplayOptions(R.drawable.placeholder);
        }
        return changeScaleTypeSmallOptions;
    }

    public static DisplayImageOptions getHeadOptions() {
        if (headOptions == null)
            headOptions = getDisplayOptions(R.drawable.placeholder);
        return headOptions;
    }

    public static DisplayImageOptions getSmallOptions() {
        if (smallOptions == null)
            smallOptions = getDisplayOptions(R.drawable.placeholder);
        return smallOptions;
    }


    public static DisplayImageOptions getDisplayOptions(int backgroundId) {
        // Uses one drawable for the loading, empty-URI and failure states.
        return getDisplayOptions(backgroundId, backgroundId, backgroundId);
    }

    public static DisplayImageOptions getDisplayOptions() {
        // No placeholders and no fade: just exact scaling, memory and disk caching, and EXIF
        // orientation honoured.
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }


    public static DisplayImageOptions getDisplayOptions(int backgroundId, int emptyResourceId, int failResourceId) {
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(backgroundId)
                .showImageForEmptyUri(emptyResourceId)
                .showImageOnFail(failResourceId)
                .displayer(new FadeInBitmapDisplayer(500, true, false, false))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    private static String addThumbnailIfNeeded(String url) {
        String result = null;
        // Returns null for null or empty input. Only strings starting with "http" and containing
        // "sampletour" or "demopics" get "@750w_1l" appended, so an http string containing
        // "demopics" and ending "/a.jpg" becomes one ending "/a.jpg@750w_1l", while any other URL
        // passes through unchanged.
        if (TextUtils.isEmpty(url)) {
            return result;
        }
        boolean shouldAddThumbnail = false;
        if ((url.contains("sampletour") || url.contains("demopics"))) {
            shouldAddThumbnail = true;
        }
        if (url.startsWith("http") && shouldAddThumbnail) {
            result = url + "@750w_1l";
        } else {
            result = url;
        }
        return result;
    }

    public static String getThumbnail(String url) {
        String result = null;
        // Appends the suffix unconditionally, without the empty, scheme and substring checks that
        // addThumbnailIfNeeded applies.
        result = url + "@750w_1l";
        return result;
    }

    /**
     * @param url            原图链接
     * @param width          压缩图宽度
     * @param heigth         压缩图高度
     */
    public static String getClipUrl(String url, int width, int heigth) {
        String result = null;
        if (TextUtils.isEmpty(url)) {
            return result;
        }
        boolean shouldAddThumbnail = false;
        if ((url.contains("sampletour") || url.contains("demopics"))) {
            shouldAddThumbnail = true;
        }
        // Same qualification rule as addThumbnailIfNeeded, but the suffix carries the size: width
        // 200 and heigth 100 give "@200w_100h_1l_1e_1c".
        if (url.startsWith("http") && shouldAddThumbnail) {
            result = url + "@" + width + "w_" + heigth + "h" + "_1l_1e_1c";
        } else {
            result = url;
        }
        return result;
    }

    public static void displayClipImage(String url, int width, int heigth, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(getClipUrl(url, width, heigth), imageView, options);
    }

    public static void displayOriginalImage(String url, ImageView imageView, DisplayImageOptions options) {
        // Skips all URL rewriting, so even qualifying URLs load at full size.
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public static void displayImage(String uri, ImageAware imageAware, DisplayImageOptions options) {
        // Every displayImage overload applies the same thumbnail rewrite and differs only in
        // target and listeners.
        ImageLoader.getInstance().displayImage(addThumbnailIfNeeded(uri), imageAware, options);
    }

    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(addThumbnailIfNeeded(uri), imageView, options);
    }

    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(addThumbnailIfNeeded(uri), imageView, options, listener);
    }

    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener,
                                    ImageLoadingProgressListener progressListener) {
        ImageLoader.getInstance().displayImage(addThumbnailIfNeeded(uri), imageView, options, listener, progressListener);
    }
}
