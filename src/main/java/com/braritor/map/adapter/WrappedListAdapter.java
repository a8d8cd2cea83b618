/*
 * Passes its list calls through to another ListAdapter, so it can stand in for that adapter, and
 * subclasses reach the inner adapter through getWrappedAdapter.
 */
package com.braritor.map.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * 类描述：包装另一个ListAdapter，并转发其数据变化通知
 */
public class WrappedListAdapter extends BaseAdapter{

    private ListAdapter wrapped=null;

    public WrappedListAdapter(ListAdapter wrapped){
        this.wrapped = wrapped;

        // Re-broadcasts the wrapped adapter's change and invalidation events, so views observing
        // this wrapper refresh when the inner data changes.
        wrapped.registerDataSetObserver(new DataSetObserver(){

            @Override
            public void onChanged(){
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated(){
                notifyDataSetInvalidated();
            }
        });
    }
    @Override
    public Object getItem(int position){
        return wrapped.getItem(position);
    }

    @Override
    public int getCount(){
        return wrapped.getCount();
    }

    @Override
    public int getViewTypeCount(){
        // View types are forwarded so that convertView recycling hands the inner adapter views of
        // the type it expects.
        return wrapped.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position){
        return wrapped.getItemViewType(position);
    }

    @Override
    public boolean areAllItemsEnabled(){
        return wrapped.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position){
        return wrapped.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        return wrapped.getView(position, convertView, parent);
    }

    @Override
    public long getItemId(int position){
        return wrapped.getItemId(position);
    }

    protected ListAdapter getWrappedAdapter(){
        return wrapped;
    }
}
