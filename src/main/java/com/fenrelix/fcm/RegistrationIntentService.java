/*
 * Fetches the current Firebase Cloud Messaging registration token on the IntentService worker
 * thread, logs it, and stores it in preferences under DEVICE_TOKEN.
 */
package com.fenrelix.fcm;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.fenrelix.utils.PreferenceHandler;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        // TAG is also used as the name of the worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // getToken returns null until a token has been generated.
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.i("RegIntentService", "FCM Registration Token: " + token);
        PreferenceHandler.writeString(getApplicationContext(), "DEVICE_TOKEN", token);
    }

}
