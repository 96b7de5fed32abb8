package com.selnotro.user.models.responsemodels;

/**
 * The backend's answer to a request for verification codes: whether it sent them. The codes go
 * to the user's email and phone, not into the answer.
 */
public class OtpResponse extends IsSuccessResponse {
}
