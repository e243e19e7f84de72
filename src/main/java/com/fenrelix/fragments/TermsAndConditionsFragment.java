/*
 * Shows terms content in a WebView. Each setContentView call attaches fresh web clients and sends
 * a POST with one value; the response arrives in onSuccess and is loaded as HTML. The web client
 * shows the progress bar when a page starts loading and hides it when loading ends. The header
 * back icon pops this screen from the login container, and the icon, title and divider take the
 * stored secondary colour.
 */
package com.fenrelix.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrelix.R;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.constants.Constants;
import com.fenrelix.presentor.LoadPagePresntor;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.view.LoadPageView;

public class TermsAndConditionsFragment extends BaseFragment implements LoadPageView {

    private View mTermsView;
    private WebView mWebView;
    private TextView mTitle;
    ImageView mBackIcon;
    LoadPagePresntor loadPagePresntor;
    View line;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {

        // Inflation and the WebView lookup happen only once; later calls reuse the same view.
        if (mTermsView == null) {
            mTermsView = inflater.inflate(R.layout.frag_terms_and_conditions, null);
            mWebView = (WebView) mTermsView.findViewById(R.id.frag_webview);

        }
        // The clients are set again on every call, replacing the ones set earlier.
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

        // One value paired with Constants.PAGE_CONTENT_JSONKEYS. The request is sent on every
        // setContentView call, even when the view is reused, and the result comes back to
        // onSuccess or onFailure with the PAGE_CONTENT_CALLBACK id.
        String[] jsonValues = new String[]{"1"};
        hitPostWithJsonObject("https://pages.example/pagecontent", Constants.PAGE_CONTENT_JSONKEYS,
                jsonValues, TermsAndConditionsFragment.this,
                Constants.PAGE_CONTENT_CALLBACK);

        mTitle = (TextView) mTermsView.findViewById(R.id.common_header_title);
        mTitle.setText(R.string.termnCondiionTitle);
        mBackIcon = (ImageView) mTermsView.findViewById(R.id.common_header_left_icon);
        line = mTermsView.findViewById(R.id.line);
        mBackIcon.setOnClickListener(this);
        setColors();
        return mTermsView;
    }

    private void setColors() {
        // Color.parseColor throws IllegalArgumentException on text that is not a colour; the same
        // colour tints the back icon, the title and the divider.
        int color = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6"));
        mBackIcon.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_btn_back, getActivity(), color));
        mTitle.setTextColor(color);
        line.setBackgroundColor(color);
    }

    @Override
    public void loadPage(String page) {
        // A null base URL means the given HTML is loaded with no origin to resolve relative links
        // against.
        mWebView.loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }

    @Override
    public void onSuccess(int status_code, String response, int UNIQUE_ID) {
        // The response body is loaded as HTML whatever the UNIQUE_ID. It is given as page text, not
        // as a data URL, so a '#' or '%' in it stays part of the page.
        mWebView.loadDataWithBaseURL(null, response, "text/html", "utf-8", null);
        super.onSuccess(status_code, response, UNIQUE_ID);
    }

    @Override
    public void onFailure(int status_code, String response, int UNIQUE_ID) {
        // Only the base handling runs, so the WebView keeps whatever it showed before.
        super.onFailure(status_code, response, UNIQUE_ID);
    }

    @Override
    public void onClick(View view) {
        // Pops this screen from the login container before the base class handles the click.
        popFragment(R.id.activity_login_framelayout, getActivity());
        super.onClick(view);
    }


}
