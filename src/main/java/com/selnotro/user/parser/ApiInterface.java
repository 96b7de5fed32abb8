package com.selnotro.user.parser;

import com.selnotro.user.models.responsemodels.AppSettingDetailResponse;
import com.selnotro.user.models.responsemodels.DeliveryListResponse;
import com.selnotro.user.models.responsemodels.StoreListResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The backend's requests.
 */
public interface ApiInterface {

    @POST("api/user/get_app_setting_detail")
    Call<AppSettingDetailResponse> getAppSettingDetail(@Body HashMap<String, Object> params);

    @POST("api/user/get_delivery_list")
    Call<DeliveryListResponse> getDeliveryList(@Body HashMap<String, Object> params);

    @POST("api/user/get_store_list")
    Call<StoreListResponse> getStoreList(@Body HashMap<String, Object> params);
}
