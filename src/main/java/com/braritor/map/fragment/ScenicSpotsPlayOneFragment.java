/*
 * First step of suggesting a must-play item. It reuses the add-place form layout and hides the
 * part this flow does not need. On the next button it checks the trimmed name, stores it on the
 * host and switches to the map step.
 */
package com.braritor.map.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.braritor.base.BaseFragment;
import com.braritor.map.activity.ScenicSpotsPlayActivity;
import com.braritor.yj_ecopark.R;

/**
 * 添加必玩(1/3)：名称. Step one of suggesting a must-play item: its title, kept on the host for
 * step three; then the map step.
 */
public class ScenicSpotsPlayOneFragment extends BaseFragment {

    ScenicSpotsPlayActivity activity;
    TextView tvTitle;
    EditText etTitleContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.error_correct_add_place, container, false);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        etTitleContent = (EditText) view.findViewById(R.id.et_title_content);
        // The shared "add place" form also asks for a place type, which this flow does not have:
        // everything below the title input is hidden.
        ViewGroup form = (ViewGroup) etTitleContent.getParent();
        // Example: if the title input is child 1 of a form with 4 children, children 2 and 3 are
        // hidden, and children 0 and 1 stay.
        for (int i = form.indexOfChild(etTitleContent) + 1; i < form.getChildCount(); i++) {
            form.getChildAt(i).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity1 = getActivity();
        if (activity1 instanceof ScenicSpotsPlayActivity) {
            activity = (ScenicSpotsPlayActivity) activity1;
        }
        setTitle("添加必玩1/3");
        setMenu("下一步");
        // The shared layout's label and hint are overwritten here for this flow.
        tvTitle.setText("必玩名称");
        etTitleContent.setHint("请填写名称");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setTitle("添加必玩1/3");
            setMenu("下一步");
        }
    }

    @Override
    public void onMenuClick() {
        // The keyboard is closed before validating, so it does not stay open over a toast or the
        // next step.
        hideSoftKeyboard();
        String content = etTitleContent.getText().toString().trim();
        // Trimmed length decides: " a " is refused as too short, while "ab" passes.
        if (TextUtils.isEmpty(content)) {
            showToast("请填写标题名称");
            return;
        } else if (content.length() < 2) {
            showToast("标题至少需要2个字");
            return;
        }
        activity.setScenicTitle(content);
        activity.nextContent(ScenicSpotsPlayTwoFragment.class);
    }
}
