/*
 * Loads the current account's contacts into a ListView built in code and, on a tap, hands the
 * chosen one to whichever screen subscribes to UserContact. The request starts in onCreate and the
 * adapter is set only when the list arrives, so there is nothing to tap before then.
 */
package com.braritor.map.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.braritor.base.BaseActivity;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.map.adapter.ContactAdapter;
import com.braritor.map.bean.Passenger;
import com.braritor.my.event.UserContact;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * Picks one of the user's frequent contacts for an order form: the tapped contact is posted as a
 * UserContact (name, phone) and the screen closes.
 */
public class MyContactActivity extends BaseActivity {

    ListView contactList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("常用联系人");
        // The ListView is the whole content view; there is no layout file.
        contactList = new ListView(this);
        setContentView(contactList);
        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the ContactAdapter set by the load; only the name and phone
                // are copied into the event.
                Passenger passenger = (Passenger) parent.getItemAtPosition(position);
                UserContact contact = new UserContact();
                contact.setUsername(passenger.getName());
                contact.setTel(passenger.getTel());
                // Posted before finish, so a subscriber gets the contact while this screen closes.
                EventBus.getDefault().post(contact);
                finish();
            }
        });
        // On failure ErrorConsumer handles the error and no adapter is set, so the list stays
        // blank.
        getRestMethod().getShippingAddressList(UserSession.getCurrentAccountId())
                .compose(RxTransformers.<List<Passenger>>handleResult())
                .compose(RxTransformers.<List<Passenger>>io_main(LoadingStyle.FULL))
                .subscribe(new Consumer<List<Passenger>>() {
                    @Override
                    public void accept(@NonNull List<Passenger> passengers) throws Exception {
                        contactList.setAdapter(new ContactAdapter(MyContactActivity.this, passengers));
                    }
                }, new ErrorConsumer());
    }
}
