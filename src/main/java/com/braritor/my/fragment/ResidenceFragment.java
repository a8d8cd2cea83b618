/*
 * Lets the user pick a place of residence in two steps, province then city, in a single list.
 * Provinces are parsed from a JSON string resource and handed to one adapter. Tapping a province
 * keeps its name and swaps the adapter's data for that province's cities. Tapping a city sends the
 * kept province and the city name in updateUserInfo. The returned profile is stored in the user
 * session before the screen navigates up; errors go to ErrorConsumer.
 */
package com.braritor.my.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braritor.base.BaseFragment;
import com.braritor.communal.util.UserSession;
import com.braritor.communal.util.JsonUtils;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.http.ErrorConsumer;
import com.braritor.my.country.City;
import com.braritor.my.country.Province;
import com.braritor.my.country.UserInfo;
import com.braritor.my.adapter.ResidenceAdapter;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 居住地选择
 */

public class ResidenceFragment extends BaseFragment {
    @BindView(R.id.list_residence)
    ListView list_residence;

    /**
     * One adapter serves both levels; setData replaces its contents rather than creating a new
     * adapter.
     */
    private ResidenceAdapter adapter;

    /**
     * Written when a province row is tapped and read when a city row is tapped. Cities are loaded
     * only from a tapped province, so it is set by then.
     */
    private String selectedProvince;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_residence, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("居住地");
        // The province tree, with each province's cities, is parsed from the string resource every
        // time the activity is created.
        List<Province> list = JsonUtils.parseArray(getString(R.string.city_json), Province.class);
        adapter = new ResidenceAdapter(getActivity());
        list_residence.setAdapter(adapter);
        adapter.setData(list);
        setListener();
    }

    private void setListener() {
        list_residence.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item's runtime type tells which level is showing. Anything that is neither a
                // Province nor a City is ignored.
                Object obj = parent.getAdapter().getItem(position);
                if (obj instanceof Province) {
                    Province province = (Province) obj;
                    selectedProvince = province.getName();
                    adapter.setData(province.getCity());
                }
                if (obj instanceof City) {
                    City city = (City) obj;
                    updateCityData(city);
                }
            }
        });
    }

    /**
     * Runs on success: the new profile replaces the session's current user detail, and the screen
     * then navigates up.
     */
    Consumer<UserInfo.UserProfile> userDetailConsumer = new Consumer<UserInfo.UserProfile>() {
        @Override
        public void accept(@NonNull UserInfo.UserProfile userProfile) throws Exception {
            UserSession.setCurrentUserDetail(userProfile);
            onHomeAsUpClick();
        }
    };

    private void updateCityData(City city) {
        // Of the update fields, only the province and city name are passed non-null. After
        // handleResult the stream delivers the UserProfile that userDetailConsumer receives, and
        // LoadingStyle.NO is the loading style passed to io_main.
        getRestMethod().updateUserInfo(UserSession.getCurrentAccountId(), null, null, null, selectedProvince, city.getName(), null, null,
                null, null, null, null, null).compose(RxTransformers.handleResult())
                .compose(RxTransformers.io_main(LoadingStyle.NO))
                .subscribe(userDetailConsumer, new ErrorConsumer()
                );
    }
}
