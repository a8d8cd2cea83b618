/*
 * Shows the entry screen of scenic spot correction, which offers three choices. Each choice hands
 * control to the hosting ScenicSpotsErrorActivity, which switches to the next fragment by its
 * class. The host is looked up once the activity exists. Its scenic name sets the title at that
 * point and again each time the fragment is shown.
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
import com.braritor.map.activity.ScenicSpotsErrorActivity;
import com.braritor.yj_ecopark.R;

/**
 * 景点纠错页面Fragment
 */
public class ScenicErrorFragment extends BaseFragment{

    ScenicSpotsErrorActivity scenicActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scenic_error_correction, container,false);
        // Binding here wires the three click handlers below to their rows in the inflated layout.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        if(activity instanceof ScenicSpotsErrorActivity){
            scenicActivity = (ScenicSpotsErrorActivity) activity;
        }

        // The title comes from the host each time, so it follows whatever scenic name the activity
        // holds.
        setTitle(scenicActivity.getScenicName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            setTitle(scenicActivity.getScenicName());
            // Later steps set their own menu labels, so null is passed here when this screen
            // becomes visible again.
            setMenu(null);
        }
    }

    @OnClick(R.id.rl_add_place)
    public void rlAddPlace(View view){
        // Adding a place starts the four-step flow at its first step, the name and type screen.
        scenicActivity.nextContent(ScenicErrorPlaceOneFragment.class);
    }

    @OnClick(R.id.rl_add_content)
    public void rlAddContent(View view){
        scenicActivity.nextContent(ScenicErrorContentFragment.class);
    }

    @OnClick(R.id.rl_other_question)
    public void rlOtherQuestion(View view){
        scenicActivity.nextContent(ScenicErrorQuestionFragment.class);
    }
}
