package com.braritor.map.b;

import android.widget.AdapterView;

/**
 * Item click and item selection of one adapter view in a single callback object.
 */
public interface AdapterSelectListener extends AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
}
