package com.alrarex.masterapp.api;

import a.ab;

import c.b_2;
import c.c.f;
import c.c.k;
import c.c.o;
import c.c.t;

import com.alrarex.masterapp.entity.response.GetAppContentListResponseObject;
import com.alrarex.masterapp.entity.response.SendEmailResponseObject;

/**
 * Declares three remote calls: enquiry posting, app content list and banner XML.
 */
public interface ApiService {

    /**
     * The header declares UTF-8 JSON, so the body must hold that.
     */
    @k(a = "Content-type:application/json;charset=UTF-8")
    @o(a = "enquiry")
    b_2<SendEmailResponseObject> postEnquiry(@c.c.a_2 ab body);

    @f(a = "client/getAppContentList")
    b_2<GetAppContentListResponseObject> getAppContentList(@t(a = "versionNum") String versionNum, @t(a = "platform") String platform);

    @f(a = "/portalapp/banner/xml")
    b_2<String> getBanners(@t(a = "zoneid") String zone, @t(a = "block") String blocks, @t(a = "mgroup") String group, @t(a = "lang") String locale, @t(a = "cb") String cacheBuster);
}
