/*
 * Contract for sending an enquiry; the boolean reports whether sending started.
 */
package com.alrarex.masterapp.presenter;

import com.alrarex.masterapp.entity.Enquiry;

public interface EnquiryPresenter {
    boolean sendEnquiry(String deviceId, String appId, Enquiry enquiry);
}
