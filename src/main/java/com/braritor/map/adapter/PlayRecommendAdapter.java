/*
 * List adapter for scenic spots in which each row uses layout listitem_experience and is filled by
 * a BaseViewHolder. getCount reports one row more than the list holds, and loadData treats a null
 * item as the row that only shows the lvAddMust frame. updateIsZan and updateIsExper change a flag
 * on a spot found by id and refresh the list. A tap on a row's like icon flips that spot's isLove,
 * plays an animation and sends the new state to the server through RestAdapter.
 */
package com.braritor.map.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.braritor.base.DataLoader;
import com.braritor.communal.util.LocationCache;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RestAdapter;
import com.braritor.http.RxTransformers;
import com.braritor.map.DistanceUtils;
import com.braritor.map.bean.ScenicSpot;
import com.braritor.map.controller.ImageLoaderHelper;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class PlayRecommendAdapter extends BaseListAdapter<ScenicSpot> {
    public PlayRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public int getConvertViewId(int position) {
        return R.layout.listitem_experience;
    }

    @Override
    public DataLoader<ScenicSpot> getNewHolder(int position) {
        return new BaseViewHolder();
    }

    // One extra trailing row that shows the "add" entry
    @Override
    public int getCount() {
        return super.getCount() + 1;
    }

    /**
     * Only the first spot with a matching id is changed, and id must be non-null because equals is
     * called on it. notifyDataSetChanged runs even when nothing matched.
     */
    public void updateIsZan(String id, boolean isLove) {
        for (ScenicSpot t : list) {
            if (id.equals(t.id)) {
                t.isLove = isLove;
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Uses the same first-match rule as updateIsZan, but for the visited flag that drives the
     * title colour, ivIsBeen and shadow.
     */
    public void updateIsExper(String id, boolean isExer) {
        for (ScenicSpot t : list) {
            if (id.equals(t.id)) {
                t.isExper = isExer;
                break;
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Its fields are filled by the matching ViewBinding class, and loadData rewrites every one of
     * them for each bound spot.
     */
    class BaseViewHolder extends DataLoader<ScenicSpot> {

        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.iv_isZan)
        ImageView ivIsZan;
        @BindView(R.id.tv_distance)
        TextView tvDistance;
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_isBeen)
        ImageView ivIsBeen;
        @BindView(R.id.shadow)
        ImageView shadow;
        @BindView(R.id.lv_add_must)
        FrameLayout lvAddMust;

        @Override
        public void loadData(ScenicSpot obj, int index) {


            // A null item skips all content setup, so only lvAddMust is updated for that row.
            if (obj != null) {
                tvTitle.setText(obj.title);
                // Visited spots get the darker color_404040 title, others the lighter
                // color_ababab.
                tvTitle.setTextColor(obj.isExper ? PlayRecommendAdapter.this.context.getResources().getColor(R.color.color_404040) : PlayRecommendAdapter.this.context.getResources().getColor(R.color.color_ababab));
                ivIsZan.setImageResource(obj.isLove ? R.drawable.ic_small_love : R.drawable.ic_small_nlove);
                // The tag carries the spot itself, so clickIvZan can toggle it without knowing the
                // row position.
                ivIsZan.setTag(obj);
                ivIsBeen.setVisibility(obj.isExper ? View.VISIBLE : View.GONE);
                String imagePath = obj.cover;
                ImageLoaderHelper.displayImage(imagePath, ivCover, ImageLoaderHelper.getOptions());
                // Distance is set only when both coordinates are non-empty strings; otherwise the
                // distance text is cleared.
                if (obj.location != null && !TextUtils.isEmpty(obj.location.getLat())
                        && !TextUtils.isEmpty(obj.location.getLng())) {
                    // Read from the shared cache on every bind, so distances follow the latest
                    // cached position when rows are redrawn.
                    double meLat = LocationCache.getInstance().getLat();
                    double meLog = LocationCache.getInstance().getLng();
                    LatLng meLatLng = new LatLng(meLat, meLog);
                    // The emptiness check does not make the strings numeric; a non-numeric
                    // coordinate makes parseDouble throw NumberFormatException here.
                    LatLng shopLatLng = new LatLng(Double.parseDouble(obj.location.getLat()), Double.parseDouble(obj.location.getLng()));
                    tvDistance.setText(DistanceUtils.getDistanceStr(DistanceUtils.getDistance(meLatLng, shopLatLng)));
                } else {
                    tvDistance.setText("");
                }
                // The shadow is shown exactly when ivIsBeen is hidden, that is, over spots not yet
                // visited.
                shadow.setVisibility(obj.isExper ? View.GONE : View.VISIBLE);


            }
            // Runs for null and non-null items alike, so a recycled view never keeps a stale add
            // frame.
            lvAddMust.setVisibility(obj == null ? View.VISIBLE : View.GONE);

        }

        @OnClick(R.id.iv_isZan)
        public void clickIvZan(View v) {
            // Only loadData sets the tag, and only for a non-null spot, so an untagged icon
            // ignores the tap.
            if (v.getTag() != null) {
                ScenicSpot obj = (ScenicSpot) v.getTag();
                // The flag is flipped in memory before the request, so the icon and later binds
                // show the new state at once.
                obj.isLove = !obj.isLove;
                ((ImageView) v).setImageResource(obj.isLove ? R.drawable.small_love : R.drawable.small_love_close);
                ((AnimationDrawable) ((ImageView) v).getDrawable()).start();
                // Sends account id, spot id, the new isLove and the constant 1. handleResult
                // unwraps the response, and io_main with LoadingStyle.NO delivers it on the main
                // thread without a loading indicator.
                RestAdapter.getAdapter().getRestMethod().MustTravelIsLove(UserSession.getCurrentAccountId(), obj.id, obj.isLove, 1)
                        .compose(RxTransformers.<Integer>handleResult())
                        .compose(RxTransformers.<Integer>io_main(LoadingStyle.NO))
                        .subscribe(new Consumer<Integer>() {
                            // The returned value is ignored; only failures have an effect, through
                            // ErrorConsumer.
                            @Override
                            public void accept(@NonNull Integer s) throws Exception {
                            }
                        }, new ErrorConsumer());

            }

        }

    }


}
