/*
 * Records a video while the start button is held, with a live camera preview on a SurfaceView and
 * a strip of growing views that shows elapsed time. Each press throws away any earlier take and
 * starts a new MediaRecorder session, capped by a 30-second countdown. Releases shorter than 3
 * seconds are discarded. The enter button merges the kept segments with VideoMerger on a worker
 * thread and returns the file paths as the activity result. The camera is opened in onStart or
 * onResume and released in onPause or surfaceDestroyed, so every camera use first checks for null.
 */
package com.braritor.my.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.braritor.communal.permission.PermissionUtil;
import com.braritor.communal.permission.annotation.OnMPermissionDenied;
import com.braritor.communal.permission.annotation.OnMPermissionGranted;
import com.braritor.map.view.AddScenicPopWindow;
import com.braritor.my.record.DensityUtil;
import com.braritor.my.record.VideoNewParentBean;
import com.braritor.my.record.VideoMerger;
import com.braritor.my.record.VideoSegment;
import com.braritor.yj_ecopark.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoNewActivity extends Activity implements Callback {
	/**
	 * Passed to surfaceHolder.setType; it equals the value of
	 * SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS.
	 */
	public static final int SURFACE_TYPE = 3;
	/**
	 * One second of recording is drawn as screenWidth / 7 pixels, so the 30-second cap spans
	 * several screen widths of the progress strip.
	 */
	public static final int SEEKBAR_DIVISIONS = 7;
	private static final int INITIAL_FLAG = 1;
	AddScenicPopWindow tipPopWindow;
	private RecordCountDownTimer recordTimer;
	private Camera camera;
	private Parameters cameraParams;
	private MediaRecorder recorder;
	private CamcorderProfile camcorderProfile;
	private ImageView rightImage, flashlightImage, timeAtLastImage, timeStartImage, deleteImage, backImage, enterImage;
	private ImageButton startButton;
	private SurfaceView surfaceView;
	private LinearLayout seekBar;
	/**
	 * Durations are in milliseconds. segmentDuration is the elapsed time of the current hold, set
	 * by the timer. totalDuration is the sum of finished holds that were kept.
	 */
	private int segmentDuration, totalDuration, screenWidth;
	// 1 while the back camera is in use, 0 while the front camera is in use
	private int cameraFacing = INITIAL_FLAG;
	private int recordState;
	private String videoDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/videoTest/";
	private String videoPath;
	private String mergedPath;
	private boolean isSegmentMarked = false;
	private boolean isLongEnough = false;
	private ArrayList<VideoSegment> segments;
	private SharedPreferences prefs;
	private SurfaceHolder surfaceHolder;
	private VideoSegment currentSegment;
	private VideoNewParentBean parentBean;
	private Handler handler = new Handler();
	/**
	 * Blinks the start indicator by toggling its visibility and reposting itself every 500 ms. It
	 * runs from initData until onDestroy removes it, and without that removal it would keep
	 * running after the activity is gone.
	 */
	private Runnable blinkRunnable = new Runnable() {
		public void run() {
			if (timeStartImage.isShown()) {
				timeStartImage.setVisibility(View.GONE);
			} else {
				timeStartImage.setVisibility(View.VISIBLE);
			}
			handler.postDelayed(blinkRunnable, 500);
		}
	};

	/**
	 * Returns false for a null list, which the Camera getSupported* methods return when a feature
	 * is unsupported.
	 */
	private static boolean listContains(String value, List<String> list) {
		if (list == null)
			return false;

		int index = list.indexOf(value);
		if (index >= 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true only for "youtube" or "high". Calling equals on the literal makes a null
	 * quality return false.
	 */
	public static boolean getVideoQuality(String quality) {
		if ("youtube".equals(quality))
			return true;
		if ("high".equals(quality))
			return true;
		return false;
	}

	/**
	 * initViews must run before initData, because initData reads surfaceView. initData must run in
	 * onCreate so that camcorderProfile exists before onStart calls setCameraParameters.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_new);
		initViews();
		setListeners();
		initData();

	}

	private void initViews() {
		rightImage = (ImageView) findViewById(R.id.video_new_img_right);
		flashlightImage = (ImageView) findViewById(R.id.video_new_img_flashlight);
		surfaceView = (SurfaceView) findViewById(R.id.video_new_surfaceview);
		timeAtLastImage = (ImageView) findViewById(R.id.video_new_img_time_atlast);
		timeStartImage = (ImageView) findViewById(R.id.video_new_img_time_start);
		deleteImage = (ImageView) findViewById(R.id.video_new_img_delete);
		startButton = (ImageButton) findViewById(R.id.video_new_img_start);
		enterImage = (ImageView) findViewById(R.id.video_new_img_enter);
		backImage = (ImageView) findViewById(R.id.video_new_img_back);
		seekBar = (LinearLayout) findViewById(R.id.video_new_seekbar);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) timeAtLastImage.getLayoutParams();
		// Integer division happens first. With a 1080 px width, 1080 / 7 = 154 and 154 * 3 = 462,
		// so the marker sits at the 3-second point of the strip, the same scale that onTick uses.
		params.leftMargin = screenWidth / 7 * 3;
		timeAtLastImage.setLayoutParams(params);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the segment list is saved. The progress strip views are rebuilt from nothing on
		// re-creation.
		parentBean.setList(segments);
		outState.putSerializable("parent_bean", parentBean);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// onRestoreInstanceState runs after onStart, so the restored list replaces the empty one
		// that initData created in onCreate.
		parentBean = (VideoNewParentBean) savedInstanceState.getSerializable("parent_bean");
		segments = parentBean.getList();
		super.onRestoreInstanceState(savedInstanceState);
	}

	private void initData() {
		handler.postDelayed(blinkRunnable, 0);
		recordState = 0;
		totalDuration = 0;
		File dir = new File(videoDir);
		// mkdir creates only the last directory level, which is enough because the external
		// storage root already exists.
		if (!dir.exists())
			dir.mkdir();
		segments = new ArrayList<VideoSegment>();
		parentBean = new VideoNewParentBean();
		surfaceHolder = surfaceView.getHolder();
		// Registering the callback leads to surfaceCreated, which starts the preview once the
		// surface exists.
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SURFACE_TYPE);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		initProfile();
	}

	/**
	 * The camera is opened in onStart, or in onResume if onPause released it, and released in
	 * onPause and surfaceDestroyed. openCamera returns null on failure, and every later use has
	 * to check for that.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		openBackCamera();
	}

	/**
	 * Camera.open() with no id opens the first back-facing camera. cameraFacing is reset to 1 to
	 * match, and the orientation of 90 turns the preview for portrait.
	 */
	private void openBackCamera() {
		camera = openCamera();
		if (camera != null) {
			cameraFacing = INITIAL_FLAG;
			camera.setDisplayOrientation(90);
			camera.lock();
			setCameraParameters();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This branch runs only after onPause released the camera. The surface may still exist, so
		// surfaceCreated will not fire again, and the preview is started here instead. On first
		// launch onStart has already opened the camera and this is skipped.
		if (camera == null) {
			openBackCamera();
			if (camera != null) {
				startPreview(surfaceHolder);
			}
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(blinkRunnable);
		super.onDestroy();
	}

	/**
	 * Any failure, such as the camera being in use elsewhere, is swallowed and returns null.
	 */
	private Camera openCamera() {
		Camera c = null;
		try {
			c = Camera.open();
		} catch (Exception e) {
		}
		return c;
	}

	/**
	 * Files are deleted before the list is cleared. stopRecording does nothing when recorder is
	 * already null, which is the case once saveSegment has run. The counters are reset last.
	 */
	private void deleteAllSegments() {
		for (int i = 0; i < segments.size(); i++) {
			File file = new File(segments.get(i).getPath());
			if (file.exists()) {
				file.delete();
			}
		}
		segments.clear();
		seekBar.removeAllViews();
		deleteImage.setVisibility(View.GONE);
		enterImage.setVisibility(View.GONE);
		rightImage.setVisibility(View.VISIBLE);
		stopRecording();
		totalDuration = 0;
		segmentDuration = 0;
		isLongEnough = false;
	}

	@SuppressLint("ClickableViewAccessibility")
	private void setListeners() {
		startButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false at the end lets the button's own touch handling run as well,
				// which keeps the ACTION_UP coming after ACTION_DOWN.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A new press discards every kept segment, and deleteAllSegments resets
					// totalDuration to 0, so each hold begins a fresh take.
					if (segments.size() > 0) {
						deleteAllSegments();
					}
					recordState = 1;
					deleteImage.setVisibility(View.VISIBLE);
					enterImage.setVisibility(View.GONE);
					rightImage.setVisibility(View.GONE);
					// The thin separator added here is the last child of the strip, and onTick
					// widens it as recording goes on.
					addThinSeparator();
					// The countdown budget is 30000 ms minus the time already kept, ticking every
					// 50 ms.
					recordTimer = new RecordCountDownTimer(30000 - totalDuration, 50);
					recordTimer.start();
					startRecording();
					break;
				case MotionEvent.ACTION_UP:
					// Example: releasing after 2500 ms gives a totalDuration of 2500, so the enter
					// button stays hidden. stopRecording then sees a value under 3000, drops the
					// segment and resets both counters.
					totalDuration += segmentDuration;
					if (totalDuration >= 3000) {
						isLongEnough = true;
						enterImage.setVisibility(View.VISIBLE);
					} else {
						enterImage.setVisibility(View.GONE);
					}
					// The timer is cancelled before saveSegment so that segmentDuration no longer
					// changes while it is stored.
					recordTimer.cancel();
					addThickSeparator();
					saveSegment();
					break;
				default:
					break;
				}
				return false;
			}
		});

		deleteImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isSegmentMarked = false;
				deleteAllSegments();
			}
		});

		flashlightImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The torch is left alone on the front camera (0). Only TORCH and OFF are toggled,
				// and any other flash mode leaves the icon and the parameters as they are.
				if (cameraFacing == 0 || cameraParams == null) {
					return;
				}
				if (cameraParams.getFlashMode() != null && cameraParams.getFlashMode().equals(Parameters.FLASH_MODE_TORCH)) {
					cameraParams.setFlashMode(Parameters.FLASH_MODE_OFF);
					flashlightImage.setImageResource(R.drawable.img_video_new_flashlight_close);
				} else if (cameraParams.getFlashMode() != null && cameraParams.getFlashMode().equals(Parameters.FLASH_MODE_OFF)) {
					cameraParams.setFlashMode(Parameters.FLASH_MODE_TORCH);
					flashlightImage.setImageResource(R.drawable.img_video_new_flashlight_open);
				}
				if (camera != null) {
					camera.setParameters(cameraParams);
				}
			}
		});

		rightImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchCamera();
			}
		});

		enterImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLongEnough) {
					// Merging runs off the UI thread. The finally block always sets the result and
					// finishes, even when appendVideo throws.
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								int length = segments.size();
								String segments_path[] = new String[length];
								mergedPath = videoDir + System.currentTimeMillis() + ".mp4";
								for (int i = 0; i < length; i++) {
									segments_path[i] = segments.get(i).getPath();
								}
								VideoMerger.appendVideo(segments_path, mergedPath);
								// The loop runs backwards so that remove(i) does not shift the
								// indices still to be visited.
								for (int i = length - 1; i >= 0; i--) {
									File file = new File(segments.get(i).getPath());
									if (file.exists()) {
										file.delete();
									}
									segments.remove(i);
								}
							} catch (Exception e) {
								e.printStackTrace();
								Logger.e(e.getMessage());
							} finally {
								recordTimer.cancel();
								Intent intent = new Intent();
								// The result extras hold the last segment's path under "vedioPath"
								// and the merged file under "videoPath_merge".
								intent.putExtra("vedioPath", videoPath);
								intent.putExtra("videoPath_merge", mergedPath);
								setResult(RESULT_OK, intent);
								stopRecording();
								finish();
							}
						}
					}).start();
				} else {
					Toast.makeText(VideoNewActivity.this, "视频最少必须录制3秒以上才能用！", Toast.LENGTH_LONG).show();
				}
			}
		});

		backImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (segments.size() > 0) {
					showDiscardDialog();
				} else {
					releaseCamera();
					finish();
				}
			}
		});

		surfaceView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Re-applies auto focus mode on a tap. setParameters can throw for values the
				// camera rejects, so the call is wrapped.
				if (cameraParams == null || camera == null) {
					return;
				}
				cameraParams.setFocusMode(Parameters.FOCUS_MODE_AUTO);
				try {
					camera.setParameters(cameraParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The back key is consumed for both down and up. It acts only on the first ACTION_DOWN, with a
	 * repeat count of 0, so holding the key cannot open several dialogs.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		boolean isHandle;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isHandle = true;
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				if (segments.size() > 0) {
					showDiscardDialog();
				} else {
					releaseCamera();
					VideoNewActivity.this.finish();
				}
			}
		} else {
			isHandle = super.dispatchKeyEvent(event);
		}
		return isHandle;
	}

	/**
	 * Only the confirm button deletes segment files and finishes. Dismissing the dialog any other
	 * way keeps the recording.
	 */
	private void showDiscardDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(VideoNewActivity.this);
		builder.setMessage("确定放弃这段视频吗？");
		builder.setTitle("温馨提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				for (int i = 0; i < segments.size(); i++) {
					File file = new File(segments.get(i).getPath());
					if (file.exists()) {
						file.delete();
					}
				}
				VideoNewActivity.this.finish();
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}

	@SuppressLint("NewApi")
	private void switchCamera() {
		try {
			CameraInfo cameraInfo = new CameraInfo();
			int cameraCount = Camera.getNumberOfCameras();
			for (int i = 0; i < cameraCount; i++) {
				Camera.getCameraInfo(i, cameraInfo);
				if (cameraFacing == 1) {
					if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						// 切换到前置摄像头也要把闪光灯关掉
						if (cameraParams != null) {
							if (cameraParams.getFlashMode() != null && cameraParams.getFlashMode().equals(Parameters.FLASH_MODE_TORCH)) {
								cameraParams.setFlashMode(Parameters.FLASH_MODE_OFF);
								flashlightImage.setImageResource(R.drawable.img_video_new_flashlight_close);
							}
							if (camera != null) {
								camera.setParameters(cameraParams);
							}
						}
						releaseCamera();
						camera = Camera.open(i);
						camera.setDisplayOrientation(90);
						camera.lock();
						startPreview(surfaceHolder);
						cameraFacing = 0;
						break;
					}
				} else {
					if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
						releaseCamera();
						camera = Camera.open(i);
						camera.setDisplayOrientation(90);
						camera.lock();
						startPreview(surfaceHolder);
						cameraFacing = 1;
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			showCameraError();
		}
	}

	/**
	 * The preview size and frame rate come from camcorderProfile. White balance and colour effect
	 * are taken from preferences only when the camera lists them as supported. A rejected
	 * setParameters is caught so that opening still succeeds.
	 */
	private void setCameraParameters() {
		cameraParams = camera.getParameters();
		cameraParams.setPreviewSize(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
		cameraParams.setPreviewFrameRate(camcorderProfile.videoFrameRate);
		cameraParams.setFocusMode(Parameters.FOCUS_MODE_AUTO);
		String whiteBalance = prefs.getString("pref_camera_whitebalance_key", Parameters.WHITE_BALANCE_AUTO);
		if (listContains(whiteBalance, cameraParams.getSupportedWhiteBalance())) {
			cameraParams.setWhiteBalance(whiteBalance);
		}
		String coloreffect = prefs.getString("pref_camera_coloreffect_key", Parameters.EFFECT_NONE);
		if (listContains(coloreffect, cameraParams.getSupportedColorEffects())) {
			cameraParams.setColorEffect(coloreffect);
		}

		try {
			camera.setParameters(cameraParams);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void startRecording() {
		try {
			currentSegment = new VideoSegment();
			videoPath = videoDir + System.currentTimeMillis() + ".mp4";
			currentSegment.setPath(videoPath);
			if (recorder == null) {
				recorder = new MediaRecorder();
				recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
					@Override
					public void onError(MediaRecorder mr, int what, int extra) {
						showCameraError();
					}
				});
			} else {
				recorder.reset();
			}
			// The camera must be unlocked before MediaRecorder.setCamera so the recorder can use
			// it.
			camera.unlock();
			recorder.setCamera(camera);
			recorder.setPreviewDisplay(surfaceHolder.getSurface());
			// Sources must be set before setProfile, which sets the format and encoders, and all
			// of these must come before prepare and start.
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setProfile(camcorderProfile);
			// This runs after setProfile, so 1024 * 1024 = 1048576 bps replaces the profile's
			// 768000 bps.
			recorder.setVideoEncodingBitRate(1024 * 1024);
			// The 35000 ms limit sits above the 30000 ms countdown, so the timer, not the
			// recorder, bounds a normal hold.
			recorder.setMaxDuration(35000);
			recorder.setOutputFile(videoPath);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				// The hint is 90 degrees for the back camera and 270 for the front, so playback
				// comes out upright in portrait.
				if (cameraFacing == 1) {
					recorder.setOrientationHint(90);
				} else if (cameraFacing == 0) {
					recorder.setOrientationHint(270);
				}
			}
			recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {

				@Override
				public void onInfo(MediaRecorder mr, int what, int extra) {
				}
			});
			recorder.prepare();
			recorder.start();
			if (isSegmentMarked) {
				// At this point the last child is the thin separator just added, so index count -
				// 2 is the view before it.
				ImageView iv = (ImageView) seekBar.getChildAt(seekBar.getChildCount() - 2);
				iv.setBackgroundColor(getResources().getColor(R.color.ff1f8fe4));
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			showCameraError();
		} catch (IOException e) {
			e.printStackTrace();
			showCameraError();
		} catch (RuntimeException e) {
			e.printStackTrace();
			showCameraError();
		}
	}

	private void showUnsupportedDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(VideoNewActivity.this);
		builder.setMessage("该设备暂不支持视频录制");
		builder.setTitle("出错啦");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				VideoNewActivity.this.finish();
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Example: a first hold of 4200 ms stores 4200. When segments already exist, the stored time
	 * is the difference from the last stored time. The facing is recorded with the segment.
	 */
	private void saveSegment() {
		if (currentSegment != null) {
			if (segments.size() > 0) {
				currentSegment.setTime(segmentDuration - segments.get(segments.size() - 1).getTime());
			} else {
				currentSegment.setTime(segmentDuration);
			}
			currentSegment.setCameraPosition(cameraFacing);
			segments.add(currentSegment);
		}
		stopRecording();
	}

	private void stopRecording() {
		if (recorder == null) {
			return;
		}
		try {
			// Listeners are cleared first so that errors raised during stop do not call
			// showCameraError.
			recorder.setOnErrorListener(null);
			recorder.setOnInfoListener(null);
			// stop throws when too little data was recorded. The catch then drops that segment.
			recorder.stop();
			recorder.reset();
			recorder.release();
			// Setting recorder to null makes the next startRecording build a new recorder.
			recorder = null;
			if (totalDuration < 3000) {
				removeLastSegment();
				totalDuration = 0;
				segmentDuration = 0;
			}
		} catch (Exception e) {
			removeLastSegment();
		}
	}

	private void removeLastSegment() {
		Toast.makeText(this, "单次录制视频最少3秒", Toast.LENGTH_LONG).show();
		// The two views removed are the thin progress view and the thick separator added for the
		// last hold.
		if (seekBar.getChildCount() > 1) {
			seekBar.removeViewAt(seekBar.getChildCount() - 1);
			seekBar.removeViewAt(seekBar.getChildCount() - 1);
		}
		if (segments.size() > 0) {
			for (int i = 0; i < segments.size(); i++) {
				File file = new File(segments.get(segments.size() - 1).getPath());
				if (file.exists()) {
					file.delete();
				}
			}
			// Once the list is empty, the buttons go back to their idle state: the switch button
			// is shown, and delete and enter are hidden.
			segments.remove(segments.size() - 1);
			if (segments.size() <= 0) {
				deleteImage.setVisibility(View.GONE);
				enterImage.setVisibility(View.GONE);
				rightImage.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initProfile() {
		String qualityStr = prefs.getString("pref_video_quality_key", "high");
		boolean videoQualityHigh = getVideoQuality(qualityStr);

		Intent intent = getIntent();
		if (intent.hasExtra(MediaStore.EXTRA_VIDEO_QUALITY)) {
			int extraVideoQuality = intent.getIntExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			videoQualityHigh = extraVideoQuality > 0;
		}

		// Starts from the low-quality profile. The int fields are scaled by 2 and cast back by the
		// compound assignment, so 176x144 becomes 352x288. The bit rate is 500000 * 1.536 =
		// 768000.
		camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
		camcorderProfile.videoFrameWidth *= 2.0f;
		camcorderProfile.videoFrameHeight *= 2.0f;
		camcorderProfile.videoBitRate = (int) (500000f * 1.536f);
		CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
		// The codecs are borrowed from the high-quality profile, and the container is forced to
		// MPEG-4 to match the .mp4 file names.
		camcorderProfile.videoCodec = profile.videoCodec;
		camcorderProfile.audioCodec = profile.audioCodec;
		camcorderProfile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
	}

	/**
	 * A view 1 dp wide that onTick stretches to show the length of the current hold.
	 */
	private void addThinSeparator() {
		ImageView iv = new ImageView(this);
		iv.setBackgroundColor(getResources().getColor(R.color.color_f4df6c));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 1),
				LinearLayout.LayoutParams.MATCH_PARENT);
		iv.setLayoutParams(layoutParams);
		seekBar.addView(iv);
	}

	/**
	 * A black view 2 dp wide that marks where a hold ended.
	 */
	private void addThickSeparator() {
		ImageView iv = new ImageView(this);
		iv.setBackgroundColor(Color.BLACK);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 2),
				LinearLayout.LayoutParams.MATCH_PARENT);
		iv.setLayoutParams(layoutParams);
		seekBar.addView(iv);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startPreview(holder);

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * Releasing here means onResume must reopen the camera and restart the preview itself.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	private void startPreview(SurfaceHolder holder) {
		try {
			// With a null camera, from a failed open, nothing happens. A preview IOException is
			// ignored.
			if (camera != null) {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			}
		} catch (IOException e) {
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			// The preview callback is cleared and the preview stopped before release. Nulling the
			// field makes repeated calls harmless and signals onResume to reopen.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void showCameraError() {

		// The request code 987 matches the annotated permission callbacks below. The tip window is
		// created once and reused, and closing it finishes the activity.
		if (PermissionUtil.requestCameraAndStoragePermission(this, 987)) {
			if (tipPopWindow == null) {
				tipPopWindow = new AddScenicPopWindow(this);
			}
			tipPopWindow.init("该设备暂不支持视频录制或没有开启照相机权限", "确定");
			tipPopWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					VideoNewActivity.this.finish();
				}
			});
		}
	}

	private class RecordCountDownTimer extends CountDownTimer {
		public RecordCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The timer started at 30000 - totalDuration, so this equals the elapsed time.
			// Example: with totalDuration 0 and 27500 ms remaining, the result is 2500 ms.
			segmentDuration = (int) (30000 - millisUntilFinished - totalDuration);
			// Enables enter once more than 3 seconds are kept, or during a first take once the
			// hold passes 3 seconds. Its visibility is still set separately on ACTION_UP.
			if (totalDuration > 0 && totalDuration > 3000) {
				enterImage.setEnabled(true);
			} else if (totalDuration == 0 && segmentDuration > 3000) {
				enterImage.setEnabled(true);
			}
			if (seekBar.getChildCount() > 0) {
				ImageView view = (ImageView) seekBar.getChildAt(seekBar.getChildCount() - 1);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
				// Example: 2500 ms on a 1080 px screen gives 2.5 * 154 + 1 = 386 px. The +1 keeps
				// the view visible at 0 ms.
				layoutParams.width = (int) (segmentDuration / 1000f * (screenWidth / SEEKBAR_DIVISIONS)) + 1;
				view.setLayoutParams(layoutParams);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Results are passed to PermissionUtil. The two methods below carry the same code, 987,
		// that showCameraError requests.
		PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@OnMPermissionGranted(987)
	public void onBasicPermissionSuccess() {
		Toast.makeText(this, "必要的权限已允许", Toast.LENGTH_SHORT).show();
	}

	@OnMPermissionDenied(987)
	public void onBasicPermissionFailed() {
		Toast.makeText(this, "必要的权限没有允许，可能无法获得更好的旅游体验", Toast.LENGTH_SHORT).show();
	}
}
