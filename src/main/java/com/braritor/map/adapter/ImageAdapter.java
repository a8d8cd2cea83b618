/*
 * Pages through a list of image addresses in a ViewPager, inflating one page per position and
 * loading its image through ImageLoaderHelper. The constructor chain fills in every omitted
 * argument. The layout and image view id default to either a zoomable PhotoView page or a plain
 * cropped page, and the display options default to ImageLoaderHelper.getOptions. A PopupListener,
 * when given, receives the tapped position, and on zoom pages also receives taps outside the
 * photo. destroyItem removes the page, cancels any pending load and releases the image view.
 */
package com.braritor.map.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.braritor.base.AppConfig;
import com.braritor.communal.util.BitmapUtil;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.map.listener.PopupListener;
import com.braritor.yj_ecopark.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/*
 *ViewPager图片展示adapter
 */
public class ImageAdapter extends PagerAdapter {
    /**
     * Defaults used by the final constructor when no layout or image view id is passed.
     */
    private static final int imageLayoutId = R.layout.item_image_view;
    private static final int zoomImageLayoutId = R.layout.item_zoom_image_view;
    private static final int cropImageId = R.id.crop_image;
    private static final int zoomImageId = R.id.zoom_image;

    private Context context;
    private List<String> imageUrls;
    private DisplayImageOptions displayOptions;
    /**
     * Layout inflated for every page; imageViewId must name an ImageView inside it.
     */
    private int layoutId;
    private int imageViewId;
    private PopupListener clickListener;

    public ImageAdapter(Context context, List<String> imageUrls) {
        this(context, imageUrls, null);
    }

    public ImageAdapter(Context context, List<String> imageUrls, PopupListener listener) {
        this(context, imageUrls, null, listener);
    }

    public ImageAdapter(Context context, List<String> imageUrls, Integer displayOptionsId, PopupListener listener) {
        this(context, imageUrls, null, null, displayOptionsId, listener);
    }

    /**
     * Explicit layout and view ids with isZoomable false; a null id still falls back to the
     * non-zoom default.
     */
    public ImageAdapter(Context context, List<String> imageUrls, Integer layoutId, Integer imageViewId, Integer displayOptionsId, PopupListener listener) {
        this(context, false, imageUrls, layoutId, imageViewId, displayOptionsId, listener);
    }

    public ImageAdapter(Context context, boolean isZoomable, List<String> imageUrls) {
        this(context, isZoomable, imageUrls, null);
    }

    public ImageAdapter(Context context, boolean isZoomable, List<String> imageUrls, PopupListener listener) {
        this(context, isZoomable, imageUrls, null, listener);
    }

    public ImageAdapter(Context context, boolean isZoomable, List<String> imageUrls, Integer displayOptionsId, PopupListener listener) {
        this(context, isZoomable, imageUrls, null, null, displayOptionsId, listener);
    }

    @SuppressWarnings("ResourceType")
    public ImageAdapter(Context context, boolean isZoomable, List<String> imageUrls,
                        Integer layoutId, Integer imageViewId, Integer displayOptionsId,
                        PopupListener listener) {
        this.context = context;
        // A null list becomes an empty one, so later code can treat imageUrls as non-null. A
        // passed list is kept by reference, and setData clears and refills it in place, which also
        // changes the caller's list.
        this.imageUrls = imageUrls == null ? new ArrayList<String>() : imageUrls;
        // Example: isZoomable true with null layoutId and imageViewId gives item_zoom_image_view
        // and zoom_image; a passed layoutId is kept regardless of isZoomable.
        this.layoutId = layoutId == null ? (isZoomable ? zoomImageLayoutId : imageLayoutId) : layoutId;
        this.imageViewId = imageViewId == null ? (isZoomable ? zoomImageId : cropImageId) : imageViewId;
        this.displayOptions = displayOptionsId == null ? ImageLoaderHelper.getOptions() : ImageLoaderHelper.getDisplayOptions(displayOptionsId);
        this.clickListener = listener;
    }

    /**
     * Copies the new addresses into the existing list; the argument must not be null.
     */
    public void setData(List<String> imageUrls) {
        this.imageUrls.clear();
        this.imageUrls.addAll(imageUrls);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageUrls == null || imageUrls.size() == 0 ? 0 : imageUrls.size();
    }

    public String getItem(int position) {
        // Returns null for positions past the end; otherwise the stored string is turned into a
        // full address by AppConfig.getUserPhotoImageURL.
        return imageUrls == null || imageUrls.size() == 0 || position >= imageUrls.size() ? null : AppConfig.getUserPhotoImageURL(imageUrls.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(layoutId, container, false);
        final ImageView imageView = (ImageView) view.findViewById(imageViewId);
        // Cancels any load still tied to this ImageView before starting a new one.
        ImageLoader.getInstance().cancelDisplayTask(imageView);
        ImageLoaderHelper.displayImage(getItem(position), imageView, displayOptions);

        // PagerAdapter requires instantiateItem to add the page to the container itself.
        container.addView(view);

        if (clickListener != null) {
            // The PhotoView listeners are chosen by comparing the view id with zoom_image, not by
            // isZoomable, so a custom imageViewId equal to zoom_image must be a PhotoView or the
            // cast throws. Photo taps and view taps both report the position.
            if (imageViewId == R.id.zoom_image) {
                ((PhotoView) imageView).setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        clickListener.onScrollItemClick(position);
                    }

                    public void onOutsidePhotoTap() {
                        clickListener.onOutsideClick();
                    }
                });

                ((PhotoView) imageView).setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        clickListener.onScrollItemClick(position);
                    }
                });

            } else {
                // Non-zoom pages take clicks on the whole page view rather than only on the image.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        clickListener.onScrollItemClick(position);
                    }
                });
            }
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view that instantiateItem returned for this position.
        View view = (View) object;
        container.removeView(view);
        ImageView imageView = (ImageView) view.findViewById(imageViewId);
        ImageLoader.getInstance().cancelDisplayTask(imageView);
        // The load is cancelled first, so no pending display task targets the view once it is
        // released.
        BitmapUtil.releaseImageView(imageView);
        System.gc();
    }

}
