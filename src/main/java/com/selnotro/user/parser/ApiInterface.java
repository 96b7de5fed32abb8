package com.selnotro.user.parser;

import com.selnotro.user.models.datamodels.FavoriteAddressResponse;
import com.selnotro.user.models.responsemodels.AppSettingDetailResponse;
import com.selnotro.user.models.responsemodels.CartResponse;
import com.selnotro.user.models.responsemodels.DocumentResponse;
import com.selnotro.user.models.responsemodels.IsSuccessResponse;
import com.selnotro.user.models.responsemodels.ReviewResponse;
import com.selnotro.user.models.responsemodels.StoreProductResponse;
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

    @POST("api/user/get_fav_address_list")
    Call<FavoriteAddressResponse> getFavAddressList(@Body HashMap<String, Object> params);

    @POST("api/user/save_fav_address")
    Call<IsSuccessResponse> saveFavAddress(@Body HashMap<String, Object> params);

    @POST("api/user/delete_fav_address")
    Call<IsSuccessResponse> deleteFavAddress(@Body HashMap<String, Object> params);

    @POST("api/user/get_document_list")
    Call<DocumentResponse> getDocumentList(@Body HashMap<String, Object> params);

    @POST("api/user/get_delivery_list")
    Call<DeliveryListResponse> getDeliveryList(@Body HashMap<String, Object> params);

    @POST("api/user/get_store_list")
    Call<StoreListResponse> getStoreList(@Body HashMap<String, Object> params);

    @POST("api/user/get_store_product_item_list")
    Call<StoreProductResponse> getStoreProductItemList(@Body HashMap<String, Object> params);

    @POST("api/user/add_item_in_cart")
    Call<CartResponse> addItemInCart(@Body HashMap<String, Object> params);

    @POST("api/user/get_store_review")
    Call<ReviewResponse> getStoreReview(@Body HashMap<String, Object> params);

    @POST("api/user/set_feedback_store")
    Call<IsSuccessResponse> setFeedbackStore(@Body HashMap<String, Object> params);

    @POST("api/user/set_user_review_like_and_dislike")
    Call<IsSuccessResponse> setUserReviewLikeAndDislike(@Body HashMap<String, Object> params);
}
