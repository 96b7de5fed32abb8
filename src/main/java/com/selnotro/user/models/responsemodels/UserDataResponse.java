package com.selnotro.user.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.selnotro.user.models.datamodels.UserDetail;

/**
 * The backend's answer to a login, a registration or a profile update: the signed-in user.
 */
public class UserDataResponse extends IsSuccessResponse {

    @SerializedName("user")
    private UserDetail user;

    public UserDetail getUser() {
        return user;
    }
}
