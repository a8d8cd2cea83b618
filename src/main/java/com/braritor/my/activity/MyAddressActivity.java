/*
 * Lists the user's frequent contacts in a ListView built in code and backed by an AddressAdapter.
 * The list is fetched in onResume rather than onCreate. Each return to the screen therefore loads
 * it again from getShippingAddressList, including a return from the add-contact screen that the
 * menu opens.
 */
package com.braritor.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.braritor.base.BaseActivity;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.map.activity.AddAddressActivity;
import com.braritor.map.bean.Passenger;
import com.braritor.my.adapter.AddressAdapter;

import java.util.List;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * The user's frequent contacts (AddressAdapter: set default, edit, delete); the menu adds one.
 * The list is reloaded whenever the screen shows again, e.g. after an edit.
 */
public class MyAddressActivity extends BaseActivity {

    /**
     * Created once in onCreate and refilled by each fetch through setData.
     */
    AddressAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("常用联系人");
        setMenu("添加");
        ListView list = new ListView(this);
        setContentView(list);
        adapter = new AddressAdapter(this);
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every onResume, so the rows shown are replaced by the server's list each time
        // the screen comes back.
        getRestMethod().getShippingAddressList(UserSession.getCurrentAccountId())
                .compose(RxTransformers.<List<Passenger>>handleResult())
                .compose(RxTransformers.<List<Passenger>>io_main(LoadingStyle.NO))
                .subscribe(new Consumer<List<Passenger>>() {
                    @Override
                    public void accept(@NonNull List<Passenger> passengers) throws Exception {
                        adapter.setData(passengers);
                    }
                }, new ErrorConsumer());
    }

    @Override
    public void onMenuClick() {
        // No result is awaited; the new contact appears through the onResume reload when this
        // screen returns.
        startActivity(new Intent(this, AddAddressActivity.class));
    }
}
