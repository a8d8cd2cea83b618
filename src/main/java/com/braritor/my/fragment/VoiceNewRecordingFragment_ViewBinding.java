/*
 * Connects the fragment's annotated fields and click handlers to views in the inflated layout. The
 * constructor finds each id through required-view lookups, which fail when a view is missing or
 * has the wrong type. It assigns each view to the fragment and wraps the play, delete and submit
 * clicks in debouncing listeners that forward to the fragment's handlers. unbind clears those
 * fields and listeners and may run only once.
 */
package com.braritor.my.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class VoiceNewRecordingFragment_ViewBinding implements Unbinder {
  private VoiceNewRecordingFragment target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View voicePlayView;
  private View voiceDeleteView;
  private View voiceSubmitView;

  @UiThread
  public VoiceNewRecordingFragment_ViewBinding(final VoiceNewRecordingFragment target,
      View source) {
    this.target = target;

    View view;
    target.voiceTime = Utils.findRequiredViewAsType(source, R.id.voice_time, "field 'voiceTime'", TextView.class);
    target.voiceDescription = Utils.findRequiredViewAsType(source, R.id.voice_description, "field 'voiceDescription'", LinearLayout.class);
    target.voiceRecord = Utils.findRequiredViewAsType(source, R.id.voice_record, "field 'voiceRecord'", ImageView.class);
    target.voiceRecordGuide = Utils.findRequiredViewAsType(source, R.id.voice_record_guide, "field 'voiceRecordGuide'", TextView.class);
    target.voiceRecordLayout = Utils.findRequiredViewAsType(source, R.id.voice_record_layout, "field 'voiceRecordLayout'", RelativeLayout.class);
    // voice_play is both a field and a click target, so it is looked up once, cast for the field,
    // and stored for unbind.
    view = Utils.findRequiredView(source, R.id.voice_play, "field 'voicePlay' and method 'onPlayClick'");
    target.voicePlay = Utils.castView(view, R.id.voice_play, "field 'voicePlay'", ImageView.class);
    voicePlayView = view;
    // The debouncing listener filters out rapid repeat clicks before forwarding to onPlayClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayClick(v);
      }
    });
    target.voicePlayLayout = Utils.findRequiredViewAsType(source, R.id.voice_play_layout, "field 'voicePlayLayout'", LinearLayout.class);
    // Delete and submit have no fields; only their click listeners are bound.
    view = Utils.findRequiredView(source, R.id.voice_delete, "method 'onDeleteClick'");
    voiceDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_submit, "method 'onVoiceSubmit'");
    voiceSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVoiceSubmit(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceNewRecordingFragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the fragment holding no views after unbinding.
    target.voiceTime = null;
    target.voiceDescription = null;
    target.voiceRecord = null;
    target.voiceRecordGuide = null;
    target.voiceRecordLayout = null;
    target.voicePlay = null;
    target.voicePlayLayout = null;

    // Removing the listeners drops their references to the fragment.
    voicePlayView.setOnClickListener(null);
    voicePlayView = null;
    voiceDeleteView.setOnClickListener(null);
    voiceDeleteView = null;
    voiceSubmitView.setOnClickListener(null);
    voiceSubmitView = null;
  }
}
