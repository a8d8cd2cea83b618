/*
 * Shows the points-task screen: today's weekday and day of month, plus progress for a profile
 * task, a comment task and a share task. onActivityCreated fills the date from the device calendar
 * and then calls requestServer. requestServer fetches a list of QuotaInfo for the current account
 * and passes each entry's type, current count and max count to updateTaskRow. updateTaskRow
 * chooses which views to change by type and delegates to the progress and text setters. An
 * AccountRefreshEvent runs the same request again, so the rows are refreshed in place.
 */
package com.braritor.map.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braritor.base.BaseEventFragment;
import com.braritor.communal.util.UserSession;
import com.braritor.http.LoadingStyle;
import com.braritor.http.ErrorConsumer;
import com.braritor.http.RxTransformers;
import com.braritor.map.activity.WebActivity;
import com.braritor.map.bean.QuotaInfo;
import com.braritor.my.activity.EditUserActivity;
import com.braritor.my.event.AccountEvents;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 固定任务界面。
 */
public class IntegrationFragment extends BaseEventFragment {

    /**
     * These view fields are assigned by ButterKnife.bind in onCreateView and are null before that
     * call.
     */
    @BindView(R.id.today_weeks)
    TextView today_weeks;
    @BindView(R.id.today_date)
    TextView today_date;
    /**
     * updateTaskRow toggles integration_to_user and integration_user_done as a pair, so once a
     * type -1 entry arrives exactly one of them is visible.
     */
    @BindView(R.id.integration_to_user)
    View integration_to_user;
    @BindView(R.id.integration_user_done)
    View integration_user_done;
    @BindView(R.id.comment_done)
    TextView comment_done;
    @BindView(R.id.comment_progress)
    ProgressBar comment_progress;
    @BindView(R.id.share_done)
    TextView share_done;
    @BindView(R.id.share_progress)
    ProgressBar share_progress;

    /**
     * Bound to taps on integration_to_user, which is visible only while the profile task is
     * unfinished; it opens EditUserActivity.
     */
    @OnClick(R.id.integration_to_user)
    public void onClickToUser(View v){
        startActivity(new Intent(getActivity(), EditUserActivity.class));
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_integration, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Runs after onCreateView, so the bound views already exist when the date labels are set and
     * the request starts.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setMenu("帮助");
        setTitle("积分任务");
        Calendar calendar = GregorianCalendar.getInstance();
        // DAY_OF_WEEK counts from 1 for Sunday to 7 for Saturday, which is the numbering
        // setTodayWeek's switch expects.
        int weeks = calendar.get(Calendar.DAY_OF_WEEK);
        setTodayDate(calendar.get(Calendar.DAY_OF_MONTH));
        setTodayWeek(weeks);
        setHasOptionsMenu(true);
        // The first load uses FULL, while the account-refresh handler uses NO.
        requestServer(LoadingStyle.FULL);
    }

    /**
     * Opens the help page in WebActivity, passing its address under the "extra_url" key; it is
     * triggered by the "帮助" menu set in onActivityCreated.
     */
    @Override
    public void onMenuClick() {
        // 转到帮助页面
        startActivity(new Intent(context,WebActivity.class)
                .putExtra("extra_url","http://www.points-help.example/bonusPoints.html"));
    }

    /**
     * 请求积分任务完成情况。
     */
    public void requestServer(LoadingStyle style){
        // handleResult unwraps the response into the QuotaInfo list, and io_main applies the given
        // loading style. Failures go to ErrorConsumer and leave the rows as they were.
        getRestMethod().getIntegration(UserSession.getCurrentAccountId())
                .compose(RxTransformers.<List<QuotaInfo>>handleResult())
                .compose(RxTransformers.<List<QuotaInfo>>io_main(style))
                .subscribe(new Consumer<List<QuotaInfo>>() {
                    @Override
                    public void accept(@NonNull List<QuotaInfo> quotaInfos) throws Exception {
                        // An empty list changes nothing, and updateTaskRow ignores types other
                        // than -1, 6 and 10. If a type appears twice, the later entry wins.
                        for (QuotaInfo info:quotaInfos){
                            updateTaskRow(info.getTypeId(), info.getCurrentCount(), info
                                    .getMaxCount());
                        }
                    }
                },new ErrorConsumer());
    }

    /**
     * 设置当天日期。
     * @param date 日期
     */
    private void setTodayDate(int date){
        // Concatenating with "" turns the number into text, because passing an int to setText
        // would be read as a string resource id.
        today_date.setText(date+"");
    }

    /**
     * 设置星期。
     * @param day 星期。
     */
    private void setTodayWeek(int day){
        String mWay = "";
        // Maps the Calendar day number to its Chinese weekday name; for example, 4 gives 星期三.
        switch (day){
            case 1:
                mWay = "星期日";
                break;
            case 2:
                mWay = "星期一";
                break;
            case 3:
                mWay = "星期二";
                break;
            case 4:
                mWay = "星期三";
                break;
            case 5:
                mWay = "星期四";
                break;
            case 6:
                mWay = "星期五";
                break;
            // When the value comes from Calendar.DAY_OF_WEEK, only 7 reaches the default case, so
            // it stands for Saturday.
            default:
                mWay = "星期六";
        }
        today_weeks.setText(mWay);
    }

    /**
     * 设置分享进度。
     * @param current 当前值。
     * @param max 最终值。
     */
    public void setShareProgress(int current, int max){
        // Integer division turns the counts into a 0–100 percentage: 3 of 5 gives 60, and 2 of 3
        // gives 66. Reaching or passing max pins the value at 100 without dividing, which also
        // covers max 0 when current is 0 or more.
        current = current >= max ? 100 : current*100/max;
        share_progress.setProgress(current);
    }

    /**
     * 设置分享文字。
     * @param current 当前值。
     * @param max 最终值。
     */
    public void setShareText(int current, int max){
        // Shows "完成" once current reaches max; otherwise it shows a fraction such as "3/5".
        String text = current >= max ? "完成" : current+"/"+max;
        share_done.setText(text);
    }

    /**
     * 设置评论进度。
     * @param current 当前值。
     * @param max 最终值。
     */
    public void setCommentProgress(int current, int max){
        // Uses the same percentage rule as setShareProgress, applied to the comment bar.
        current = current >= max ? 100 : current*100/max;
        comment_progress.setProgress(current);
    }

    /**
     * 设置评论文字。
     * @param current 当前值。
     * @param max 最终值。
     */
    public void setCommentText(int current, int max){
        // Uses the same "完成" or current/max rule as setShareText, applied to the comment label.
        String text = current >= max ? "完成" : current+"/"+max;
        comment_done.setText(text);
    }

    /**
     * 更新任务。
     * @param type 任务类型
     * @param current 当前值。
     * @param max 最大值。
     */
    private void updateTaskRow(int type, int current, int max){
         // Type codes come from QuotaInfo.getTypeId: -1 is the profile task, 6 the comment task
         // and 10 the share task. Any other code matches no case and leaves every view untouched.
         switch (type){
             // While the task is unfinished, only the link to the profile editor shows. Once
             // current reaches max, the link is swapped for the done marker.
             case -1:
                 // 完善资料任务
                 integration_to_user.setVisibility(current < max ? View.VISIBLE : View.GONE);
                 integration_user_done.setVisibility(current >= max ? View.VISIBLE : View.GONE);
                 break;
             case 6:
                 // 评论任务
                 setCommentProgress(current,max);
                 setCommentText(current,max);
                 break;
             case 10:
                 // 分享任务
                 setShareProgress(current,max);
                 setShareText(current,max);
                 break;
         }
    }


    /**
     * Delivered on the main thread. It reloads the task counts after an account refresh, using
     * LoadingStyle.NO instead of the FULL style used on the first load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountEvents.AccountRefreshEvent event) {
        requestServer(LoadingStyle.NO);
    }

}
