/*
 * Shows a card-simulator web page in a WebView, with a loading view, an error view with a retry
 * button, and a save and share bar that starts hidden. onCreateView builds the view tree once,
 * applies the WebView settings and opens the channel card-group URL. The WebView client, key
 * listener, long-click listener, save handler and load thread are each given this fragment. That
 * is why several fields and methods are package-private: those helpers can switch between the
 * loading, error and page states, set the title and send tab broadcasts. currentUrl and refreshUrl
 * are what the share and retry actions load, so they must be set before either is used.
 */
package com.zendalia.husngshi.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.ui.activity.MainActivity;
import com.zendalia.husngshi.ui.view.dialog.HjCustomShareBoard;
import com.zendalia.husngshi.ui.view.dialog.SaveCardDialog;
import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.ContentFetcher;
import com.zendalia.husngshi.util.Logger;
import com.zendalia.husngshi.util.NetworkUtils;
import com.zendalia.husngshi.util.ResourceUtils;
import com.zendalia.husngshi.util.ToastUtils;
import com.zendalia.husngshi.util.UiUtils;
import com.sellerex.clashroyale.gl.wx.R;

public class CardSimulatorFragment extends BaseFragment implements View.OnClickListener {
    private String homeUrl;
    View loadingView;
    WebView webView;
    private View rootView;
    private View errorView;
    TextView saveButton;
    private TextView shareButton;
    LinearLayout saveLayout;
    private View retryButton;
    boolean loaded = false;
    Boolean needRefresh = false;
    SaveCardDialog saveDialog;
    private HjCustomShareBoard shareBoard;
    /**
     * When set, the retry button reloads this URL and shows the loading view; when null, retry
     * falls back to currentUrl.
     */
    String refreshUrl;

    String currentUrl;
    /**
     * These path fragments are matched with contains() against full URLs to choose the title and
     * the tab index. The trailing "?" means a fragment matches only when a query string follows
     * the path.
     */
    String cardGroupDetailPath = "/boxcard/cardgroup/detail?";
    private String channelCardGroupPath = "/boxcard/channel/cardgroup?";
    private String cardDetailPath = "/boxcard/card/detail?";
    /**
     * The handler keeps a reference to this fragment so that work finished off the main thread can
     * reach the save views.
     */
    Handler handler = new CardSimulatorSaveHandler(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls reuse the cached tree, so the WebView keeps its loaded page when the
        // fragment's view is re-created. The cached view is passed to
        // ResourceUtils.removeFromParent before it is returned again.
        if (rootView == null) {
            rootView = UiUtils.inflate(R.layout.fragment_card_simulator_layout);
            webView = (WebView) rootView.findViewById(R.id.pwb_card_simu);
            loadingView = rootView.findViewById(R.id.page_loing_card_simu);
            errorView = rootView.findViewById(R.id.pager_error_card_simu);
            retryButton = rootView.findViewById(R.id.btn_contentpager);
            saveLayout = (LinearLayout) rootView.findViewById(R.id.save_layout_card_simu);
            // The save and share bar stays hidden until some other code shows it; showErrorState
            // hides it again.
            saveLayout.setVisibility(View.GONE);
            saveButton = (TextView) rootView.findViewById(R.id.save_button_card_simu);
            shareButton = (TextView) rootView.findViewById(R.id.shared_button_card_simu);
            saveButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            retryButton.setOnClickListener(this);
            Log.e("Main", "mErrorButton = " + retryButton);
            homeUrl = getInitialUrl();
            if (webView != null) {
                webView.setOnLongClickListener(new CardSimulatorLongClickListener(this));
            }
            // The settings are applied before the first loadUrl, so the opening page already runs
            // with JavaScript enabled.
            initWebSettings();
            webView.setWebViewClient(new CardSimulatorWebViewClient(this));
            webView.setOnKeyListener(new CardSimulatorKeyListener(this));
            webView.loadUrl(homeUrl);
        } else {
            ResourceUtils.removeFromParent(rootView);
        }
        return rootView;
    }

    /**
     * Each call starts a new thread; nothing here stops a second one from starting while an
     * earlier one runs.
     */
    final void startLoadThread() {
        new CardSimulatorCheckThread(this).start();
    }

    /**
     * For example, a URL containing "/boxcard/channel/cardgroup?" broadcasts index 6 even when the
     * fragment is detached. Any other URL broadcasts index 5, but only while an activity is
     * attached. Both go out through the application context with the MainActivity action string.
     */
    void sendTabBroadcast(String url) {
        FragmentActivity activity = getActivity();
        Intent intent;
        if (url.contains(channelCardGroupPath)) {
            intent = new Intent();
            intent.setAction("com.zendalia.husngshi.ui.activity.MainActivity");
            intent.putExtra("index", 6);
            MyApplication.getAppContext().sendBroadcast(intent);
        } else if (activity != null) {
            intent = new Intent();
            intent.setAction("com.zendalia.husngshi.ui.activity.MainActivity");
            intent.putExtra("index", 5);
            MyApplication.getAppContext().sendBroadcast(intent);
        }
    }

    /**
     * The first path that matches wins. A card-group detail gets a fixed title and a back button.
     * The channel list gets the app name and the game icon. A card detail gets the page's own
     * title and a back button. Any other URL leaves the title bar unchanged. The host activity is
     * cast to MainActivity.
     */
    protected void updateTitle(String url, String title) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (url.contains(cardGroupDetailPath)) {
                MainActivity mainActivity = (MainActivity) activity;
                if (mainActivity != null && mainActivity.titleBar != null) {
                    mainActivity.titleBar.setTitle("卡组分析");
                    mainActivity.titleBar.setBackBtnEnable(new CardSimulatorBackClickListener(this));
                }
            } else if (url.contains(channelCardGroupPath)) {
                MainActivity mainActivity = (MainActivity) activity;
                if (mainActivity != null && mainActivity.titleBar != null) {
                    mainActivity.titleBar.setTitle(ResourceUtils.getString(R.string.app_name2));
                    mainActivity.titleBar.setGameIconEnable();
                }
            } else if (url.contains(cardDetailPath)) {
                MainActivity mainActivity = (MainActivity) activity;
                if (mainActivity != null && mainActivity.titleBar != null) {
                    mainActivity.titleBar.setTitle(title);
                    mainActivity.titleBar.setBackBtnEnable(new CardSimulatorBackClickListener(this));
                }
            }
        }
    }

    /**
     * The constant channel card-group URL is returned with the public request parameters that
     * ContentFetcher adds to it.
     */
    private String getInitialUrl() {
        String url = String.format(ApiUrls.CHANNEL_CARD_GROUP_URL);
        return ContentFetcher.getInstance(MyApplication.getAppContext()).addPublicParams(url);
    }

    /**
     * INVISIBLE rather than GONE keeps the WebView's layout space, so showing it again does not
     * shift the error or loading views.
     */
    protected void showErrorState() {
        if (errorView != null && loadingView != null) {
            errorView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
        if (webView != null) {
            webView.setVisibility(View.INVISIBLE);
        }
        if (saveLayout != null) {
            saveLayout.setVisibility(View.GONE);
        }
    }

    /**
     * WebView.resumeTimers and pauseTimers act on every WebView in the process, not only this one,
     * so these two lifecycle methods must stay paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
            Log.e("Main", "web=onResume");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.pauseTimers();
            webView.onPause();
            Log.e("Main", "web=onPause");
        }
    }

    @Override
    public void onDestroy() {
        // Child views are removed before destroy so the WebView is torn down with nothing left
        // attached to it.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            Log.e("Main", "web=onDestroy");
        }
        super.onDestroy();
    }

    /**
     * Both overlay views are hidden before the page is made visible, so no state view is left
     * drawn over the content.
     */
    final void showWebView() {
        if (webView != null) {
            if (errorView != null && loadingView != null) {
                errorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
            }
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A wide viewport combined with overview mode makes the page fit the screen width. The
     * single-column layout reflows text. Form data and passwords are not stored by the WebView.
     */
    private void initWebSettings() {
        if (webView != null) {
            webView.setDrawingCacheEnabled(true);
            WebSettings settings = webView.getSettings();
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setJavaScriptEnabled(true);
            settings.setDefaultTextEncodingName("UTF-8");
            settings.setSaveFormData(false);
            settings.setSavePassword(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_button_card_simu:
                final FragmentActivity activity = getActivity();
                if (activity != null) {
                    // One dialog is created per fragment and reused, but its yes and no listeners
                    // are replaced on every tap, each built around the dialog's own EditText.
                    if (saveDialog == null) {
                        saveDialog = new SaveCardDialog(activity);
                    }
                    EditText edit = saveDialog.getEdit();
                    saveDialog.setYesListenre(new CardSimulatorSaveClickListener(this, edit));
                    saveDialog.setNoListener(new CardSimulatorCancelClickListener(this, edit));
                    saveDialog.show();
                }

                break;
            case R.id.shared_button_card_simu:
                share();
                break;
            // The two retry branches differ: a refreshUrl reload shows the loading view, while a
            // currentUrl reload hides it. Both clear needRefresh.
            case R.id.btn_contentpager:
                Log.e("Main","准备刷新页面" + refreshUrl);
                if (refreshUrl != null) {
                    webView.setVisibility(View.VISIBLE);
                    Log.e("Main","准备刷新页面" + refreshUrl);
                    webView.loadUrl(refreshUrl);
                    loadingView.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                    needRefresh = false;
                    webView.setVisibility(View.VISIBLE);
                } else {
                    Log.e("Main","准备刷新页面 mCurrenUrl" + currentUrl);
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl(currentUrl);
                    loadingView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                    needRefresh = false;
                }

                break;
            default:
                break;
        }
    }

    /**
     * The window token is null while the EditText is not attached to a window, so no hide request
     * is made then. Any exception is logged instead of being thrown.
     */
    void hideKeyboard(EditText edit) {
        if (getActivity() != null && edit != null) {
            try {
                IBinder windowToken = edit.getWindowToken();
                InputMethodManager inputMethodManager = MyApplication.getInputMethodManager();
                if (windowToken != null) {
                    inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.getLogger("CompoundFragment").error("隐藏虚拟键盘出错");
            }
        }
    }

    private void share() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            try {
                if (NetworkUtils.isNetworkAvailable(MyApplication.getAppContext())) {
                    String shareUrl = currentUrl;
                    StringBuffer URL = new StringBuffer();

                    // For example, "…/detail?" becomes "…/detail?is_share=1", and "…/detail?id=3"
                    // becomes "…/detail?id=3&is_share=1". A null or empty currentUrl throws here;
                    // the empty catch below then swallows it and the share board never appears.
                    if (shareUrl.substring(shareUrl.length() - 1, shareUrl.length()).equals("?")) {
                        URL.append("is_share=1");
                    } else {
                        URL.append("&is_share=1");
                    }
                    shareUrl = shareUrl + new String(URL);
                    // A new share board is built on every tap, titled with the app name and
                    // carrying the page URL plus a fixed text, with no image.
                    shareBoard = new HjCustomShareBoard(activity);
                    String title = ResourceUtils.getString(R.string.share_ui_title);
                    String tempTitle = ResourceUtils.getString(R.string.app_name);
                    shareBoard.setTitle(tempTitle);
                    shareBoard.setImage(null);
                    shareBoard.setUrl(shareUrl);
                    shareBoard.setText(title);
                    shareBoard.initView();
                    shareBoard.show();
                } else {
                    // Without a network connection, the user gets a toast and no share board is
                    // built.
                    ToastUtils.show(MyApplication.getAppContext(), ResourceUtils.getString(R.string.conect_exception));
                }
            } catch (Exception e) {

            }
        }
    }
}
