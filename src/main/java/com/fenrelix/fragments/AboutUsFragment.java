/*
 * Shows the About Us page. It sets up the shared header bar and side menu, keeps one inflated
 * WebView layout across calls, posts a page-content request and renders the returned HTML in
 * onSuccess. setContentView runs first and sends the request with this fragment as the callback,
 * so onSuccess relies on mWebView already being set. The WebView client shows the progress bar
 * when a page starts loading and hides it when the page finishes.
 */
package com.fenrelix.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrelix.R;
import com.fenrelix.activities.MainActivity;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.constants.Constants;

public class AboutUsFragment extends BaseFragment {

    /**
     * About Us view
     */
    private View mAboutUsView;

    /**
     * WebView for displaying content
     */
    private WebView mWebView;

    /**
     * This method sets the view to fragment and requests the page content
     */
    @Override
    public View setContentView(LayoutInflater mInflater, ViewGroup mContainer, Bundle savedInstanceState) {
        setHeaderBarTitle(getString(R.string.frag_side_menu_about_us));
        setHeaderBarLineVisibility(View.VISIBLE);
        setHeaderBarleftIcon(R.drawable.ic_home_menu);
        ((MainActivity) getActivity()).setVissibilty(View.VISIBLE);
        hideRightIcon();
        ((MainActivity) getActivity()).setDrwableEnabled(true);
        // The layout is inflated only once and kept in a field, so later calls reuse it, but the
        // clients and the request below still run on every call.
        if (mAboutUsView == null) {
            mAboutUsView = mInflater.inflate(R.layout.frag_webview, null);
            mWebView = (WebView) mAboutUsView.findViewById(R.id.frag_webview);

        }
        mWebView.setWebChromeClient(new WebChromeClient());
        // A new client replaces the previous one on each call, so only one pair of progress
        // callbacks is ever attached.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showProgressbar();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgressbar();
                super.onPageFinished(view, url);
            }
        });

        // The single value is matched by position against PAGE_CONTENT_JSONKEYS to build the
        // request body.
        String[] aboutusValues = new String[]{"2"};
        // The result comes back to this fragment's onSuccess or onFailure, tagged with
        // PAGE_CONTENT_CALLBACK.
        hitPostWithJsonObject("https://api.example/pagecontent", Constants.PAGE_CONTENT_JSONKEYS, aboutusValues, this, Constants.PAGE_CONTENT_CALLBACK);
        return mAboutUsView;
    }

    /**
     * Loads the received page content into the web view
     */
    @Override
    public void onSuccess(int statusCode, String responceString, int UNIQUE_ID) {
        // The response body is loaded as an HTML document; with a null base URL the page counts as
        // about:blank, so relative links in it have nothing to resolve against.
        mWebView.loadDataWithBaseURL(null, responceString, "text/html", "utf-8", null);
        super.onSuccess(statusCode, responceString, UNIQUE_ID);
    }

    @Override
    public void onFailure(int statusCode, String responceString, int UNIQUE_ID) {
        // Only the base handling runs, so the web view keeps whatever it showed before.
        super.onFailure(statusCode, responceString, UNIQUE_ID);
    }
}
