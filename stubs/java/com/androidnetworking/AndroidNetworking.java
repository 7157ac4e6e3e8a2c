package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

/**
 * Stand-in for Fast Android Networking's entry point: the one request chain the app uses, a form POST
 * with a JSON reply (see {@link ANRequest}). Needs no initialisation.
 */
public class AndroidNetworking {

    public static ANRequest post(String url) {
        return new ANRequest(url);
    }
}
