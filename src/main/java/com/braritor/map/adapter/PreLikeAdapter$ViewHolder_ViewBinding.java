/*
 * Binds the like-grid holder's six view fields to the views found by id in an inflated cell and
 * sets every one back to null on unbind. No listeners are attached, so unbind only clears fields
 * and throws if it is called twice.
 */
package com.braritor.map.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class PreLikeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PreLikeAdapter.ViewHolder target;

  @UiThread
  public PreLikeAdapter$ViewHolder_ViewBinding(PreLikeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the layout lacks the id or the view
    // has another type.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.hotelName = Utils.findRequiredViewAsType(source, com.braritor.yj_ecopark.R.id.hotel_name, "field 'hotelName'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, com.braritor.yj_ecopark.R.id.type, "field 'type'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, com.braritor.yj_ecopark.R.id.tv_price, "field 'price'", TextView.class);
    target.retailPrice = Utils.findRequiredViewAsType(source, com.braritor.yj_ecopark.R.id.tv_disprcice, "field 'retailPrice'", TextView.class);
    target.tv_distance = Utils.findRequiredViewAsType(source, com.braritor.yj_ecopark.R.id.tv_distance, "field 'tv_distance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreLikeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a repeat call hit the exception above.
    this.target = null;

    target.imageView = null;
    target.hotelName = null;
    target.type = null;
    target.price = null;
    target.retailPrice = null;
    target.tv_distance = null;
  }
}
