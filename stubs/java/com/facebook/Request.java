/*
 * Stand-in for the Facebook SDK 3 class of this name (sign-in and sharing service, not rebuilt):
 * only the members NetKnown calls. No Facebook session ever exists here.
 */
package com.facebook;

import com.facebook.model.GraphPlace;
import com.facebook.model.GraphUser;

import java.util.List;

public class Request {
    public interface Callback {
        void onCompleted(Response response);
    }

    private final Callback callback;

    private Request(Callback callback) {
        this.callback = callback;
    }

    public static Request newStatusUpdateRequest(Session session, String message, GraphPlace place,
            List<GraphUser> tags, Callback callback) {
        return new Request(callback);
    }

    /** Answers at once with an error: without a session nothing can be posted. */
    public void executeAsync() {
        if (callback != null) {
            callback.onCompleted(new Response(new FacebookRequestError("No Facebook session")));
        }
    }
}
