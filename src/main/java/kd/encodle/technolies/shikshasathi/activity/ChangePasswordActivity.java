/*
 * Final step of a password reset: ForgotActivity passes the mobile number (under the extra
 * "email") and the server's OTP, and this screen checks the typed OTP and new password before
 * posting the change. The update button calls getData, which shows a dialog when the two passwords
 * differ or the OTP does not match, and otherwise, if connected, calls createPass. createPass
 * posts UserId and UserPass, and setResponse treats success "1" as done by clearing the task and
 * opening SigninActivity. Any other value shows the server's message.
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

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {

    Context ctx;
    EditText otp_et, newpass_et, confpass_et;
    Button conti_bt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_password);
        initXml();
    }

    private void initXml() {
        ctx = this;
        otp_et = (EditText) findViewById(R.id.et_fragpass_current);
        newpass_et = (EditText) findViewById(R.id.et_fragpass_new);
        confpass_et = (EditText) findViewById(R.id.et_fragpass_newconf);
        conti_bt = (Button) findViewById(R.id.bt_chngeepass_update);
        // The first field (et_fragpass_current) takes the OTP on this screen, so only its hint is
        // changed.
        otp_et.setHint("Enter OTP*");
        conti_bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_chngeepass_update) {
            getData();
        }
    }

    private void getData() {
        // Checks run in order, so a password mismatch is reported before a wrong OTP; two empty
        // password fields count as matching and pass the first check.
        String otp = getIntent().getStringExtra("otp");
        String email = getIntent().getStringExtra("email");
        String ent_otp = otp_et.getText().toString();
        String password = newpass_et.getText().toString();
        String conf_password = confpass_et.getText().toString();
        if (!password.equals(conf_password)) {
            MyDialog.alertDialogShow(ctx, ctx.getString(R.string.account_title), ctx.getString(R.string.confpass_not_match));
        } else if (!otp.equals(ent_otp)) {
            MyDialog.alertDialogShow(ctx, ctx.getString(R.string.account_title), "You Enter wrong OTP ");
        } else {
            // When ConnectionDetector reports no connection, nothing is sent from here.
            if (ConnectionDetector.isConnected()) {
                createPass(email, password);
            }
        }
    }

    private void createPass(String email, String password) {
        Utility.showLoader(ctx);
        // The action goes in the query string and the fields go as form body parameters; UserId
        // carries the mobile number that ForgotActivity put in the "email" extra.
        AndroidNetworking.post(WebApi.BASE_URL + "changepassword.php?action=changepassword&")
                .addBodyParameter("UserId", email)
                .addBodyParameter("UserPass", password)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Utility.hideLoader();
                        setResponse(response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Utility.hideLoader();
                        Utility.toastView(ctx, anError.toString());
                    }
                });
    }

    /**
     * success is compared as the string "1". A missing success or message key throws
     * JSONException, which is only logged, so the user sees no message.
     */
    private void setResponse(JSONObject response) {
        try {
            String success = response.getString("success");
            String message = response.getString("message");
            if (success.equals("1")) {
                // finishAffinity closes this activity and the ones below it in the task before
                // SigninActivity starts, so Back from sign-in does not return to the reset
                // screens.
                finishAffinity();
                Utility.toastView(ctx, "Successfully Created your password");
                startActivity(new Intent(ctx, SigninActivity.class));
            } else {
                Utility.toastView(ctx, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {

    }
}
