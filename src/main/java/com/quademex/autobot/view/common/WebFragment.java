/*
 * Hosts a WebView that loads one fixed URL inside HomeActivity2, hides its own header, points the
 * host's back button at the page history, and covers the page with a loading image until loading
 * reaches 100 percent. onCreate restores the URL from the arguments. onCreateView inflates the
 * layout, and initViews wires the views, clients and settings and starts the load. onDestroy
 * detaches and destroys the WebView. The host must be a HomeActivity2, and the arguments must be
 * present before onCreate, as the one-argument constructor arranges.
 */
package com.quademex.autobot.view.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.view.main.HomeActivity2;

/**
 * 网页页面，标题栏和返回键使用HomeActivity2的
 */
public class WebFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the view with id root inside the inflated layout, not the layout itself; the progress
     * callback finds the loading view through it, and onDestroy removes the WebView from it.
     */
    private View rootView;
    private View headerView;
    private WebView webView;
    String url;
    TextView titleView;
    /**
     * Belongs to HomeActivity2, so registering this fragment as its click listener replaces any
     * listener the host set before.
     */
    ImageView backButton;
    LinearLayout loadingLayout;
	ImageView loadingImage;
	ProgressBar progressBar;
	Activity activity;

	/**
	 * The URL is fixed at construction, and kept in the arguments for when the system creates the
	 * fragment again; a null URL skips loading and leaves the page empty.
	 */
	public WebFragment(String str) {
		url = str;
		Bundle args = new Bundle();
		args.putString("url", str);
		setArguments(args);
	}

	public WebFragment() {
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	// Must be assigned before initViews, which casts it to HomeActivity2 and passes it to
    	// CommonUtils2.showLoading.
    	activity = getActivity();
        View view = inflater.inflate(R.layout.kalading_webview, null);
        initViews(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the URL back from the arguments, which the system keeps across re-creation;
        // without arguments getArguments() returns null, so they must be set before this runs.
        url = getArguments().getString("url");
    }
 
    private void initViews(View rootView) {
        this.rootView = rootView.findViewById(R.id.root);
        headerView=rootView.findViewById(R.id.rl_header);
        // The fragment's own header is hidden because titleView and backButton come from the host
        // activity.
        headerView.setVisibility(View.GONE);
		loadingImage = (ImageView) rootView.findViewById(R.id.imageloading);
		loadingLayout = (LinearLayout) rootView.findViewById(R.id.layout_imageloading);
		// The loading image stays up until the progress callback reports 100, and comes back if a
		// load error is reported.
		CommonUtils2.showLoading(activity, loadingImage, loadingLayout);
    	progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        webView = (WebView) rootView.findViewById(R.id.kalading_web);
        webView.clearHistory();
        titleView=((HomeActivity2)activity).mTitleTV;
        backButton=((HomeActivity2)activity).mBackIV;
        backButton.setOnClickListener(this);
        webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// After an error the loading layout covers the page, and the WebView stays hidden
				// for the rest of this fragment's life, since no callback here makes it visible
				// again.
				loadingLayout.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
			}
			
		});
    	// Starts the bar at 10 so it shows movement before the first progress callback arrives.
    	progressBar.setProgress(10);
    	webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Reported progress is shown ahead of the real value: 5 shows as 5, 50 as 60, 89
				// as 99, 90 as 95, and 98 as 103, which the bar clamps to its maximum. At 100 the
				// bar, the loading view and the loading image are all hidden, and a later value
				// below 100 shows the bar again.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
					WebFragment.this.rootView.findViewById(R.id.loading).setVisibility(View.GONE);
					loadingLayout.setVisibility(View.GONE);
				} else {
					if (View.GONE == progressBar.getVisibility()) {
						progressBar.setVisibility(View.VISIBLE);
					}
					// 0% - 10%缓慢加载
					if (newProgress >= 0 && newProgress < 10) {
						progressBar.setProgress(newProgress);
					} else if (newProgress >= 10 && newProgress < 90) {
						progressBar.setProgress(newProgress + 10);
					} else if (newProgress >= 90 && newProgress < 100) {
						progressBar.setProgress(newProgress + 5);
					}
				}
			}
			
		});
        // JavaScript, DOM storage and file access are enabled, and pages are laid out to the
        // screen width in a single column.
        WebSettings settings = webView.getSettings();
        
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (url != null) {
            webView.loadUrl(url);
        }
        
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	com.analytics.agent.StatisticsAgent.onResume(activity);
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	com.analytics.agent.StatisticsAgent.onPause(activity);
    }
    
    /**
     * The WebView is taken out of the view tree before destroy() and the field is then nulled, so
     * onClick must not run after this.
     */
    @Override
    public void onDestroy() {
    	super.onDestroy();
        ((ViewGroup)this.rootView).removeView(webView);
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }

    @Override
    public void onClick(View v) {
        // Only the host's back image is handled; when the page has no history the click does
        // nothing, so it never leaves the fragment.
        switch (v.getId()){
            case R.id.iv_back:
                if (webView.canGoBack()){
                    webView.goBack();
                }
                break;
        }
    }


}
