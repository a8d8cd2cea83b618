/*
 * Broadcast receiver that pauses audio for phone calls and resumes it afterwards through an
 * optional AudioFocusListener. An outgoing-call broadcast pauses at once. Any other action reads
 * the current call state from TelephonyManager: ringing pauses, off-hook only logs, and idle
 * resumes. With no listener set, the pause and resume steps do nothing, though logging still runs.
 */
package com.braritor.communal.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.orhanobut.logger.Logger;
import com.braritor.communal.player.listener.AudioFocusListener;

/**
 * 手机状态
 */
public class PhoneStateReceiver extends BroadcastReceiver {
    private boolean ringing = false;
    private AudioFocusListener audioListener;


    @Override
    public void onReceive(Context context, Intent intent) {
        // Every action other than an outgoing call reaches the else branch, so the branch goes by
        // the live call state, not by the action.
        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            String phoneNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
            Logger.d("去电:" + phoneNumber);
            pauseAudio();//去电时停止音频
        } else {//来电或者接线
            TelephonyManager mTM = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);//得到电话服务的对象
            switch (mTM.getCallState()) {
                // Ringing sets the flag and pauses. Answering gives OFFHOOK, which only logs, so
                // audio stays paused through the call.
                case TelephonyManager.CALL_STATE_RINGING://正在响
                    ringing = true;
                    Logger.d("来电 " + intent.getStringExtra("incoming_number"));
                    pauseAudio();//来电时停止音频
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Logger.d("OFFHOOK");
                    break;
                // Resume fires on any idle-state broadcast, including when no pause came first.
                case TelephonyManager.CALL_STATE_IDLE:
                    Logger.d("挂断");//挂断了电话
                    resumeAudio();//挂断重播音频
                    break;
            }
        }
    }

    /**
     * Replaces any earlier listener; null turns off pause and resume.
     */
    public void setAudioListener(AudioFocusListener audioListener) {
        this.audioListener = audioListener;
    }

    private void pauseAudio() {
        if (audioListener != null)
            audioListener.audioPause();
    }

    private void resumeAudio() {
        if (audioListener != null)
            audioListener.audioResume();
    }
}
