/*
 * Lists a user's saved contacts (Passenger records), one row each, showing name, area code and
 * phone, an optional address and ID number, and a default checkbox. BaseListAdapter asks
 * getConvertViewId for the row layout and getNewHolder for a ViewHolder; the holder's loadData
 * fills a row and wires its three controls. Setting a default or confirming a delete sends a
 * request for the current account, and the adapter's whole list is replaced with the Passenger
 * list the server returns. Editing starts AddAddressActivity with the record's fields. One
 * confirmation dialog is shared by all rows, and each delete tap re-points its positive button at
 * that row's id.
 */
package com.braritor.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.braritor.base.DataLoader;
import com.braritor.communal.dialog.DefaultDialog;
import com.braritor.communal.listener.OnButtonClickListener;
import com.braritor.communal.util.UserSession;
import com.braritor.communal.util.ToastUtils;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RestAdapter;
import com.braritor.http.RxTransformers;
import com.braritor.map.activity.AddAddressActivity;
import com.braritor.map.adapter.BaseListAdapter;
import com.braritor.map.bean.Passenger;
import com.braritor.yj_ecopark.R;

import io.reactivex.functions.Consumer;

import java.util.List;

//编辑常用联系人的Adapter
public class AddressAdapter extends BaseListAdapter<Passenger> {
    /**
     * Created once per adapter. Its positive listener is overwritten on every delete tap, so
     * confirming always acts on the row tapped last.
     */
    DefaultDialog dialog;

    public AddressAdapter(Context context) {
        super(context);
        dialog = new DefaultDialog(context);
        dialog.setDialogTitle("是否删除该联系人");
    }

    @Override
    public int getConvertViewId(int position) {
        return R.layout.myaddress_list_item;
    }

    @Override
    public DataLoader<Passenger> getNewHolder(int position) {
        // Returns a new holder on every call; position is not used.
        return new ViewHolder();
    }

    /**
     * Holds one row's views; AddressAdapter$ViewHolder_ViewBinding assigns the annotated fields.
     */
    class ViewHolder extends DataLoader<Passenger> {
        @BindView(R.id.tv_name)
        TextView tv_name;                          //名字
        @BindView(R.id.tv_phone_number)
        TextView tv_phone_number;                  //手机号码
        @BindView(R.id.Address)
        TextView Address;                          //地址
        @BindView(R.id.isdefault)
        CheckBox isdefault;                        //是否默认
        @BindView(R.id.address_delete)
        TextView address_delete;                   //删除
        @BindView(R.id.address_update)
        TextView address_update;                   //编辑
        @BindView(R.id.tv_id_number)
        TextView tv_id_number;                     //身份证号码
        @BindView(R.id.phone_layout)
        View phone_layout;
        @BindView(R.id.address_layout)
        View address_layout;
        @BindView(R.id.idnum_layout)
        View idnum_layout;

        @Override
        public void loadData(final Passenger data, int position) {

            // The listeners below read the record or id from these tags, so a tap acts on whatever
            // loadData last bound to this row.
            address_update.setTag(data);  //给编辑按钮赋值
            address_delete.setTag(data.getId());
            isdefault.setTag(data.getId());
            // Cleared before setChecked so that restoring a reused row's checkbox state cannot
            // fire an earlier listener and send a set-default request.
            isdefault.setOnCheckedChangeListener(null);
            tv_name.setText(data.getName());                    //名字
            tv_phone_number.setText(data.getAreaCode() + " " + data.getTel());  //电话号码
            // A default entry is checked and disabled, so it cannot be unchecked. Only a
            // non-default row's box can be tapped.
            if (data.isDefault()) {                              //设置是否默认，默认的话是不可以点击的
                isdefault.setChecked(true);
                isdefault.setEnabled(false);
            } else {
                isdefault.setChecked(false);
                isdefault.setEnabled(true);
            }
            // Null and empty string are treated alike: both hide the address line.
            if (data.getAddress() != null && !data.getAddress().equals("")){   //如果地址存在的话，设置地址
                Address.setText(data.getAddress());
                address_layout.setVisibility(View.VISIBLE);  // a recycled row may have hidden it
            }else {
                address_layout.setVisibility(View.GONE);
            }
            // Same rule for the ID number: null or empty hides its line, otherwise the text is set
            // and the line shown.
            if (data.getIdCardNo() != null && !data.getIdCardNo().equals("")) {               //设置身份证
                tv_id_number.setText(data.getIdCardNo());
                idnum_layout.setVisibility(View.VISIBLE);
            }else{
                idnum_layout.setVisibility(View.GONE);
            }

            /*
            设置是否默认的监听
             */
            isdefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Only checking a box sends a request; unchecking it changes nothing on the
                    // server.
                    if (b) {
                        // The id comes from the tag set in loadData, not from the captured data.
                        String ID = (String) compoundButton.getTag();   //设置的联系人的id获取
                        /*
                        设置默认联系人的请求
                         */
                        RestAdapter.getAdapter()
                                .getRestMethod()
                                .setDefaultShippingAddress(UserSession.getCurrentAccountId(), ID)
                                .compose(RxTransformers.<List<Passenger>>handleResult())
                                .compose(RxTransformers.<List<Passenger>>io_main(LoadingStyle.CENTER))
                                .subscribe(new Consumer<List<Passenger>>() {
                                    @Override
                                    public void accept(@io.reactivex.annotations.NonNull List<Passenger> passengers) throws Exception {
                                        // setData belongs to the outer adapter, so the whole list
                                        // is redrawn from the server's list rather than by editing
                                        // this row.
                                        setData(passengers);
                                        ToastUtils.getInstance().show("设置默认联系人成功", 3000);
                                    }
                                }, new ErrorConsumer());
                    }
                }
            });

            /*
            设置删除联系人的监听
             */

            address_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A tap on a row whose tag is null is ignored.
                    if (view.getTag() != null) {
                        final String addressId = (String) view.getTag();  //设置的联系人的id获取
                        /*
                        提示删除框的确定按钮
                         */
                        dialog.setPositiveButtonListener(new OnButtonClickListener() {
                            @Override
                            public void onClick(View v) {

                                /*
                                删除联系人的请求
                                 */
                                RestAdapter.getAdapter()
                                        .getRestMethod()
                                        .deleteShippingAddress(UserSession.getCurrentAccountId(), addressId)
                                        .compose(RxTransformers.<List<Passenger>>handleResult())
                                        .compose(RxTransformers.<List<Passenger>>io_main(LoadingStyle.CENTER))
                                        .subscribe(new Consumer<List<Passenger>>() {
                                            @Override
                                            public void accept(@io.reactivex.annotations.NonNull List<Passenger> passengers) throws Exception {
                                                // The server's remaining list replaces the data, so
                                                // the deleted row disappears on redraw.
                                                setData(passengers);
                                                ToastUtils.getInstance().show("删除联系人成功", 3000);
                                            }
                                        }, new ErrorConsumer());
                            }
                        });
                        dialog.show();  //显示删除框
                    }

                }
            });

            /*
            设置编辑联系人的监听
             */
            address_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A null tag ignores the tap. The action extra is "update"; the other extras,
                    // under literal keys, carry the record's fields, and the receiving activity
                    // must read them with the same key strings.
                    if (view.getTag() != null) {
                        Passenger passenger = (Passenger) view.getTag();  //获取对应的passenger对象
                        Intent intent = new Intent(context, AddAddressActivity.class);
                        intent.putExtra(AddAddressActivity.EXTRA_ACTION, "update");  //发意图值
                        intent.putExtra("name", passenger.getName());
                        intent.putExtra("phone", passenger.getTel());
                        intent.putExtra("address", passenger.getAddress());
                        intent.putExtra("addressid", passenger.getId());
                        intent.putExtra("areaCode", passenger.getAreaCode());
                        intent.putExtra("idnum", passenger.getIdCardNo());
                        context.startActivity(intent);
                    }
                }
            });
        }
    }
}
