package com.DALRAFEN.iLearnservice.api.request;

import com.DALRAFEN.iLearnservice.api.APIInterface;
import com.DALRAFEN.iLearnservice.model.response.CourseResponse;
import com.DALRAFEN.iLearnservice.utils.PrefUtils;
import com.DALRAFEN.iLearnservice.utils.constants.Value;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * The user's course list. The flag picks the Nexa variant of the call; the token is the one
 * PrefUtils keeps from sign-in, so PrefUtils.init must have run.
 */
public class CoursesRequest extends RetrofitSpiceRequest<CourseResponse.List, APIInterface> {

    private boolean isFromNexa;

    public CoursesRequest(boolean isFromNexa) {
        super(CourseResponse.List.class, APIInterface.class);
        this.isFromNexa = isFromNexa;
    }

    @Override
    public CourseResponse.List loadDataFromNetwork() throws Exception {
        if (isFromNexa) {
            return getService().getNexaCoursesList(PrefUtils.getToken(), Value.FUNCTION_COURSES, "json");
        }
        return getService().getCoursesList(PrefUtils.getToken(), Value.FUNCTION_COURSES, "json");
    }
}
