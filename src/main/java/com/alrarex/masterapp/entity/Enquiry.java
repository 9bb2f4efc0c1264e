package com.alrarex.masterapp.entity;

/**
 * An enquiry sent as JSON: the form's four fields and the ids of the app and device it came from.
 */
public class Enquiry {
    private String name;
    private String company;
    private String phone;
    private String email;
    private String appId;
    private String deviceId;

    public Enquiry(String name, String company, String phone, String email) {
        this.name = name;
        this.company = company;
        this.phone = phone;
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public String getCompany() {
        return company;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
