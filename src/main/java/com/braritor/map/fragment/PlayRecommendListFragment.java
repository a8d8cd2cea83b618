/*
 * Shows a grid of must-play recommendations for one scenic spot, using extras from the host
 * activity's intent. onActivityCreated reads the spot id, name and coordinates, sets the title,
 * then builds the adapter, requests the list and attaches the grid's click handler. A response
 * with code 200 fills the adapter; any other code, or a failure, shows a toast. Event bus events
 * either update one item's experience flag in place or reload the whole list. Tapping a non-null
 * item opens its detail page, and a null entry opens the spot's play page.
 */
package com.braritor.map.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braritor.base.AppConfig;
import com.braritor.base.BaseEventFragment;
import com.braritor.communal.util.UserSession;
import com.braritor.http.HttpResponse;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.map.activity.PlayRecommendDetailActivity;
import com.braritor.map.activity.ScenicSpotsPlayActivity;
import com.braritor.map.adapter.PlayRecommendAdapter;
import com.braritor.map.bean.ScenicSpot;
import com.braritor.map.event.ExperienceItem;
import com.braritor.my.event.AccountEvents;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 景点必玩推荐列表
 */
public class PlayRecommendListFragment extends BaseEventFragment {

    /**
     * Filled by PlayRecommendListFragment_ViewBinding when onCreateView calls ButterKnife.bind.
     */
    @BindView(R.id.lvi_play_recommend)
    GridView lviPlayRecommend;
    private PlayRecommendAdapter adapter;
    /**
     * 景点id
     */
    private int scenicId;
    /**
     * If the intent lacks the coordinates, they fall back to AppConfig's current position.
     */
    private double scenicLng,scenicLat;
    private String title;//页面title

    /**
     * A position whose adapter item is null opens ScenicSpotsPlayActivity for the whole spot: the
     * spot id goes as a string along with the spot's coordinates. Other positions open the detail
     * page with that item's id.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent.getAdapter().getItem(position) != null) {
                ScenicSpot item = (ScenicSpot) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), PlayRecommendDetailActivity.class);
                intent.putExtra("extra_id", item.id);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), ScenicSpotsPlayActivity.class);
                intent.putExtra("extra_id",""+scenicId);
                intent.putExtra("scenic_lat",scenicLat);
                intent.putExtra("scenic_lng",scenicLng);
                getActivity().startActivity(intent);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_playrecommded_list, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // If extra_name is absent, getStringExtra returns null and the concatenation gives the
        // literal "null" followed by the suffix.
        title = getActivity().getIntent().getStringExtra("extra_name")+"必玩推荐";
        // scenicId is 0 when the extra is missing, and that 0 is sent in the request.
        scenicId = getActivity().getIntent().getIntExtra("extra_id",0);
        scenicLat = getActivity().getIntent().getDoubleExtra("scenic_lat", AppConfig.currentLatitude);
        scenicLng = getActivity().getIntent().getDoubleExtra("scenic_lng", AppConfig.currentLongitude);

        setTitle(title);

        setupList();
    }

    /**
     * 填充列表数据
     */
    private void setupList() {
        // The adapter must exist before the request starts, because the success callback writes
        // into it.
        adapter = new PlayRecommendAdapter(getActivity());
        requestPlayRecommendList();
        lviPlayRecommend.setAdapter(adapter);
        lviPlayRecommend.setOnItemClickListener(itemClickListener);
    }

    /**
     * 请求必玩推荐列表
     */
    public void requestPlayRecommendList(){
        String acNo = UserSession.getCurrentAccountId();
        getRestMethod().getPRList(acNo, scenicId, 1).compose(RxTransformers.io_main(LoadingStyle.FULL))
                .subscribe(new Consumer<HttpResponse<List<ScenicSpot>>>() {
                    @Override
                    public void accept(@NonNull HttpResponse<List<ScenicSpot>> listHttpResponse) throws Exception {
                        // Only code 200 replaces the adapter data; any other code leaves the
                        // current items and shows the server message.
                        if (listHttpResponse.getResponseStatus().getCode() == 200)
                            adapter.setData(listHttpResponse.getData());
                        else {
                            showToast(""+listHttpResponse.getResponseStatus().getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Network or parsing failures show the throwable's toString as a toast.
                        showToast(""+throwable.toString());
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExperienceItem event) {
        // Updates one item's flag by id without reloading the list.
        adapter.updateIsExper(event.getId(), event.isExper());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountEvents.AccountRefreshEvent event) {
        // The request carries the current account id, so an account refresh fetches the list
        // again.
        requestPlayRecommendList();
    }
}
