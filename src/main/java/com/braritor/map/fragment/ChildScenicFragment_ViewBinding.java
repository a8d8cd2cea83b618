/*
 * Wires the five rows of ChildScenicFragment to its click methods. Each row is looked up as a
 * required view, given a debouncing listener that calls the matching method, and kept in a field
 * of this binding. No fragment fields are bound, so unbind only checks and clears the target and
 * detaches the five listeners.
 */
package com.braritor.map.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class ChildScenicFragment_ViewBinding implements Unbinder {
  private ChildScenicFragment target;

  /**
   * These five fields exist only so unbind can remove the listeners; their declaration order
   * differs from the binding order, which has no effect.
   */
  private View pictureContentView;

  private View addContentView;

  private View otherQuestionView;

  private View readRangeView;

  private View scenicPlaceView;

  @UiThread
  public ChildScenicFragment_ViewBinding(final ChildScenicFragment target, View source) {
    this.target = target;

    View view;
    // The description names only the method, because the row has no field; a missing id throws
    // with this text in the message.
    view = Utils.findRequiredView(source, R.id.rl_scenic_place, "method 'rlScenicPlace'");
    scenicPlaceView = view;
    // The debouncing listener drops a click that arrives before it has re-enabled itself, so a
    // double tap asks the activity for the next screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rlScenicPlace(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_read_range, "method 'rlReadRange'");
    readRangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rlReadRange(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_picture_content, "method 'rlPictureContent'");
    pictureContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rlPictureContent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_add_content, "method 'rlAddContent'");
    addContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rlAddContent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_other_question, "method 'rlOtherQuestion'");
    otherQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rlOtherQuestion(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is checked and cleared directly instead of through a local, since there are no
    // fragment fields to null; a second unbind still throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops the references to the fragment that the row views held through
    // them.
    scenicPlaceView.setOnClickListener(null);
    scenicPlaceView = null;
    readRangeView.setOnClickListener(null);
    readRangeView = null;
    pictureContentView.setOnClickListener(null);
    pictureContentView = null;
    addContentView.setOnClickListener(null);
    addContentView = null;
    otherQuestionView.setOnClickListener(null);
    otherQuestionView = null;
  }
}
