/*
 * Feeds a list of Passenger entries to a list view, one row per entry showing the name, the area
 * code with the phone number, and the address. The constructor keeps a reference to the caller's
 * list rather than a copy, and this class never calls notifyDataSetChanged itself, so changes to
 * that list reach the screen only when a refresh is triggered elsewhere. Rows are recycled through
 * a holder stored in each view's tag, so child views are looked up once per inflated row.
 */
package com.braritor.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.braritor.map.bean.Passenger;
import com.braritor.yj_ecopark.R;

import java.util.List;

/**
 * 联系人 adapter
 */
public class ContactAdapter extends BaseAdapter {

    Context context;

    List<Passenger> contacts;

    public ContactAdapter(Context context, List<Passenger> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    public int getCount() {
        return contacts.size();
    }

    public Passenger getItem(int position) {
        return contacts.get(position);
    }

    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the position, not the passenger,
        // when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactViewHolder viewHolder;
        // A null convertView means a new row must be inflated. Otherwise the holder saved in its
        // tag is reused, and every field below is overwritten because the row may still show
        // another passenger.
        if (convertView == null) {
            viewHolder = new ContactViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.contact_list_item, parent, false);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone_number);
            viewHolder.addressView = (TextView) convertView.findViewById(R.id.Address);
            viewHolder.defaultBox = (CheckBox) convertView.findViewById(R.id.isdefault);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ContactViewHolder) convertView.getTag();
        }

        // 设置联系人信息
        Passenger obj = getItem(position);
        if (obj != null) {
            viewHolder.nameView.setText(obj.getName());
            // Area code and number are joined with one space; for example, area code 86 and number
            // 12345 show as "86 12345".
            viewHolder.phoneView.setText(obj.getAreaCode() + " " + obj.getTel());
            viewHolder.addressView.setText(obj.getAddress());
            if (obj.isDefault()) {
                viewHolder.defaultBox.setChecked(true);
            } else {
                viewHolder.defaultBox.setChecked(false);
            }

            // The checkbox is set from isDefault above but is then hidden on every bind, so the
            // default flag is not visible in the row.
            viewHolder.defaultBox.setVisibility(View.GONE);

            viewHolder.defaultBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                }
            });
        }
        return convertView;
    }

    /**
     * Caches the child views of one row so that findViewById runs once per inflation rather than
     * on every bind.
     */
    class ContactViewHolder {
        TextView nameView;
        TextView phoneView;
        TextView addressView;
        CheckBox defaultBox;
    }
}
