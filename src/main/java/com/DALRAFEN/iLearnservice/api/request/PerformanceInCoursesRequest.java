/*
 * A RoboSpice request for the rows behind the course performance chart. It calls the Retrofit
 * service with the stored sign-in token, the performance-in-courses function name and json as the
 * reply format. Retrofit parses the reply straight into PerformanceCoursesResponse.List.
 */
package com.DALRAFEN.iLearnservice.api.request;

import com.DALRAFEN.iLearnservice.api.APIInterface;
import com.DALRAFEN.iLearnservice.model.response.PerformanceCoursesResponse;
import com.DALRAFEN.iLearnservice.utils.PrefUtils;
import com.DALRAFEN.iLearnservice.utils.constants.Value;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * Course performance rows for the chart, with the token PrefUtils keeps from sign-in.
 */
public class PerformanceInCoursesRequest extends RetrofitSpiceRequest<PerformanceCoursesResponse.List, APIInterface> {

    public PerformanceInCoursesRequest() {
        super(PerformanceCoursesResponse.List.class, APIInterface.class);
    }

    @Override
    public PerformanceCoursesResponse.List loadDataFromNetwork() throws Exception {
        return getService().getPerformanceInCourses(PrefUtils.getToken(), Value.FUNCTION_PERFORMANCE_IN_COURSES, "json");
    }
}
