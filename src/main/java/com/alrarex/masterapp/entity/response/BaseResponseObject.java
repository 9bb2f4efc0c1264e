/*
 * Holds the result code and message shared by server replies; the code is a String, so callers
 * compare it with equals, for example to "0".
 */
package com.alrarex.masterapp.entity.response;

/**
 * Result envelope shared by the server's replies: "0" is success.
 */
public class BaseResponseObject {
    private String resultCode;
    private String resultMsg;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
