/*
 * Drives the app's audio guide on top of AudioServiceController, choosing what to play for single
 * attractions, chained attraction tours, detail pages and game clips. Entry points such as the
 * play overloads, playAuto and playLineAudio record a PlayType and call startPlayback, which
 * installs playListener on AudioService before starting the URL. EventBus events then call
 * onPrepare, which sets playStatus, playTitle and a buffering toast, and onPrepared, which either
 * restarts at once or first plays a SoundPool prompt and restarts after a delay. When a track
 * completes, the listener calls playNext, which uses the attraction array, the cached current
 * attraction and the lineAudioPending/resumeUrl pair to pick the follow-up or stop. The shared
 * singleton and the static playStatus carry this state across screens, and toDetails reopens the
 * screen recorded by the last play overload.
 */
package com.braritor.communal.player;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.braritor.base.AppConfig;
import com.braritor.base.MapApplication;
import com.braritor.communal.player.event.PlaybackEvent;
import com.braritor.communal.player.event.PlayStateEvent;
import com.braritor.communal.player.event.PlayerEvents;
import com.braritor.communal.player.listener.PlaybackListener;
import com.braritor.communal.player.service.AudioService;
import com.braritor.communal.util.SharedPrefsUtils;
import com.braritor.communal.util.ToastUtils;
import com.braritor.map.activity.BaiduMapDetailActivity;
import com.braritor.map.bean.AudioItem;
import com.braritor.map.bean.MapInfo;
import com.braritor.map.bean.ScenicDetail;
import com.braritor.map.bean.VenueDetail;
import com.braritor.map.provider.MapOverlayProvider;
import com.braritor.yj_ecopark.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioController {


    /**
     * Each delay is counted from the moment the prompt sound starts, which is itself 2000 ms after
     * onPrepared; when it runs out the prompt is released and the main audio is restarted.
     */
    private static final int FIRST_AUTO_DELAY = 6500; // 自动播放首次延迟6.5秒
    private static final int INTRODUCE_DELAY = 2000; // 景点介绍提示语延迟2秒
    private static final int RECOMMEND_DELAY = 1700; // 推荐提示语延迟1.7秒
    private static final int LINE_DELAY = 4200; // 线路指引提示语延迟4.2秒
    /**
     * Created lazily by getInstance and cleared by onDestroy, so the next getInstance builds a
     * fresh controller that registers with EventBus again.
     */
    private static AudioController instance;
    /**
     * Static, so every instance reads the same value; this class only assigns PREPARE and
     * PREPARED, and playAuto treats null, PAUSE, STOP, COMPLETE and DESTORY as not playing.
     */
    public static PlayStatus playStatus;
    /**
     * Refreshed by every playListener callback: true when the playTitle chosen at buffering time
     * is lineGuideTitle.
     */
    public boolean lineGuide;
    private final String lineGuideTitle = "线路\n指引";
    private PlayType playType;
    private String playTitle = "";
    /**
     * Set from outside through setPlayLineAudio; in manual mode it decides whether the guide
     * spot's line audio follows an attraction's last track, whether rePlay falls back to it and
     * whether the line prompt sound plays.
     */
    private boolean playLineAudio = false;
    private boolean autoPlay = false;
    private MapInfo[] attractions;
    /**
     * Cached by findCurrentAudio; getCurrentAttraction searches only when it is null, while
     * findCurrentAudio refreshes it on every call.
     */
    private MapInfo currentAttraction;
    /**
     * lineAudioPending and resumeUrl work as a pair: while a line guide plays between attractions,
     * resumeUrl holds the attraction audio to continue from, and both are reset when
     * getNextAutoUrl returns an attraction URL or playAuto starts a new tour.
     */
    private boolean lineAudioPending;
    private String resumeUrl;
    private Bundle extras;
    private String className;
    /**
     * Position passed to playAuto; playPrompt builds its per-tour preference key from it.
     */
    private int attractionIndex;

    public AudioController() {
        // Each constructed instance registers for the PlayStateEvent and PlaybackEvent handlers
        // below; onDestroy holds the matching unregister.
        EventBus.getDefault().register(this);
    }




    /**
     * Returns the shared controller, building and registering one on first use or after onDestroy
     * has cleared it.
     */
    public static AudioController getInstance() {
        if (instance == null) {
            instance = new AudioController();
        }
        return instance;
    }


    /**
     * Clearing instance means later getInstance calls get a new registered controller rather than
     * this unregistered one; the player itself is destroyed through AudioServiceController.
     */
    public void onDestroy() {
        instance = null;
        ToastUtils.getInstance().stop();
        EventBus.getDefault().unregister(this);
        AudioServiceController.getInstance().destroyPlayer();
    }

    /**
     * 游戏语音
     */
    public void playGame(String audioUrl) {
        // A null or empty URL is ignored and leaves playType unchanged. Unlike startPlayback, this
        // does not install playListener, so whichever listener AudioService last held stays in
        // place.
        if (!TextUtils.isEmpty(audioUrl)) {
            playType = PlayType.TYPE_GAME;
            AudioServiceController.getInstance().startPlayer(audioUrl);
        }
    }

    /**
     * 播放景点讲解
     */
    public void play(MapInfo attraction, Bundle extras, String className) {
        // Manual play always leaves auto mode, even when the attraction has no audio and nothing
        // else changes.
        autoPlay = false;
        if (attraction != null && attraction.hasAudio()) {
            this.extras = extras;
            this.className = className;
            // Wrapping the single attraction as the array lets findCurrentAudio search it; it
            // replaces any tour list held from playAuto.
            attractions = new MapInfo[]{attraction};
            playType = PlayType.TYPE_ATTRACTION_MANUAL;
            // If the attraction owns the currently playing URL, rePlay hands it to restartOrPause
            // instead of starting the attraction from getNextAudioUrl.
            boolean isSameUrl = attraction.isContainAudioUrl(getPlayUrl());
            rePlay(isSameUrl, attraction.getNextAudioUrl((String) null));
        } else {
            Logger.d("attractionInfo url is empty");
        }
    }

    /**
     * Reads AudioService's static playUrl; most same-track checks and lookups in this class
     * compare against it.
     */
    public String getPlayUrl() {
        return AudioService.playUrl;
    }

    /**
     * 票型介绍音频播放
     */
    public void play(VenueDetail venueDetail, Bundle extras, String className) {
        // Requires a non-empty audio URL; the className and extras stored here are what toDetails
        // later uses to return to this screen.
        if (venueDetail != null && !TextUtils.isEmpty(venueDetail.getAudio())) {
            playType = PlayType.TYPE_TICKETDETAIL;
            this.extras = extras;
            this.className = className;
            String playUrl = venueDetail.getAudio();
            // Equality with the current URL makes a second tap go to restartOrPause rather than
            // reload the same track.
            boolean isSameUrl = playUrl.equals(getPlayUrl());
            rePlay(isSameUrl, playUrl);
        } else {
            Logger.d("TicketDetail url is null");
        }
    }


    /**
     * 文字景点详情音频播放
     */
    public void play(ScenicDetail scenicDetail, Bundle extras, String className) {
        // Same flow as the venue overload, keyed on the aac URL and recorded as
        // TYPE_ATTRACTION_TEXT_DETAIL.
        if (scenicDetail != null && !TextUtils.isEmpty(scenicDetail.getAac())) {
            playType = PlayType.TYPE_ATTRACTION_TEXT_DETAIL;
            this.extras = extras;
            this.className = className;
            String playUrl = scenicDetail.getAac();
            boolean isSameUrl = playUrl.equals(getPlayUrl());
            rePlay(isSameUrl, playUrl);
        } else {
            Logger.d("textdetial url is null");
        }
    }

    /**
     * 利用音频服务播放音频
     *
     * @param isSameUrl 是否为当前播放的地址
     * @param audioUrl  音频地址
     */
    public void rePlay(boolean isSameUrl, String audioUrl) {
        // A null or empty URL is a no-op.
        if (!TextUtils.isEmpty(audioUrl)) {
            if (isSameUrl) {
                AudioServiceController.getInstance().restartOrPause();
            } else {
                startPlayback(audioUrl);
            }
        }
    }

    /**
     * 重新播放
     */
    public void rePlay() {
        // Attraction modes restart the found attraction from getNextAudioUrl(""), the other listed
        // types reload getPlayUrl(), and TYPE_GAME falls into the log-only default.
        if (playType != null) {
            switch (playType) {
                case TYPE_ATTRACTION_MANUAL:
                    MapInfo attraction = getCurrentAttraction();
                    if (attraction != null) {
                        startPlayback(attraction.getNextAudioUrl(""));
                    } else {
                        // With no held attraction owning the current URL, manual mode falls back
                        // to the line guide only when playLineAudio is set, whereas auto mode
                        // below always does.
                        if (playLineAudio) {
                            playLineAudio();
                        }
                    }
                    break;
                case TYPE_ATTRACTION_AUTO:
                    attraction = getCurrentAttraction();
                    if (attraction != null) {
                        startPlayback(attraction.getNextAudioUrl(""));
                    } else {
                        playLineAudio();
                    }
                    break;
                case TYPE_MUSTATTRACTION:
                case TYPE_ATTRACTIONS_DETAILS:
                case TYPE_LINEGROUPDETAIL_JOURNEY:
                case TYPE_TICKETDETAIL:
                case TYPE_LISTEN:
                case TYPE_ATTRACTION_TEXT_DETAIL:
                case TYPE_MUSICSTRATEGY:
                case TYPE_STRATEGYDETAIL:
                case TYPE_ATTRACTION_DETAIL:
                case TYPE_STRATEGY:
                    startPlayback(getPlayUrl());
                    break;
                default:
                    Logger.d("getPlayTitle error " + playType);
                    break;
            }
        }
    }

    /**
     * 播放多个景点自动连播
     */
    public boolean playAuto(int index, MapInfo... attractionList) {
        boolean isPlayed = false;
        // Counts as playing only for PREPARE, PREPARED or START; a null status, as before the
        // first prepare event, counts as idle.
        boolean isPlaying = playStatus != null
                && playStatus != PlayStatus.STATUS_PAUSE
                && playStatus != PlayStatus.STATUS_STOP
                && playStatus != PlayStatus.STATUS_COMPLETE
                && playStatus != PlayStatus.STATUS_DESTORY;
        if (!isPlaying) {
            autoPlay = true;
            // A new tour starts only if none is held, the mode was something else, or the first
            // attraction is a different object (reference comparison); the same list while paused
            // returns false and leaves playback alone. At least one attraction is needed, since
            // attractionList[0] is read.
            if (attractions == null || playType != PlayType.TYPE_ATTRACTION_AUTO
                    || attractionList[0] != attractions[0]) {
                // Clearing the pending line state keeps getNextAutoUrl from resuming a URL of the
                // previous tour.
                lineAudioPending = false;
                resumeUrl = null;
                attractionIndex = index;
                attractions = attractionList;
                playType = PlayType.TYPE_ATTRACTION_AUTO;
                startPlayback(attractionList[0].getNextAudioUrl(""));
                isPlayed = true;
            }
        }
        return isPlayed;
    }

    /**
     * 播放指定音频
     *
     * @param audioType 音频类型
     */
    public void playAudio(String audioType) {
        // The second lookup returns the cached attraction; nothing plays when no held attraction
        // owns the current URL.
        if (getCurrentAttraction() != null) {
            startPlayback(getCurrentAttraction().getAudioUrl(audioType));
        }
    }

    public void playLineAudio() {
        MapInfo guideSpot = MapOverlayProvider.getGuideSpot();
        if (guideSpot != null) {
            String lineUrl = guideSpot.getAudioUrl("line");
            MapInfo attraction = getCurrentAttraction();
            if (attraction != null) {
                // Before switching to the line guide, the resume point is stored: the attraction's
                // last audio, or the current URL when that is empty. lineAudioPending then makes
                // getNextAutoUrl continue from it once the guide completes.
                resumeUrl = attraction.getLastAudio();
                if (TextUtils.isEmpty(resumeUrl)) {
                    resumeUrl = getPlayUrl();
                }
                lineAudioPending = true;
            }
            // The line URL still starts when no attraction matches, in which case no resume point
            // is stored.
            startPlayback(lineUrl);
        } else {
            Logger.d("无指引点数据");
        }
    }

    private MapInfo getCurrentAttraction() {
        if (currentAttraction == null) {
            findCurrentAudio();
        }
        return currentAttraction;
    }

    /**
     * Scans attractions in order and returns the first audio item whose URL matches getPlayUrl(),
     * caching its attraction; with attractions held but no match it clears currentAttraction, and
     * with no attractions it leaves the cache untouched and returns null.
     */
    private AudioItem findCurrentAudio() {
        AudioItem currentAudio = null;
        if (attractions != null) {
            for (MapInfo attraction : attractions) {
                AudioItem audioItem = attraction.getPlayAudioItem(getPlayUrl());
                if (audioItem != null) {
                    currentAudio = audioItem;
                    currentAttraction = attraction;
                    return currentAudio;
                }
            }
            currentAttraction = null;
        }
        return currentAudio;
    }

    private String getNextAutoUrl() {
        // Returns the URL to follow the one that just ended in a tour, or null to stop. Example:
        // tour A(introduce, playRecommend), B; A's playRecommend ends and guide line URL L exists,
        // so L is returned with resumeUrl set to A's playRecommend; when L ends, the pending
        // branch finds A, sees playRecommend is A's last audio and returns B's start from
        // getNextAudioUrl("").
        if (attractions != null) {
            // 参观线路音频继续
            if (lineAudioPending) {
                // Finds the attraction holding resumeUrl; the break only leaves the inner loop, so
                // the last matching attraction wins, and 0 is kept when none matches.
                int idx = 0;
                for (int i = 0; i < attractions.length; i++) {
                    MapInfo mapInfo = attractions[i];
                    for (int j = 0; j < mapInfo.getAudioList().size(); j++) {
                        AudioItem item = mapInfo.getAudioList().get(j);
                        if (mapInfo.getAudioUrl(item.getType()).equals(resumeUrl)) {
                            idx = i;
                            break;
                        }
                    }
                }
                for (int i = idx; i < attractions.length; i++) {
                    MapInfo mapInfo = attractions[i];
                    // Starts at resumeUrl's position in this attraction as given by getAudioIndex;
                    // a match that is not the attraction's last audio continues with the following
                    // one.
                    int idx2 = mapInfo.getAudioIndex(resumeUrl);
                    boolean nextAttraction = false;
                    for (int j = idx2; j < mapInfo.getAudioList().size(); j++) {
                        AudioItem item = mapInfo.getAudioList().get(j);
                        if (mapInfo.getAudioUrl(item.getType()).equals(resumeUrl) && !mapInfo.isLastAudio(item.getType())) {
                            lineAudioPending = false;
                            resumeUrl = null;
                            return mapInfo.getNextAudioUrl(item.getType());
                        }
                        // Any visited item that does not return marks that the walk should move on
                        // to the next attraction.
                        nextAttraction = true;
                    }
                    // On the final attraction there is no next one, so the loop ends and null is
                    // returned, which makes playNext stop.
                    if (nextAttraction && i < attractions.length - 1) {
                        MapInfo nextInfo = attractions[i + 1];
                        lineAudioPending = false;
                        resumeUrl = null;
                        return nextInfo.getNextAudioUrl("");
                    }
                }
            } else { // 景区介绍音频继续
                for (int i = 0; i < attractions.length; i++) {
                    MapInfo mapInfo = attractions[i];
                    boolean isLastAttraction = false;
                    for (int j = 0; j < mapInfo.getAudioList().size(); j++) {
                        AudioItem item = mapInfo.getAudioList().get(j);
                        // Locates the finished track by comparing each audio URL with
                        // getPlayUrl().
                        if (mapInfo.getAudioUrl(item.getType()).equals(getPlayUrl())) {
                            if (!mapInfo.isLastAudio(item.getType())) {
                                lineAudioPending = false;
                                resumeUrl = null;
                                return mapInfo.getNextAudioUrl(item.getType());
                            }
                            // After an attraction's last track, a non-empty guide line URL is
                            // inserted before moving on, with the finished URL saved as resumeUrl
                            // for the pending branch.
                            MapInfo guideSpot = MapOverlayProvider.getGuideSpot();
                            if (guideSpot != null) {
                                String url = guideSpot.getAudioUrl("line");
                                if (!TextUtils.isEmpty(url)) {
                                    lineAudioPending = true;
                                    resumeUrl = getPlayUrl();
                                    return url;
                                }
                                isLastAttraction = true;
                            } else {
                                isLastAttraction = true;
                            }
                        }
                    }
                    // Without a line URL the walk goes straight to the next attraction's start;
                    // after the last attraction it falls through to null.
                    if (isLastAttraction && i < attractions.length - 1) {
                        lineAudioPending = false;
                        resumeUrl = null;
                        return attractions[i + 1].getNextAudioUrl("");
                    }
                }
            }
        }
        return null;
    }

    public String getPlayTitle() {
        return playTitle;
    }

    /**
     * 是否存在线路指引
     *
     * @return true:存在
     */
    public boolean hasLineAudio() {
        // True when a guide spot exists and the current URL is not already its line audio, meaning
        // there is a line guide to switch to.
        boolean hasLineAudio = false;
        MapInfo guideSpot = MapOverlayProvider.getGuideSpot();
        if (guideSpot != null && !guideSpot.isSameAudioUrl(getPlayUrl(), "line")) {
            hasLineAudio = true;
        }
        return hasLineAudio;
    }

    public boolean isPlayLineAudio() {
        return playLineAudio;
    }

    public void setPlayLineAudio(boolean playLineAudio) {
        this.playLineAudio = playLineAudio;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean hasNextAudio(String type) {
        boolean hasNext = false;
        // Only the two attraction modes can report a next track, delegated to the current
        // attraction; the listed detail types return false, and unlisted ones such as TYPE_GAME or
        // TYPE_ATTRACTION_TEXT_DETAIL log and return false.
        if (playType != null) {
            switch (playType) {
                case TYPE_ATTRACTION_MANUAL:
                case TYPE_ATTRACTION_AUTO:
                    MapInfo attraction = getCurrentAttraction();
                    if (attraction != null) {
                        hasNext = attraction.hasNextAudio(type, getPlayUrl());
                    }
                    break;
                case TYPE_MUSTATTRACTION:
                case TYPE_ATTRACTIONS_DETAILS:
                case TYPE_LINEGROUPDETAIL_JOURNEY:
                case TYPE_TICKETDETAIL:
                case TYPE_LISTEN:
                case TYPE_MUSICSTRATEGY:
                case TYPE_STRATEGYDETAIL:
                case TYPE_ATTRACTION_DETAIL:
                case TYPE_STRATEGY:
                    break;
                default:
                    Logger.d("getPlayTitle error " + playType);
                    break;
            }
        }
        return hasNext;
    }

    private void onPrepare() {
        playStatus = PlayStatus.STATUS_PREPARE;
        // getBufferingText also sets playTitle, which playListener compares to set lineGuide; game
        // clips skip the toast and keep the previous playTitle.
        if (playType != PlayType.TYPE_GAME) {
            ToastUtils.getInstance().show(getBufferingText(), -1);
        }
    }

    private void onPrepared() {
        playStatus = PlayStatus.STATUS_PREPARED;
        // Attraction modes go through playPrompt, which may hold the restart behind a prompt
        // sound; every other known type calls reStart at once, and TYPE_ATTRACTION_DETAIL and
        // TYPE_GAME do so without stopping the toast.
        switch (playType) {
            case TYPE_ATTRACTION_MANUAL:
                playPrompt(playLineAudio);
                break;
            case TYPE_ATTRACTION_AUTO:
                playPrompt(true);
                break;
            case TYPE_MUSTATTRACTION:
            case TYPE_ATTRACTIONS_DETAILS:
            case TYPE_LINEGROUPDETAIL_JOURNEY:
            case TYPE_TICKETDETAIL:
            case TYPE_LISTEN:
            case TYPE_ATTRACTION_TEXT_DETAIL:
            case TYPE_MUSICSTRATEGY:
            case TYPE_STRATEGYDETAIL:
            case TYPE_STRATEGY:
                ToastUtils.getInstance().stop();
                reStart();
                break;
            case TYPE_ATTRACTION_DETAIL:
                reStart();
                break;
            case TYPE_GAME:
                reStart();
                break;
            default:
                Logger.d("playType error " + playType);
                break;
        }
    }

    private void playPrompt(boolean playLine) {
        // The prompt follows the type of the current audio item; when no attraction owns the URL,
        // for example while the guide spot's line audio plays and that spot is not in attractions,
        // only playLine decides between the line prompt and an immediate restart.
        AudioItem audioItem = findCurrentAudio();
        if (audioItem != null) {
            if ("introduce".equals(audioItem.getType())) {
                playPromptSound(R.raw.audio_introduce, INTRODUCE_DELAY);
            } else if ("playRecommend".equals(audioItem.getType())) {
                if (playType == PlayType.TYPE_ATTRACTION_MANUAL) {
                    playPromptSound(R.raw.audio_recommand, RECOMMEND_DELAY);
                } else {
                    // Example: attractionIndex 3 gives key attr_3; the first auto-played
                    // playRecommend for it stores true through SharedPrefsUtils and plays the
                    // first-auto prompt (6500 ms), and later ones get the recommend prompt (1700
                    // ms).
                    String key = "attr_" + attractionIndex;
                    if (!SharedPrefsUtils.getBoolean(MapApplication.getInstance(), key)
                            && playType == PlayType.TYPE_ATTRACTION_AUTO) { // 自动播放第一次
                        SharedPrefsUtils.putBoolean(MapApplication.getInstance(), key, true);
                        playPromptSound(R.raw.audio_first_auto, FIRST_AUTO_DELAY);
                    } else {
                        playPromptSound(R.raw.audio_recommand, RECOMMEND_DELAY);
                    }
                }
            } else if ("line".equals(audioItem.getType()) && playLine) {
                playPromptSound(R.raw.audio_line, LINE_DELAY);
            } else {
                ToastUtils.getInstance().stop();
                reStart();
            }
        } else {
            if (playLine)
                playPromptSound(R.raw.audio_line, LINE_DELAY);
            else {
                ToastUtils.getInstance().stop();
                reStart();
            }
        }
    }

    public void playNext() {
        // Called from playListener.onComplete to choose what follows a finished track; each branch
        // either starts a URL or calls stop.
        if (playType != null) {
            switch (playType) {
                case TYPE_ATTRACTION_MANUAL:
                    AudioItem item = findCurrentAudio();
                    if (item != null) {
                        // item came from findCurrentAudio, which also cached its attraction, so
                        // getCurrentAttraction() is non-null here.
                        if (getCurrentAttraction().isLastAudio(item.getType())) { // 景点最后一条音频
                            if (playLineAudio) { // 播放线路指引
                                MapInfo guideSpot = MapOverlayProvider.getGuideSpot();
                                if (guideSpot != null) {
                                    String lineUrl = guideSpot.getAudioUrl("line");
                                    // Refusing the line URL when it is already the current one
                                    // stops the line guide from replaying itself after it
                                    // completes.
                                    if (!TextUtils.isEmpty(lineUrl) && !lineUrl.equals(getPlayUrl()))
                                        startPlayback(lineUrl);
                                    else stop();
                                } else {
                                    stop();
                                    Logger.d("无指引点数据");
                                }
                            } else { // 停止
                                stop();
                            }
                        } else { // 播放下一条音频
                            String nextUrl = getCurrentAttraction().getNextAudioUrl(item.getType());
                            if (!TextUtils.isEmpty(nextUrl))
                                startPlayback(nextUrl);
                            else stop();
                        }
                    } else { // 停止
                        stop();
                    }
                    break;
                case TYPE_ATTRACTION_AUTO:
                    String nextUrl = getNextAutoUrl();
                    Logger.d("nextUrl=" + nextUrl);
                    // A next URL equal to the current one also stops, so a lookup landing on the
                    // same track cannot loop.
                    if (!TextUtils.isEmpty(nextUrl) && !nextUrl.equals(getPlayUrl()))
                        startPlayback(nextUrl);
                    else stop();
                    break;
                case TYPE_MUSTATTRACTION:
                case TYPE_ATTRACTIONS_DETAILS:
                case TYPE_LINEGROUPDETAIL_JOURNEY:
                case TYPE_TICKETDETAIL:
                case TYPE_LISTEN:
                case TYPE_ATTRACTION_TEXT_DETAIL:
                case TYPE_MUSICSTRATEGY:
                case TYPE_STRATEGYDETAIL:
                case TYPE_ATTRACTION_DETAIL:
                case TYPE_STRATEGY:
                    stop();
                    break;
                default:
                    stop();
                    Logger.d("playType error " + playType);
                    break;
            }
        }
    }

    /* 设置播放标题并返回缓冲提示语 */
    private String getBufferingText() {
        // playTitle is cleared first so each buffering pass sets a fresh title; the default case
        // leaves it empty and returns null, and onPrepare never shows that for TYPE_GAME because
        // it skips that type.
        playTitle = "";
        String bufferingText = null;
        switch (playType) {
            case TYPE_ATTRACTION_MANUAL:
                bufferingText = getBufferingHint(playLineAudio);
                break;
            case TYPE_ATTRACTION_AUTO:
                bufferingText = getBufferingHint(true);
                break;
            case TYPE_MUSTATTRACTION:
                playTitle = "景点\n介绍";
                bufferingText = "音频缓冲中...";
                break;
            case TYPE_ATTRACTIONS_DETAILS:
                playTitle = "景点\n介绍";
                bufferingText = "音频缓冲中...";
                break;
            case TYPE_LINEGROUPDETAIL_JOURNEY:
                playTitle = "景点\n介绍";
                bufferingText = "音频缓冲中...";
                break;
            case TYPE_TICKETDETAIL:
                playTitle = "景点\n介绍";
                bufferingText = "音频缓冲中...";
                break;
            case TYPE_LISTEN:
                playTitle = "听说";
                bufferingText = "音频缓冲中...";
                break;
            case TYPE_ATTRACTION_TEXT_DETAIL:
                playTitle = "景点\n介绍";
                bufferingText = "音频缓冲中...";
                break;
            case TYPE_MUSICSTRATEGY:
                playTitle = "语音\n攻略";
                bufferingText = "音频缓冲中...";
                break;
            case TYPE_STRATEGYDETAIL:
                playTitle = "景点\n介绍";
                bufferingText = "音频缓冲中...";
                break;
            case TYPE_ATTRACTION_DETAIL:
                playTitle = "景点\n介绍";
                bufferingText = "音频缓冲中...";
                break;
            case TYPE_STRATEGY:
                playTitle = "景点\n介绍";
                bufferingText = "音频缓冲中...";
                break;
            default:
                Logger.d("playType error " + playType);
                break;
        }
        return bufferingText;
    }

    /**
     * lineFirst is playLineAudio in manual mode and true in auto mode. Line items get the
     * line-guide title only when lineFirst is true, otherwise the title stays empty; with no
     * matching item, lineFirst picks the line-guide title and hint.
     */
    private String getBufferingHint(boolean lineFirst) {
        String hint;
        AudioItem audioItem = findCurrentAudio();
        if (audioItem != null) {
            if ("introduce".equals(audioItem.getType())) {
                playTitle = "景点\n介绍";
                hint = "景点介绍缓冲中...";
            } else if ("playRecommend".equals(audioItem.getType())) {
                playTitle = "必玩\n推荐";
                hint = "必玩推荐缓冲中...";
            } else if ("line".equals(audioItem.getType())) {
                if (lineFirst) {
                    playTitle = lineGuideTitle;
                    hint = "音频缓冲中...";
                } else {
                    hint = "线路指引";
                }
            } else {
                hint = "音频缓冲中...";
            }
        } else {
            if (lineFirst) {
                playTitle = lineGuideTitle;
                hint = "线路指引缓冲中...";
            } else {
                hint = "音频缓冲中...";
            }
        }
        return hint;
    }

    /**
     * 播放提示语
     *
     * @param soundId  声音资源Id
     * @param duration 延时
     */
    private void playPromptSound(int soundId, final int duration) {
        // A new pool per prompt holds only this one sound, which play addresses as sample 1;
        // SoundPool.load is asynchronous, so play waits a fixed 2000 ms.
        final SoundPool promptSound = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        promptSound.load(MapApplication.getInstance(), soundId, 1);
        // new Handler() binds to the calling thread's looper; the calls reach here from the
        // MAIN-mode EventBus handlers.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                promptSound.play(1, 1, 1, 0, 0, 1);
                ToastUtils.getInstance().stop();
                // Example: an introduce prompt plays 2000 ms after prepare and the main audio
                // restarts 2000 ms after that, about 4 s in all; the first-auto prompt takes 2000
                // + 6500 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        promptSound.release();
                        // The pool is released either way; the restart happens only if the service
                        // still has a URL.
                        if (!TextUtils.isEmpty(getPlayUrl()))
                            reStart();
                    }
                }, duration);
            }
        }, 2000);
    }

    /**
     * Delivered on the main thread because the handlers show toasts and create Handlers;
     * PlayStateEvent leads into the buffering step.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayStateEvent event) {
        onPrepare();
    }

    /**
     * PlaybackEvent leads into onPrepared, which restarts playback directly or after a prompt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlaybackEvent event) {
        onPrepared();
    }

    public boolean isPlaying() {
        // isPlaying, isStoped and getPlayUrl read AudioService's static fields rather than state
        // kept in this controller.
        return AudioService.isPlaying;
    }

    /**
     * 是否正在播游戏
     */
    public boolean isPlayedGame() {
        return playType == PlayType.TYPE_GAME;
    }

    public PlayType getPlayType() {
        return playType;
    }

    public enum PlayType {
        /**
         * Each value selects branches in rePlay, hasNextAudio, onPrepared, playNext and
         * getBufferingText; a value left out of one of those switches lands in its logging
         * default.
         */
        TYPE_LISTEN,
        TYPE_ATTRACTION_DETAIL,
        TYPE_ATTRACTION_MANUAL,
        TYPE_ATTRACTION_AUTO,
        TYPE_ATTRACTION_TEXT_DETAIL,
        TYPE_MUSICSTRATEGY,
        TYPE_STRATEGYDETAIL,
        TYPE_LINEGROUPDETAIL_JOURNEY,
        TYPE_TICKETDETAIL,
        TYPE_ATTRACTIONS_DETAILS,
        TYPE_GAME,
        TYPE_STRATEGY,
        TYPE_MUSTATTRACTION

    }

    public enum PlayStatus {
        /**
         * Only PREPARE and PREPARED are assigned in this class; playAuto reads the others.
         */
        STATUS_PREPARE,
        STATUS_PREPARED,
        STATUS_START,
        STATUS_PAUSE,
        STATUS_STOP,
        STATUS_COMPLETE,
        STATUS_DESTORY
    }

    /**
     * 播放器监听
     */
    private PlaybackListener playListener = new PlaybackListener() {
        // Installed on AudioService by startPlayback; each callback refreshes lineGuide from
        // playTitle and relays the URL or progress as a PlayerEvents post on EventBus.
        @Override
        public void onStart(String url) {
            lineGuide = lineGuideTitle.equals(playTitle);
            EventBus.getDefault().post(new PlayerEvents.ResumeEvent(url));
        }

        @Override
        public void onPause(String url) {
            lineGuide = lineGuideTitle.equals(playTitle);
            EventBus.getDefault().post(new PlayerEvents.PlayStartEvent(url));
        }

        @Override
        public void progress(int percent, int time, int duration) {
            EventBus.getDefault().post(new PlayerEvents.ProgressEvent(percent, time, duration));
        }

        @Override
        public void onStop(String url) {
            lineGuide = lineGuideTitle.equals(playTitle);
            // Stopping also ends any buffering toast left from onPrepare.
            ToastUtils.getInstance().stop();
            EventBus.getDefault().post(new PlayerEvents.StopEvent(url));
        }

        @Override
        public void onComplete(String url) {
            lineGuide = lineGuideTitle.equals(playTitle);
            EventBus.getDefault().post(new PlayerEvents.PauseEvent(url));
            // Completion is what chains playback: playNext picks the following track or stops.
            playNext();
        }

        @Override
        public void onDestory(String url) {
            lineGuide = lineGuideTitle.equals(playTitle);
            EventBus.getDefault().post(new PlayerEvents.CompleteEvent(url));
        }
    };

    /**
     * 开启音频服务,播放音频
     */
    private void startPlayback(String url) {
        // Re-installing the static listener on each start keeps completion routed back to playNext
        // for every URL started here.
        AudioService.playbackListener = playListener;
        AudioServiceController.getInstance().startPlayer(url);
    }

    /**
     * 暂停播放音频
     */
    public void pause() {
        AudioServiceController.getInstance().pause();
    }

    /**
     * 是否已停止
     */
    public boolean isStoped() {
        return AudioService.stopped;
    }

    /**
     * 继续播放
     */
    public void reStart() {
        AudioServiceController.getInstance().restart();
    }



    /**
     * 后退
     */
    public void rewind() {
        AudioServiceController.getInstance().rewind();
    }

    /**
     * 快进
     */
    public void fastForward() {
        AudioServiceController.getInstance().fastForward();
    }



    /**
     * 对Service调用stop进行封装
     */
    public void stop() {
        AudioServiceController.getInstance().stop();
    }

    /**
     * 回到详情页面
     */
    public void toDetails() {
        // Does nothing until a play overload has recorded className; extras come from that same
        // call.
        if (!TextUtils.isEmpty(className)) {
            String name = MapApplication.getInstance().currentActivity().getClass().getName();
            // Being on the recorded screen only shows a toast; the map detail activity is excluded
            // here because the same class can show different spots, which is checked below by
            // extra_id.
            if (className.equals(name) && !className.contains("BaiduMapDetailActivity")) { // 相同页面
                Toast.makeText(MapApplication.getInstance(), "正处于播放页面", Toast.LENGTH_SHORT).show();
            } else {
                if (className.contains("BaiduMapDetailActivity")) {
                    if (MapApplication.getInstance().isExitActivity(BaiduMapDetailActivity.class)) {
                        if ((MapApplication.getInstance().currentActivity() instanceof BaiduMapDetailActivity)
                                && extras.getInt("extra_id", -1) == AppConfig.spotId) {
                            Toast.makeText(MapApplication.getInstance(), "正处于播放页面", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // Otherwise the existing map detail activity is finished and dropped
                            // from the app's activity list, so only the one started below remains.
                            Activity taskActivity = MapApplication.getInstance().getTaskActivity(BaiduMapDetailActivity.class);
                            taskActivity.finish();
                            MapApplication.getInstance().removeActivity(taskActivity);
                        }
                    }
                    Intent intent = new Intent(MapApplication.getInstance().currentActivity(), BaiduMapDetailActivity.class);
                    intent.putExtras(extras);
                    MapApplication.getInstance().currentActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is
                    // required to start from it; SINGLE_TOP reuses the screen when it is already
                    // on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtras(extras);
                    intent.setComponent(new ComponentName(MapApplication.getInstance().getPackageName(), className));
                    MapApplication.getInstance().startActivity(intent);
                }
            }
        }
    }
}
