// Stand-in for the Play services GoogleApiClient: connecting needs no Play services app, so connect()
// connects at once and posts onConnected to the main looper; disconnect() drops what the APIs
// registered through this client.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private final List<Runnable> releases = new ArrayList<>();
    private volatile boolean connected;
    private int attempt;

    private GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
        this.context = context.getApplicationContext();
        this.callbacks = callbacks;
    }

    public Context getContext() {
        return context;
    }

    public boolean isConnected() {
        return connected;
    }

    public synchronized void connect() {
        if (connected) return;
        connected = true;
        final int current = ++attempt;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!connected || current != attempt) return;
            for (ConnectionCallbacks callback : callbacks) callback.onConnected(null);
        });
    }

    public synchronized void disconnect() {
        connected = false;
        for (Runnable release : releases) release.run();
        releases.clear();
    }

    /** Stand-in plumbing: an API registers here what must be undone when the client disconnects. */
    public synchronized void releaseOnDisconnect(Runnable release) {
        releases.add(release);
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            // the stand-in never fails to connect
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, callbacks);
        }
    }
}
