package com.DALRAFEN.iLearnservice.api.request;

import com.DALRAFEN.iLearnservice.api.APIInterface;
import com.DALRAFEN.iLearnservice.model.response.KnowledgeCentreResponse;
import com.DALRAFEN.iLearnservice.utils.NetworkUtils;
import com.DALRAFEN.iLearnservice.utils.PrefUtils;
import com.DALRAFEN.iLearnservice.utils.constants.Value;
import com.google.gson.Gson;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * The brochure groups of one knowledge-centre tab, with the token PrefUtils keeps from sign-in.
 * The raw reply, a JSON array of {"knowledgeCentreArrayList":[{"name","folder","url"}]}, is
 * parsed here.
 */
public class KnowledgeCentreRequest extends RetrofitSpiceRequest<KnowledgeCentreResponse.List, APIInterface> {

    private String tab;

    public KnowledgeCentreRequest(String tab) {
        super(KnowledgeCentreResponse.List.class, APIInterface.class);
        this.tab = tab;
    }

    @Override
    public KnowledgeCentreResponse.List loadDataFromNetwork() throws Exception {
        String json = NetworkUtils.getStringFromResponse(getService().getServerResponse(PrefUtils.getToken(),
                Value.FUNCTION_KNOWLEDGE_CENTRE, tab, "json"));
        return new Gson().fromJson(json, KnowledgeCentreResponse.List.class);
    }
}
