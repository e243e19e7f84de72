/*
 * Shows the contact page: it sets up the header and drawer through MainActivity, posts a
 * page-content request with a single fixed value, and renders the HTML returned in onSuccess
 * inside a WebView. The WebView client toggles the base fragment's progress bar around each page
 * load.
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

public class ContactUsFragment extends BaseFragment {

    private WebView mWebView;
    /**
     * Inflated once; mWebView is looked up only on first inflation and reused afterwards.
     */
    private View mContactUsView;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {

        setHeaderBarTitle(getString(R.string.frag_side_menu_contact_us));
        setHeaderBarLineVisibility(View.VISIBLE);

        setHeaderBarleftIcon(R.drawable.ic_home_menu);
        ((MainActivity)getActivity()).setVissibilty(View.VISIBLE);
        hideRightIcon();
        ((MainActivity) getActivity()).setDrwableEnabled(true);
        if (mContactUsView == null) {
            mContactUsView = inflater.inflate(R.layout.frag_webview, null);
            mWebView = (WebView) mContactUsView.findViewById(R.id.frag_webview);
        }
        // Both clients are attached again on every call to setContentView.
        mWebView.setWebChromeClient(new WebChromeClient());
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

        // The single value is paired with PAGE_CONTENT_JSONKEYS; the callback id tags this request
        // for onSuccess and onFailure.
        String[] jsonValues = {"3"};
        hitPostWithJsonObject("https://pages.example"
                        + "/pagecontent",
                Constants.PAGE_CONTENT_JSONKEYS,
                jsonValues, ContactUsFragment.this, Constants.PAGE_CONTENT_CALLBACK);

        return mContactUsView;
    }

    @Override
    public void onSuccess(int statusCode, String response, int UNIQUE_ID) {
        // Any successful response is rendered as HTML; with a null base URL, relative links in it
        // have no page to resolve against.
        mWebView.loadDataWithBaseURL(null, response, "text/html", "utf-8", null);
        super.onSuccess(statusCode, response, UNIQUE_ID);
    }

    @Override
    public void onFailure(int statusCode, String error, int UNIQUE_ID) {
        // Failures are left entirely to the base class, and the WebView stays empty.
        super.onFailure(statusCode, error, UNIQUE_ID);
    }

}
