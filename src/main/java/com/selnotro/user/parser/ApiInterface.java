/*
 * Declares each backend endpoint as a Retrofit method. Each path is relative to the client's base
 * URL, and most requests POST a HashMap that the configured converter writes as the request body;
 * the reply is parsed into the declared response class. A method only builds a Call: nothing is
 * sent until execute or enqueue runs, and a Call runs once, so a retry needs clone. Every response
 * class defined in this document extends IsSuccessResponse, so an HTTP 200 reply can still carry
 * success false with an error code and status phrase. Three methods upload multipart forms, one is
 * a GET with no body, and one returns the raw body.
 */
package com.selnotro.user.parser;

import com.selnotro.user.models.datamodels.FavoriteAddressResponse;
import com.selnotro.user.models.responsemodels.ActiveOrderResponse;
import com.selnotro.user.models.responsemodels.AppSettingDetailResponse;
import com.selnotro.user.models.responsemodels.CardsResponse;
import com.selnotro.user.models.responsemodels.CheckAvailableItemResponse;
import com.selnotro.user.models.responsemodels.CountriesResponse;
import com.selnotro.user.models.responsemodels.CartResponse;
import com.selnotro.user.models.responsemodels.CartInvoiceResponse;
import com.selnotro.user.models.responsemodels.TableBookingSettingsResponse;
import com.selnotro.user.models.responsemodels.DocumentResponse;
import com.selnotro.user.models.responsemodels.IsSuccessResponse;
import com.selnotro.user.models.responsemodels.ReviewResponse;
import com.selnotro.user.models.responsemodels.StoreProductResponse;
import com.selnotro.user.models.responsemodels.CourierInvoiceResponse;
import com.selnotro.user.models.responsemodels.DeliveryListResponse;
import com.selnotro.user.models.responsemodels.DocumentResponse;
import com.selnotro.user.models.responsemodels.ForgotPasswordOTPVerificationResponse;
import com.selnotro.user.models.responsemodels.GeideaPaymentResponse;
import com.selnotro.user.models.responsemodels.InvoiceResponse;
import com.selnotro.user.models.responsemodels.IsSuccessResponse;
import com.selnotro.user.models.responsemodels.OrderHistoryDetailResponse;
import com.selnotro.user.models.responsemodels.OrderHistoryResponse;
import com.selnotro.user.models.responsemodels.OrdersResponse;
import com.selnotro.user.models.responsemodels.OtpResponse;
import com.selnotro.user.models.responsemodels.PaymentGatewayResponse;
import com.selnotro.user.models.responsemodels.PaymentResponse;
import com.selnotro.user.models.responsemodels.ProviderLocationResponse;
import com.selnotro.user.models.responsemodels.StoreListResponse;
import com.selnotro.user.models.responsemodels.UserDataResponse;
import com.selnotro.user.models.responsemodels.StoreOffersResponse;
import com.selnotro.user.models.responsemodels.DeliveryOffersResponse;
import com.selnotro.user.models.responsemodels.WalletHistoryResponse;
import com.selnotro.user.models.responsemodels.VehicleListResponse;

import java.util.HashMap;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * The backend's requests.
 */
public interface ApiInterface {

    /**
     * The HashMap bodies are untyped, so nothing here checks their keys. Each caller must put in
     * the keys the endpoint expects.
     */
    @POST("api/user/get_app_setting_detail")
    Call<AppSettingDetailResponse> getAppSettingDetail(@Body HashMap<String, Object> params);

    @POST("api/user/get_fav_address_list")
    Call<FavoriteAddressResponse> getFavAddressList(@Body HashMap<String, Object> params);

    /**
     * Saving and deleting answer only with the base success fields, so the changed list has to be
     * fetched again through getFavAddressList.
     */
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

    /**
     * Login, register and updateProfile all answer with UserDataResponse, so one handler can take
     * the signed-in user from any of them.
     */
    @POST("api/user/login")
    Call<UserDataResponse> login(@Body HashMap<String, Object> params);

    /**
     * Multipart form: each map entry becomes a form part named by its key, and the image is sent
     * as a part of its own. Retrofit leaves out a null part, so the photo can be omitted.
     */
    @Multipart
    @POST("api/user/register")
    Call<UserDataResponse> register(@Part MultipartBody.Part image, @PartMap HashMap<String, RequestBody> params);

    /**
     * The only GET here. It takes no body and no parameters.
     */
    @GET("api/user/get_countries")
    Call<CountriesResponse> getCountries();

    @POST("api/user/get_otp_verify")
    Call<OtpResponse> getOtpVerify(@Body HashMap<String, Object> params);

    @POST("api/user/get_check_referral")
    Call<IsSuccessResponse> getCheckReferral(@Body HashMap<String, Object> params);

    /**
     * Forgot-password takes three calls: this one, then verifyForgotPasswordOTP, whose answer
     * holds the id and server_token that the reset needs, then resetPassword.
     */
    @POST("api/user/forgot_password")
    Call<IsSuccessResponse> forgotPassword(@Body HashMap<String, Object> params);

    @POST("api/user/verify_forgot_password_otp")
    Call<ForgotPasswordOTPVerificationResponse> verifyForgotPasswordOTP(@Body HashMap<String, Object> params);

    @POST("api/user/reset_password")
    Call<IsSuccessResponse> resetPassword(@Body HashMap<String, Object> params);

    /**
     * Current orders come back as Order objects and history entries as OrderHistory objects, so
     * the two lists cannot stand in for each other.
     */
    @POST("api/user/get_orders")
    Call<OrdersResponse> getOrders(@Body HashMap<String, Object> params);

    @POST("api/user/get_orders_history")
    Call<OrderHistoryResponse> getOrdersHistory(@Body HashMap<String, Object> params);

    @POST("api/user/update_order")
    Call<IsSuccessResponse> updateOrder(@Body HashMap<String, Object> params);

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
    /**
     * The products and their groups arrive together in one StoreProductResponse.
     */
    @POST("api/user/get_store_product_item_list")
    Call<StoreProductResponse> getStoreProductItemList(@Body HashMap<String, Object> params);

    @POST("api/user/add_item_in_cart")
    Call<CartResponse> addItemInCart(@Body HashMap<String, Object> params);

    @POST("api/user/get_store_review")
    Call<ReviewResponse> getStoreReview(@Body HashMap<String, Object> params);

    @POST("api/user/set_feedback_store")
    Call<IsSuccessResponse> setFeedbackStore(@Body HashMap<String, Object> params);

    @POST("api/user/get_provider_location")
    Call<ProviderLocationResponse> getProviderLocation(@Body HashMap<String, Object> params);

    @POST("api/user/request_call")
    Call<IsSuccessResponse> requestCall(@Body HashMap<String, Object> params);
    /**
     * This has the same multipart shape as register. A null image part is left out of the form.
     */
    @Multipart
    @POST("api/user/update_profile")
    Call<UserDataResponse> updateProfile(@Part MultipartBody.Part image, @PartMap HashMap<String, RequestBody> params);

    @POST("api/user/delete_account")
    Call<IsSuccessResponse> deleteAccount(@Body HashMap<String, Object> params);

    /**
     * One call returns a store's list of codes and the other returns one code by its id. Both use
     * the PromoCodes model.
     */
    @POST("api/user/get_store_offers")
    Call<StoreOffersResponse> getStoreOffers(@Body HashMap<String, Object> params);

    @POST("api/user/get_promo_detail")
    Call<DeliveryOffersResponse> getPromoDetail(@Body HashMap<String, Object> params);
    @POST("api/user/set_user_review_like_and_dislike")
    Call<IsSuccessResponse> setUserReviewLikeAndDislike(@Body HashMap<String, Object> params);

    @POST("api/user/get_payment_gateway")
    Call<PaymentGatewayResponse> getPaymentGateway(@Body HashMap<String, Object> params);

    /**
     * This answers with the base type only. Its is_use_wallet field carries the new setting, the
     * same base field that PaymentGatewayResponse.isUseWallet reads.
     */
    @POST("api/user/toggle_wallet_use")
    Call<IsSuccessResponse> toggleWalletUse(@Body HashMap<String, Object> params);

    @POST("api/user/get_wallet_history")
    Call<WalletHistoryResponse> getWalletHistory(@Body HashMap<String, Object> params);

    /**
     * A Geidea top-up returns only a payment id. A Stripe top-up returns a PaymentResponse that
     * holds the client secret and the wallet balance and currency.
     */
    @POST("api/user/get_geidea_payment_intent_wallet")
    Call<GeideaPaymentResponse> getGeideaPaymentIntentWallet(@Body HashMap<String, Object> params);

    @POST("api/user/get_strip_payment_intent_wallet")
    Call<PaymentResponse> getStripPaymentIntentWallet(@Body HashMap<String, Object> params);

    @POST("api/user/get_strip_payment_intent")
    Call<PaymentResponse> getStripPaymentIntent(@Body HashMap<String, Object> params);

    /**
     * This answers with PaymentResponse like the intent calls, so required_param,
     * authorization_url and the error fields are read the same way.
     */
    @POST("api/user/send_pay_stack_required_details")
    Call<PaymentResponse> sendPayStackRequiredDetails(@Body HashMap<String, Object> params);

    @POST("api/user/get_all_credit_cards")
    Call<CardsResponse> getAllCreditCards(@Body HashMap<String, Object> params);

    /**
     * The setup intent's client secret comes back in PaymentResponse. Adding, listing and
     * selecting a card answer with CardsResponse, while deleting a card returns only the base
     * fields.
     */
    @POST("api/user/get_strip_setup_intent")
    Call<PaymentResponse> getStripSetupIntent(@Body HashMap<String, Object> params);

    @POST("api/user/get_add_credit_card")
    Call<CardsResponse> getAddCreditCard(@Body HashMap<String, Object> params);

    @POST("api/user/delete_credit_card")
    Call<IsSuccessResponse> deleteCreditCard(@Body HashMap<String, Object> params);

    @POST("api/user/select_credit_card")
    Call<CardsResponse> selectCreditCard(@Body HashMap<String, Object> params);

    @POST("api/user/check_available_item")
    Call<CheckAvailableItemResponse> checkAvailableItem(@Body HashMap<String, Object> params);

    /**
     * This uses the same path as payOrderPaymentJson. Here the HashMap goes through the converter
     * and the reply is parsed into PaymentResponse.
     */
    @POST("api/user/pay_order_payment")
    Call<PaymentResponse> payOrderPayment(@Body HashMap<String, Object> params);

    /**
     * The same payment as payOrderPayment with a ready JSON body, answered as raw JSON.
     */
    @POST("api/user/pay_order_payment")
    Call<ResponseBody> payOrderPaymentJson(@Body RequestBody body);

    /**
     * The form fields come first, then a list in which each element becomes its own part. An empty
     * list adds no extra parts.
     */
    @Multipart
    @POST("api/user/create_order")
    Call<IsSuccessResponse> createOrder(@PartMap HashMap<String, RequestBody> params, @Part List<MultipartBody.Part> parts);

    @POST("api/user/get_vehicle_list")
    Call<VehicleListResponse> getVehicleList(@Body HashMap<String, Object> params);

    /**
     * The whole answer is the base success, error-code and status fields.
     */
    @POST("api/user/check_courier_delivery_available")
    Call<IsSuccessResponse> checkCourierDeliveryAvailable(@Body HashMap<String, Object> params);

    @POST("api/user/get_courier_order_invoice")
    Call<CourierInvoiceResponse> getCourierOrderInvoice(@Body HashMap<String, Object> params);
    @POST("api/user/get_cart_invoice")
    Call<CartInvoiceResponse> getCartInvoice(@Body HashMap<String, Object> params);

    /**
     * Applying a code answers with the same CartInvoiceResponse type as getCartInvoice, so one
     * parser handles both.
     */
    @POST("api/user/apply_promo_code")
    Call<CartInvoiceResponse> applyPromoCode(@Body HashMap<String, Object> params);

    @POST("api/user/table_booking_settings")
    Call<TableBookingSettingsResponse> tableBookingSettings(@Body HashMap<String, Object> params);
}
