/*
 * Stand-in for the Facebook SDK 3 class of this name (sign-in and sharing service, not rebuilt):
 * only the members NetKnown calls. No Facebook session ever exists here.
 */
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {
    private final FacebookRequestError error;

    Response(FacebookRequestError error) {
        this.error = error;
    }

    /** No post is ever made, so no object comes back. */
    public GraphObject getGraphObject() {
        return null;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
