/*
 * Hosts the ticket calendar fragment, passing it the item id, the item's list position and the
 * calendar start time read from the intent. A new fragment is added only on first create, and a
 * recreated activity picks up the restored one.
 */
package com.braritor.map.activity;

import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.map.fragment.NewnessCalendarFragment;
import com.braritor.yj_ecopark.R;

/**
 * 新奇购 购票日历
 */
public class NovelCalendarActivity extends BaseActivity {


    String id;

    /**
     * 价格日历 该项目 在 列表中的 位置
     */
    int position;

    /**
     *          传递 日历开始日期
     */
    long beginTime;

    private NewnessCalendarFragment calendarFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("extra_id");
        position = getIntent().getIntExtra("position", 0);
        // Missing extras default to position 0 and start time 0 and are passed on unchanged.
        beginTime = getIntent().getLongExtra("begin", 0);
        if (savedInstanceState == null) {
            calendarFragment = NewnessCalendarFragment.newInstance(id, position, beginTime);
            getSupportFragmentManager().beginTransaction().add(R.id.content, calendarFragment).commit();
        } else {
            calendarFragment = (NewnessCalendarFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        }
    }

}
