package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

/**
 * Stand-in for the Fast Android Networking library, which no registry here serves: the calls
 * the app makes, done with OkHttp.
 */
public class AndroidNetworking {

    public static ANRequest.Builder get(String url) {
        return new ANRequest.Builder(url, false);
    }

    public static ANRequest.Builder post(String url) {
        return new ANRequest.Builder(url, true);
    }
}
