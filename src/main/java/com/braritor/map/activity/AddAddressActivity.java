/*
 * Form screen that adds a contact or edits an existing one. onCreate decides the mode from the
 * intent and fills the fields in edit mode. Choosing an area code opens CountryActivity, and the
 * choice returns through a CountryEvent. save checks the input, calls the add or update API with
 * the current account, and on success shows a toast and closes.
 */
package com.braritor.map.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braritor.base.BaseActivity;
import com.braritor.communal.util.DeviceUtils;
import com.braritor.communal.util.UserSession;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.map.bean.Passenger;
import com.braritor.my.activity.CountryActivity;
import com.braritor.my.event.CountryEvent;
import com.braritor.yj_ecopark.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * Adds a frequent contact, or edits one (EXTRA_ACTION "update" with name, phone, address,
 * addressid, areaCode, idnum from AddressAdapter). Saved contacts come back as the new list;
 * the screen then closes.
 */
public class AddAddressActivity extends BaseActivity {

    public static final String EXTRA_ACTION = "extra_action";
    public static final String ACTION_UPDATE = "update";

    EditText nameEdit;
    TextView areaCodeView;
    EditText phoneEdit;
    EditText addressEdit;
    EditText idNumEdit;

    /**
     * Set once in onCreate and used by save to choose between the update and add calls; addressId
     * is only read in update mode.
     */
    private boolean update;
    private String addressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        nameEdit = (EditText) findViewById(R.id.add_address_name);
        areaCodeView = (TextView) findViewById(R.id.add_address_area_code);
        phoneEdit = (EditText) findViewById(R.id.add_address_phone);
        addressEdit = (EditText) findViewById(R.id.add_address_address);
        idNumEdit = (EditText) findViewById(R.id.add_address_idnum);
        TextView save = (TextView) findViewById(R.id.add_address_save);
        nameEdit.setHint("姓名");
        phoneEdit.setHint("手机号");
        addressEdit.setHint("地址");
        idNumEdit.setHint("身份证号");
        save.setText("保存");

        Intent intent = getIntent();
        update = ACTION_UPDATE.equals(intent.getStringExtra(EXTRA_ACTION));
        setTitle(update ? "编辑联系人" : "添加联系人");
        String areaCode = intent.getStringExtra("areaCode");
        // A missing or empty area code falls back to "+86".
        areaCodeView.setText(TextUtils.isEmpty(areaCode) ? "+86" : areaCode);
        if (update) {
            addressId = intent.getStringExtra("addressid");
            nameEdit.setText(intent.getStringExtra("name"));
            phoneEdit.setText(intent.getStringExtra("phone"));
            addressEdit.setText(intent.getStringExtra("address"));
            idNumEdit.setText(intent.getStringExtra("idnum"));
        }
        areaCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is awaited here; the chosen country comes back through onEvent.
                startActivity(new Intent(AddAddressActivity.this, CountryActivity.class));
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CountryEvent event) {
        // The label's text is sent as the area code on save, so it keeps the "+" form, e.g. "+86".
        areaCodeView.setText("+" + event.getCountry().getCallingcode());
    }

    private void save() {
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        String idNum = idNumEdit.getText().toString().trim();
        // Name and phone are required and checked in that order; only the first missing field is
        // reported, and the phone's format is not checked.
        if (TextUtils.isEmpty(name)) {
            showToast("请填写联系人姓名");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast("请填写联系人电话");
            return;
        }
        // The ID number is optional and is only checked when something was typed.
        if (!TextUtils.isEmpty(idNum) && !DeviceUtils.isIDCardValidate(idNum)) {
            showToast("请填写正确的身份证号码");
            return;
        }
        // idType: 1 = identity card, 0 = none given (the order screens send 0 with "").
        int idType = TextUtils.isEmpty(idNum) ? 0 : 1;
        // The area code is read from the label, so the value sent includes the leading "+".
        String areaCode = areaCodeView.getText().toString();
        String accountId = UserSession.getCurrentAccountId();
        (update
                ? getRestMethod().updateShippingAddress(accountId, addressId, name, phone, address, areaCode, idNum, idType)
                : getRestMethod().addShippingAddress(accountId, name, phone, address, areaCode, idNum, idType))
                .compose(RxTransformers.<List<Passenger>>handleResult())
                .compose(RxTransformers.<List<Passenger>>io_main(LoadingStyle.CENTER))
                .subscribe(new Consumer<List<Passenger>>() {
                    @Override
                    public void accept(@NonNull List<Passenger> passengers) throws Exception {
                        // Runs only for a code 200 answer. If the server leaves out the data, the
                        // converter supplies an empty list, so the screen still closes. A failure
                        // code goes to ErrorConsumer instead and the form stays open.
                        showToast("保存成功");
                        finish();
                    }
                }, new ErrorConsumer());
    }
}
