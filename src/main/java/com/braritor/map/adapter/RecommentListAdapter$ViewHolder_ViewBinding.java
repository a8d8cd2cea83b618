/*
 * Connects a RecommentListAdapter.ViewHolder to the views of one inflated row and later undoes
 * that connection. The constructor looks up each required view under the given root and stores it
 * in the holder's fields. It also wires click listeners that forward taps to the holder's
 * clickZone and onImageClick. The five clickable views are kept here as well, because unbind must
 * reach them to detach their listeners after the holder's fields are nulled. The constructor must
 * run before unbind, and unbind may run only once per instance.
 */
package com.braritor.map.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RecommentListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled; unbind sets this to null, which is how a second unbind call is
     * detected.
     */
    private RecommentListAdapter.ViewHolder target;

    /**
     * Clickable views are remembered so that unbind can remove their listeners, since the holder's
     * own fields are nulled before the listeners are detached.
     */
    private View zoneView;
    private View singleImageView;
    private View commentImageView0;
    private View commentImageView1;
    private View commentImageView2;

    @UiThread
    public RecommentListAdapter$ViewHolder_ViewBinding(final RecommentListAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        // A missing id makes the lookup throw, and the description string names the field and
        // method in that error, so a layout without user_avatar fails at bind time rather than
        // later.
        view = Utils.findRequiredView(source, R.id.user_avatar, "field 'userAvatar' and method 'clickZone'");
        target.userAvatar = Utils.castView(view, R.id.user_avatar, "field 'userAvatar'", CircleImageView.class);
        zoneView = view;
        // The debouncing listener drops a rapid repeat tap, so a quick double tap reaches
        // clickZone only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickZone(p0);
            }
        });
        target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
        target.buyIcon = Utils.findRequiredViewAsType(source, R.id.buy_icon, "field 'buyIcon'", ImageView.class);
        // The single-image view both fills a field and takes a click, so one lookup serves both
        // purposes.
        view = Utils.findRequiredView(source, R.id.comment_single_image, "field 'comment_single_image' and method 'onImageClick'");
        target.comment_single_image = Utils.castView(view, R.id.comment_single_image, "field 'comment_single_image'", ImageView.class);
        singleImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImageClick(p0);
            }
        });
        target.commentImageLayout = Utils.findRequiredViewAsType(source, R.id.comment_image_layout, "field 'commentImageLayout'", LinearLayout.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.tag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tag'", TextView.class);
        target.ratingText = Utils.findRequiredViewAsType(source, R.id.rating_text, "field 'ratingText'", TextView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
        target.content_layout = Utils.findRequiredView(source, R.id.content_layout, "field 'content_layout'");
        target.praise = Utils.findRequiredViewAsType(source, R.id.praise, "field 'praise'", TextView.class);
        target.essenceIcon = Utils.findRequiredView(source, R.id.essence_icon, "field 'essenceIcon'");
        // The three grid images get click handling here and are looked up again below to fill the
        // commentImage array; both lookups find the same view objects.
        view = Utils.findRequiredView(source, R.id.comment_image_0, "method 'onImageClick'");
        commentImageView0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImageClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.comment_image_1, "method 'onImageClick'");
        commentImageView1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImageClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.comment_image_2, "method 'onImageClick'");
        commentImageView2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImageClick(p0);
            }
        });

        // Array order matches slot index 0 to 2, which getView relies on when it tags each slot
        // with its position and fills slots by photo index.
        target.commentImage = Utils.arrayOf(
                Utils.<ImageView>findRequiredViewAsType(source, R.id.comment_image_0, "field 'commentImage'", ImageView.class),
                Utils.<ImageView>findRequiredViewAsType(source, R.id.comment_image_1, "field 'commentImage'", ImageView.class),
                Utils.<ImageView>findRequiredViewAsType(source, R.id.comment_image_2, "field 'commentImage'", ImageView.class)
        );
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommentListAdapter.ViewHolder target = this.target;
        // Calling unbind twice throws instead of working on references that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references lets the row's views be collected even if the holder lives
        // on.
        target.userAvatar = null;
        target.username = null;
        target.buyIcon = null;
        target.comment_single_image = null;
        target.commentImageLayout = null;
        target.content = null;
        target.tag = null;
        target.ratingText = null;
        target.ratingBar = null;
        target.content_layout = null;
        target.praise = null;
        target.essenceIcon = null;
        target.commentImage = null;

        // Listeners are detached because each one holds the holder, which would otherwise stay
        // reachable from the views.
        zoneView.setOnClickListener(null);
        zoneView = null;
        singleImageView.setOnClickListener(null);
        singleImageView = null;
        commentImageView0.setOnClickListener(null);
        commentImageView0 = null;
        commentImageView1.setOnClickListener(null);
        commentImageView1 = null;
        commentImageView2.setOnClickListener(null);
        commentImageView2 = null;
    }
}
