/*
 * Stand-in for multi_image_selector's MultiImageSelectorFragment (not served by any registry): an
 * image picker (support Fragment) that lists the device's images from MediaStore, newest first, in a
 * 3-column grid. Arguments: "max_select_count" (int, default 9), "select_count_mode" (0 single,
 * 1 multi; default 1), "show_camera" (boolean: a first "拍照" cell that takes a photo with the
 * camera app into MediaStore), "default_list" (ArrayList<String> of paths shown as chosen).
 * The host activity implements Callback: in single mode a tap answers onSingleImageSelected(path);
 * in multi mode taps toggle a path (onImageSelected / onImageUnselected, at most max_select_count);
 * a photo taken answers onCameraShot(file).
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.LruCache;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows every MediaStore image in one three-column grid built in code, with an optional first
 * camera cell, and reports choices to the host only through Callback. Unlike the library's
 * fragment, it has no folder popup for narrowing the grid to one album.
 */
public class MultiImageSelectorFragment extends Fragment {

    public interface Callback {
        void onSingleImageSelected(String path);

        void onImageSelected(String path);

        void onImageUnselected(String path);

        void onCameraShot(File imageFile);
    }

    private static final int MODE_SINGLE = 0;
    private static final int REQUEST_CAMERA = 100;
    private static final int COLUMNS = 3;

    private Callback callback;
    private final List<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private int maxCount;
    private int mode;
    private boolean showCamera;
    private Uri cameraUri;
    private ImageAdapter adapter;
    private final LruCache<String, Bitmap> thumbnails = new LruCache<>(60);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof Callback)) {
            throw new IllegalStateException("The Activity must implement MultiImageSelectorFragment.Callback");
        }
        callback = (Callback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        maxCount = args.getInt("max_select_count", 9);
        mode = args.getInt("select_count_mode", 1);
        showCamera = args.getBoolean("show_camera", true);
        ArrayList<String> defaults = args.getStringArrayList("default_list");
        if (defaults != null && mode != MODE_SINGLE) {
            selected.addAll(defaults);
        }
        // Queries MediaStore synchronously on the main thread while the view is built. The
        // library's fragment loads images through a LoaderManager cursor loader in the background
        // instead, so a large gallery delays the first frame here.
        loadImages();

        GridView grid = new GridView(getActivity());
        grid.setNumColumns(COLUMNS);
        grid.setBackgroundColor(Color.BLACK);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (showCamera && position == 0) {
                    takePhoto();
                } else {
                    choose(adapter.getItem(position));
                }
            }
        });
        return grid;
    }

    private void loadImages() {
        images.clear();
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.SIZE + ">0", null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            }
        } catch (SecurityException e) {
            Toast.makeText(getActivity(), "无法读取图片", Toast.LENGTH_SHORT).show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void choose(String path) {
        if (mode == MODE_SINGLE) {
            callback.onSingleImageSelected(path);
        } else if (selected.contains(path)) {
            selected.remove(path);
            callback.onImageUnselected(path);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(getActivity(), "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
            callback.onImageSelected(path);
        }
        adapter.notifyDataSetChanged();
    }

    private void takePhoto() {
        if (mode != MODE_SINGLE && selected.size() >= maxCount) {
            Toast.makeText(getActivity(), "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            Toast.makeText(getActivity(), "没有可用的相机", Toast.LENGTH_SHORT).show();
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        // Inserts a MediaStore row for the new photo and lets the camera write into it. The
        // library's fragment creates a temporary file and passes that file's Uri as EXTRA_OUTPUT
        // instead.
        cameraUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (cameraUri == null) {
            Toast.makeText(getActivity(), "无法保存照片", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA || cameraUri == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        Uri uri = cameraUri;
        cameraUri = null;
        String path = null;
        if (resultCode == Activity.RESULT_OK) {
            Cursor cursor = getActivity().getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        }
        if (path != null && new File(path).exists()) {
            callback.onCameraShot(new File(path));
        } else {
            getActivity().getContentResolver().delete(uri, null, null);
        }
    }

    private Bitmap thumbnail(String path, int size) {
        Bitmap bitmap = thumbnails.get(path);
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                thumbnails.put(path, bitmap);
            }
        }
        return bitmap;
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public String getItem(int position) {
            return showCamera ? (position == 0 ? null : images.get(position - 1)) : images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(getActivity());
                cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
                ImageView image = new ImageView(getActivity());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                TextView label = new TextView(getActivity());
                label.setGravity(Gravity.CENTER);
                label.setTextColor(Color.WHITE);
                cell.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
            }
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView label = (TextView) cell.getChildAt(1);
            String path = getItem(position);
            if (path == null) {
                image.setImageBitmap(null);
                image.setBackgroundColor(Color.DKGRAY);
                label.setText("拍照");
                label.setBackgroundColor(Color.TRANSPARENT);
            } else {
                image.setBackgroundColor(Color.GRAY);
                // Decodes the thumbnail on the main thread with this fragment's own small cache.
                // The library's adapter hands image loading to an image-loading library instead.
                image.setImageBitmap(thumbnail(path, size));
                boolean chosen = selected.contains(path);
                label.setText(chosen ? "✓" : "");
                label.setBackgroundColor(chosen ? 0x88000000 : Color.TRANSPARENT);
            }
            return cell;
        }
    }
}
