package com.alrarex.masterapp.presenter.impl;

import com.alrarex.masterapp.data.AppDataSource;
import com.alrarex.masterapp.data.listener.SendEmailListener;
import com.alrarex.masterapp.data.repository.AppRepositoryImpl;
import com.alrarex.masterapp.entity.Enquiry;
import com.alrarex.masterapp.entity.response.SendEmailResponseObject;
import com.alrarex.masterapp.listener.StatusListener;
import com.alrarex.masterapp.presenter.EnquiryPresenter;
import com.alrarex.masterapp.util.StringUtils;

public class EnquiryPresenterImpl implements SendEmailListener, EnquiryPresenter
{
    private StatusListener view;
    private AppDataSource repository;

    public EnquiryPresenterImpl(StatusListener view) {
        this.view = view;
        repository = new AppRepositoryImpl();
    }

    @Override
    public void onSendEmailSucceeded(SendEmailResponseObject args) {
        // showProgress runs first on every reply. Code "0" then gets showSubmitResult, and any
        // other code gets onSendFailed, followed by hideProgress. A null reply gets hideProgress
        // before onSendFailed.
        view.showProgress();
        if (args != null) {
            String resultCode = args.getResultCode();
            if (!StringUtils.isBlank(resultCode) && resultCode.equalsIgnoreCase("0")) {
                view.showSubmitResult();
            } else {
                view.onSendFailed();
            }
            view.hideProgress();
        } else {
            view.hideProgress();
            view.onSendFailed();
        }
    }

    @Override
    public void onSendEmailFailed(String errorMsg) {
        // Transport failure follows the same onSendFailed then hideProgress order as a rejected reply.
        view.onSendFailed();
        view.hideProgress();
    }

    @Override
    public boolean sendEnquiry(String deviceId, String appId, Enquiry enquiry) {
        // A null enquiry or a blank app id sends nothing, and submitEnquiry reports the failure.
        try {
            view.showProgress();
            return submitEnquiry(deviceId, appId, enquiry);
        } catch (Exception ex) {
            // An exception thrown while starting the submission leads here and returns false.
            view.onSendFailed();
            view.hideProgress();
            return false;
        }
    }

    public boolean submitEnquiry(String deviceId, String appId, Enquiry enquiry) {
        if (enquiry != null && !StringUtils.isBlank(appId)) {
            repository.submitEnquiry(deviceId, appId, enquiry, this);
            return true;
        }
        onSendEmailFailed("");
        return false;
    }
}
