/*
 * Drives the global audio player overlay: an arc menu whose four buttons call AudioController,
 * plus a side layout with an intro row, a line row and an arrow. The constructor registers the
 * view on the default EventBus, and destory must later unregister it. initArcMenu must be called
 * once to add the buttons and set the first visibility. Player events from EventBus update the
 * root visibility, the progress and the qiehuan state, and then call refreshVisibility.
 * refreshVisibility is the one place that decides which rows and the arrow are shown, and it keeps
 * the last open state in menuOpen.
 */
package com.braritor.communal.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.braritor.communal.player.capricorn.ArcLayout;
import com.braritor.communal.player.capricorn.ArcMenu;
import com.braritor.communal.player.event.PlayLineEvent;
import com.braritor.communal.player.event.PlayerEvents;
import com.braritor.map.activity.BaiduMapDetailActivity;
import com.braritor.yj_ecopark.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerMenuView {
    /**
     * The order of these icons fixes the button index used in initArcMenu: 0 play toggle, 1
     * rewind, 2 details, 3 stop.
     */
    private static final int[] buttonIcons = new int[]{R.drawable.btn_global_mediaplayer_play,//
            R.drawable.btn_global_mediaplayer_reback,//
            R.drawable.global_mediaplayer_details,//
            R.drawable.btn_global_mediaplayer_stop};
    /**
     * Last open state given to refreshVisibility; PlayLineEvent reuses it because that event
     * carries no menu state.
     */
    private boolean menuOpen;
    ArcMenu arcMenu;
    private View rootView;
    View arrowView;
    View introView;
    View lineView;
    LinearLayout audioLayout;

    public PlayerMenuView(View rootView) {
        this.rootView = rootView;
        arcMenu = (ArcMenu) rootView.findViewById(R.id.arc_menu);
        audioLayout = (LinearLayout) rootView.findViewById(R.id.ll_attr_audio);
        // With a LayoutTransition set, showing or hiding the intro and line rows animates inside
        // audioLayout.
        LayoutTransition transition = new LayoutTransition();
        audioLayout.setLayoutTransition(transition);
        arrowView = audioLayout.findViewById(R.id.iv_global_mediaplayer_arrow);
        introView = audioLayout.findViewById(R.id.rl_global_mediaplayer_introduce);
        introView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioController.getInstance().playAudio("introduce");
            }
        });
        lineView = audioLayout.findViewById(R.id.rl_global_mediaplayer_line);
        lineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioController.getInstance().playLineAudio();
            }
        });

        arcMenu.setOnSwitchListener(new ArcLayout.OnSwitchListener() {
            @Override
            public void isOpen(final boolean open) {
                // The refresh runs 320 ms after the switch callback instead of inside it.
                arcMenu.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshVisibility(open);
                    }
                }, 320);

            }
        });
        // Registering here means every instance must later call destory, or the bus keeps a
        // reference to it and its views.
        EventBus.getDefault().register(this);
    }

    public void initArcMenu() {

        final int itemCount = buttonIcons.length;
        for (int i = 0; i < itemCount; i++) {
            ImageView item = new ImageView(arcMenu.getContext());
            item.setImageResource(buttonIcons[i]);
            item.setScaleType(ImageView.ScaleType.CENTER);
            final int index = i;
            arcMenu.addItem(item, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each listener captures its own index, so one handler serves all four
                    // buttons.
                    switch (index) {
                        case 0:
                            // Three-way toggle: pause while playing, rePlay when stopped, and
                            // otherwise, meaning paused, reStart.
                            if (AudioController.getInstance().isPlaying())
                                AudioController.getInstance().pause();//正在播放
                            else if (AudioController.getInstance().isStoped())
                                AudioController.getInstance().rePlay();//已经停止
                            else
                                AudioController.getInstance().reStart();//已经暂停
                            break;
                        case 1:
                            AudioController.getInstance().rewind();
                            break;
                        case 2:
                            AudioController.getInstance().toDetails();
                            break;
                        case 3:
                            AudioController.getInstance().stop();

                            break;
                    }
                }
            });
        }
        // The whole overlay stays hidden when the play URL is null or empty, or when isPlayedGame
        // is true.
        boolean isGone = TextUtils.isEmpty(AudioController.getInstance().getPlayUrl()) || AudioController.getInstance().isPlayedGame();
        rootView.setVisibility(isGone ? View.GONE : View.VISIBLE);
        // qiehuan gets 0 while audio is playing and 1 otherwise.
        arcMenu.qiehuan(AudioController.getInstance().isPlaying() ? 0 : 1);
        // Starts in the closed state, which also sets menuOpen to false.
        refreshVisibility(false);
    }

    public void destory() {
        EventBus.getDefault().unregister(this);
    }

    private void refreshVisibility(boolean open) {
        menuOpen = open;
        arcMenu.switchBackground(open);
        arcMenu.setTitle(AudioController.getInstance().getPlayTitle());
        // Rows are laid out only while closed inside BaiduMapDetailActivity; every other case
        // falls to the else branch and hides all three views.
        if (!open && (arcMenu.getContext() instanceof BaiduMapDetailActivity)) {//仅在地图中做处理
            if (arcMenu.getContext() instanceof BaiduMapDetailActivity && !open) {//关闭菜单时，菜单项主要对齐播放按钮

                // Posted, so leftMargin is set to the control's right edge after this call
                // returns, lining the rows up with the play button.
                arcMenu.post(new Runnable() {
                    @Override
                    public void run() {
                        /*直接更新linearlayout leftmargin*/
                        int right = arcMenu.getControlRight();
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) audioLayout.getLayoutParams();
                        layoutParams.leftMargin = right;

                        audioLayout.setLayoutParams(layoutParams);
                    }
                });

                // The intro row shows when an "introduce" clip is next. When it is already GONE
                // and none is next, nothing here changes, the arrow included.
                boolean isPlayIntro = AudioController.getInstance().hasNextAudio("introduce");

                if (isPlayIntro) {
                    if (introView.getVisibility() != View.VISIBLE) {
                        introView.setVisibility(View.VISIBLE);
                    }
                    if (arrowView.getVisibility() != View.VISIBLE) {
                        arrowView.setVisibility(View.VISIBLE);
                    }
                } else if (introView.getVisibility() != View.GONE) {
                    introView.setVisibility(View.GONE);
                    // After hiding a row, the arrow stays only if the other row is still visible.
                    if (introView.getVisibility() == View.GONE && lineView.getVisibility() == View.GONE) {
                        arrowView.setVisibility(View.GONE);
                    } else {
                        arrowView.setVisibility(View.VISIBLE);
                    }
                }
                // Same rules as the intro block, driven by hasLineAudio.
                boolean isPlayLine = AudioController.getInstance().hasLineAudio();
                if (isPlayLine) {
                    if (lineView.getVisibility() != View.VISIBLE) {
                        lineView.setVisibility(View.VISIBLE);
                    }
                    if (arrowView.getVisibility() != View.VISIBLE) {
                        arrowView.setVisibility(View.VISIBLE);
                    }
                } else if (lineView.getVisibility() != View.GONE) {
                    lineView.setVisibility(View.GONE);
                    if (introView.getVisibility() == View.GONE && lineView.getVisibility() == View.GONE) {
                        arrowView.setVisibility(View.GONE);
                    } else {
                        arrowView.setVisibility(View.VISIBLE);
                    }
                }


                //既不是自动播放也不是线路播放
                if (!AudioController.getInstance().isAutoPlay() && !AudioController.getInstance().isPlayLineAudio()) {
                    if (lineView.getVisibility() == View.VISIBLE) {
                        lineView.setVisibility(View.GONE);
                    }
                    if (introView.getVisibility() == View.GONE)//隐藏箭头
                        arrowView.setVisibility(View.GONE);
                }
            }
        } else {
            introView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            arrowView.setVisibility(View.GONE);
        }
    }

    /**
     * The event's playLine value is ignored; the view redraws with the stored open state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayLineEvent event) {
        refreshVisibility(menuOpen);
    }

    private void slideView(final View view, final boolean visible) {
        // Moves the view 50 px out over 200 ms, sets its visibility at the end, and 200 ms later
        // moves it back 50 px. For visible=true that is +50 then -50, a net shift of zero.
        view.animate().setDuration(200).translationXBy(visible?50:-50).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(visible?View.VISIBLE:View.GONE);
                // The arrow follows the rows: hidden only when both intro and line are GONE.
                if (introView.getVisibility() == View.GONE && lineView.getVisibility() == View.GONE) {
                    arrowView.setVisibility(View.GONE);
                } else {
                    arrowView.setVisibility(View.VISIBLE);
                }
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.animate().setDuration(200).translationXBy(visible?-50:50);
                    }
                },200);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.ResumeEvent event) {
        // When the overlay was hidden, an expanded menu is collapsed as it reappears.
        if (rootView.getVisibility() != View.VISIBLE) {
            rootView.setVisibility(View.VISIBLE);
            if (arcMenu.isExpanded()) {
                arcMenu.switchState();//关闭菜单.没必要开着
            }
        }

        arcMenu.qiehuan(0);
        // Uses the real expanded state, not menuOpen, since switchState may just have changed it.
        refreshVisibility(arcMenu.isExpanded());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.ProgressEvent event) {
        // Only progress is read; duration and buffer are ignored here.
        arcMenu.setProgress(event.progress);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.PlayStartEvent event) {
        // Auto-play can start while the overlay is hidden, so it is shown here.
        if (rootView.getVisibility() != View.VISIBLE)//自动播放，手动触发时会显示
            rootView.setVisibility(View.VISIBLE);
        arcMenu.qiehuan(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.StopEvent event) {
        if (rootView.getVisibility() != View.GONE)
            rootView.setVisibility(View.GONE);
        // Passing true sends refreshVisibility to its else branch, which hides the intro row, the
        // line row and the arrow, and sets menuOpen to true.
        refreshVisibility(true);
        arcMenu.qiehuan(1);
        arcMenu.setProgress(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.PauseEvent event) {
        arcMenu.qiehuan(1);
        arcMenu.setProgress(0);
        // Unlike stop, the overlay stays visible and the rows are recomputed for the current menu
        // state.
        refreshVisibility(arcMenu.isExpanded());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.CompleteEvent event) {
        if (rootView.getVisibility() != View.GONE)
            rootView.setVisibility(View.GONE);
        // Same reset as StopEvent: overlay hidden, rows cleared, progress 0.
        refreshVisibility(true);
        arcMenu.qiehuan(1);
        arcMenu.setProgress(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.MenuToggleEvent event) {
        // Recomputes the rows from the menu's actual expanded state after a toggle.
        refreshVisibility(arcMenu.isExpanded());
    }

    public void hideGlobalPlayerView() {
        // Hides only the root; the EventBus registration stays, so a later PlayStartEvent or
        // ResumeEvent shows it again.
        rootView.setVisibility(View.GONE);
    }
}
