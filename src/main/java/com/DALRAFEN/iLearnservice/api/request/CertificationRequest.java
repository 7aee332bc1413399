/*
 * A RoboSpice request that calls the Retrofit service with the stored sign-in token, the
 * certifications function name and json as the reply format. Retrofit parses the reply straight
 * into CertificationResponse.List.
 */
package com.DALRAFEN.iLearnservice.api.request;

import com.DALRAFEN.iLearnservice.api.APIInterface;
import com.DALRAFEN.iLearnservice.model.response.CertificationResponse;
import com.DALRAFEN.iLearnservice.utils.PrefUtils;
import com.DALRAFEN.iLearnservice.utils.constants.Value;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * The user's certifications, with the token PrefUtils keeps from sign-in.
 */
public class CertificationRequest extends RetrofitSpiceRequest<CertificationResponse.List, APIInterface> {

    public CertificationRequest() {
        super(CertificationResponse.List.class, APIInterface.class);
    }

    @Override
    public CertificationResponse.List loadDataFromNetwork() throws Exception {
        return getService().getCertification(PrefUtils.getToken(), Value.FUNCTION_CERTIFICATIONS, "json");
    }
}
