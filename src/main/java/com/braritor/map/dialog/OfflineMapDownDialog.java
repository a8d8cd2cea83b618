/*
 * Asks whether to download an offline map. setData fills in the map name and size. Tapping the
 * download control closes the dialog and then passes the tapped view to the DownloadListener, if
 * one was set. The close button does not notify the listener.
 */
package com.braritor.map.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braritor.yj_ecopark.R;

public class OfflineMapDownDialog extends Dialog {

	@BindView(R.id.scenic_name)
	TextView scenicName;
	@BindView(R.id.size)
	TextView tvSize;

	private Context context;
	private String mapName;
	private DownloadListener downloadListener;

	public OfflineMapDownDialog(Context context) {
		super(context, R.style.CustomDialog);
		this.context = context;
		setContentView(R.layout.dialog_offline_map_down);
		ButterKnife.bind(this);
	}

	/**
	 * A fixed suffix is appended to mapName; size is shown exactly as given.
	 */
	public void setData(String mapName, String size) {
		scenicName.setText(mapName + "地图");
		tvSize.setText(size);
	}

	@OnClick({R.id.close, R.id.down_contral})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.close:
				dismiss();
				break;
			case R.id.down_contral:
				dismiss();
				if (downloadListener != null)
					downloadListener.click(view);
				break;
		}
	}

	public void setDownloadListener(DownloadListener downloadListener) {
		this.downloadListener = downloadListener;
	}

	public interface DownloadListener {
		void click(View view);
	}
}
