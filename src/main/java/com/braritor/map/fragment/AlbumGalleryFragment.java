/*
 * Shows a swipeable pager of image URLs taken from the host AlbumActivity, with a "current/total"
 * counter and a caption under each image. onCreateView binds the views, then onActivityCreated
 * reads the URLs, names and start position from the activity, installs an ImageAdapter and the
 * page listener, and moves to the start page. Scroll callbacks keep the counter and caption in
 * step with the visible page. A tap on an image or outside it leaves through onHomeAsUpClick. The
 * activity reference has to be present by onActivityCreated, either from newInstance or from the
 * host.
 */
package com.braritor.map.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braritor.base.BaseFragment;
import com.braritor.map.activity.AlbumActivity;
import com.braritor.map.adapter.ImageAdapter;
import com.braritor.map.listener.PopupListener;
import com.braritor.map.view.TabViewPager;
import com.braritor.yj_ecopark.R;

import java.util.List;

public class AlbumGalleryFragment extends BaseFragment {
    @BindView(R.id.album_gallery)
    TabViewPager album_gallery;
    /**
     * Supplies urls, names and start position; set by newInstance, or filled from the host in
     * onActivityCreated.
     */
    AlbumActivity activity;
    /**
     * Denominator of the counter text, fixed once the URL list is read.
     */
    private int totalCount;
    private int position;
    @BindView(R.id.num_currentitem)
    TextView numCurrentitem;
    @BindView(R.id.pic_name)
    TextView pic_name;
    @BindView(R.id.tv)
    TextView tv;
    /**
     * The activity is set directly on the field rather than passed as arguments; if the system
     * recreates this fragment it is taken from the host activity instead.
     */
    public static AlbumGalleryFragment newInstance(AlbumActivity activity) {
        AlbumGalleryFragment gallery = new AlbumGalleryFragment();
        gallery.activity = activity;
        return gallery;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_gallery, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentViewStyle(1);
        // After the system recreates the fragment the field is null, so the host is used, but only
        // when it is an AlbumActivity; otherwise the next line has no activity to read from.
        if (activity == null && getActivity() instanceof AlbumActivity) {
            activity = (AlbumActivity) getActivity();
        }
        final List<String> urls = activity.getUrls();
        activity.getAlbumType();
        final List<String> names = activity.getNames();
        position = activity.getPosition();
        // With no URL list the pager gets no adapter and the counter keeps its layout text.
        if (urls != null) {
                totalCount = urls.size();
                // The counter is one-based: start position 0 of 5 URLs shows "1/5".
                numCurrentitem.setText((position + 1) + "/" + totalCount);
                ImageAdapter adapter = new ImageAdapter(getActivity(), true, urls, galleryListener);
                album_gallery.setAdapter(adapter);
                album_gallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        numCurrentitem.setText((position + 1) + "/" + totalCount);
                        if (names != null && names.size() != 0) {
                            // An empty or missing name leaves the previous caption in place; the
                            // tv view is revealed only once some page has a name.
                            if (!TextUtils.isEmpty(names.get(position))) {
                                if (names.get(position).contains("提供")) {
                                    // Removes every occurrence of this literal; replaceAll reads
                                    // it as a regex, but it contains no special characters.
                                    pic_name.setText(names.get(position).replaceAll("提供", ""));
                                } else {
                                    pic_name.setText(names.get(position));
                                }
                                tv.setVisibility(View.VISIBLE);
                            }

                        }
                    }

                    @Override
                    public void onPageSelected(int position) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                // Runs last, so the adapter and listener are already in place when the pager moves
                // to the start page.
                album_gallery.setCurrentItem(position);
        }
    }


    /**
     * Both callbacks close the gallery the same way; the tapped position is ignored.
     */
    PopupListener galleryListener = new PopupListener() {
        @Override
        public void onScrollItemClick(int position) {
            onHomeAsUpClick();
        }

        @Override
        public void onOutsideClick() {
            onHomeAsUpClick();
        }
    };
}
