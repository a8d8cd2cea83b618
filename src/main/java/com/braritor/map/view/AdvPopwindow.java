/*
 * Full-screen popup that shows an ad image from the first banner in a list. The constructor
 * inflates layout_adv, sizes the window to match its parent and binds the ViewHolder to the
 * inflated view. init hands the list to the holder, which loads the first banner's picture.
 * Tapping the image or the close button dismisses the popup. Nothing here shows the popup; the
 * caller does that through PopupWindow's show methods.
 */
package com.braritor.map.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braritor.map.bean.BannerInfo;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.yj_ecopark.R;

import java.util.List;

public class AdvPopwindow extends PopupWindow {


    private Context context;
    ViewHolder holder;
    View contentView;
    View anchorView;

    public AdvPopwindow(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.layout_adv,null);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        holder = new ViewHolder();
        // Binding must follow inflation, since the holder's views are looked up inside
        // contentView.
        ButterKnife.bind(holder,contentView);
        update();
    }

    public void init(List<BannerInfo> list) {
        // The list must hold at least one banner; only its first entry is used.
        holder.setData(list);
    }

    class ViewHolder {
        @OnClick(R.id.btn_close)
        public void clickClose(View v) {
            dismiss();
        }

        public void setData(final List<BannerInfo> list) {
            // get(0) throws IndexOutOfBoundsException on an empty list.
            ImageLoaderHelper.displayImage(list.get(0).getNewPic(),advImage,ImageLoaderHelper.getOptions());
            // A tap on the image closes the popup, like the close button.
            advImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    list.get(0).getLink();
                    dismiss();
                }
            });
        }

        @BindView(R.id.adv_image)
        ImageView advImage;
    }
}
