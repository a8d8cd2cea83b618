/*
 * Shows a dialog with one switch and a GPS status row. The host pushes state in through
 * updateSwitch and updateGpsView, and learns of user actions through a LocControlListener. A
 * switch change goes to the listener's onSwitched unless updateSwitch last set keyPending. In that
 * case the switch is put back off, needKeyCheck is called and the dialog closes. The views are
 * bound by ButterKnife in the constructor, so every other method relies on the constructor having
 * run first.
 */
package com.braritor.map.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braritor.communal.util.DeviceUtils;
import com.braritor.communal.util.GpsUtil;
import com.braritor.map.view.MySlipSwitch;
import com.braritor.yj_ecopark.R;

public class LocControlDialog extends Dialog {

	@BindView(R.id.gps_arrow)
	ImageView gpsArrow;
	@BindView(R.id.accuracy)
	TextView tvAccuracy;
	@BindView(R.id.switchBtn_zndy)
	MySlipSwitch switchBtnZndy;
	@BindView(R.id.iv_gps)
	ImageView ivGps;
	private LocControlListener listener;
	private Context context;
	/**
	 * Set only by updateSwitch; while true, a user toggle never reaches onSwitched.
	 */
	private boolean keyCheckPending;

	public LocControlDialog(Context context) {
		super(context, R.style.CustomDialog);
		this.context = context;
		setContentView(R.layout.dialog_loc_control);
		ButterKnife.bind(this);
		// The switch starts in the on state; the host can override this later through
		// updateSwitch.
		switchBtnZndy.setImageResource(R.drawable.switch_open, R.drawable.switch_close, R.drawable.switch_btn);
		switchBtnZndy.updateSwitchState(true);
		switchBtnZndy.setOnSwitchListener(new MySlipSwitch.OnSwitchListener() {
			@Override
			public void onSwitched(boolean isChecked) {
				if (!keyCheckPending) {
					if (listener != null) {
						listener.onSwitched(isChecked);
					}
				} else {
					// a key check is required first: reset the switch and hand over to the listener
					switchBtnZndy.updateSwitchState(false);
					listener.needKeyCheck();
					dismiss();
				}
			}
		});
	}

	/**
	 * The keyPending value decides how the next user toggle is routed by the switch listener set
	 * up in the constructor.
	 */
	public void updateSwitch(boolean state, boolean keyPending) {
		this.keyCheckPending = keyPending;
		switchBtnZndy.updateSwitchState(state);
	}

	/**
	 * The label shows accuracy truncated by the int cast, so 12.7 shows as ±12. The icon is gprs1
	 * for 1 to 15, gprs2 for 16 to 30 and gprs3 above 30; for example, 20 picks gprs2.
	 */
	public void updateGpsView(float accuracy) {
		if (GpsUtil.isOPen()) {
			tvAccuracy.setText("(定位精度：" + "±" + (int) accuracy + "米)");
			gpsArrow.setVisibility(View.GONE);
			if (accuracy <= 15 && accuracy >= 1)
				ivGps.setImageResource(R.drawable.ic_map_gprs1);
			else if (accuracy >= 16 && accuracy <= 30)
				ivGps.setImageResource(R.drawable.ic_map_gprs2);
			else if (accuracy > 30)
				ivGps.setImageResource(R.drawable.ic_map_gprs3);
		} else {
			tvAccuracy.setText("开启后可提高定位精度");
			gpsArrow.setVisibility(View.VISIBLE);
			ivGps.setImageResource(R.drawable.ic_map_gprs_close);
		}
	}

	public void setOnSwitchedListener(LocControlListener listener) {
		this.listener = listener;
	}

	@OnClick({R.id.close, R.id.gps_control})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.close:
				dismiss();
				break;
			// The GPS row acts only when GpsUtil.isOPen() is false: it calls
			// DeviceUtils.gotoSettingGps(context) and then closes the dialog.
			case R.id.gps_control:
				if (!GpsUtil.isOPen()) {
					DeviceUtils.gotoSettingGps(context);
					dismiss();
				}
				break;
			default:
				break;
		}
	}

	public interface LocControlListener {
		void onSwitched(boolean isChecked);

		void needKeyCheck();
	}
}
