/*
 * Declares the Retrofit endpoints for PayPal peer-to-peer payments, relative to the base URL of
 * the Retrofit instance that builds this interface. Each call returns an RxJava Single that emits
 * one parsed response, except invite cancellation, which only completes or fails. A payment
 * request is created first, then executed or cancelled by its request id. The v2 create and
 * execute paths take the same body and response types as the first versions.
 */
package com.ebay.app.common.networking;

import p2papi.CreatePaymentRequestBody;
import p2papi.ExecutePaymentRequestBody;
import p2papi.FundingOptionsResponse;
import p2papi.InviteCancelRequest;
import p2papi.P2pLinkingUrlResponse;
import p2papi.PaymentRequestResponse;
import p2papi.PaymentRequestsResponse;
import p2papi.SendInviteRequest;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface P2pPaymentsService {

  /**
   * The request id fills the path segment, and the magnes token is sent as a query parameter.
   */
  @GET("p2pPay/paypal/fundingOptions/{requestId}")
  Single<FundingOptionsResponse> getP2pFundingOptions(@Path("requestId") String requestId,
      @Query("magnesToken") String magnesToken);

  /**
   * Each map entry becomes one query parameter, so the caller picks the filters; an empty map
   * sends none.
   */
  @GET("p2pPay/paypal/paymentRequests")
  Single<PaymentRequestsResponse> getPaymentRequests(
      @QueryMap Map<String, String> options);

  @GET("p2pPay/paypal/paymentRequest/{requestId}")
  Single<PaymentRequestResponse> getPaymentRequest(@Path("requestId") String requestId);

  @GET("p2pPay/paypal/linkUrl")
  Single<P2pLinkingUrlResponse> getP2pPayPalLinkingUrl(@Query("magnesToken") String magnesToken);

  @POST("p2pPay/paypal/paymentRequest")
  Single<PaymentRequestResponse> createPaymentRequest(@Body CreatePaymentRequestBody body);

  @POST("p2pPay/paypal/paymentRequest/{requestId}/actions/execute")
  Single<PaymentRequestResponse> executePaymentRequest(
      @Path("requestId") String requestId, @Body ExecutePaymentRequestBody body);

  @POST("p2pPay/paypal/paymentRequest/{requestId}/actions/cancel")
  Single<PaymentRequestResponse> cancelPaymentRequest(@Path("requestId") String requestId);

  /**
   * Invite lookup and invite sending are typed as plain Object, so callers get whatever the
   * converter yields, with no model class.
   */
  @GET("p2pPay/paypal/invite")
  Single<Object> getInviteRequest(@Query("replierId") String replierId, @Query("adId") String adId);

  @POST("p2pPay/paypal/invite")
  Single<Object> sendInviteRequest(@Body SendInviteRequest body);

  @POST("p2pPay/paypal/invite/actions/cancel")
  Completable cancelInviteRequest(@Body InviteCancelRequest body);

  @POST("p2pPay/paypal/v2/paymentRequest")
  Single<PaymentRequestResponse> createPaymentRequestV2(@Body CreatePaymentRequestBody body);

  @POST("p2pPay/paypal/v2/paymentRequest/{requestId}/actions/execute")
  Single<PaymentRequestResponse> executePaymentRequestV2(
      @Path("requestId") String requestId, @Body ExecutePaymentRequestBody body);
}
