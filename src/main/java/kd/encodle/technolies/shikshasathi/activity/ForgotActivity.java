/*
 * First step of a password reset: takes a 10-digit mobile number, posts it to forgotpassword.php,
 * and on success opens ChangePasswordActivity with that number and the OTP from the response.
 * getData validates the input and, if a connection is reported, calls userForgotPass. The response
 * goes to setResponse, which clears the input and then either starts the next screen or shows the
 * server's message. Network errors are shown as a toast of the error text.
 */
package kd.encodle.technolies.shikshasathi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.util.ConnectionDetector;
import kd.encodle.technolies.shikshasathi.util.MyDialog;
import kd.encodle.technolies.shikshasathi.util.Utility;
import kd.encodle.technolies.shikshasathi.util.WebApi;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotActivity extends AppCompatActivity implements View.OnClickListener {

    Context ctx;
    Button conti_bt;
    EditText mobile_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        initXml();
    }

    private void initXml() {
        ctx = this;
        mobile_et = (EditText) findViewById(R.id.et_forgot_mobile);
        conti_bt = (Button) findViewById(R.id.bt_forgot_conti);
        conti_bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_forgot_conti) {
            getData();
        }
    }

    private void getData() {
        String mobile = mobile_et.getText().toString();
        // Only emptiness and length are checked; for example 9 or 11 characters get the
        // invalid-mobile dialog, and the characters themselves are not checked here.
        if (mobile.equals("")) {
            MyDialog.alertDialogShow(ctx, ctx.getString(R.string.account_title), ctx.getString(R.string.enter_mobile));
        } else if (mobile.length() != 10) {
            MyDialog.alertDialogShow(ctx, ctx.getString(R.string.account_title), ctx.getString(R.string.invalid_mobile));
        } else {
            if (ConnectionDetector.isConnected()) {
                userForgotPass(mobile);
            }
        }
    }

    /**
     * The parameter named email holds the mobile number; it is sent as UserPhone and passed on
     * unchanged to the next screen.
     */
    private void userForgotPass(final String email) {
        Utility.showLoader(ctx);
        AndroidNetworking.post(WebApi.BASE_URL + "forgotpassword.php?action=forgotpassword&")
                .addBodyParameter("UserPhone", email)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Utility.hideLoader();
                        setResponse(response, email);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Utility.hideLoader();
                        Utility.toastView(ctx, anError.toString());
                    }
                });
    }

    private void setResponse(JSONObject response, String email) {
        // Cleared on every server response, success or not, before parsing; a network error leaves
        // the number in the field.
        mobile_et.setText("");
        try {
            String success = response.getString("success");
            String message = response.getString("message");
            if (success.equals("1")) {
                // otp is read only on success, so a failed response needs no otp key;
                // ChangePasswordActivity compares the typed code against this value.
                String otp = response.getString("otp");
                // This activity is not finished, so it stays below the next screen until
                // ChangePasswordActivity's finishAffinity closes both.
                startActivity(new Intent(ctx, ChangePasswordActivity.class)
                        .putExtra("email", email)
                        .putExtra("otp", otp));
            } else {
                Utility.toastView(ctx, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
