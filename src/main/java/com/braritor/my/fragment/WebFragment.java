/*
 * Hosts a web page in a WebView inside a fragment. It reads the start URL from the arguments and
 * remembers that URL's host, so later links on the same host stay in the WebView while all others
 * leave through an ACTION_VIEW intent. It also exposes a JsBridge object to page scripts under the
 * name payObj. Choosing a photo is a round trip: choosePhoto stores the JS callback name, an
 * ImagesSelectedEvent starts an upload, and the matching UploadSuccessEvent calls that callback
 * with the server image URL. A URL stored by userlogin(String) is loaded again whenever an
 * AccountRefreshEvent arrives.
 */
package com.braritor.my.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.braritor.base.AppConfig;
import com.braritor.base.BaseActivity;
import com.braritor.base.BaseEventFragment;
import com.braritor.communal.upload.OssUploader;
import com.braritor.communal.upload.event.ImageUploadFailEvent;
import com.braritor.communal.upload.event.UploadFailEvent;
import com.braritor.communal.upload.event.UploadSuccessEvent;
import com.braritor.communal.pay.activity.OrderPlayActivity;
import com.braritor.communal.photo.selection.ImagesSelectedEvent;
import com.braritor.communal.photo.activity.MultiImageActivity;
import com.braritor.communal.util.UserSession;
import com.braritor.map.activity.BaiduMapDetailActivity;
import com.braritor.map.activity.HotelDetailActivity;
import com.braritor.map.activity.IntegrationActivity;
import com.braritor.map.activity.NewnessPlayDetailsActivity;
import com.braritor.map.activity.RestaurantDetailActivity;
import com.braritor.map.activity.TicketOrderActivity;
import com.braritor.map.dialog.ShareDialog;
import com.braritor.my.activity.UserActivity;
import com.braritor.my.event.AccountEvents;
import com.braritor.yj_ecopark.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebFragment extends BaseEventFragment {

    /**
     * Set by choosePhoto and later used as a function name inside a javascript: URL once the
     * upload succeeds.
     */
    private String photoCallback;// 上传图片后回调的JS函数名
    /**
     * Created in onActivityCreated and filled and shown by the JS bridge. backPressed closes it
     * first if it is showing.
     */
    private ShareDialog shareDialog;

    @BindView(R.id.webVi)
    WebView webVi;
    @BindView(R.id.webView_progressBar)
    ProgressBar webViewProgressBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.imgBtn_share)
    ImageButton imgBtnShare;

    /**
     * Set by userlogin(String) and loaded on AccountRefreshEvent. It is never cleared, so each
     * later refresh event loads it again.
     */
    private String pendingLoginUrl;
    /**
     * Path of the image being uploaded. An UploadSuccessEvent is acted on only when its local path
     * equals this.
     */
    private String pendingLocalPath;
    /**
     * Host of the start URL, compared case-insensitively in shouldOverrideUrlLoading. It is null
     * when no URL was given.
     */
    private String trustedHost;

    /**
     * 主要用于从Activity加载该页面
     */
    public static WebFragment newInstance(Bundle extra) {
        // The bundle is used as given, so it should carry the "extra_url" key that
        // onActivityCreated reads.
        WebFragment fragment = new WebFragment();
        fragment.setArguments(extra);
        return fragment;
    }

    /**
     * 加载某个Url的页面
     */
    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick(R.id.imgbtn_back)
    public void clickImgBtnBack(View v) {
        backPressed();
    }

    @OnClick(R.id.imgbtn_close)
    public void clickImgBtnClose(View v) {
        // Clears the WebView data and finishes the host activity at once. backPressed, by
        // contrast, may first walk back through the page history.
        clearWebData();
        getActivity().finish();
    }

    @OnClick(R.id.imgbtn_refresh)
    public void clickImgBtnRefesh(View v) {
        webVi.reload();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web,container,false);
        // Binding fills webVi and the other @BindView fields through WebFragment_ViewBinding.
        // Those fields are used from onActivityCreated on.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Any exception during setup, including the checked NameNotFoundException from
        // getPackageInfo, is only printed. In that case no URL is loaded.
        try {

            setContentViewStyle(4);

            shareDialog = new ShareDialog(getActivity());

            // User Agent
            String version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            // The app's versionName is appended to this fixed prefix, and the result replaces the
            // WebView's default user agent.
            String ua = "YiluleAndroidV" + version;
            webVi.getSettings().setUserAgentString(ua);

            webVi.getSettings().setDefaultTextEncodingName("utf-8");
            // 添加javascript的桥
            webVi.addJavascriptInterface(new JsBridge(), "payObj");
            webVi.getSettings().setUseWideViewPort(true);
            webVi.getSettings().setDomStorageEnabled(true);
            webVi.getSettings().setAllowFileAccess(true);
            webVi.getSettings().setJavaScriptEnabled(true);
            // LOAD_NO_CACHE makes each load go to the network instead of using cached responses.
            webVi.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webVi.setWebChromeClient(new WebChromeClient() {

                // 从网页获取标题
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    tvTitle.setText(title);
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    webViewProgressBar.setProgress(newProgress);
                    // The bar hides at 100 and reappears on any lower value, so each new
                    // navigation shows it again.
                    if (newProgress == 100) {
                        webViewProgressBar.setVisibility(View.GONE);
                    } else {
                        if (webViewProgressBar.getVisibility() == View.GONE) {
                            webViewProgressBar.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            webVi.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // The share button is hidden on every page start. JsBridge.share shows it
                    // again once the new page supplies share data.
                    imgBtnShare.setVisibility(View.GONE);;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (trustedHost != null && trustedHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                        return false;
                    }
                    // 其他来源的链接交给外部浏览器打开
                    try {
                        // Any other URL, including non-http schemes such as tel:, goes to whatever
                        // activity handles ACTION_VIEW. Returning true stops the WebView from
                        // loading it.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });

            Bundle bundle = getArguments();

            String url = bundle.getString("extra_url");

            Logger.i("URL: " + url);

            // A null url leaves trustedHost null, so every link clicked afterwards is sent outside
            // the WebView.
            trustedHost = url == null ? null : Uri.parse(url).getHost();
            webVi.loadUrl(url);


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 清除浏览器的数据：缓存、历史记录、表单数据等
     */
    private void clearWebData() {
        webVi.clearHistory();
        webVi.clearFormData();
        webVi.clearCache(true);
        // deleteDatabase removes the named database from the app's private storage and returns
        // false when it is absent.
        getActivity().deleteDatabase("webview.db");
        getActivity().deleteDatabase("webviewCache.db");
    }

    private void closeWebPage() {
        clearWebData();
        // The fragment navigates up only when its host is a BaseActivity. With any other host, the
        // data is cleared but the page stays.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).onHomeAsUpClick();
        }
    }

    public void backPressed() {
        // Steps run in this order: an open share dialog is dismissed first, then the in-page
        // history is walked back, and the page is closed only when no history remains.
        if (shareDialog.isShowing()) {
            shareDialog.dismiss();
            return;
        }
        if (webVi.canGoBack()) {
            String url = webVi.getUrl();
            // A current URL ending in register3 closes the page instead of going back, even when
            // there is history behind it.
            if (url.endsWith("register3")) {
                closeWebPage();
            } else {
                webVi.goBack();
            }
        } else {
            closeWebPage();
        }
    }


    /**
     * Page scripts call these methods on a WebView background thread, not the UI thread. That is
     * why view changes are wrapped in webVi.post.
     */
    class JsBridge {
        /**
         * 分享
         */
        @JavascriptInterface
        public void share(final String title, final String content, final String imageUrl, final String targetUrl) {
            Logger.i("title: " + title);
            Logger.i("content: " + content);
            Logger.i("imageUrl: " + imageUrl);
            Logger.i("targetUrl: " + targetUrl);

            // 切换到UI线程
            webVi.post(new Runnable() {
                @Override
                public void run() {
                    imgBtnShare.setVisibility(View.VISIBLE);
                    shareDialog.setShareTitle(title);
                    shareDialog.setShareContent(content);
                    shareDialog.setShareImageUrl(imageUrl);
                    // The share content doubles as the circle title.
                    shareDialog.setCircleTitle(content);
                    shareDialog.setTargetUrl(targetUrl);
                }
            });

        }

        @JavascriptInterface
        public void showShareWindow() {
            webVi.post(new Runnable() {
                @Override
                public void run() {
                    // Shows whatever data the last share call set. This method sets no share data
                    // itself.
                    shareDialog.show();
                }
            });
        }


        @JavascriptInterface
        public void userlogin() {
            // Opens UserActivity only when UserSession reports no login. Nothing is returned to
            // the page.
            if (!UserSession.isLogin()) {
                startActivity(new Intent(getActivity(), UserActivity.class));
            }
        }

        @JavascriptInterface
        public void userlogin(String url) {

            // The URL is stored even when the user is already logged in, so a later
            // AccountRefreshEvent still reloads it.
            pendingLoginUrl = url;

            if (!UserSession.isLogin()) {
                startActivity(new Intent(getActivity(), UserActivity.class));
            }
        }

        @JavascriptInterface
        public String getUserAccountId() {
            return UserSession.getCurrentAccountId();
        }

        /**
         * 支付
         */
        @JavascriptInterface
        public void Pay(final String id, final String name, final String price, final String type) {
            Intent intent = new Intent(getActivity(), OrderPlayActivity.class);
            intent.putExtra("extra_id", id);
            intent.putExtra("extra_name", "" + name);
            intent.putExtra("extra_price", "" + price);
            intent.putExtra("extra_type", "" + type);
            startActivity(intent);
            // The host activity finishes right after OrderPlayActivity starts, so this page closes
            // as soon as payment begins.
            getActivity().finish();
        }

        //设置页面标题
        @JavascriptInterface
        public void setWebTitle(final String title) {

            // 切换到UI线程
            webVi.post(new Runnable() {
                @Override
                public void run() {
                    tvTitle.setText(title);
                }
            });
        }

        /**
         * 拨打电话
         */
        @JavascriptInterface
        public void callPhone(final String number) {
            Logger.i("number: " + number);
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL only puts the number into the dialer; the user still places the call.
            intent.setData(Uri.parse("tel:" + number));
            startActivity(intent);
        }

        @JavascriptInterface
        public void signOut() {
            //关闭这个WebView
            Logger.i("singOut");
            webVi.post(new Runnable() {
                @Override
                public void run() {
                    // Posted because closeWebPage touches the WebView and the activity, which must
                    // happen on the UI thread, not the bridge thread.
                    closeWebPage();
                }
            });

        }

        @JavascriptInterface
        public void choosePhoto(String callback) {
            photoCallback = callback;
            // The selection comes back as an ImagesSelectedEvent, which the onEvent handler below
            // turns into an upload.
            MultiImageActivity.startMultiImageActivity(getActivity(), null, 1);
        }

        /**
         * 获取积分方法
         */
        @JavascriptInterface
        public void gotoHowToMakePoints() {
            if (UserSession.isLogin()) {
                // 转跳到积分详情
                startActivity(new Intent(getActivity(), IntegrationActivity.class));
            } else {
                // 转跳到登录
                startActivityForResult(new Intent(getActivity(), UserActivity.class), 0);
            }

        }

        @JavascriptInterface
        public void openNewWindow(String url) {
            // Opens the URL in a new WebFragment through toNewFragment. That fragment's
            // trustedHost becomes the host of this URL.
            toNewFragment(newInstance(url));
        }


        /**
         * 打开所有订单详情的页面
         * @param type：酒店[hotel] 餐厅[lodging]
         *                新鲜玩[newNovelPlay]
         *                门票[ticket]
         *                景点[scenery]
         * @param id 商品 ID
         */
        @JavascriptInterface
        public void openGoodsDetail(String type, String id) {
            // Each known type starts its detail activity with extra_id, and unknown types are only
            // logged. A null type throws at this first equals call.
            if (type.equals("lodging")) {
                Intent intent = new Intent(getActivity(), RestaurantDetailActivity.class);
                intent.putExtra("extra_id", id);
                startActivity(intent);
            } else if (type.equals("hotel")) {
                Intent intent = new Intent(getActivity(), HotelDetailActivity.class);
                intent.putExtra("extra_id", id);
                startActivity(intent);
            } else if (type.equals("newNovelPlay")) {
                startActivity(new Intent(getActivity(), NewnessPlayDetailsActivity.class).putExtra("extra_id", id));
            } else if (type.equals("ticket")) {
                // The ticket page opens only when UserSession.isLogin(getActivity()) is true;
                // otherwise this branch starts nothing.
                if (UserSession.isLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), TicketOrderActivity.class);
                    intent.putExtra("extra_id", id);
                    startActivity(intent);
                }
            } else if (type.equals("scenery")) {
                Intent intent = new Intent();
                intent.putExtra("extra_id", id);
                intent.setClass(getActivity(), BaiduMapDetailActivity.class);
                startActivity(intent);
            } else {
                Logger.i(type);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImagesSelectedEvent event) {
        // Takes the first selected image, so an empty list throws here. The path is passed as both
        // upload arguments and is kept for matching the success event.
        pendingLocalPath = event.getImages().get(0);

        OssUploader uploader = new OssUploader(getActivity());
        uploader.asyncPutObjectFromLocalFile(pendingLocalPath, pendingLocalPath);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadSuccessEvent event) {
        // Success events from other uploads are ignored by comparing local paths.
        if (pendingLocalPath.equals(event.getLocal())) {
            final String fullUrl = AppConfig.getUserPhotoImageURL(event.getServer());
            webVi.post(new Runnable() {
                @Override
                public void run() {
                    // With a callback named onPhoto, this builds javascript:onPhoto('<fullUrl>'),
                    // so the page receives the uploaded image URL.
                    webVi.loadUrl("javascript:" + photoCallback + "('" + fullUrl + "')");
                }
            });
        }
    }

    /**
     * Upload failures are received but produce no reaction, and the page's callback is never
     * invoked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadFailEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImageUploadFailEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountEvents.AccountRefreshEvent event){
        // Reloads the stored URL after an account refresh. A null or empty value leaves the page
        // unchanged.
        if(!TextUtils.isEmpty(pendingLoginUrl)){
            webVi.loadUrl(pendingLoginUrl);
        }
    }
}
