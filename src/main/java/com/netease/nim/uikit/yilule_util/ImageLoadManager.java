/*
 * Wraps the Universal Image Loader singleton with one-time setup, cached and fresh display-option
 * sets, and display helpers. Every option set uses EXACTLY scaling, memory and disk caching and
 * EXIF orientation, and the placeholder variants also fade in. Most display helpers first pass the
 * path through getPicture, which appends a size suffix to http URLs containing either of two
 * markers; displayOriginalImage skips that step. Display calls expect initImageLoader to have run
 * first.
 */
package com.netease.nim.uikit.yilule_util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.netease.nim.uikit.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * 图片加载管理器
 */

public class ImageLoadManager {
	//加载头像的配置
	static DisplayImageOptions headOptions;
	/**
	 * The four cached sets are built lazily on first request from the same placeholder drawable,
	 * so they hold identical settings; after that, each getter returns its stored instance.
	 */
	static DisplayImageOptions smallOptions;
	static DisplayImageOptions options;
	static DisplayImageOptions changeImageScaleTypesmallOptions;
	/**
	 * 初始化
	 *
	 * @param mContext
	 */
	public static void initImageLoader(Context mContext) {
		// The isInited guard means repeated calls keep the first default configuration built from
		// the context.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(mContext);
			// Initialize ImageLoader with configuration.
			ImageLoader.getInstance().init(config);
		}

	}

	public static DisplayImageOptions getOptions() {
		if (options == null) {
			options = ImageLoadManager.getDisplayOptions(R.drawable.placeholder);
		}
		return options;
	}
	public static DisplayImageOptions getChageChangeImageScaleTypeSmallOptions() {
		if (changeImageScaleTypesmallOptions == null) {
            changeImageScaleTypesmallOptions = ImageLoadManager.getDisplayOptions(R.drawable.placeholder);
		}
		return changeImageScaleTypesmallOptions;
	}

	public static DisplayImageOptions getHeadOptions() {
		if (headOptions == null) {
			headOptions = ImageLoadManager.getDisplayOptions(R.drawable.placeholder);
		}
		return headOptions;
	}
	
	public static DisplayImageOptions getSmallOptions() {
		if (smallOptions == null) {
			smallOptions = ImageLoadManager.getDisplayOptions(R.drawable.placeholder);
		}
		return smallOptions;
	}


	/**
	 * 加载图片
	 *
	 */
	public static DisplayImageOptions getDisplayOptions(int defaultimage) {
		// One drawable serves the loading, empty-URI and failure states.
		return getDisplayOptions(defaultimage, defaultimage, defaultimage);

	}
	public static DisplayImageOptions getDisplayOptions() {
		// Sets no placeholder images, unlike the overloads that take drawables.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
		return options;
	}

	/**
	 * 加载图片
	 *
	 * @param defimage
	 * @return
	 */
	public static DisplayImageOptions getDisplayOptions(int defimage, int emptyimage,
			int failimage) {
		// The displayer fades images in over 500 ms only when they come from the network, not from
		// the disk or memory cache.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnLoading(defimage).showImageForEmptyUri(emptyimage)
				.showImageOnFail(failimage)
				.displayer(new FadeInBitmapDisplayer(500,true,false,false))
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
		return options;
	}

	public static String getThumbnail(String source){
		// Appends the suffix unconditionally, unlike getPicture.
		return source + "@750w_1l";

	}

	/**
	 * 获取图片地址，自家服务器的 http 图片加上缩放参数
	 * @param source
	 * @return
     */
	private static String getPicture(String source){
		String picture = null;
		// Example: an http URL ending in sampletrip/a.jpg becomes a.jpg@750w_1l; any other http
		// URL, or a path not starting with http, is returned unchanged; null or empty input maps
		// to null.
		if(TextUtils.isEmpty(source)){
			picture = null;
		}else if(source.startsWith("http")){
            if(source.contains("sampletrip") || source.contains("samplepics"))
                picture = source +  "@750w_1l";
            else picture = source;
        }else{
            picture = source;
        }
		return picture;
	}
	/**
	 * 展示原图
	 * @param path
	 * @param imageView
     */
	public static void displayOriginalImage(String path,ImageView imageView,
                                            DisplayImageOptions options ){
		// Loads the path exactly as given, with no suffix rewrite.
		ImageLoader.getInstance().displayImage(path,imageView,options);

	}

	public static void displayImage(String path, ImageAware mAware,
			DisplayImageOptions options) {
		// ImageAware overload for targets other than a plain ImageView.
		ImageLoader.getInstance().displayImage(getPicture(path), mAware,options);
	}

	/**
	 * 展示缩略图
	 * @param path
	 * @param mAware
	 * @param options
     */
	public static void displayImage(String path, ImageView mAware,
									DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(getPicture(path), mAware,options);
	}
	/**
	 * 展示图片，带加载监听
	 *
	 * @param path
	 * @param mAware
	 * @param options
	 * @param listener
	 */
	public static void displayImage(String path, ImageView mAware,
			DisplayImageOptions options,
			ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(getPicture(path), mAware,
				options, listener);
	}

	/**
	 * 展示大图
	 * @param path
	 * @param mAware
	 * @param options
	 * @param listener
	 * @param progressListener
     */
	public static void displayImage(String path, ImageView mAware,
									DisplayImageOptions options,
									ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
		// The progress listener receives download progress for the rewritten URL.
		ImageLoader.getInstance().displayImage(getPicture(path), mAware,
				options, listener, progressListener);
	}
}
