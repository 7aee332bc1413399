/*
 * Supplies the base server URL to the RoboSpice service that runs Retrofit requests with Gson
 * conversion.
 */
package com.DALRAFEN.iLearnservice.api.service;

import com.octo.android.robospice.retrofit.RetrofitGsonSpiceService;

public class APIService extends RetrofitGsonSpiceService {

    @Override
    protected String getServerUrl() {
        return "https://api.example";
    }
}
