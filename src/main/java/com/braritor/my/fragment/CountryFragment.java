/*
 * Shows a picker of countries loaded from the bundled countries.json asset and reports the user's
 * choice. onCreateView inflates the layout and binds the views, and onActivityCreated then reads
 * the asset, parses it into Country objects and wires the list, the click handler and the sidebar.
 * A tap on a row stores the country in UserSession, posts a CountryEvent on the default EventBus
 * and finishes the host activity.
 */
package com.braritor.my.fragment;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braritor.base.BaseFragment;
import com.braritor.communal.util.JsonUtils;
import com.braritor.communal.util.UserSession;
import com.braritor.my.adapter.CountryAdapter;
import com.braritor.my.country.Country;
import com.braritor.my.event.CountryEvent;
import com.braritor.my.widget.SideBar;
import com.braritor.yj_ecopark.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The bound view fields are null until onCreateView has called ButterKnife.bind, so
 * onActivityCreated depends on running after it.
 */
public class CountryFragment extends BaseFragment {
    @BindView(R.id.city_list)
    StickyListHeadersListView listViewCountry;
    @BindView(R.id.city_sidebar)
    SideBar sideBar;
    @BindView(R.id.city_section_dialog)
    TextView sectionDialog;
    CountryAdapter adapter;
    /**
     * Holds the parsed countries, or an empty list if the asset could not be read.
     */
    List<Country> countries;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_city, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("选择国家地区");
        countries = new ArrayList<>();
        AssetManager assetManager = getActivity().getAssets();
        String response;
        try {
            // Lines are appended without separators, so the text handed to the parser is the file
            // with its line breaks removed, which a JSON array tolerates.
            InputStream inputStream = assetManager.open("countries.json");
            BufferedReader rd = new BufferedReader(new InputStreamReader(
                    inputStream));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = rd.readLine()) != null) {
                sb.append(line);
            }
            rd.close();
            response = sb.toString();
            if (response != null) {
                // Replaces the empty list from above with the parsed result, and the adapter is
                // built from this same list.
                countries = JsonUtils.parseArray(response, Country.class);
                adapter = new CountryAdapter(getActivity());
                adapter.setData(countries);
                listViewCountry.setAdapter(adapter);
                listViewCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position given by the list maps to the adapter's item.
                        Country country = adapter.getItem(position);
                        if (country != null) {
                            // The selection is saved before the event is posted and the activity
                            // is finished, so code that reacts to the event or to the closed
                            // screen can read it from UserSession.
                            UserSession.chooseCountry(country);
                            EventBus.getDefault().post(new CountryEvent(country));
                            getActivity().finish();
                        }
                    }
                });
                // The sidebar gets both the list and the adapter, and the section dialog is the
                // text view it is given to show.
                sideBar.setListView(listViewCountry, adapter);
                sideBar.setTextView(sectionDialog);
            }
        } catch (IOException e1) {
            // On a read failure the error is only printed, so no adapter or click listener is set
            // and the list stays empty.
            e1.printStackTrace();
        }
    }
}
