/*
 * A RoboSpice request for the rows behind the assessment performance chart. It calls the Retrofit
 * service with the stored sign-in token, the performance-in-assessments function name and json as
 * the reply format. Retrofit parses the reply straight into PerformanceAssessmentsResponse.List.
 */
package com.DALRAFEN.iLearnservice.api.request;

import com.DALRAFEN.iLearnservice.api.APIInterface;
import com.DALRAFEN.iLearnservice.model.response.PerformanceAssessmentsResponse;
import com.DALRAFEN.iLearnservice.utils.PrefUtils;
import com.DALRAFEN.iLearnservice.utils.constants.Value;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * Assessment performance rows for the chart, with the token PrefUtils keeps from sign-in.
 */
public class PerformanceInAssessmentsRequest extends RetrofitSpiceRequest<PerformanceAssessmentsResponse.List, APIInterface> {

    public PerformanceInAssessmentsRequest() {
        super(PerformanceAssessmentsResponse.List.class, APIInterface.class);
    }

    @Override
    public PerformanceAssessmentsResponse.List loadDataFromNetwork() throws Exception {
        return getService().getPerformanceInAssessments(PrefUtils.getToken(), Value.FUNCTION_PERFORMANCE_IN_ASSESSMENTS, "json");
    }
}
