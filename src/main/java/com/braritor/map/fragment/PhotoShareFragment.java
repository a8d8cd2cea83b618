/*
 * Shows a share card built from five argument strings and lets the user save or share a snapshot
 * of it. The strings are a photo address, a title, a price, an optional minus line and code text.
 * newInstance stores them in the argument bundle, and onCreateView inflates and binds the layout.
 * onActivityCreated fills the card, loads the photo and draws a 2D code bitmap from the code text.
 * A click on any button first captures the scroll view as a bitmap, then saves it, passes it to a
 * ShareManager method, or closes the screen.
 */
package com.braritor.map.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.WriterException;
import com.braritor.base.BaseFragment;
import com.braritor.communal.util.BitmapUtil;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.map.controller.ShareManager;
import com.braritor.yj_ecopark.R;

public class PhotoShareFragment extends BaseFragment {

    /**
     * Created in onActivityCreated from the context stored by onAttach. It is null before then, so
     * onClick depends on onActivityCreated having run.
     */
    ShareManager shareHelper;

    @BindView(R.id.tv_save) TextView tvSave;
    @BindView(R.id.tv_qq) TextView tvQq;
    @BindView(R.id.tv_weixi) TextView tvWeixi;
    @BindView(R.id.tv_pyq) TextView tvPyq;
    @BindView(R.id.iv_pic) ImageView ivPic;
    @BindView(R.id.iv_code) ImageView ivCode;
    @BindView(R.id.scrollview) NestedScrollView scrollview;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_price) TextView tvPrice;
    @BindView(R.id.tv_minus) TextView tvMinus;
    @BindView(R.id.lv_minus) LinearLayout lvMinus;


    Context context;

    /**
     * The keys written here must match the getString keys read in onActivityCreated. Arguments set
     * this way are restored when the system recreates the fragment.
     */
    public static PhotoShareFragment newInstance(String uri, String title, String price, String minus, String code) {
        PhotoShareFragment fragment = new PhotoShareFragment();
        Bundle bundle = new Bundle();
        bundle.putString("photo", uri);
        bundle.putString("title", title);
        bundle.putString("price", price);
        bundle.putString("minus", minus);
        bundle.putString("code", code);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_photo_share, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onAttach runs before onActivityCreated, so context is already set when ShareManager is
        // created.
        shareHelper = new ShareManager(context);

        String photoUrl = getArguments().getString("photo");
        String code = getArguments().getString("code");

        tvTitle.setText(getArguments().getString("title"));
        tvPrice.setText(getArguments().getString("price"));
        tvMinus.setText(getArguments().getString("minus"));
        // TextUtils.isEmpty is true for both null and an empty string, so a missing or empty minus
        // argument hides the whole minus row.
        lvMinus.setVisibility(TextUtils.isEmpty(getArguments().getString("minus")) ? View.GONE : View.VISIBLE);

        ImageLoaderHelper.displayImage(photoUrl,ivPic,ImageLoaderHelper.getOptions());
        try {
            // The code's side length is the code_big_size dimension in pixels. On WriterException
            // the stack trace is printed and ivCode keeps the image the layout gave it.
            Bitmap bitmap = BitmapUtil.Create2DCode(code,getResources().getDimensionPixelOffset(R.dimen.code_big_size));
            ivCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @OnClick({R.id.tv_save, R.id.tv_qq, R.id.tv_weixi, R.id.tv_pyq, R.id.iv_close})
    public void onClick(View view) {
        // Snapshot of the share card; nothing is handled when it cannot be taken
        Bitmap bitmap = BitmapUtil.getBitmapByView(scrollview);
        if(bitmap==null) return;
        // The same snapshot goes to exactly one destination per id. tv_save writes it through
        // BitmapUtil, the three share ids pass it to ShareManager, and iv_close ignores it and
        // calls onHomeAsUpClick.
        switch (view.getId()) {
            case R.id.tv_save:
                BitmapUtil.saveBitmapSystem(bitmap);

                break;
            case R.id.tv_qq:
                shareHelper.photoShareQQ(bitmap);
                break;
            case R.id.tv_weixi:
                shareHelper.photoShareWX(bitmap);
                break;
            case R.id.tv_pyq:
                shareHelper.photoShareWxpyq(bitmap);
                break;
            case R.id.iv_close:
                onHomeAsUpClick();
                break;
        }

    }

}
