/*
 * Presents share targets and forwards each choice to a ShareManager created in setUp; the setter
 * methods pass their values straight to it. ShareManager's success and failure results are relayed
 * to the ShareCallback set by setSharDialogListener, and are dropped when that callback is null.
 * Each share target runs its share call and then closes through dismissAndNotify. The photo option
 * instead opens PhotoShareActivity with the values stored by setPiiic and leaves the dialog open.
 * The setters may be called only after construction, because setUp creates shareHelper and binds
 * the views.
 */
package com.braritor.map.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braritor.map.activity.PhotoShareActivity;
import com.braritor.map.controller.ShareManager;
import com.braritor.yj_ecopark.R;

public class ShareDialog extends Dialog {
	Context context;
	@BindView(R.id.tv_friend)
	TextView tvFriend;
	@BindView(R.id.tv_piiic)
	TextView tvPiiic;
	ShareCallback dialogListener;
	ShareManager shareHelper;
	private String friendInfo;
	String photoUrl;
	String photoTitle;
	String code;
	String minus;
	String price;

	public ShareDialog(Context context) {
		super(context, R.style.Transparent);
		setUp(context);
	}

	private void setUp(Context context) {
		setContentView(R.layout.dialog_share);
		ButterKnife.bind(this);
		this.context = context;
		shareHelper = new ShareManager(context);
		// The ShareManager listener is registered once here and reads dialogListener only when a
		// result arrives, so a callback set later is still used.
		shareHelper.setShareListener(new ShareManager.ShareListener() {
			@Override
			public void shareSuccess() {
				if (dialogListener != null)
					dialogListener.shareSuccess();
			}

			@Override
			public void shareFail() {
				if (dialogListener != null)
					dialogListener.shareFail();
			}
		});
	}

	/**
	 * Used for cancel and for every share target, so onDialogDismiss fires on these paths and not
	 * on the close paths this method does not handle.
	 */
	private void dismissAndNotify(){
		dismiss();
		if (dialogListener != null)
			dialogListener.onDialogDismiss();
	}

	public void setSharDialogListener(ShareCallback dialogListener) {
		this.dialogListener = dialogListener;
	}

	@OnClick({R.id.tv_cancel, R.id.tv_piiic, R.id.tv_pyq, R.id.tv_qq, R.id
			.tv_qqzone, R.id.tv_weixi, R.id.tv_sina, R.id.view_dimiss, R.id.tv_friend})
	public void onClick(View view) {
		switch (view.getId()) {
			// view_dimiss and tv_cancel share one path: close and notify.
			case R.id.view_dimiss:
			case R.id.tv_cancel:
				dismissAndNotify();
				break;
			case R.id.tv_piiic:
				// The extras carry the values from setPiiic; any that were never set are passed as
				// null.
				Intent intent = new Intent(context, PhotoShareActivity.class);
				intent.putExtra("extra_photo", photoUrl);
				intent.putExtra("extra_title", photoTitle);
				intent.putExtra("extra_price",price);
				intent.putExtra("extra_minus", minus);
				intent.putExtra("extra_code", code);
				context.startActivity(intent);
				break;
			case R.id.tv_pyq:
				shareHelper.shareWxpyq();
				dismissAndNotify();
				break;
			case R.id.tv_qq:
				shareHelper.shareQQ();
				dismissAndNotify();
				break;
			case R.id.tv_qqzone:
				shareHelper.shareQzone();
				dismissAndNotify();
				break;
			case R.id.tv_weixi:
				shareHelper.shareWX();
				dismissAndNotify();
				break;
			case R.id.tv_sina:
				shareHelper.shareSina();
				dismissAndNotify();
				break;
		}
	}

	public void setShareImageUrl(String url) {
		shareHelper.setShareImageUrl(url);
	}

	public void setCircleTitle(String circleTitle) {
		shareHelper.setCircleTitle(circleTitle);
	}

	public void setShareTitle(String shareTitle) {
		shareHelper.setShareTitle(shareTitle);
	}

	public void setShareContent(String shareContent) {
		shareHelper.setShareContent(shareContent);
	}

	public void setTargetUrl(String targetUrl) {
		shareHelper.setTargetUrl(targetUrl);
	}

	/**
	 * The values are kept for the tv_piiic click, and the photo button is made visible.
	 */
	public void setPiiic(String photoUrl, String photoTitle,String price, String minus, String code) {
		this.photoUrl = photoUrl;
		this.photoTitle = photoTitle;
		this.price = price;
		this.minus = minus;
		this.code = code;
		tvPiiic.setVisibility(View.VISIBLE);
	}

	/**
	 * An empty or null value hides the friend option but keeps its space, because INVISIBLE still
	 * takes part in layout.
	 */
	public void setShareFriendInfo(String shareFriendInfo) {
		tvFriend.setVisibility(TextUtils.isEmpty(shareFriendInfo) ? View.INVISIBLE :
				View.VISIBLE);
		friendInfo = shareFriendInfo;
	}

	public interface ShareCallback {
		void onDialogDismiss();

		void shareSuccess();

		void shareFail();
	}
}
