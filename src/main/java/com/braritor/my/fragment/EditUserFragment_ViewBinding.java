/*
 * Connects EditUserFragment to its inflated layout. The constructor looks up each required view by
 * id, stores the ones the fragment keeps as fields, and attaches debounced click listeners that
 * forward to the fragment's handler methods. Every view that gets a listener is also held in a
 * private field of this binding, because many of them have no field on the fragment and unbind
 * needs them to detach the listeners. unbind reverses the constructor, and it can run only once
 * per instance.
 */
package com.braritor.my.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braritor.yj_ecopark.R;

public class EditUserFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the start of unbind. A null value here is how unbind
   * detects that it has already run.
   */
  private EditUserFragment target;

  /**
   * This field and the 25 View fields after it hold the views that get click listeners in the
   * constructor, so unbind can clear those listeners. All 26 are non-null from construction until
   * unbind, which clears each of them.
   */
  private View sexPanelView;

  private View occupationPanelView;

  private View specialtyPanelView;

  private View userVoiceView;

  private View commentLayoutView;

  private View submitView;

  private View deleteEditView;

  private View changeAvatarView;

  private View changeNicknameView;

  private View changeSexView;

  private View changeAgeView;

  private View changeResidenceView;

  private View changeVoiceIntroductionView;

  private View changeRealNameView;

  private View occupationConfirmView;

  private View specialtyConfirmView;

  private View changeAddressView;

  private View occupationConfirmPanelView;

  private View specialtyConfirmPanelView;

  private View sexCancelView;

  private View sexMaleView;

  private View sexFemaleView;

  private View changeOccupationView;

  private View changeSpecialtyView;

  private View changeContactInfoView;

  private View headAuthenticationView;

  /**
   * Requires that source already contains every id looked up below. A missing id, or a view of the
   * wrong class, throws IllegalStateException with the quoted description in its message. A layout
   * change that drops or retypes a view therefore fails here, not later with a
   * NullPointerException.
   */
  @UiThread
  public EditUserFragment_ViewBinding(final EditUserFragment target, View source) {
    this.target = target;

    // Scratch reference, reused for each view that needs a listener, with or without a fragment
    // field.
    View view;
    // These seven lookups only fill fields; none of these views gets a listener here.
    target.edit_avatar = Utils.findRequiredViewAsType(source, R.id.edit_avatar, "field 'edit_avatar'", ImageView.class);
    target.edit_nickname = Utils.findRequiredViewAsType(source, R.id.edit_nickname, "field 'edit_nickname'", TextView.class);
    target.edit_sex = Utils.findRequiredViewAsType(source, R.id.edit_sex, "field 'edit_sex'", TextView.class);
    target.edit_age = Utils.findRequiredViewAsType(source, R.id.edit_age, "field 'edit_age'", TextView.class);
    target.edit_residence = Utils.findRequiredViewAsType(source, R.id.edit_residence, "field 'edit_residence'", TextView.class);
    target.edit_specialty = Utils.findRequiredViewAsType(source, R.id.edit_specialty, "field 'edit_specialty'", TextView.class);
    target.edit_occupation = Utils.findRequiredViewAsType(source, R.id.edit_occupation, "field 'edit_occupation'", TextView.class);
    // sex_panel is both kept on the fragment as an untyped View and made clickable. The same view
    // object goes into the fragment field and into sexPanelView.
    view = Utils.findRequiredView(source, R.id.sex_panel, "field 'sex_panel' and method 'onSexPanelClick'");
    target.sex_panel = view;
    sexPanelView = view;
    // DebouncingOnClickListener lets one click through and ignores further clicks on any debounced
    // view until a re-enable posted to the main thread runs. A fast double tap therefore calls
    // onSexPanelClick once. The anonymous class captures target, which is why unbind must detach
    // it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSexPanelClick(p0);
      }
    });
    // A click on the occupation panel itself goes to onOccupationCancelClick. occupation_confirm
    // and occupation_confirm_panel are separate views, wired further down with their own handlers.
    view = Utils.findRequiredView(source, R.id.occupation_panel, "field 'occupation_panel' and method 'onOccupationCancelClick'");
    target.occupation_panel = view;
    occupationPanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOccupationCancelClick(p0);
      }
    });
    // Same pattern for the specialty panel: a click on the panel calls onSpecialtyCancelClick.
    view = Utils.findRequiredView(source, R.id.specialty_panel, "field 'specialty_panel' and method 'onSpecialtyCancelClick'");
    target.specialty_panel = view;
    specialtyPanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSpecialtyCancelClick(p0);
      }
    });
    // Fields with no listener. The two GridViews are only located and type-checked here; this
    // binding sets neither their adapters nor their item clicks.
    target.editAuthentication = Utils.findRequiredViewAsType(source, R.id.edit_authentication, "field 'editAuthentication'", TextView.class);
    target.edit_real_name = Utils.findRequiredViewAsType(source, R.id.edit_real_name, "field 'edit_real_name'", TextView.class);
    target.edit_occupation_grid = Utils.findRequiredViewAsType(source, R.id.edit_occupation_grid, "field 'edit_occupation_grid'", GridView.class);
    target.edit_specialty_grid = Utils.findRequiredViewAsType(source, R.id.edit_specialty_grid, "field 'edit_specialty_grid'", GridView.class);
    // edit_user_voice stays an untyped View on the fragment. The seconds, empty-state and image
    // views looked up next are separate fields.
    view = Utils.findRequiredView(source, R.id.edit_user_voice, "field 'edit_user_voice' and method 'onVoiceClick'");
    target.edit_user_voice = view;
    userVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoiceClick(p0);
      }
    });
    target.edit_user_voice_seconds = Utils.findRequiredViewAsType(source, R.id.edit_user_voice_seconds, "field 'edit_user_voice_seconds'", TextView.class);
    target.edit_user_voice_empty = Utils.findRequiredViewAsType(source, R.id.edit_user_voice_empty, "field 'edit_user_voice_empty'", TextView.class);
    target.edit_user_voice_image = Utils.findRequiredViewAsType(source, R.id.edit_user_voice_image, "field 'edit_user_voice_image'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.comment_layout, "field 'comment_layout' and method 'clickCommentLayout'");
    // findRequiredView and castView split the lookup so the raw View can take the listener while
    // the fragment field is typed FrameLayout. A view of another class in the layout makes
    // castView throw.
    target.comment_layout = Utils.castView(view, R.id.comment_layout, "field 'comment_layout'", FrameLayout.class);
    commentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCommentLayout(p0);
      }
    });
    target.comment_edit = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'comment_edit'", EditText.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    // Typed as TextView, so any TextView subclass in the layout passes the cast.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'clickSubmit'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSubmit(p0);
      }
    });
    // The description names the field deleteEdit while the id is delete_edit. The description text
    // only appears in error messages.
    view = Utils.findRequiredView(source, R.id.delete_edit, "field 'deleteEdit' and method 'deleteEditClick'");
    target.deleteEdit = Utils.castView(view, R.id.delete_edit, "field 'deleteEdit'", ImageView.class);
    deleteEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteEditClick(p0);
      }
    });
    // From here on each view is only made clickable. The fragment has no field for it, so the
    // binding's own field is the only place it is kept for unbind.
    view = Utils.findRequiredView(source, R.id.edit_change_avatar, "method 'onChangeAvatarClick'");
    changeAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeAvatarClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_change_nickname, "method 'onChangeNicknameClick'");
    changeNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeNicknameClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_change_sex, "method 'onChangeSexClick'");
    changeSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeSexClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_change_age, "method 'onChangeAgeClick'");
    changeAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeAgeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_change_residence, "method 'onChangeResidenceClick'");
    changeResidenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeResidenceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_change_voice_introduction, "method 'onChangeVoiceIntroductionClick'");
    changeVoiceIntroductionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeVoiceIntroductionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_change_real_name, "method 'onChangeRealNameClick'");
    changeRealNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeRealNameClick(p0);
      }
    });
    // occupation_confirm and occupation_confirm_panel are distinct views with distinct handlers,
    // and the same holds for their specialty counterparts.
    view = Utils.findRequiredView(source, R.id.occupation_confirm, "method 'onOccupationConfirmClick'");
    occupationConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOccupationConfirmClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.specialty_confirm, "method 'onSpecialtyConfirmClick'");
    specialtyConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSpecialtyConfirmClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_change_address, "method 'onEditChangeAddress'");
    changeAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditChangeAddress(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.occupation_confirm_panel, "method 'onOccupationConfirmPanelClick'");
    occupationConfirmPanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOccupationConfirmPanelClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.specialty_confirm_panel, "method 'onSpecialtyConfirmPanelClick'");
    specialtyConfirmPanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSpecialtyConfirmPanelClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_cancel, "method 'onSexCancelClick'");
    sexCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSexCancelClick(p0);
      }
    });
    // sex_male and sex_female each call their own handler rather than one method that switches on
    // the view id.
    view = Utils.findRequiredView(source, R.id.sex_male, "method 'onSexMaleClick'");
    sexMaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSexMaleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_female, "method 'onSexFemaleClick'");
    sexFemaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSexFemaleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_change_occupation, "method 'onChangeOccupationClick'");
    changeOccupationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeOccupationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_change_specialty, "method 'onChangeSpecialtyClick'");
    changeSpecialtyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeSpecialtyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_change_contact_info, "method 'onChangeContactInfoClick'");
    changeContactInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeContactInfoClick(p0);
      }
    });
    // Last binding. A new click view needs a field, a block here and a matching clear in unbind;
    // without the clear its listener stays on the view after unbind.
    view = Utils.findRequiredView(source, R.id.lv_head_authentication, "method 'clickLvHeadAuthentication'");
    headAuthenticationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLvHeadAuthentication(p0);
      }
    });
  }

  /**
   * Clears what the constructor set in two passes: first the fragment's view fields, then the
   * listeners on the views kept by this binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    EditUserFragment target = this.target;
    // Guard against a double unbind. The first call nulls this.target, so a second call sees null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before any clearing, so even if a later step throws, a repeat call fails at the guard
    // instead of redoing work.
    this.target = null;

    // Dropping these references lets the fragment outlive its view tree without holding it. The
    // fragment must not touch these fields until it is bound again.
    target.edit_avatar = null;
    target.edit_nickname = null;
    target.edit_sex = null;
    target.edit_age = null;
    target.edit_residence = null;
    target.edit_specialty = null;
    target.edit_occupation = null;
    target.sex_panel = null;
    target.occupation_panel = null;
    target.specialty_panel = null;
    target.editAuthentication = null;
    target.edit_real_name = null;
    target.edit_occupation_grid = null;
    target.edit_specialty_grid = null;
    target.edit_user_voice = null;
    target.edit_user_voice_seconds = null;
    target.edit_user_voice_empty = null;
    target.edit_user_voice_image = null;
    target.comment_layout = null;
    target.comment_edit = null;
    target.text = null;
    target.submit = null;
    target.deleteEdit = null;

    // Each listener is set to null before its field is dropped. The listener captures target, so
    // leaving it on a view would keep the fragment reachable and still deliver clicks to it.
    sexPanelView.setOnClickListener(null);
    sexPanelView = null;
    occupationPanelView.setOnClickListener(null);
    occupationPanelView = null;
    specialtyPanelView.setOnClickListener(null);
    specialtyPanelView = null;
    userVoiceView.setOnClickListener(null);
    userVoiceView = null;
    commentLayoutView.setOnClickListener(null);
    commentLayoutView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    deleteEditView.setOnClickListener(null);
    deleteEditView = null;
    changeAvatarView.setOnClickListener(null);
    changeAvatarView = null;
    changeNicknameView.setOnClickListener(null);
    changeNicknameView = null;
    changeSexView.setOnClickListener(null);
    changeSexView = null;
    changeAgeView.setOnClickListener(null);
    changeAgeView = null;
    changeResidenceView.setOnClickListener(null);
    changeResidenceView = null;
    changeVoiceIntroductionView.setOnClickListener(null);
    changeVoiceIntroductionView = null;
    changeRealNameView.setOnClickListener(null);
    changeRealNameView = null;
    occupationConfirmView.setOnClickListener(null);
    occupationConfirmView = null;
    specialtyConfirmView.setOnClickListener(null);
    specialtyConfirmView = null;
    changeAddressView.setOnClickListener(null);
    changeAddressView = null;
    occupationConfirmPanelView.setOnClickListener(null);
    occupationConfirmPanelView = null;
    specialtyConfirmPanelView.setOnClickListener(null);
    specialtyConfirmPanelView = null;
    sexCancelView.setOnClickListener(null);
    sexCancelView = null;
    sexMaleView.setOnClickListener(null);
    sexMaleView = null;
    sexFemaleView.setOnClickListener(null);
    sexFemaleView = null;
    changeOccupationView.setOnClickListener(null);
    changeOccupationView = null;
    changeSpecialtyView.setOnClickListener(null);
    changeSpecialtyView = null;
    changeContactInfoView.setOnClickListener(null);
    changeContactInfoView = null;
    headAuthenticationView.setOnClickListener(null);
    headAuthenticationView = null;
  }
}
