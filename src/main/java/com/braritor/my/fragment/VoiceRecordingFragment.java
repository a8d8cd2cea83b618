/*
 * Lets the user record a voice introduction by holding a button, play it back, delete it, and
 * submit it to their profile. Pressing starts the recording service and a once-per-second counter
 * on a Handler; releasing, or reaching the tick limit, stops the service. Results come back as
 * EventBus events: a finished recording is uploaded and shown in the play layout, and the matching
 * upload result supplies the server URL that submit sends along with the recorded seconds.
 * Playback counts the shown time down from the recorded length, and all these paths share
 * recordTime, playTime and the Handler.
 */
package com.braritor.my.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braritor.http.ErrorConsumer;
import com.braritor.http.RxTransformers;
import com.braritor.base.BaseEventFragment;
import com.braritor.communal.upload.event.UploadResultEvent;
import com.braritor.communal.upload.OssUploader;
import com.braritor.communal.util.UserSession;
import com.braritor.map.view.AddScenicPopWindow;
import com.braritor.my.country.UserInfo;
import com.braritor.my.event.AmplitudeEvent;
import com.braritor.my.event.MicErrorEvent;
import com.braritor.my.event.RecordFinishEvent;
import com.braritor.my.event.RecordTooShortEvent;
import com.braritor.yj_ecopark.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceRecordingFragment extends BaseEventFragment {

	@BindView(R.id.voice_record_layout)
	View voice_record_layout;
	@BindView(R.id.voice_play_layout)
	View voice_play_layout;

	@BindView(R.id.voice_description)
	View voice_description;
	@BindView(R.id.voice_record)
	View voice_record;
	@BindView(R.id.voice_time)
	TextView voice_time;
	@BindView(R.id.voice_record_guide)
	TextView voice_record_guide;

	@BindView(R.id.voice_play)
	ImageView voice_play;

	/**
	 * Both calendars serve as elapsed-time counters: the millisecond value is the time, shown as
	 * m:ss.
	 */
	Calendar recordTime;
	Calendar playTime;
	/**
	 * Created at the end of onActivityCreated, which still comes before any touch can send it a
	 * message.
	 */
	Handler handler;

	private MediaPlayer mediaPlayer;
	private AddScenicPopWindow alertPopWindow;
	private String audioPath;
	private String serverUrl;
	/**
	 * Recording length in milliseconds as measured by the service; it bounds the playback
	 * countdown.
	 */
	private int duration;
	private final int recordMessage = 1;
	private final int playMessage = 2;

	/**
	 * Playback ticks handled so far; audioPlay sets it back to zero.
	 */
	int playedSeconds = 0;
	/**
	 * Caps recording at 60 ticks of one second; reset when each take starts.
	 */
	int remainingSeconds = 60;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_voice_recording, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setTitle("语音介绍");

		recordTime = GregorianCalendar.getInstance();
		playTime = GregorianCalendar.getInstance();

		//录音计时
		voice_record.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On press: hide the description, show a zeroed timer, start the service for this
				// action inside the app's own package, and send the first tick at once. On release
				// or cancel: drop pending ticks and stop the service, which then posts its finish
				// or too-short event.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						voice_description.setVisibility(View.GONE);
						voice_time.setVisibility(View.VISIBLE);
						voice_record_guide.setText("松手结束");
						Intent intent = new Intent("com.braritor.action.RECORD");
						intent.setPackage(getActivity().getPackageName());
						getActivity().startService(intent);
						// Zeroing on each press restarts the shown time for every take; the
						// immediate first tick then shows 0:01.
						recordTime.setTimeInMillis(0);
						remainingSeconds = 60;
						voice_time.setText(DateFormat.format("m:ss", recordTime));
						handler.sendEmptyMessage(recordMessage);
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						handler.removeMessages(recordMessage);
						voice_record_guide.setText("按住说话");
						intent = new Intent("com.braritor.action.RECORD");
						intent.setPackage(getActivity().getPackageName());
						getActivity().stopService(intent);
						break;
					default:
						return false;
				}
				return true;
			}
		});
		voice_time.setVisibility(View.GONE);
		voice_play_layout.setVisibility(View.GONE);
		handler = new Handler(callback);
	}

	Handler.Callback callback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				//录音倒计时
				case recordMessage:
					// Post-decrement: starting from 60, ticks at 0 s through 59 s each add a
					// second. The tick at about 60 s finds 0, stops the service and leaves the
					// display at 1:00.
					if (remainingSeconds-- > 0) {
						recordTime.add(Calendar.SECOND, 1);
						handler.sendEmptyMessageDelayed(recordMessage, 1000);
					} else {
						voice_record_guide.setText("按住说话");
						Intent intent = new Intent("com.braritor.action.RECORD");
						intent.setPackage(getActivity().getPackageName());
						getActivity().stopService(intent);
					}
					voice_time.setText(DateFormat.format("m:ss", recordTime));
					break;
				//播放倒计时
				case playMessage:
					// Post-increment compares the ticks done so far against duration in ms.
					// Example: with duration 4,200, ticks 0 to 4 pass (0 to 4,000 < 4,200), so
					// five seconds come off playTime; the next check, at 5,000, ends the
					// countdown.
					if (playedSeconds++ * 1000 < duration) {
						playTime.add(Calendar.SECOND, -1);
						handler.sendEmptyMessageDelayed(playMessage, 1000);
					}
					voice_time.setText(DateFormat.format("m:ss", playTime));
					break;
			}
			return true;
		}
	};

	@OnClick(R.id.voice_delete)
	public void onDeleteClick(View view) {
		// Stops playback and its countdown before removing the file. Clearing serverUrl makes
		// submit show the alert until a new upload matches.
		audioRelease();
		File file = new File(audioPath);
		if (file.exists()) {
			file.delete();
		}
		recordTime.setTimeInMillis(0);
		voice_time.setVisibility(View.GONE);
		voice_description.setVisibility(View.VISIBLE);
		voice_play_layout.setVisibility(View.GONE);
		voice_record_layout.setVisibility(View.VISIBLE);
		audioPath = null;
		serverUrl = null;
	}

	@OnClick(R.id.voice_play)
	public void onPlayClick(View view) {
		// The selected state marks playback as running and is flipped after the call.
		if (view.isSelected()) {
			audioRelease();
		} else {
			audioPlay(audioPath);
		}
		view.setSelected(!view.isSelected());
	}

	@OnClick(R.id.voice_submit)
	public void onSubmitClick(View view) {
		// An empty serverUrl means no upload result has yet matched the current recording, so the
		// alert is shown instead of sending.
		if (TextUtils.isEmpty(serverUrl)) {
			showAlert();
		} else {
			// Reports the whole elapsed record time in seconds.
			getRestMethod()
					.updateUserInfo(UserSession.getCurrentAccountId(), null, null, null, null, null, null, null, null, null, null, serverUrl, (int) (recordTime.getTimeInMillis() / 1000))
					.compose(RxTransformers.<UserInfo.UserProfile>handleResult())
					.compose(RxTransformers.<UserInfo.UserProfile>io_main(com.braritor.http.LoadingStyle.CENTER))
					.subscribe(new Consumer<UserInfo.UserProfile>() {
						@Override
						public void accept(@NonNull UserInfo.UserProfile detail) throws Exception {
							// The returned profile replaces the cached session detail before the
							// page is left.
							UserSession.setCurrentUserDetail(detail);
							onHomeAsUpClick();
						}
					}, new ErrorConsumer());
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		audioRelease();
		// Pending ticks are removed so the callback cannot update views after they are gone.
		handler.removeMessages(playMessage);
		handler.removeMessages(recordMessage);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(AmplitudeEvent event) {

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(RecordFinishEvent event) {
		audioPath = event.getPath();
		duration = event.getTime();
		// Playback time starts from the recorded counter, not from the service's millisecond
		// duration.
		playTime.setTimeInMillis(recordTime.getTimeInMillis());
		OssUploader ossUploader = new OssUploader(getActivity());
		// The local path is passed as both arguments, and it is the value
		// onEvent(UploadResultEvent) compares to pick up the server URL.
		ossUploader.asyncPutObjectFromLocalFile(audioPath, audioPath);

		voice_time.setVisibility(View.VISIBLE);
		voice_time.setText(DateFormat.format("m:ss", playTime));
		voice_play_layout.setVisibility(View.VISIBLE);
		voice_record_layout.setVisibility(View.GONE);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(UploadResultEvent event) {
		// Only the result for the current recording is kept. After a delete audioPath is null, so
		// a late result is ignored.
		if (event.getLocal().equals(audioPath)) {
			serverUrl = event.getServer();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(RecordTooShortEvent event) {
		// The service has already deleted the file; only the page state is reset here.
		audioPath = null;
		voice_description.setVisibility(View.VISIBLE);
		voice_time.setVisibility(View.GONE);
		Toast.makeText(getActivity(), "录制失败，请不少于3秒", Toast.LENGTH_SHORT).show();
	}

	public boolean audioPlay(String path) {
		boolean ret = false;
		// Restarts the countdown from the recorded length, and the first tick is sent at once, so
		// a 0:05 recording shows 0:04 right away.
		playedSeconds = 0;
		voice_time.setText(DateFormat.format("m:ss", recordTime));
		playTime.setTimeInMillis(recordTime.getTimeInMillis());
		handler.removeMessages(playMessage);
		handler.sendEmptyMessage(playMessage);
		File file = new File(path);
		if (file.exists()) {
			try {
				// If create returns null, prepare throws NullPointerException, which leads to the
				// alert just as an IO failure does.
				mediaPlayer = MediaPlayer.create(getActivity(), Uri.fromFile(file));
				mediaPlayer.setVolume(999, 1000);
				mediaPlayer.prepare();
			} catch (IllegalStateException e) {

			} catch (IOException | NullPointerException e) {
				showAlert();
			}
		}
		// Only a created player gets the listener; on completion it deselects the play button and
		// releases the player, which also ends the countdown.
		if (mediaPlayer != null) {
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					voice_play.setSelected(false);
					audioRelease();
				}
			});
			try {
				mediaPlayer.start();
			} catch (IllegalStateException e) {
				showAlert();
			}
			ret = true;
		}
		return ret;
	}

	public void audioRelease() {
		handler.removeMessages(playMessage);
		// Puts the display back to the full recorded length whenever playback ends or is stopped.
		voice_time.setText(DateFormat.format("m:ss", recordTime));
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				showAlert();
			}
			// Release runs even if stop failed; nulling the field makes later calls skip this
			// block.
			mediaPlayer.release();
			mediaPlayer = null;

		}
	}

	public void showAlert() {
		// The popup is built once and reused; each call re-inits its text and button.
		if (alertPopWindow == null) {
			alertPopWindow = new AddScenicPopWindow(getActivity());
		}
		alertPopWindow.init("录音出现异常，可能是因为没有开启相关权限，请到设置开启相关权限，以便获得更好的旅游体验", "确定");
		// Dismissing the alert finishes the host activity, so any recording or playback failure
		// ends the page.
		alertPopWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				getActivity().finish();
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(MicErrorEvent event) {
		// Posted by the service when the microphone cannot be set up or started.
		showAlert();
	}
}
