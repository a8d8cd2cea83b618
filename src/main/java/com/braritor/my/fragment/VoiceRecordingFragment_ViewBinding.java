/*
 * Connects VoiceRecordingFragment's view fields and click handlers to an inflated layout, and
 * undoes that connection later. The constructor looks up each required view by id, casting it
 * where the field has a specific type. It routes clicks on play, delete and submit to the
 * fragment's handlers through debouncing listeners. unbind clears every field and detaches those
 * listeners, and a second unbind on the same binding throws.
 */
package com.braritor.my.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class VoiceRecordingFragment_ViewBinding implements Unbinder {
  private VoiceRecordingFragment target;

  /**
   * Kept only so unbind can remove the click listeners.
   */
  private View playView;
  private View deleteView;
  private View submitView;

  @UiThread
  public VoiceRecordingFragment_ViewBinding(final VoiceRecordingFragment target, View source) {
    this.target = target;

    View view;
    target.voice_record_layout = Utils.findRequiredView(source, R.id.voice_record_layout, "field 'voice_record_layout'");
    target.voice_play_layout = Utils.findRequiredView(source, R.id.voice_play_layout, "field 'voice_play_layout'");
    target.voice_description = Utils.findRequiredView(source, R.id.voice_description, "field 'voice_description'");
    target.voice_record = Utils.findRequiredView(source, R.id.voice_record, "field 'voice_record'");
    target.voice_time = Utils.findRequiredViewAsType(source, R.id.voice_time, "field 'voice_time'", TextView.class);
    target.voice_record_guide = Utils.findRequiredViewAsType(source, R.id.voice_record_guide, "field 'voice_record_guide'", TextView.class);
    // A single lookup serves both the voice_play field and its click handler, which is why the
    // description names both.
    view = Utils.findRequiredView(source, R.id.voice_play, "field 'voice_play' and method 'onPlayClick'");
    target.voice_play = Utils.castView(view, R.id.voice_play, "field 'voice_play'", ImageView.class);
    playView = view;
    // ButterKnife's debouncing listener ignores a repeat click that arrives before the previous
    // one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_delete, "method 'onDeleteClick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_submit, "method 'onSubmitClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceRecordingFragment target = this.target;
    // The target is nulled before the views are cleared, so a second call fails here instead of
    // clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voice_record_layout = null;
    target.voice_play_layout = null;
    target.voice_description = null;
    target.voice_record = null;
    target.voice_time = null;
    target.voice_record_guide = null;
    target.voice_play = null;

    playView.setOnClickListener(null);
    playView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
