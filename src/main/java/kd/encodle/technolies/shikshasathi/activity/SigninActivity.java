/*
 * Signs a user in with a mobile number and password, or skips the screen when a session already
 * exists. onCreate binds views, creates the SessionManager and checks the session, in that order.
 * After a tap on continue, data passes through a connectivity check, getData's validation,
 * userSignin's POST and setResponse, which stores the session and opens MainActivity. The other
 * two links open the sign-up and forgot-password screens without finishing this one.
 */
package kd.encodle.technolies.shikshasathi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.util.ConnectionDetector;
import kd.encodle.technolies.shikshasathi.util.MyDialog;
import kd.encodle.technolies.shikshasathi.util.SessionManager;
import kd.encodle.technolies.shikshasathi.util.Utility;
import kd.encodle.technolies.shikshasathi.util.WebApi;

import org.json.JSONException;
import org.json.JSONObject;

public class SigninActivity extends AppCompatActivity implements View.OnClickListener{

    Context ctx;
    EditText mobile_et,pass_et;
    TextView forgot_tv,create_acc_tv;
    Button conti_bt;
    /**
     * Created in initClass and read by checkSession and setResponse.
     */
    SessionManager sessionManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        initXml();
        // Must follow initXml, which assigns ctx, because the SessionManager is built from ctx.
        initClass();
        checkSession();
    }

    private void initClass() {
        sessionManager = new SessionManager(ctx);
    }

    /**
     * When a session exists, finish removes only this screen, unlike the finishAffinity after a
     * fresh login. The layout was already inflated, so the screen is created briefly before
     * leaving.
     */
    private void checkSession() {
        if(sessionManager.isLoggedIn()){
            startActivity(new Intent(ctx,MainActivity.class));
            finish();
        }
    }

    private void initXml() {
        ctx = this;
        mobile_et = (EditText) findViewById(R.id.et_signin_mobile);
        pass_et = (EditText) findViewById(R.id.et_signin_pass);
        forgot_tv = (TextView) findViewById(R.id.tv_signin_forgotpass);
        conti_bt = (Button) findViewById(R.id.bt_signin_conti);
        create_acc_tv = (TextView) findViewById(R.id.tv_signin_create);

        conti_bt.setOnClickListener(this);
        create_acc_tv.setOnClickListener(this);
        forgot_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_signin_conti:
                if(ConnectionDetector.isConnected()){
                    getData();
                }else{
                    Utility.toastView(ctx,ctx.getString(R.string.no_internet));
                }
                break;

            case R.id.tv_signin_create:
                // Sign-up is pushed on top of this screen. SignUpActivity's own sign-in button
                // clears the task and opens a fresh SigninActivity.
                startActivity(new Intent(ctx,SignUpActivity.class));
                break;

            case R.id.tv_signin_forgotpass:
                startActivity(new Intent(ctx,ForgotActivity.class));
                break;
        }
    }

    private void getData() {
        String mobile = mobile_et.getText().toString();
        String pass = pass_et.getText().toString();

        // The empty checks come before the length check, so a blank mobile shows the
        // missing-fields message rather than the invalid-mobile one.
        if(mobile.equals("") || pass.equals("")){
            MyDialog.alertDialogShow(ctx,ctx.getString(R.string.account_title),ctx.getString(R.string.need_email_pass_msg));
        }else if(mobile.length() != 10){
            MyDialog.alertDialogShow(ctx,ctx.getString(R.string.invalid_mobile),ctx.getString(R.string.enter_mobile));
        }else{
            userSignin(mobile,pass);
        }


    }

    /**
     * The parameter holds the mobile number from getData, and it is posted under the UserEmail
     * key.
     */
    private void userSignin(String mail, String pass) {

        Utility.showLoader(ctx);
        AndroidNetworking.post(WebApi.BASE_URL + "login.php?action=login&")
                .addBodyParameter("UserEmail",mail)
                .addBodyParameter("UserPass",pass)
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
                        Utility.toastView(ctx,anError.toString());
                    }});

    }

    /**
     * If a key is missing, the JSONException is caught, its trace is printed and nothing else
     * happens. The fields keep their text and no toast appears.
     */
    private void setResponse(JSONObject response) {
        try {
            String succ = response.getString("success");
            String msg = response.getString("message");
            if(succ.equals("1")){
                String name = response.getString("UserName");
                String phone = response.getString("UserPhone");
                String email = response.getString("UserEmail");
                String userId = response.getString("UserId");

                sessionManager.createLoginSession(name,phone,email,userId);

                finishAffinity();
                startActivity(new Intent(ctx,MainActivity.class));
            }else{
                // Fields are emptied before the server message shows, so the user re-enters both
                // mobile and password.
                clear();
                Utility.toastView(ctx,msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void clear(){
        mobile_et.setText("");
        pass_et.setText("");
    }
}
