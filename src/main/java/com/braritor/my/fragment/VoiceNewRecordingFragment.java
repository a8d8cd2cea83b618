/*
 * Records a voice introduction while the record button is held, lets the user play it back or
 * delete it, and uploads it to set the user's profile audio. Pressing the record button starts a
 * recorder and a one-second timer. Releasing stops both and shows the play layout, or resets
 * everything if the take was under three seconds. recordedSeconds, recordingDuration and
 * playbackSeconds are shared by the touch handler, playback and the timer tick, and isRecording
 * decides which one a tick advances. Submitting uploads the file; EventBus events on the main
 * thread then report progress, failure or success, and success updates the profile with the
 * returned URL and duration.
 */
package com.braritor.my.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braritor.base.AppConfig;
import com.braritor.base.BaseEventFragment;
import com.braritor.communal.upload.event.ImageUploadFailEvent;
import com.braritor.communal.upload.OssUploader;
import com.braritor.communal.util.UserSession;
import com.braritor.communal.upload.event.UploadFailEvent;
import com.braritor.communal.upload.event.UploadSuccessEvent;
import com.braritor.http.LoadingStyle;
import com.braritor.http.RxTransformers;
import com.braritor.map.view.AddScenicPopWindow;
import com.braritor.my.country.UserInfo;
import com.braritor.my.event.AccountPlaceholder;
import com.braritor.my.voicerecord.AudioChannel;
import com.braritor.my.voicerecord.AudioSampleRate;
import com.braritor.my.voicerecord.AudioSource;
import com.braritor.my.voicerecord.VoiceRecordHelper;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import omrecorder.OmRecorder;
import omrecorder.PullTransport;
import omrecorder.Recorder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceNewRecordingFragment extends BaseEventFragment {
    @BindView(R.id.voice_time)
    TextView voiceTime;
    @BindView(R.id.voice_description)
    LinearLayout voiceDescription;
    @BindView(R.id.voice_record)
    ImageView voiceRecord;
    @BindView(R.id.voice_record_guide)
    TextView voiceRecordGuide;
    @BindView(R.id.voice_record_layout)
    RelativeLayout voiceRecordLayout;
    @BindView(R.id.voice_play)
    ImageView voicePlay;
    @BindView(R.id.voice_play_layout)
    LinearLayout voicePlayLayout;
    /**
     * Set in onAttach; used to build the progress dialog and cast to Activity so timer ticks can
     * run on the UI thread.
     */
    private Context context;
    private MediaPlayer mediaPlayer;
    /**
     * One random path per view creation; it is the recorder's output, the player's source, and
     * both the local and remote key of the upload.
     */
    private String filePath;
    /**
     * Countdown shown during playback, starting from recordingDuration.
     */
    private int playbackSeconds;
    private Timer timer;
    /**
     * Decides what each timer tick advances, and keeps isPlayingBack false while recording.
     */
    private boolean isRecording;
    /**
     * Incremented once per tick while recording and reset only in resetRecording.
     */
    private int recordedSeconds;
    private Recorder audioRecorder;
    /**
     * Copy of recordedSeconds taken when recording stops; sent with the upload and used as the
     * start of the playback countdown.
     */
    private int recordingDuration;
    private ProgressDialog progressDialog;
    private AddScenicPopWindow scenicPopWindow;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice_recording, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle("语音介绍");
        // A fresh UUID each time the view is created means each visit writes a new file instead of
        // reusing an old one.
        filePath = AppConfig.getRootDirectory() + UUID.randomUUID() + ".mp3";
        new File(AppConfig.getRootDirectory()).mkdirs(); // the recorder cannot create the folder on a fresh install
        this.progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("上传中 0%");
        progressDialog.setCanceledOnTouchOutside(false);

        // Returning true on ACTION_DOWN is what lets this listener receive the later up or cancel
        // event that ends the recording.
        this.voiceRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        voiceDescription.setVisibility(View.GONE);
                        voiceTime.setText("");
                        voiceTime.setVisibility(View.VISIBLE);
                        voiceRecordGuide.setText("松手结束");
                        startRecording();
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        voiceRecordGuide.setText("按住说话");
                        stopRecording();

                        // Ticks start with zero delay, so ticks at 0 s, 1 s and 2 s already give
                        // 3; a press released before the third tick counts under 3 and is
                        // discarded.
                        if (recordedSeconds < 3) {
                            showToast("录制失败，请不少于3秒");
                            resetRecording();
                        }
                        return true;
                    default:
                        break;
                }

                return false;
            }
        });

        this.voiceTime.setVisibility(View.GONE);
        this.voicePlayLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Stops the player and the timer first, so no tick keeps posting updates once the view is
        // gone.
        stopPlayback();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroyView();
    }

    @OnClick(R.id.voice_play)
    public void onPlayClick(View v) {
        // The selected state marks playback in progress; it is flipped after the action, and
        // onTimerTick clears it when the countdown reaches zero.
        if (v.isSelected()) {
            stopPlayback();
        } else {
            startPlayback();
        }
        v.setSelected(!v.isSelected());
    }

    @OnClick(R.id.voice_delete)
    public void onDeleteClick(View v) {
        resetRecording();
    }

    /**
     * Deletes the recorded file, stops whatever is active and returns the screen to its first
     * state, ready for a new press.
     */
    private void resetRecording() {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }

        // At most one of these can be active, because isPlayingBack is false while recording.
        if (isRecording) {
            stopRecording();
        } else if (isPlayingBack()) {
            stopPlayback();
        }

        recordedSeconds = 0;
        this.voiceTime.setText("00:00:00");
        this.voiceTime.setVisibility(View.GONE);
        this.voiceDescription.setVisibility(View.VISIBLE);

        this.voicePlayLayout.setVisibility(View.GONE);
        this.voiceRecordLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.voice_submit)
    public void onVoiceSubmit(View v) {
        // The dialog stays up until one of the upload events below dismisses it; the same path is
        // passed as both source file and object key.
        progressDialog.show();
        new OssUploader(getActivity()).asyncPutObjectFromLocalFile(filePath, filePath);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadSuccessEvent event) {
        // Ignores success events for other uploads by matching the local path given in
        // onVoiceSubmit.
        if (event.getLocal().equals(filePath)) {
            String url = event.getServer();

            // Every profile field except the audio URL and duration is passed as null; on success
            // the returned profile replaces the session copy and the screen navigates up.
            getRestMethod()
                    .updateUserInfo(UserSession.getCurrentAccountId(), null, null, null, null, null, null, null, null, null, null, url, recordingDuration)
                    .compose(RxTransformers.<UserInfo.UserProfile>handleResult())
                    .compose(RxTransformers.<UserInfo.UserProfile>io_main(LoadingStyle.NO))
                    .subscribe(new Consumer<UserInfo.UserProfile>() {
                        @Override
                        public void accept(@NonNull UserInfo.UserProfile userInfo) throws Exception {
                            UserSession.setCurrentUserDetail(userInfo);

                            progressDialog.dismiss();

                            showToast("录音上传成功");
                            onHomeAsUpClick();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            progressDialog.dismiss();

                            showToast("录音上传失败，请重试");
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImageUploadFailEvent event) {
        // This failure discards the recording entirely, so the user has to record again.
        progressDialog.dismiss();

        showToast("上传录音失败，请重新录制");
        resetRecording();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadFailEvent event) {
        Log.i("test", "percent: " + event.getPercent());
        // Writes the percent carried by the event into the dialog message as upload progress.
        progressDialog.setMessage("正在上传 " + event.getPercent() + "%");
    }

    private void startRecording() {
        isRecording = true;
        // The recorder is created lazily and dropped in stopRecording, so each press builds a new
        // one. It records the microphone in stereo at 48 kHz to the same path.
        if (audioRecorder == null) {
            this.voiceTime.setText("00:00:00");
            audioRecorder = OmRecorder.wav(new PullTransport.Default(VoiceRecordHelper.getMic(AudioSource.MIC, AudioChannel.STEREO, AudioSampleRate.HZ_48000)), new File(filePath));
        }
        audioRecorder.resumeRecording();
        startTimer();
    }

    /**
     * Always shows the play layout, even for a take that is too short; the touch handler then
     * calls resetRecording to bring the record layout back.
     */
    private void stopRecording() {
        isRecording = false;
        this.voiceTime.setVisibility(View.VISIBLE);

        this.voicePlayLayout.setVisibility(View.VISIBLE);
        this.voiceRecordLayout.setVisibility(View.GONE);

        // 停止录音
        if (audioRecorder != null) {
            audioRecorder.stopRecording();
            audioRecorder = null;
        }

        // 记录时长并停止计时
        recordingDuration = recordedSeconds;
        stopTimer();
    }

    /**
     * On any failure, such as a missing file or a prepare error, the exception is only printed and
     * no timer starts.
     */
    private void startPlayback() {
        // 播放录音
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Example: a 5 s recording shows 4 on the immediate first tick and 0 after four more
            // seconds, then the label returns to 5.
            playbackSeconds = recordingDuration;
            startTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions from stop or reset are swallowed; reset returns the player to its idle state.
     */
    private void stopPlayback() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.reset();
            } catch (Exception e) {

            }
        }

        stopTimer();
    }

    /**
     * Cancelling and nulling lets startTimer build a new Timer, since a cancelled java.util.Timer
     * cannot schedule again.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Calls stopTimer first so at most one timer ticks; with zero delay the first tick fires
     * immediately, then once per second at a fixed rate.
     */
    private void startTimer() {
        stopTimer();
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                onTimerTick();
            }
        }, 0, 1000);
    }

    /**
     * True only when a player exists, it is playing, and no recording is active.
     */
    private boolean isPlayingBack() {
        return mediaPlayer != null && mediaPlayer.isPlaying() && !isRecording;
    }

    /**
     * Timer tasks run on a background thread, so the counter and label updates are posted to the
     * UI thread.
     */
    private void onTimerTick() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isRecording) {
                    recordedSeconds++;
                    voiceTime.setText(VoiceRecordHelper.formatSeconds(recordedSeconds));
                } else if (isPlayingBack()) {
                    playbackSeconds--;

                    voiceTime.setText(VoiceRecordHelper.formatSeconds(playbackSeconds));
                    // At zero the label goes back to the full length and the play button is
                    // deselected, so the next click starts playback again.
                    if (playbackSeconds <= 0) {
                        voiceTime.setText(VoiceRecordHelper.formatSeconds(recordingDuration));
                        voicePlay.setSelected(false);
                    }
                }


            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountPlaceholder event) {
        // An AccountPlaceholder event shows the alert about recording permissions.
        showAlert();
    }

    public void showAlert() {
        // The pop window is created once and reused; dismissing it finishes the host activity.
        if (scenicPopWindow == null) {
            scenicPopWindow = new AddScenicPopWindow(getActivity());
        }
        scenicPopWindow.init("录音出现异常，可能是因为没有开启相关权限，请到设置开启相关权限，以便获得更好的旅游体验", "确定");
        scenicPopWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getActivity().finish();
            }
        });
    }
}
