package com.alrarex.masterapp;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alrarex.masterapp.ui.activity.EnquiryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class EnquiryTest extends AppHost {

    /** Opens the form as another app would, and fills it in. */
    private static EnquiryActivity fill(String name, String company, String phone, String email) {
        // Called only for its effect: the shared server must be running, with the app's server
        // settings pointed at it, before the activity starts.
        server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnquiryActivity.class)
                .putExtra("key.app.id", "app-42")
                .putExtra("key.device.id", "device-7");
        EnquiryActivity form = Robolectric.buildActivity(EnquiryActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.enquiry_name)).setText(name);
        ((EditText) form.findViewById(R.id.enquiry_company)).setText(company);
        ((EditText) form.findViewById(R.id.enquiry_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.enquiry_email)).setText(email);
        return form;
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has appeared yet, so runUntil keeps polling instead of
        // failing.
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
    }

    @Test
    public void aBlankNameIsReportedAndNothingIsSent() {
        // The count is taken before filling, so enquiries left by earlier tests in the same JVM do
        // not matter.
        int received = server().enquiries.size();
        // A single space counts as blank: the click brings up the name_null_hint dialog and adds
        // no enquiry on the server.
        EnquiryActivity form = fill(" ", "", "5550100", "ann@example.com");

        form.findViewById(R.id.submit_button).performClick();
        runUntil(() -> form.getString(R.string.name_null_hint).equals(dialogMessage()) ? true : null);

        assertEquals(received, server().enquiries.size());
    }

    @Test
    public void aFullFormReachesTheServerAndTheResultShows() {
        EnquiryActivity form = fill("Ann Lee", "Acme", "5550100", "ann@example.com");

        form.findViewById(R.id.submit_button).performClick();
        // Enquiries from other tests may already be in the list, so the one sent here is picked by
        // name; runUntil hands back the first non-null match.
        JSONObject sent = runUntil(() -> server().enquiries.stream()
                .filter(e -> "Ann Lee".equals(e.getString("name"))).findFirst().orElse(null));

        assertEquals("Acme", sent.getString("company"));
        assertEquals("5550100", sent.getString("phone"));
        assertEquals("ann@example.com", sent.getString("email"));
        // The ids come from the launching intent's extras, not from the form's fields.
        assertEquals("app-42", sent.getString("appId"));
        assertEquals("device-7", sent.getString("deviceId"));
        LinearLayout area = form.findViewById(R.id.enquiry_text_area);
        assertEquals(form.getString(R.string.enquiry_sent), ((TextView) area.getChildAt(0)).getText().toString());
        assertEquals(form.getString(R.string.submit), ((TextView) form.findViewById(R.id.title_actionbar)).getText().toString());
        assertEquals(form.getString(R.string.back_home), ((Button) form.findViewById(R.id.submit_button)).getText().toString());
    }

    @Test
    public void aFormOpenedWithoutAnAppIdSendsNothingAndSaysSo() {
        int received = server().enquiries.size();
        EnquiryActivity form = fill("Ann Lee", "", "5550100", "ann@example.com");
        // The extra is removed after the activity is built, so the missing id is only met when
        // submit is clicked.
        form.getIntent().removeExtra("key.app.id");

        form.findViewById(R.id.submit_button).performClick();

        // There is no runUntil here: the system_busy dialog and the unchanged submit label are
        // already in place right after the click.
        assertEquals(form.getString(R.string.system_busy), dialogMessage());
        assertEquals(form.getString(R.string.submit), ((Button) form.findViewById(R.id.submit_button)).getText().toString());
        // Half a second gives any request that did start time to reach the server before the count
        // is compared.
        runFor(500);
        assertEquals(received, server().enquiries.size());
    }

    @Test
    public void anEnquiryGoesToTheServerSetWhenItIsSent() {
        String enquiryServer = System.getProperty("masterapp.enquiry.url");
        // The server has no context under elsewhere/, so it answers 404 and the form reports
        // system_busy.
        System.setProperty("masterapp.enquiry.url", server().url() + "elsewhere/");
        try {
            EnquiryActivity first = fill("Ann Lee", "", "5550100", "ann@example.com");
            first.findViewById(R.id.submit_button).performClick();
            runUntil(() -> first.getString(R.string.system_busy).equals(dialogMessage()) ? true : null);
        } finally {
            // Restored in finally so that a failing wait cannot leave later sends pointed at the
            // unanswered path.
            System.setProperty("masterapp.enquiry.url", enquiryServer);
        }

        // The second form, sent after the property is restored, reaches the server, which shows
        // that the URL is read for each send rather than once.
        EnquiryActivity second = fill("Bo Chan", "", "5550101", "bo@example.com");
        second.findViewById(R.id.submit_button).performClick();
        runUntil(() -> server().enquiries.stream().anyMatch(e -> "Bo Chan".equals(e.getString("name"))) ? true : null);
    }

    @Test
    public void aFailedSendShowsSystemBusy() throws Exception {
        EnquiryActivity form = fill("Ann Lee", "", "5550100", "ann@example.com");
        offline(() -> {
            form.findViewById(R.id.submit_button).performClick();
            return runUntil(() -> form.getString(R.string.system_busy).equals(dialogMessage()) ? true : null);
        });
    }
}
