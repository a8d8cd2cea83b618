/*
 * Looks up each annotated view of the package detail screen by id, stores it in the activity's
 * matching field, and later clears those fields. The single-argument constructor searches the
 * activity's whole decor view, so it only works once the layout is set. Calling unbind a second
 * time on the same binding throws.
 */
package com.braritor.map.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class NewnessPackageDetialActivity_ViewBinding implements Unbinder {
  private NewnessPackageDetialActivity target;

  @UiThread
  public NewnessPackageDetialActivity_ViewBinding(NewnessPackageDetialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewnessPackageDetialActivity_ViewBinding(NewnessPackageDetialActivity target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is absent from source or the view is not of the given class,
    // and the quoted field name goes into that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvOnFootTitle = Utils.findRequiredViewAsType(source, R.id.tv_onFoot_title, "field 'tvOnFootTitle'", TextView.class);
    target.tvOnFootPrice = Utils.findRequiredViewAsType(source, R.id.tv_onFoot_price, "field 'tvOnFootPrice'", TextView.class);
    target.lvOnFoot = Utils.findRequiredViewAsType(source, R.id.lv_onFoot, "field 'lvOnFoot'", RelativeLayout.class);
    target.tvOnfootRetailPrice = Utils.findRequiredViewAsType(source, R.id.tv_onfoot_retail_price, "field 'tvOnfootRetailPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewnessPackageDetialActivity target = this.target;
    // target is set to null on the first call, so any later call finds null here and throws
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tvOnFootTitle = null;
    target.tvOnFootPrice = null;
    target.lvOnFoot = null;
    target.tvOnfootRetailPrice = null;
  }
}
