/*
 * Shows the user's album as a grid, lets the user delete selected photos and upload new ones, and
 * refreshes the grid from the server's replies. The first data comes from AlbumActivity in
 * onActivityCreated. After each remove or add request, albumsConsumer posts an AlbumsEvent, so
 * both paths refresh the grid through onEvent(AlbumsEvent). A DeleteModeEvent shows the ok/cancel
 * panel, and ok sends the selected ids. An ImagesSelectedEvent starts one upload per image, and
 * each success or failure event counts pendingUploads down until the last one sends the collected
 * server paths in one request.
 */
package com.braritor.map.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braritor.base.BaseEventFragment;
import com.braritor.communal.photo.activity.MultiImageActivity;
import com.braritor.communal.photo.selection.ImagesSelectedEvent;
import com.braritor.communal.upload.OssUploader;
import com.braritor.communal.upload.event.ImageUploadFailEvent;
import com.braritor.communal.upload.event.UploadSuccessEvent;
import com.braritor.communal.util.DeviceUtils;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.map.adapter.AlbumAdapter;
import com.braritor.map.event.AlbumsEvent;
import com.braritor.map.event.DeleteModeEvent;
import com.braritor.map.activity.AlbumActivity;
import com.braritor.map.bean.FileEntry;
import com.braritor.map.view.CustomPopWindow;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumGridFragment extends BaseEventFragment {
    @BindView(R.id.album_grid)
    GridView album_grid;
    AlbumActivity activity;
    /**
     * Set by newInstance and read only in onActivityCreated.
     */
    boolean showMenu;
    boolean startMultiImage;
    @BindView(R.id.button_panel)
    View button_panel;
    /**
     * Upload results still awaited in the current batch; reset per batch and decremented by
     * checkUploadDone.
     */
    int pendingUploads;
    CustomPopWindow popWindow;
    ImageView menuView;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    private AlbumAdapter adapter;

    public static AlbumGridFragment newInstance(AlbumActivity activity, boolean showMenu, boolean startMultiImage) {
        AlbumGridFragment grid = new AlbumGridFragment();
        grid.activity = activity;
        grid.showMenu = showMenu;
        grid.startMultiImage = startMultiImage;
        return grid;
    }

    @OnClick(R.id.btn_ok)
    public void onOkClick(View view) {
        // The activity turns the adapter's selected ids into the request parameter.
        String aids = this.activity.getIds(adapter.getRemoveId());
        getRestMethod().removePhoto(aids)
                .compose(RxTransformers.handleResult())
                .compose(RxTransformers.io_main(LoadingStyle.CENTER))
                .subscribe(albumsConsumer, new ErrorConsumer(), new Action() {
                    @Override
                    public void run() throws Exception {
                        Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                    }
                });
        // Delete mode ends at once, before the request finishes, so the old items stay visible
        // until the AlbumsEvent arrives.
        onCancelClick(view);
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelClick(View view) {
        adapter.clearSelected();
        adapter.deleteMode(false);
        button_panel.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_grid, container, false);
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
        setTitle("相册");
        menuView = setMenu(R.drawable.ic_tryst_more_1);
        popWindow = new CustomPopWindow(context);
        // Covers system recreation, when the field is null; the cast assumes the host is an
        // AlbumActivity.
        if (activity == null) {
            activity = (AlbumActivity) getActivity();
        }
        String type = activity.getAlbumType();
        ArrayList<String> albums = activity.getUrls();
        ArrayList<String> albums_names = activity.getNames();
        // Each column is half the screen width, with zero spacing and padding; for example, a
        // 1080-pixel screen gives 540-pixel columns.
        album_grid.setColumnWidth(DeviceUtils.getScreenWidth(getActivity())/2);
        album_grid.setHorizontalSpacing(0);
        album_grid.setVerticalSpacing(0);
        album_grid.setPadding(0, 0, 0, 0);
        // The int is read as ARGB with alpha 0, so this sets a fully transparent color.
        flContainer.setBackgroundColor(0xffffff);
        adapter = new AlbumAdapter(getActivity(), type);
        album_grid.setAdapter(adapter);

        // Names are passed with the URLs only when the activity has them.
        if (albums_names != null) {
            adapter.setData(albums,albums_names);
        } else {
            adapter.setData(albums);
        }
        if (showMenu) {
            setHasOptionsMenu(true);

        }
        // Opens the image picker right away; the chosen images come back as an
        // ImagesSelectedEvent.
        if (startMultiImage) {
            MultiImageActivity.startMultiImageActivity(getActivity(), null, null);
        }
    }
    @Override
    public void onMenuClick() {
        // The popup drops down anchored to the icon returned by setMenu.
        popWindow.showAsDropDown(menuView);
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlbumsEvent event) {
        List<FileEntry> list = event.getAlbums();
        ArrayList<String> paths = new ArrayList<>();
        // Replaces the grid with the server's list using each entry's new path; no names are
        // passed, so only paths are shown.
        for (FileEntry entry : list) {
            paths.add(entry.getNewPath());
        }
        adapter.setData(paths);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteModeEvent e) {
        adapter.deleteMode(true);
        button_panel.setVisibility(View.VISIBLE);
    }
    Consumer<List<FileEntry>> albumsConsumer = new Consumer<List<FileEntry>>() {
        @Override
        public void accept(@NonNull List<FileEntry> fileEntries) throws Exception {
            // Posting the event sends both delete and upload results through the same main-thread
            // handler.
            EventBus.getDefault().post(new AlbumsEvent(fileEntries));
        }
    };
    /**
     * Server paths of the current batch, in the order their success events arrived.
     */
    private List<String> serverPaths = new ArrayList<>();
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImagesSelectedEvent event) {
        List<String> list = event.getImages();
        // An empty selection starts no upload and sends no request.
        if(list == null || list.size() == 0) {
            return;
        }
        // Clears the previous batch's paths and sets the count to this batch's size before any
        // upload starts.
        serverPaths.clear();
        OssUploader uploader = new OssUploader(getActivity());
        pendingUploads = list.size();
        for(String path : list) {
            uploader.asyncPutObjectFromLocalFile(path, path);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImageUploadFailEvent event) {
        checkUploadDone();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadSuccessEvent event) {
        // An empty server path is not collected but still counts toward completion.
        if(!TextUtils.isEmpty(event.getServer())){
            serverPaths.add(event.getServer());
        }
        checkUploadDone();
    }

    private void checkUploadDone() {
        //上传完毕
        if(--pendingUploads <= 0) {
            // If every upload failed, the joined paths are an empty string and the request is
            // still sent.
            getRestMethod().userAddPhoto(UserSession.getCurrentAccountId(), joinServerPaths())
                    .compose(RxTransformers.handleResult())
                    .compose(RxTransformers.io_main(LoadingStyle.CENTER))
                    .subscribe(albumsConsumer, new ErrorConsumer(), new Action() {
                        @Override
                        public void run() throws Exception {
                            Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }
    /**
     * Joins in reverse arrival order with no trailing comma: ["a","b","c"] gives "c,b,a", and an
     * empty list gives "".
     */
    private String joinServerPaths() {
        // 倒序排列
        StringBuilder ps = new StringBuilder();
        int count = serverPaths.size();
        for (int index = count - 1; index >= 0; index --){
            ps.append(serverPaths.get(index));
            if(index > 0) {
                ps.append(",");
            }
        }
        return ps.toString();
    }

}
