package com.braritor.map.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.braritor.base.BaseActivity;
import com.braritor.map.bean.FileEntry;
import com.braritor.map.event.AlbumsEvent;
import com.braritor.map.fragment.AlbumGalleryFragment;
import com.braritor.map.fragment.AlbumGridFragment;
import com.braritor.yj_ecopark.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Photo album. With a position it opens the full-screen gallery at that photo
 * (AlbumGalleryFragment); with a type (e.g. "preferential") it shows the grid of all photos
 * (AlbumGridFragment), whose cells open the gallery. The fragments read the photos from here.
 */
public class AlbumActivity extends BaseActivity {

    private static final String EXTRA_URLS = "extra_urls";
    private static final String EXTRA_NAMES = "extra_names";
    private static final String EXTRA_POSITION = "extra_position";
    private static final String EXTRA_TYPE = "extra_type";

    private ArrayList<String> urls;
    private ArrayList<String> names;
    private int position;
    private String albumType;
    /** Photos as the server last returned them (after an upload or delete); gives their ids. */
    private List<FileEntry> entries = new ArrayList<>();

    public static void startAlbumActivity(Context context, ArrayList<String> urls, int position) {
        startAlbumActivity(context, urls, null, position);
    }

    public static void startAlbumActivity(Context context, ArrayList<String> urls, ArrayList<String> names, int position) {
        Intent intent = new Intent(context, AlbumActivity.class);
        intent.putStringArrayListExtra(EXTRA_URLS, urls);
        // Names may be null, and the first overload always passes null.
        intent.putStringArrayListExtra(EXTRA_NAMES, names);
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    public static void startAlbumActivity(Context context, ArrayList<String> urls, ArrayList<String> names, String type) {
        Intent intent = new Intent(context, AlbumActivity.class);
        intent.putStringArrayListExtra(EXTRA_URLS, urls);
        intent.putStringArrayListExtra(EXTRA_NAMES, names);
        // Even a null type opens the grid, because the key is still present in the extras.
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        names = getIntent().getStringArrayListExtra(EXTRA_NAMES);
        // 0 when no position was given, as in grid mode.
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        albumType = getIntent().getStringExtra(EXTRA_TYPE);
        Fragment fragment;
        // Every intent without a type extra opens the gallery.
        if (getIntent().hasExtra(EXTRA_TYPE)) {
            fragment = AlbumGridFragment.newInstance(this, false, false);
        } else {
            fragment = AlbumGalleryFragment.newInstance(this);
        }
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        }
    }

    /**
     * Returns the list itself, so the fragments and this activity share one list.
     */
    public ArrayList<String> getUrls() {
        return urls;
    }

    public ArrayList<String> getNames() {
        return names;
    }

    public String getAlbumType() {
        return albumType;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Ids of the photos at the given grid positions, ascending and joined with ",". Only photos
     * the server has listed (AlbumsEvent) have ids; other positions are skipped.
     */
    public String getIds(HashSet<Integer> positions) {
        // A HashSet has no order, so positions are sorted to give ids in ascending position order;
        // for example, {2, 0} with ids 7, 8, 9 gives "7,9".
        List<Integer> sorted = new ArrayList<>(positions);
        Collections.sort(sorted);
        StringBuilder ids = new StringBuilder();
        for (int i : sorted) {
            // Before any AlbumsEvent the list is empty, so the result is "".
            if (i >= 0 && i < entries.size()) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(entries.get(i).getId());
            }
        }
        return ids.toString();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlbumsEvent event) {
        // A null list is stored as empty, so getIds needs no null check.
        entries = event.getAlbums() == null ? new ArrayList<FileEntry>() : event.getAlbums();
    }
}
