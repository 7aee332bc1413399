package com.DALRAFEN.iLearnservice.api.request;

import com.DALRAFEN.iLearnservice.api.APIInterface;
import com.DALRAFEN.iLearnservice.model.response.NotificationResponse;
import com.DALRAFEN.iLearnservice.utils.PrefUtils;
import com.DALRAFEN.iLearnservice.utils.constants.Value;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * The user's notification list. The flag picks the TrueValue variant of the call (the caller
 * passes false only for channel 1); the token is the one PrefUtils keeps from sign-in, so
 * PrefUtils.init must have run.
 */
public class NotificationRequest extends RetrofitSpiceRequest<NotificationResponse.List, APIInterface> {

    private boolean isTrueValue;

    public NotificationRequest(boolean isTrueValue) {
        super(NotificationResponse.List.class, APIInterface.class);
        this.isTrueValue = isTrueValue;
    }

    @Override
    public NotificationResponse.List loadDataFromNetwork() throws Exception {
        if (isTrueValue) {
            return getService().getTrueValueNotificationList(PrefUtils.getToken(), Value.FUNCTION_NOTIFICATIONS, "json");
        }
        return getService().getNotificationList(PrefUtils.getToken(), Value.FUNCTION_NOTIFICATIONS, "json");
    }
}
