/*
 * Wires ShareDialog to its layout. tv_friend and tv_piiic are stored in the dialog's fields and
 * also given click listeners; seven other ids get click listeners only. All nine listeners call
 * the dialog's single onClick. Each clickable view is kept in its own field so that unbind can
 * detach exactly the listeners set here. Lookups happen in the constructor and fail at once if an
 * id is absent from the layout, so the layout and this list of ids must stay in step.
 */
package com.braritor.map.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class ShareDialog_ViewBinding implements Unbinder {
    private ShareDialog target;

    private View friendView;
    private View piiicView;
    private View dismissView;
    private View pyqView;
    private View sinaView;
    private View qqzoneView;
    private View weixiView;
    private View qqView;
    private View cancelView;

    @UiThread
    public ShareDialog_ViewBinding(ShareDialog target) {
        // Searches the dialog window's decor view; ShareDialog calls setContentView before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareDialog_ViewBinding(final ShareDialog target, View source) {
        this.target = target;

        View view;
        // For a view that is both a field and a click target, one lookup serves both uses.
        // findRequiredView finds the view, castView checks that it is a TextView, and the same
        // instance receives the listener.
        view = Utils.findRequiredView(source, R.id.tv_friend, "field 'tvFriend' and method 'onClick'");
        target.tvFriend = Utils.castView(view, R.id.tv_friend, "field 'tvFriend'", TextView.class);
        friendView = view;
        // Every listener calls the same target.onClick, which tells views apart by getId. A new id
        // therefore needs both a listener here and a case there.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_piiic, "field 'tvPiiic' and method 'onClick'");
        target.tvPiiic = Utils.castView(view, R.id.tv_piiic, "field 'tvPiiic'", TextView.class);
        piiicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // view_dimiss, tv_pyq, tv_sina, tv_qqzone, tv_weixi, tv_qq and tv_cancel are click-only;
        // the dialog has no field for them.
        view = Utils.findRequiredView(source, R.id.view_dimiss, "method 'onClick'");
        dismissView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pyq, "method 'onClick'");
        pyqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sina, "method 'onClick'");
        sinaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_qqzone, "method 'onClick'");
        qqzoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_weixi, "method 'onClick'");
        weixiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_qq, "method 'onClick'");
        qqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareDialog target = this.target;
        // This check stops a repeated unbind, which would otherwise call setOnClickListener on
        // view fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these fields are set to null, the dialog must not touch tvFriend or tvPiiic, for
        // example through setPiiic or setShareFriendInfo.
        target.tvFriend = null;
        target.tvPiiic = null;

        // Each listener is removed before its field is cleared, so the views no longer hold a path
        // back to the dialog.
        friendView.setOnClickListener(null);
        friendView = null;
        piiicView.setOnClickListener(null);
        piiicView = null;
        dismissView.setOnClickListener(null);
        dismissView = null;
        pyqView.setOnClickListener(null);
        pyqView = null;
        sinaView.setOnClickListener(null);
        sinaView = null;
        qqzoneView.setOnClickListener(null);
        qqzoneView = null;
        weixiView.setOnClickListener(null);
        weixiView = null;
        qqView.setOnClickListener(null);
        qqView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
