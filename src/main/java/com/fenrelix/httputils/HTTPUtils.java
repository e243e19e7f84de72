/*
 * Sends HTTP requests asynchronously through OkHttp and hands each result back on the main thread
 * through an HTTPResponseListener. Callers pack the URL, callback id, dialog flag and parallel
 * key/value arrays into a Bundle with getBundle, may add headers or basic auth, then call one of
 * the hit methods. Each hit method validates the Bundle with checkError, checks connectivity, sets
 * URL, method and body on the static Request.Builder, and passes control to hitWebService, which
 * builds the request and enqueues it with a CallbackListenerCaller. That callback shows or hides
 * an optional progress dialog and decides success or failure from the HTTP status and the
 * is_success response header.
 */
package com.fenrelix.httputils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.fenrelix.constants.Constants;
import com.fenrelix.customviews.CustomMaterialProgressDialog;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares one static client and one static request builder across all callers, so headers persist
 * between requests; each call sets its own URL and method.
 */
public final class HTTPUtils {
    /**
     * Bundle keys written by getBundle and read back by checkError, the hit methods and
     * CallbackListenerCaller, so the same constant must be used on both sides.
     */
    public static final String URL = "AndroidWebResponseTaskurl";
    public static final String UNIQUE_ID = "AndroidWebResponseTaskunique_id";
    public static final String KEY_ARRAY = "AndroidWebResponseTask_key";
    public static final String VALUE_ARRAY = "AndroidWebResponseTask_value";
    public static final String IS_DIALOG = "AndroidWebResponseTaskis_dialog";
    public static final String DIALOG_MESSAGE = "AndroidWebResponseTask_dailog_message";
    public static final String UPLOAD_IMAGE_FILE = "UploadImageFile";
    /**
     * Client, builder and last built request are static, so every caller shares them; headers
     * added to mRequestBuilder stay on it for all later requests, and a hit method's URL and
     * method reach hitWebService unchanged only if no other call edits the builder in between.
     */
    private static OkHttpClient mClient;
    private static Request.Builder mRequestBuilder;
    private static Request mRequest;
    /**
     * Created eagerly, so the null check in getInstance never replaces it and every call returns
     * this same object.
     */
    private static HTTPUtils mInstance = new HTTPUtils();
    /**
     * MEDIA_TYPE_JSON labels the JSON bodies of the post, put and delete JSON methods;
     * MEDIA_TYPE_FILE labels the raw upload in hitPostFileService.
     */
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
    public static final MediaType MEDIA_TYPE_FILE = MediaType.parse("application/octet-stream");
    /**
     * Applied in createOkHttpClient as minutes to connect, write and read separately, so each
     * phase may wait up to five minutes before OkHttp reports a timeout through onFailure.
     */
    private static final int TIMEOUT_VALUE = 5;// in minutes
    /**
     * Messages passed as the output argument of onFailure; INTERNET_ERROR goes with status 503 and
     * PARAMETER_ERROR with status 0.
     */
    private final String INTERNET_ERROR = "Couldn't find internet connection";
    private final String CONNECTION_TIMEOUT_ERROR = "Connection timeout";
    private final String SOCKET_TIMEOUT_ERROR = "Socket timeout";
    private final String PARAMETER_ERROR = "Keys or values are missing, or their counts are not equal.";
    private String imagePath = null;

    private HTTPUtils() {
    }

    /**
     * Runs initVariables on a throwaway object; since that only touches static fields, the fresh
     * client and builder become visible through the shared mInstance that is returned, and each
     * call replaces the client.
     */
    public static synchronized HTTPUtils getInstance(Context context) {
        HTTPUtils initializer = new HTTPUtils();
        initializer.initVariables(context);
        if (mInstance == null)
            mInstance = new HTTPUtils();
        return mInstance;
    }

    /**
     * It will initialize all require objects
     */
    private void initVariables(Context context) {
        // The client is rebuilt on every getInstance call, while createRequest keeps an existing
        // builder, so headers added earlier survive re-initialisation.
        createOkHttpClient();
        createRequest();
    }

    /**
     * It will create and return OkHttpClient object and set its arguments to initialize HTTP request parameters
     *
     * @return OkHttpClient object
     */
    private OkHttpClient createOkHttpClient() {
        // All three timeouts come from TIMEOUT_VALUE; the new client replaces any earlier one for
        // every later hitWebService call.
        mClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_VALUE, TimeUnit.MINUTES)
                .writeTimeout(TIMEOUT_VALUE, TimeUnit.MINUTES)
                .readTimeout(TIMEOUT_VALUE, TimeUnit.MINUTES)
                .build();

        return mClient;
    }

    private Request.Builder createRequest() {
        // The default headers are added only when the builder is first created; because addHeader
        // appends, adding them again would send duplicate header lines.
        if (mRequestBuilder == null) {
            mRequestBuilder = new Request.Builder();
            //set device type for all requests - Work in integer Number
            mRequestBuilder.addHeader("device_type", "2");
            mRequestBuilder.addHeader("app_type", "2");
            mRequestBuilder.addHeader("package_name", "com.fenrelix");
        }
        return mRequestBuilder;
    }

    /**
     * It will combine all required parameters
     */
    public final Bundle getBundle(String URL, int uniqueId, boolean isDialog, String[] keys, String[] value) {
        // Stores the values without checking them; validation of URL and id happens later in
        // checkError, and key/value counts are only checked when a request body or query is built.
        Bundle data = new Bundle();
        data.putString(HTTPUtils.URL, URL);
        data.putInt(HTTPUtils.UNIQUE_ID, uniqueId);
        data.putBoolean(HTTPUtils.IS_DIALOG, isDialog);
        data.putStringArray(HTTPUtils.KEY_ARRAY, keys);
        data.putStringArray(HTTPUtils.VALUE_ARRAY, value);
        return data;
    }

    /**
     * It will return JSON object of all parameters
     */
    private String encodeKeyValueToJSON(final String[] keys, final String[] value) {
        // Pairs keys[i] with value[i] for every key, so value must be at least as long as keys.
        // For keys {"a","b"} and values {"1","2"} the result is {"a":"1","b":"2"}; a repeated key
        // keeps its last value, and a pair that put rejects is printed and left out.
        JSONObject obj = new JSONObject();
        int length = keys.length;
        for (int i = 0; i < length; i++) {
            try {
                obj.put(keys[i], value[i]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return obj.toString();
    }

    /**
     * It will return parameters encoded in RequestBody
     */
    private RequestBody encodeKeyValueToParams(final String[] keys, final String[] value) {
        // Returns null when the counts differ, which the query-parameter hit methods turn into a
        // status 0 PARAMETER_ERROR failure without sending anything; empty arrays give an empty,
        // non-null form body. The pairs are form-encoded in array order and repeated keys are all
        // sent.
        RequestBody formBody = null;
        FormBody.Builder formBuilder = null;
        int length = keys.length;
        formBuilder = new FormBody.Builder();
        if (keys != null || value != null) {
            if (length == value.length) {
                for (int i = 0; i < length; i++) {
                    formBuilder.add(keys[i], value[i]);

                }
                if (formBuilder != null) {
                    formBody = formBuilder.build();
                }
            }
        }

        return formBody;
    }

    /**
     * It will return Query Based url.
     */
    private String addQueryParamsToGetURL(final String[] keys, final String[] value, String BASE_URL) {
        // Appends each pair to the base URL's existing query, with Uri encoding the values: base
        // path /items with keys {"page","q"} and values {"2","a b"} becomes /items?page=2&q=a%20b.
        // Returns null when the counts differ.
        String url = null;
        int length = keys.length;
        Uri.Builder uriBuilder = Uri.parse(BASE_URL).buildUpon();
        if (keys != null || value != null) {
            if (length == value.length) {
                for (int i = 0; i < length; i++) {
                    uriBuilder.appendQueryParameter(keys[i], value[i]);

                }
                Uri finalURI = uriBuilder.build();
                url = finalURI.toString();
            }
        }

        return url;
    }

    /**
     * It will check whether internet is available of not
     */
    private boolean isOnline(Context applicationcontext) {
        // Connected only when an active network exists and is both available and connected; any
        // exception during the lookup leaves the result false, so callers report the 503
        // INTERNET_ERROR failure.
        boolean mConnected = false;
        try {
            ConnectivityManager mManager = (ConnectivityManager) applicationcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mInfo = mManager.getActiveNetworkInfo();
            mConnected = (mInfo != null && mInfo.isAvailable() && mInfo.isConnected());
        } catch (Exception e) {
            return mConnected;

        }
        return mConnected;
    }

    /**
     * Throws on the caller's thread before any network work or callback. A missing UNIQUE_ID reads
     * as the default 1 and passes, so only an explicit id of zero or less, such as getBundle(url,
     * 0, ...), is rejected.
     */
    private void checkError(Bundle data) {
        if (isEmptyOrNull(data.getString(HTTPUtils.URL))) {
            throw new RuntimeException("URL is missing");
        }
        if (data.getInt(HTTPUtils.UNIQUE_ID, 1) <= 0) {
            throw new RuntimeException("UNIQUE_ID is missing");
        }
    }

    /**
     * Also treats the literal text "null" as empty, so a URL built from a null value by string
     * concatenation is rejected too.
     */
    private boolean isEmptyOrNull(String value) {
        return TextUtils.isEmpty(value) || value.equals("null");
    }

    /**
     * It will perform all common operation for any type of request
     */
    private void hitWebService(Context applicationContext, HTTPResponseListener mHTTPResponseListener, Bundle data) {
        // Freezes the shared builder's current headers, URL and method into the request.
        // startProgress is called before enqueue, so its show task is posted to the main thread
        // ahead of the dismiss task that the callback posts later.
        mRequest = mRequestBuilder.build();
        int unique_id = data.getInt(HTTPUtils.UNIQUE_ID);
        CallbackListenerCaller mCallBack = new CallbackListenerCaller(applicationContext, unique_id, mHTTPResponseListener, data);
        mCallBack.startProgress();
        Call call = mClient.newCall(mRequest);
        call.enqueue(mCallBack);
    }

    /**
     * It will provide facility to add headers
     */
    public final void addHeader(final String[] headerKeys, final String[] headerValues) {
        // Headers are appended to the shared builder and so go out with every later request from
        // any caller; mismatched or missing arrays only log a warning and add nothing.
        if (headerKeys != null && headerValues != null) {
            if (headerKeys.length != headerValues.length) {
                Log.w(HTTPUtils.class.getName(), "Count of header keys and headervalues are not equal.");
            } else {
                for (int i = 0; i < headerKeys.length; i++) {
                    mRequestBuilder.addHeader(headerKeys[i], headerValues[i]);
                }
            }
        } else {
            Log.w(HTTPUtils.class.getName(), "HeaderKeys or HeaderValues are missing.");
        }

    }

    /**
     * It will add basic auth in header
     *
     * @param userName - used as header param
     * @param password - used as header param
     */
    public final void addBasicAuth(String userName, String password) {
        // Uses header rather than addHeader, so a second call replaces the earlier Authorization
        // value instead of sending two; like other headers it stays on every later request.
        if (!isEmptyOrNull(userName) && !isEmptyOrNull(password)) {
            final String basicAuth = Credentials.basic(userName, password);
            mRequestBuilder.header("Authorization", basicAuth);
        } else {
            Log.w(HTTPUtils.class.getName(), "Either Username or Password is empty.");
        }
    }

    /**
     * Posting to the main looper runs the listener on the UI thread no matter which thread
     * reported the failure; a null listener makes this a no-op.
     */
    private void onFailureCallBack(final HTTPResponseListener responseListener, final int statusCode, final String responseData, final int callBackId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                if (responseListener != null) {
                    responseListener.onFailure(statusCode, responseData, callBackId);
                }
            }
        });

    }

    /**
     * Always reports status 200, whatever the actual 2xx code; unlike the failure path it does not
     * check the listener for null, so callers must.
     */
    private void onSuccessCallBack(final Context applicationContext, final String responseData, final int mCallBackId, final HTTPResponseListener mHttpUtilListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                mHttpUtilListener.onSuccess(200, responseData, mCallBackId);
            }
        });
    }

    /**
     * This function will perform post request with json data
     */
    public void hitPostJSONObjectService(Context applicationContext, HTTPResponseListener mHttpUtilListener, Bundle data) {
        // When either array is missing the body is an empty string with the JSON media type, not
        // an empty object.
        checkError(data);
        if (isOnline(applicationContext)) {
            String param = "";
            RequestBody body = null;
            if (data.getStringArray(HTTPUtils.KEY_ARRAY) != null && data.getStringArray(HTTPUtils.VALUE_ARRAY) != null) {
                param = encodeKeyValueToJSON(data.getStringArray(HTTPUtils.KEY_ARRAY), data.getStringArray(HTTPUtils.VALUE_ARRAY));
            }
            body = RequestBody.create(MEDIA_TYPE_JSON, param);
            String URL = data.getString(HTTPUtils.URL);
            Log.d("param", "" + body.toString());
            mRequestBuilder.url(URL)
                    .post(body);

            hitWebService(applicationContext, mHttpUtilListener, data);
        } else {
            onFailureCallBack(mHttpUtilListener, 503, INTERNET_ERROR, data.getInt(UNIQUE_ID));
        }
    }

    /**
     * This function will perform post request with query based parameters
     */
    public void hitPostWithQueryParametersService(Context applicationContext, HTTPResponseListener mHttpUtilListener, Bundle data) {
        // A missing array or unequal counts leave body null, giving a status 0 PARAMETER_ERROR
        // failure; no request is built and no dialog is shown.
        checkError(data);
        if (isOnline(applicationContext)) {
            RequestBody body = null;
            if (data.getStringArray(HTTPUtils.KEY_ARRAY) != null && data.getStringArray(HTTPUtils.VALUE_ARRAY) != null) {
                body = encodeKeyValueToParams(data.getStringArray(HTTPUtils.KEY_ARRAY), data.getStringArray(HTTPUtils.VALUE_ARRAY));
            }
            if (body != null) {
                String URL = data.getString(HTTPUtils.URL);
                mRequestBuilder.url(URL)
                        .post(body);
                hitWebService(applicationContext, mHttpUtilListener, data);
            } else {
                onFailureCallBack(mHttpUtilListener, 0, PARAMETER_ERROR, data.getInt(UNIQUE_ID));
            }
        } else {
            onFailureCallBack(mHttpUtilListener, 503, INTERNET_ERROR, data.getInt(UNIQUE_ID));
        }
    }

    /**
     * This function will upload file using post REQUEST
     */
    public void hitPostFileService(Context applicationContext, HTTPResponseListener mHttpUtilListener, Bundle data, File file) {
        // OkHttp reads the file while uploading on its own thread, so a file that cannot be read
        // surfaces through CallbackListenerCaller.onFailure with status 0, not as an exception
        // here.
        checkError(data);
        if (isOnline(applicationContext)) {
            RequestBody body = RequestBody.create(MEDIA_TYPE_FILE, file);
            String URL = data.getString(HTTPUtils.URL);
            mRequestBuilder.url(URL)
                    .post(body);
            hitWebService(applicationContext, mHttpUtilListener, data);
        } else {
            onFailureCallBack(mHttpUtilListener, 503, INTERNET_ERROR, data.getInt(UNIQUE_ID));
        }
    }

    /**
     * This function will perform put request with json data
     */
    public void hitPutJSONObjectService(Context applicationContext, HTTPResponseListener mHttpUtilListener, Bundle data) {
        // Same body handling as hitPostJSONObjectService, sent with the PUT method.
        checkError(data);
        if (isOnline(applicationContext)) {
            String param = "";
            RequestBody body = null;

            if (data.getStringArray(HTTPUtils.KEY_ARRAY) != null && data.getStringArray(HTTPUtils.VALUE_ARRAY) != null) {
                param = encodeKeyValueToJSON(data.getStringArray(HTTPUtils.KEY_ARRAY), data.getStringArray(HTTPUtils.VALUE_ARRAY));
            }
            body = RequestBody.create(MEDIA_TYPE_JSON, param);

            String URL = data.getString(HTTPUtils.URL);
            mRequestBuilder.url(URL)
                    .put(body);

            hitWebService(applicationContext, mHttpUtilListener, data);
        } else {
            onFailureCallBack(mHttpUtilListener, 503, INTERNET_ERROR, data.getInt(UNIQUE_ID));
        }
    }

    /**
     * This function will perform put request with query based parameters
     */
    public void hitPutWithQueryParametersService(Context applicationContext, HTTPResponseListener mHttpUtilListener, Bundle data) {
        // Form-encoded PUT; a null body from missing arrays or unequal counts becomes a
        // PARAMETER_ERROR failure with status 0.
        checkError(data);
        if (isOnline(applicationContext)) {
            RequestBody body = null;
            if (data.getStringArray(HTTPUtils.KEY_ARRAY) != null && data.getStringArray(HTTPUtils.VALUE_ARRAY) != null) {
                body = encodeKeyValueToParams(data.getStringArray(HTTPUtils.KEY_ARRAY), data.getStringArray(HTTPUtils.VALUE_ARRAY));
            }
            if (body != null) {
                String URL = data.getString(HTTPUtils.URL);
                mRequestBuilder.url(URL)
                        .put(body);
                hitWebService(applicationContext, mHttpUtilListener, data);
            } else {
                onFailureCallBack(mHttpUtilListener, 0, PARAMETER_ERROR, data.getInt(UNIQUE_ID));
            }
        } else {
            onFailureCallBack(mHttpUtilListener, 503, INTERNET_ERROR, data.getInt(UNIQUE_ID));
        }
    }

    /**
     * This function will perform get request with query based parameters
     */
    public void hitGetWithQueryParametersService(Context applicationContext, HTTPResponseListener mHttpUtilListener, Bundle data) {
        // Without both arrays the Bundle URL is used as given; otherwise the pairs are added as
        // query parameters and the request has no body.
        checkError(data);
        if (isOnline(applicationContext)) {
            String URL = data.getString(HTTPUtils.URL);
            if (data.getStringArray(HTTPUtils.KEY_ARRAY) != null && data.getStringArray(HTTPUtils.VALUE_ARRAY) != null) {
                URL = addQueryParamsToGetURL(data.getStringArray(HTTPUtils.KEY_ARRAY), data.getStringArray(HTTPUtils.VALUE_ARRAY), URL);
            }
            mRequestBuilder.url(URL).get();
            hitWebService(applicationContext, mHttpUtilListener, data);
        } else {
            onFailureCallBack(mHttpUtilListener, 503, INTERNET_ERROR, data.getInt(UNIQUE_ID));
        }
    }

    /**
     * This function will perform delete request using url itself
     */
    public void hitDeleteService(Context applicationContext, HTTPResponseListener mHttpUtilListener, Bundle data) {
        // Parameters travel only in the query string; the DELETE request carries no body.
        checkError(data);
        if (isOnline(applicationContext)) {
            String URL = data.getString(HTTPUtils.URL);

            if (data.getStringArray(HTTPUtils.KEY_ARRAY) != null && data.getStringArray(HTTPUtils.VALUE_ARRAY) != null) {
                URL = addQueryParamsToGetURL(data.getStringArray(HTTPUtils.KEY_ARRAY), data.getStringArray(HTTPUtils.VALUE_ARRAY), URL);
            }
            mRequestBuilder.url(URL).delete();
            hitWebService(applicationContext, mHttpUtilListener, data);
        } else {
            onFailureCallBack(mHttpUtilListener, 503, INTERNET_ERROR, data.getInt(UNIQUE_ID));
        }
    }

    /**
     * This function will perform delete request with json data
     */
    public void hitDeleteJSONObjectService(Context applicationContext, HTTPResponseListener mHttpUtilListener, Bundle data) {
        // Sends the JSON object as a DELETE body, with an empty string body when either array is
        // missing.
        checkError(data);
        if (isOnline(applicationContext)) {
            String param = "";
            RequestBody body = null;
            if (data.getStringArray(HTTPUtils.KEY_ARRAY) != null && data.getStringArray(HTTPUtils.VALUE_ARRAY) != null) {
                param = encodeKeyValueToJSON(data.getStringArray(HTTPUtils.KEY_ARRAY), data.getStringArray(HTTPUtils.VALUE_ARRAY));
            }
            body = RequestBody.create(MEDIA_TYPE_JSON, param);
            String URL = data.getString(HTTPUtils.URL);
            mRequestBuilder.url(URL)
                    .delete(body);

            hitWebService(applicationContext, mHttpUtilListener, data);
        } else {
            onFailureCallBack(mHttpUtilListener, 503, INTERNET_ERROR, data.getInt(UNIQUE_ID));
        }
    }

    /**
     * This function will perform delete request with query based parameters
     */
    public void hitDeleteWithQueryParametersService(Context applicationContext, HTTPResponseListener mHttpUtilListener, Bundle data) {
        // Form-encoded DELETE body; a null body becomes a PARAMETER_ERROR failure with status 0
        // and nothing is sent.
        checkError(data);
        if (isOnline(applicationContext)) {
            RequestBody body = null;
            if (data.getStringArray(HTTPUtils.KEY_ARRAY) != null && data.getStringArray(HTTPUtils.VALUE_ARRAY) != null) {
                body = encodeKeyValueToParams(data.getStringArray(HTTPUtils.KEY_ARRAY), data.getStringArray(HTTPUtils.VALUE_ARRAY));
            }
            if (body != null) {
                String URL = data.getString(HTTPUtils.URL);
                mRequestBuilder.url(URL)
                        .delete(body);
                hitWebService(applicationContext, mHttpUtilListener, data);
            } else {
                onFailureCallBack(mHttpUtilListener, 0, PARAMETER_ERROR, data.getInt(UNIQUE_ID));
            }
        } else {
            onFailureCallBack(mHttpUtilListener, 503, INTERNET_ERROR, data.getInt(UNIQUE_ID));
        }
    }

    /**
     * One instance per request: OkHttp calls onFailure or onResponse on a background thread, while
     * dialog work is posted to the context's main looper and listener calls go through the outer
     * class's main-thread helpers.
     */
    class CallbackListenerCaller implements Callback {
        private Context mContext;
        private HTTPResponseListener mHttpUtilListener;
        private int mCallBackId;
        private CustomMaterialProgressDialog mProgressDialog;
        /**
         * The true default applies only when no Bundle is given; with a Bundle that lacks
         * IS_DIALOG, the constructor sets false.
         */
        private boolean mIsDialogVisible = true;

        public CallbackListenerCaller(Context context, int callbackId, HTTPResponseListener httpResponseListener, Bundle data) {
            mContext = context;
            mCallBackId = callbackId;
            mHttpUtilListener = httpResponseListener;
            if (data != null)
                mIsDialogVisible = data.getBoolean(HTTPUtils.IS_DIALOG, false);
        }

        /**
         * Shows the dialog at most once per instance and only when the flag is set, running on the
         * main thread because the caller may be on any thread.
         */
        public void startProgress() {
            new Handler(mContext.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mIsDialogVisible) {
                        if (mProgressDialog == null) {
                            if (mIsDialogVisible) {
                                mProgressDialog = new CustomMaterialProgressDialog(mContext);
                                mProgressDialog.show();
                            }
                        }
                    }
                }
            });

        }

        /**
         * Posted to the same main looper as startProgress, so it runs after the show task and
         * dismisses the dialog that was shown.
         */
        public void endProgress() {
            new Handler(mContext.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mProgressDialog != null && mIsDialogVisible) {
                        mProgressDialog.dismiss();
                    }
                }
            });
        }

        /**
         * Reached on connection errors, timeouts and cancellation; the listener gets status 0 and
         * the exception's message, which may be null.
         */
        @Override
        public void onFailure(Call call, IOException e) {
            // Perform task when request is canceled or times out
            endProgress();
            e.printStackTrace();
            if (mHttpUtilListener != null) {
                onFailureCallBack(mHttpUtilListener, 0, e.getLocalizedMessage(), mCallBackId);
            }
            call.cancel();
        }

        /**
         * For a non-2xx status the listener gets the real HTTP code and the body text; string()
         * consumes the body, so it is read only once on each path.
         */
        @Override
        public void onResponse(Call call, Response response) throws IOException {
            endProgress();
            if (!response.isSuccessful()) {

                if (mHttpUtilListener != null) {
                    onFailureCallBack(mHttpUtilListener, response.code(), new String(response.body().string()), mCallBackId);
                }
                response.close();
            } else {
                // Scans every response header; is_success is parsed as an integer, so a
                // non-numeric value throws out of onResponse and no listener call is made. Names
                // are matched case-sensitively and a repeated header keeps its last value.
                Headers responseHeaders = response.headers();

                if (responseHeaders != null) {
                    int isSuccess = 0;
                    String message = "";
                    for (int i = 0; i < responseHeaders.size(); i++) {
                        Log.i("And", "key = " + responseHeaders.name(i) + "\nvalue = " + responseHeaders.value(i));
                        if (TextUtils.equals("is_success", responseHeaders.name(i))) {
                            isSuccess = Integer.valueOf(responseHeaders.value(i));
                        } else if (TextUtils.equals("message", responseHeaders.name(i))) {
                            message = responseHeaders.value(i);
                        } else if (TextUtils.equals("code", responseHeaders.name(i))) {
                            Integer.valueOf(responseHeaders.value(i));
                        }

                    }
                    // Read data from the response
                    if (mHttpUtilListener != null) {
                        // Example: headers is_success: 1 deliver the body as success; is_success:
                        // 0 with message: Invalid calls onFailure(0, "Invalid", id), so on this
                        // path the status argument is the header value, not the HTTP code.
                        if (response != null && isSuccess == 1) {
                            onSuccessCallBack(mContext, response.body().string(), mCallBackId, mHttpUtilListener);
                        } else if(response != null && mCallBackId ==  Constants.PAGE_CONTENT_CALLBACK){
                            onSuccessCallBack(mContext, response.body().string(), mCallBackId, mHttpUtilListener);
                        }else {
                            onFailureCallBack(mHttpUtilListener, isSuccess, message, mCallBackId);
                        }
                    }

                }

                // Closes the response once it has been handled, after the listener call has been
                // posted.
                response.close();
            }

        }
    }
}
