package com.DALRAFEN.iLearnservice.api.request;

import com.DALRAFEN.iLearnservice.api.APIInterface;
import com.DALRAFEN.iLearnservice.model.response.AssessmentsResponse;
import com.DALRAFEN.iLearnservice.utils.PrefUtils;
import com.DALRAFEN.iLearnservice.utils.constants.Value;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * The user's assessment list. The flag picks the Nexa variant of the call; the token is the one
 * PrefUtils keeps from sign-in, so PrefUtils.init must have run.
 */
public class AssessmentRequest extends RetrofitSpiceRequest<AssessmentsResponse.List, APIInterface> {

    private boolean isFromNexa;

    public AssessmentRequest(boolean isFromNexa) {
        super(AssessmentsResponse.List.class, APIInterface.class);
        this.isFromNexa = isFromNexa;
    }

    @Override
    public AssessmentsResponse.List loadDataFromNetwork() throws Exception {
        if (isFromNexa) {
            return getService().getNexaAssessmentList(PrefUtils.getToken(), Value.FUNCTION_ASSESSMENTS, "json");
        }
        return getService().getAssessmentList(PrefUtils.getToken(), Value.FUNCTION_ASSESSMENTS, "json");
    }
}
