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
        // onStop runs first on every reply. Code "0" then gets onResume, and any other code gets
        // onStart, followed by onPause. A null reply gets onPause before onStart.
        view.onStop();
        if (args != null) {
            String resultCode = args.getResultCode();
            if (!StringUtils.isBlank(resultCode) && resultCode.equalsIgnoreCase("0")) {
                view.onResume();
            } else {
                view.onStart();
            }
            view.onPause();
        } else {
            view.onPause();
            view.onStart();
        }
    }

    @Override
    public void onSendEmailFailed(String errorMsg) {
        // Transport failure follows the same onStart then onPause order as a rejected reply.
        view.onStart();
        view.onPause();
    }

    @Override
    public boolean sendEnquiry(String sessionId, String token, Enquiry enquiry) {
        // A null enquiry or a blank token sends nothing, yet this still returns true after onStop.
        try {
            view.onStop();
            submitEnquiry(sessionId, token, enquiry);
            return true;
        } catch (Exception ex) {
            // Only an exception thrown while starting the submission leads here and returns false.
            view.onStart();
            view.onPause();
            return false;
        }
    }

    public void submitEnquiry(String sessionId, String token, Enquiry enquiry) {
        if (enquiry != null && !StringUtils.isBlank(token)) {
            repository.submitEnquiry(sessionId, token, enquiry, this);
        }
    }
}
