/*
 * Callback for sending an email: one method gets the response object, the other an error message.
 */
package com.alrarex.masterapp.data.listener;

import com.alrarex.masterapp.entity.response.SendEmailResponseObject;

public interface SendEmailListener {
    void onSendEmailSucceeded(SendEmailResponseObject sendEmailResponseObject);

    void onSendEmailFailed(String errorMessage);
}
