/*
 * Connects CountryFragment's three view fields to views in the inflated layout and clears them
 * again. The constructor looks each one up by id and checks its type. unbind drops the fragment
 * reference first and then nulls the fields.
 */
package com.braritor.my.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braritor.my.widget.SideBar;
import com.braritor.yj_ecopark.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CountryFragment_ViewBinding implements Unbinder {
  private CountryFragment target;

  @UiThread
  public CountryFragment_ViewBinding(CountryFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, naming
    // the field in the message.
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.city_sidebar, "field 'sideBar'", SideBar.class);
    target.listViewCountry = Utils.findRequiredViewAsType(source, R.id.city_list, "field 'listViewCountry'", StickyListHeadersListView.class);
    target.sectionDialog = Utils.findRequiredViewAsType(source, R.id.city_section_dialog, "field 'sectionDialog'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryFragment target = this.target;
    // A second unbind call fails here because the reference has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sideBar = null;
    target.listViewCountry = null;
    target.sectionDialog = null;
  }
}
