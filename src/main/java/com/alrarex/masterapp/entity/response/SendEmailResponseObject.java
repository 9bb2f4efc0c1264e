package com.alrarex.masterapp.entity.response;

/**
 * The enquiry server's reply; it carries only the result code and message.
 */
public class SendEmailResponseObject extends BaseResponseObject {
}
