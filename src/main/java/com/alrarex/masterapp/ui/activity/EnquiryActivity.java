/*
 * Collects a name, phone, email and optional company, checks that the first three are filled in,
 * and passes an Enquiry built from them to an EnquiryPresenterImpl. The activity is that
 * presenter's StatusListener. The presenter reads the form through the public getters, toggles the
 * progress dialog through showProgress and hideProgress, and reports an error through
 * onSendFailed. showSubmitResult swaps the form area for a result layout and turns the submit
 * button into a back button. initViews must run after setContentView, because it looks up every
 * view and creates both the presenter and the dialog; onDestroy dismisses the dialog.
 */
package com.alrarex.masterapp.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrarex.masterapp.R;
import com.alrarex.masterapp.entity.Enquiry;
import com.alrarex.masterapp.listener.StatusListener;
import com.alrarex.masterapp.presenter.EnquiryPresenter;
import com.alrarex.masterapp.presenter.impl.EnquiryPresenterImpl;
import com.alrarex.masterapp.util.DialogHelper;
import com.alrarex.masterapp.util.StringUtils;

public class EnquiryActivity extends AppCompatActivity implements StatusListener {

    private Button submitButton;
    private RelativeLayout backButton;
    private EditText nameInput;
    private EditText phoneInput;
    private EditText emailInput;
    private EditText companyInput;
    private TextView actionBarTitle;
    private TextView actionBarSubtitle;
    private TextView nameTitleView;
    private TextView companyTitleView;
    private TextView emailTitleView;
    private TextView mobileTitleView;
    private LinearLayout textArea;
    /**
     * Created once in initProgressDialog and then shown and hidden repeatedly rather than rebuilt;
     * it must exist before the presenter calls showProgress or hideProgress.
     */
    private AlertDialog progressDialog;
    private EnquiryPresenter presenter;

    /**
     * Every findViewById here depends on setContentView having run in onCreate. The presenter is
     * created last and receives this activity as its listener.
     */
    private void initViews() {
        submitButton = findViewById(R.id.submit_button);
        actionBarTitle = findViewById(R.id.title_actionbar);
        actionBarSubtitle = findViewById(R.id.title_actionbar);
        nameTitleView = findViewById(R.id.nameTitle);
        companyTitleView = findViewById(R.id.companyTitle);
        emailTitleView = findViewById(R.id.emailTitle);
        mobileTitleView = findViewById(R.id.mobileTitle);
        nameInput = findViewById(R.id.enquiry_name);
        companyInput = findViewById(R.id.enquiry_company);
        phoneInput = findViewById(R.id.enquiry_phone);
        emailInput = findViewById(R.id.enquiry_email);
        textArea = findViewById(R.id.enquiry_text_area);
        backButton = findViewById(R.id.back_button);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitEnquiry();
            }
        });

        backButton.setOnClickListener(
                view -> goBack()
        );

        presenter = new EnquiryPresenterImpl(EnquiryActivity.this);
        initProgressDialog();
    }

    private void initProgressDialog() {
        // Indeterminate and not cancelable, then hidden at once, so the dialog already exists for
        // later showProgress calls without appearing at start-up.
        progressDialog = ProgressDialog.show(EnquiryActivity.this, null, getString(R.string.btn_sending), true, false);
        progressDialog.hide();
    }

    /**
     * Returns the trimmed text, or "" when the field is not yet bound; the other three getters
     * follow the same rule.
     */
    public String getName() {
        return nameInput != null ? nameInput.getText().toString().trim() : "";
    }

    public void showMessage(String msg) {
        // The message is shown through DialogHelper with an empty title.
        DialogHelper.showDialog(EnquiryActivity.this, "", msg, "", 4);
    }

    public String getPhone() {
        return phoneInput != null ? phoneInput.getText().toString().trim() : "";
    }

    public String getEmail() {
        return emailInput != null ? emailInput.getText().toString().trim() : "";
    }

    public String getCompany() {
        return companyInput != null ? companyInput.getText().toString().trim() : "";
    }

    public void submitEnquiry() {

        // The checks run in the order name, phone, email, and the first blank one picks the hint.
        // For example, a blank name and a blank phone show only the name hint. Company is never
        // required.
        int msgCode = -1;
        if (StringUtils.isBlank(getName()))
            msgCode = R.string.name_null_hint;
        else if (StringUtils.isBlank(getPhone()))
            msgCode = R.string.phone_null_hint;
        else if (StringUtils.isBlank(getEmail()))
            msgCode = R.string.email_null_hint;
        else {
            // A blank company is sent as "" rather than as whitespace.
            Enquiry enquiry = new Enquiry(getName(), StringUtils.isBlank(getCompany()) ? "" : getCompany(), getPhone(), getEmail());
            if (presenter != null) {
                // Both ids come from the launching intent's extras and are null when absent. The
                // device id is passed to the presenter as "" in that case, while the app id is
                // passed as is.
                String appId = getIntent().getStringExtra("key.app.id");
                String deviceId = getIntent().getStringExtra("key.device.id");
                enquiry.setAppId(appId);
                enquiry.setDeviceId(deviceId);
                // The result screen appears as soon as the send has started. A later onSendFailed
                // only adds a dialog on top of it.
                if (presenter.sendEnquiry(deviceId == null ? "" : deviceId, appId, enquiry))
                    showSubmitResult();
            }
            // Skips the hint dialog below; when presenter is null, a valid form does nothing.
            return;
        }
        showMessage(getString(msgCode));
    }


    public void goBack() {
        onBackPressed();
    }

    @Override
    public void onSendFailed() {
        showMessage(getString(R.string.system_busy));
    }

    @Override
    public void showProgress() {
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        progressDialog.hide();
    }

    @Override
    public void showSubmitResult() {
        // The size is read before the children are removed, so the area keeps its current
        // on-screen size when the result layout replaces the form.
        int width = textArea.getWidth();
        int height = textArea.getHeight();

        actionBarTitle.setText(R.string.submit);
        submitButton.setText(R.string.back_home);
        // The submit listener is replaced, so a second tap navigates back instead of sending
        // again.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        View view = getLayoutInflater().inflate(R.layout.enquiry_result, null);
        textArea.removeAllViews();
        textArea.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        textArea.addView(view);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_black);

        initViews();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes away, because the dialog was only hidden until now.
        progressDialog.dismiss();
        super.onDestroy();
    }
}
