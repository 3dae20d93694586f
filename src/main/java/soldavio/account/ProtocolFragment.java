/*
 * Shows a web page with a close button. onCreate reads the "url" argument, and onCreateView
 * inflates the layout once and binds the close button and the WebView. onStart sets the close
 * action to goBack, turns on JavaScript and loads the URL after passing it through ServerUrl.of.
 */
package soldavio.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import soldavio.util.AppUtils;
import soldavio.util.ServerUrl;
import soldavio.base.BaseFragment;

public class ProtocolFragment extends BaseFragment {

    // fragment 视图
    public View rootView;

    public WebView webView;

    /**
     * Read from the "url" argument; it stays null when no arguments were given, and then nothing
     * is loaded.
     */
    public String url;
    public Button closeButton;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // 标题
            String title = bundle.getString("title");
            this.url = bundle.getString("url");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only once; later calls return the cached view.
        if (rootView == null) {

            rootView = inflater.inflate(AppUtils.getLayoutId(activity,
                    "joy_fragment_register_protocol_layout"), container, false);

            closeButton = rootView.findViewById(AppUtils.getViewId(activity, "closeButton"));
            webView = rootView.findViewById(AppUtils.getViewId(activity, "webView"));

        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // bind event
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭协议界面
                goBack();
            }
        });

        // 网站
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // This runs on every start, so the page is loaded again each time the fragment starts. An
        // empty or missing url loads nothing.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(ServerUrl.of(url));
        }
    }

}
