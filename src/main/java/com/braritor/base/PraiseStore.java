/*
 * Records which items the user has praised, as boolean flags keyed by praise id in two private
 * SharedPreferences files. One holds today's praise and is cleared when a new day begins. The
 * "_old" one holds praise from earlier days and is never cleared here. The day check runs once,
 * when the store is constructed.
 */
package com.braritor.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.braritor.yj_ecopark.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 用于保存点赞数据
 *
 */
public class PraiseStore {
    private final String praiseStoreName;
    private final String oldPraiseStoreName;
    private final String dateKey;

    public PraiseStore(Context context) {
        praiseStoreName = context.getString(R.string.table_praise);
        oldPraiseStoreName=praiseStoreName+"_old";
        dateKey = context.getString(R.string.item_date);
        resetIfNewDay(context);
    }

    private void resetIfNewDay(Context context) {
        //格式化输出当前日期
        Calendar now = GregorianCalendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // Today as a yyyyMMdd number, so a later day always compares greater.
        int today = Integer.parseInt(formatter.format(now.getTime()));
        SharedPreferences spf= context.getSharedPreferences(praiseStoreName, Activity.MODE_PRIVATE);
        int lastModifyDate = spf.getInt(dateKey, 0);
        // Only a later day resets; if the device date moves backwards the flags are kept. A
        // missing date reads as 0, so the first run resets.
        if (today>lastModifyDate){
            // clear() also removes the stored date, so it is written back in a second commit.
            spf.edit().clear().commit();
            spf.edit().putInt(dateKey,today).commit();
        }
    }

    public boolean isPraised(Context context,String praiseId) {
        SharedPreferences spf = context.getSharedPreferences(praiseStoreName, Activity.MODE_PRIVATE);
        // Unknown ids read as not praised.
        return spf.getBoolean(praiseId, false);
    }
    public void setPraised(Context context,String praiseId) {
        setPraised(context, praiseId, true);
    }
    public void setPraised(Context context,String praiseId,boolean state) {
        SharedPreferences.Editor editor = context.getSharedPreferences(praiseStoreName, Activity.MODE_PRIVATE).edit();
        editor.putBoolean(praiseId, state);
        // commit() writes synchronously, so the flag is on disk before the call returns.
        editor.commit();
    }
    /**
     * 记录今天之前的点赞状态
     */
    public void setOldPraised(Context context,String praiseId) {
        setOldPraised(context, praiseId, true);
    }
    public void setOldPraised(Context context, String praiseId, boolean state) {
        SharedPreferences.Editor editor = context.getSharedPreferences(oldPraiseStoreName, Activity.MODE_PRIVATE).edit();
        editor.putBoolean(praiseId, state);
        editor.commit();
    }

    public boolean isOldPraised(Context context,String praiseId) {
        SharedPreferences spf = context.getSharedPreferences(oldPraiseStoreName, Activity.MODE_PRIVATE);
        return spf.getBoolean(praiseId, false);
    }
}
