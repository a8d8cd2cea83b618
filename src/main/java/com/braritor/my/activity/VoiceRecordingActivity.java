package com.braritor.my.activity;

import android.os.Bundle;

import com.braritor.base.BaseActivity;
import com.braritor.my.fragment.VoiceNewRecordingFragment;
import com.braritor.yj_ecopark.R;

/**
 * 录音功能的Activity,只用于加载Fragment
 */
public class VoiceRecordingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment goes into R.id.content only on first creation; a restored instance
		// keeps the one the fragment manager brings back.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.content, new VoiceNewRecordingFragment()).commit();
		}
	}

}
