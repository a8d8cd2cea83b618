/*
 * Records microphone audio into a new uniquely named file in the app root directory for as long as
 * the service lives, and reports the outcome on the default EventBus. onCreate configures and
 * starts the recorder and stamps the start time. onStartCommand starts a 60 ms amplitude poll on
 * the main looper. onDestroy stops and releases the recorder, then posts either a too-short event
 * (after deleting the file) or a finish event with duration and path. Microphone setup or start
 * failures are posted as MicErrorEvent rather than thrown.
 */
package com.braritor.map.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.IBinder;

import com.braritor.base.AppConfig;
import com.braritor.my.event.AmplitudeEvent;
import com.braritor.my.event.MicErrorEvent;
import com.braritor.my.event.RecordFinishEvent;
import com.braritor.my.event.RecordTooShortEvent;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class RecordService extends Service {
	long startTime;
	long stopTime;
	String filePath;
	int maxAmplitude;
	Handler pollHandler = new Handler();
	boolean recording;
	private MediaRecorder recorder;
	/**
	 * Reschedules itself before reading, so polling repeats every 60 ms until recording is
	 * cleared; a null recorder also clears the flag, so the next run ends the chain.
	 */
	Runnable amplitudePoller = new Runnable() {
		@Override
		public void run() {
			if(recording)pollHandler.postDelayed(amplitudePoller, 60);
			if(recorder==null){
				recording=false;
			}else{
				maxAmplitude= recorder.getMaxAmplitude();
				EventBus.getDefault().post(new AmplitudeEvent(maxAmplitude));
			}
		}
	};

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		String path = AppConfig.getRootDirectory();
		String name = String.valueOf(UUID.randomUUID());
		File audioFile =  new File(path + name + ".mp3");
		recorder = new MediaRecorder();

		filePath = audioFile.getPath();

		// Each configuration step is wrapped separately so one failure does not skip the rest;
		// MediaRecorder requires this order: source, format, encoder, file, prepare, start.
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (RuntimeException runtimeException) {
			EventBus.getDefault().post(new MicErrorEvent());
		}
		try {
			recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		try {
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		try {
			recorder.setOutputFile(filePath);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		try {
			recorder.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			recorder.start();
		} catch (IllegalStateException e) {
			EventBus.getDefault().post(new MicErrorEvent());
			e.printStackTrace();
		} catch (RuntimeException e) {
			EventBus.getDefault().post(new MicErrorEvent());
			e.printStackTrace();
		}

		// Stamped after start, so the duration measured in onDestroy leaves out setup time.
		startTime = System.currentTimeMillis();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		recording=true;
		pollHandler.post(amplitudePoller);
		maxAmplitude=0;
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cleared first so a poll already queued does not schedule another run.
		recording=false;
		stopTime = System.currentTimeMillis();

		try {
			recorder.stop();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		if (recorder != null) {
			recorder.release();
		}

		File audioFile = new File(filePath);
		// Example: stopping 2,500 ms after start deletes the file and posts RecordTooShortEvent;
		// stopping at 4,200 ms posts RecordFinishEvent(4200, path) if the file exists.
		int time = (int)(stopTime - startTime);
		if (time < 3000) {
			audioFile.delete();
			EventBus.getDefault().post(new RecordTooShortEvent());
		} else if (audioFile.exists()) {
			EventBus.getDefault().post(new RecordFinishEvent(time, filePath));
		}

		// Nulled last so a poll still queued sees no recorder and stops rescheduling.
		recorder = null;
	}

}
