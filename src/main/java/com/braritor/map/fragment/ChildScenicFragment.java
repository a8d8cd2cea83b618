/*
 * Menu screen of ChildScenicErrorActivity. It titles itself with the child scenic name taken from
 * the activity. Each of five clickable rows passes one fragment class to the activity's
 * nextContent, leaving creation and display of that screen to the activity. It holds no form data
 * itself.
 */
package com.braritor.map.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braritor.base.BaseFragment;
import com.braritor.map.activity.ChildScenicErrorActivity;
import com.braritor.yj_ecopark.R;

public class ChildScenicFragment extends BaseFragment {
    private String scenicName;
    /**
     * Assigned in onActivityCreated when the host is a ChildScenicErrorActivity; the name lookup
     * and every click handler go through it.
     */
    ChildScenicErrorActivity errorActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.child_scenic_error_correction,container,false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        if (activity instanceof ChildScenicErrorActivity){
            errorActivity = (ChildScenicErrorActivity) activity;
        }
        // The name is cached so onHiddenChanged can restore the title without asking the activity
        // again.
        scenicName = errorActivity.getChildScenicName();
        setTitle(scenicName);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, restores the title and passes null to setMenu, removing the submit
        // menu that the form fragments set.
        if (!hidden){
            setTitle(scenicName);
            setMenu(null);
        }

    }

    @OnClick(R.id.rl_scenic_place)
    public void rlScenicPlace(View view) {

        // A class is passed, not an instance, so the activity decides how the next fragment is
        // created.
        errorActivity.nextContent(ChildScenicPlaceOneFragment.class);
    }

    @OnClick(R.id.rl_read_range)
    public void rlReadRange(View view) {
        errorActivity.nextContent(ChildScenicReadRangeFragment.class);
    }

    @OnClick(R.id.rl_picture_content)
    public void rlPictureContent(View view) {

        errorActivity.nextContent(ChildScenicPicErrorFragment.class);
    }

    @OnClick(R.id.rl_add_content)
    public void rlAddContent(View view) {
        errorActivity.nextContent(ChildScenicAddContentFragment.class);
    }

    @OnClick(R.id.rl_other_question)
    public void rlOtherQuestion(View view) {
        errorActivity.nextContent(ChildScenicOtherQuestionFragment.class);
    }
}
