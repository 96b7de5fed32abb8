package com.selnotro.user.parser;

import com.selnotro.user.models.responsemodels.ActiveOrderResponse;
import com.selnotro.user.models.responsemodels.AppSettingDetailResponse;
import com.selnotro.user.models.responsemodels.InvoiceResponse;
import com.selnotro.user.models.responsemodels.IsSuccessResponse;
import com.selnotro.user.models.responsemodels.OrderHistoryDetailResponse;
import com.selnotro.user.models.responsemodels.OrderHistoryResponse;
import com.selnotro.user.models.responsemodels.OrdersResponse;
import com.selnotro.user.models.responsemodels.ProviderLocationResponse;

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

    @POST("api/user/get_orders")
    Call<OrdersResponse> getOrders(@Body HashMap<String, Object> params);

    @POST("api/user/get_orders_history")
    Call<OrderHistoryResponse> getOrdersHistory(@Body HashMap<String, Object> params);

    @POST("api/user/get_order_status")
    Call<ActiveOrderResponse> getOrderStatus(@Body HashMap<String, Object> params);

    @POST("api/user/get_order_history_detail")
    Call<OrderHistoryDetailResponse> getOrderHistoryDetail(@Body HashMap<String, Object> params);

    @POST("api/user/get_invoice")
    Call<InvoiceResponse> getInvoice(@Body HashMap<String, Object> params);

    @POST("api/user/set_show_invoice")
    Call<IsSuccessResponse> setShowInvoice(@Body HashMap<String, Object> params);

    @POST("api/user/set_feedback_provider")
    Call<IsSuccessResponse> setFeedbackProvider(@Body HashMap<String, Object> params);

    @POST("api/user/set_feedback_store")
    Call<IsSuccessResponse> setFeedbackStore(@Body HashMap<String, Object> params);

    @POST("api/user/get_provider_location")
    Call<ProviderLocationResponse> getProviderLocation(@Body HashMap<String, Object> params);

    @POST("api/user/request_call")
    Call<IsSuccessResponse> requestCall(@Body HashMap<String, Object> params);
}
