/*
 * Fetches the content of a page by id and passes it to the view as a string. Unlike the other
 * presenters, it has no interactor: it builds the Retrofit service itself and handles the
 * asynchronous Callback inline. When offline it does nothing.
 */
package com.fenrelix.presentorImpl;

import android.app.Activity;

import com.fenrelix.R;
import com.fenrelix.api.ApiEndpointInterface;
import com.fenrelix.api.RetroUtils;
import com.fenrelix.model.LoadPageContentParam;
import com.fenrelix.presentor.LoadPagePresntor;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.view.LoadPageView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoadPagePresntorImple implements LoadPagePresntor {
    Activity activity;
    LoadPageView loadPageView;

    public LoadPagePresntorImple(Activity activity, LoadPageView loadPageView) {
        this.activity = activity;
        this.loadPageView = loadPageView;
    }

    @Override
    public void loadPageById(String pageId) {
        if (CommonUtils.isOnline(activity)) {
            LoadPageContentParam loadPageContentParam = new LoadPageContentParam();
            loadPageContentParam.setPage_id(pageId);

            // A new service is created from the RetroUtils adapter on every call, and Retrofit
            // delivers success or failure to the callback below.
            ApiEndpointInterface apiService = RetroUtils.getHostAdapter(activity, "https://api.example").create(ApiEndpointInterface.class);

            apiService.pageContent(loadPageContentParam, new Callback<String>() {
                @Override
                public void success(String loadPageResponse, Response response) {
                    // The response body goes to the view unchanged as the page content.
                    loadPageView.loadPage(loadPageResponse);
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    // On failure, the view gets the server-error message in place of page content.
                    loadPageView.loadPage(activity.getResources().getString(R.string.server_error));
                }
            });

        }
    }
}
