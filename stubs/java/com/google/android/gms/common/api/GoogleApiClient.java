/*
 * Stand-in for the Google Play services class of this name (sign-in and sharing service, not
 * rebuilt): only the members NetKnown calls. There are no Play services here.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final List<OnConnectionFailedListener> failedListeners;

    private GoogleApiClient(List<OnConnectionFailedListener> failedListeners) {
        this.failedListeners = failedListeners;
    }

    /** Every attempt fails at once: Play services are missing. */
    public void connect() {
        for (OnConnectionFailedListener listener : failedListeners) {
            // Failure is reported on the caller's thread before connect() returns, whereas Play
            // services report connection results later, asynchronously.
            listener.onConnectionFailed(new ConnectionResult());
        }
    }

    public boolean isConnecting() {
        return false;
    }

    public boolean isConnected() {
        return false;
    }

    public void disconnect() {
    }

    public static class Builder {
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

        public Builder(Context context) {
        }

        /**
         * The callbacks are discarded, so onConnected and onConnectionSuspended are never called
         * here, unlike Play services, which call them on connection changes.
         */
        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public Builder addApi(String api) {
            return this;
        }

        public Builder addScope(String scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(failedListeners);
        }
    }
}
