/*
 * A RoboSpice request for the list of knowledge-centre tabs. Unlike the requests that let Retrofit
 * parse the reply, it takes the body from the generic server-response call. NetworkUtils turns
 * that body into text, and Gson parses the text into KnowledgeCentreTabResponse.List.
 */
package com.DALRAFEN.iLearnservice.api.request;

import com.DALRAFEN.iLearnservice.api.APIInterface;
import com.DALRAFEN.iLearnservice.model.response.KnowledgeCentreTabResponse;
import com.DALRAFEN.iLearnservice.utils.NetworkUtils;
import com.DALRAFEN.iLearnservice.utils.PrefUtils;
import com.DALRAFEN.iLearnservice.utils.constants.Value;
import com.google.gson.Gson;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * The knowledge-centre tabs, with the token PrefUtils keeps from sign-in. The raw reply, a JSON
 * array of {"tab":{"name"}}, is parsed here.
 */
public class KnowledgeCentreTabRequest extends RetrofitSpiceRequest<KnowledgeCentreTabResponse.List, APIInterface> {

    public KnowledgeCentreTabRequest() {
        super(KnowledgeCentreTabResponse.List.class, APIInterface.class);
    }

    @Override
    public KnowledgeCentreTabResponse.List loadDataFromNetwork() throws Exception {
        String json = NetworkUtils.getStringFromResponse(getService().getServerResponse(PrefUtils.getToken(),
                Value.FUNCTION_KNOWLEDGE_TABS, "json"));
        // Makes a new Gson on each call. A body that does not parse throws here, and RoboSpice
        // reports the exception as the request's failure.
        return new Gson().fromJson(json, KnowledgeCentreTabResponse.List.class);
    }
}
