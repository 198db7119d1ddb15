/*
 * Collects sign-up details from six text fields, checks them locally, posts them to the
 * registration endpoint and starts a logged-in session on success. A tap on continue flows through
 * onClick, a connectivity check, getData for validation, submitData for the network call and
 * setResponse for the reply. The loader shown before the request is hidden in both callbacks, so
 * it goes away whether the reply is good or an error. The sign-in button and the privacy and terms
 * links only navigate.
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

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Set to this activity in initXml. Every later call that needs a Context uses it, so initXml
     * must run before any click can arrive.
     */
    Context ctx;
    EditText name_et,email_et,mobile_et,city_et,state_et,pass_et;
    Button conti_bt,signin_bt;
    TextView privacy_tv,terms_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_first);
        initXml();
    }

    private void initXml() {
        ctx = this;
        name_et = (EditText) findViewById(R.id.et_signupf_name);
        email_et = (EditText) findViewById(R.id.et_signupf_email);
        mobile_et = (EditText) findViewById(R.id.et_signupf_mobile);
        city_et = (EditText) findViewById(R.id.et_signupf_city);
        state_et = (EditText) findViewById(R.id.et_signupf_state);
        pass_et = (EditText) findViewById(R.id.et_signupf_pass);
        conti_bt = (Button) findViewById(R.id.bt_signupf_conti);
        signin_bt = (Button) findViewById(R.id.bt_signupf_signin);
        privacy_tv = (TextView) findViewById(R.id.tv_signupf_privacy);
        terms_tv = (TextView) findViewById(R.id.tv_signupf_terms);

        conti_bt.setOnClickListener(this);
        signin_bt.setOnClickListener(this);
        privacy_tv.setOnClickListener(this);
        terms_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_signupf_conti:
                if(ConnectionDetector.isConnected()){
                    getData();
                }else{
                    Utility.toastView(ctx,ctx.getString(R.string.no_internet));
                }
                break;

            case R.id.bt_signupf_signin:
                // finishAffinity closes this activity and the ones below it in the task before
                // sign-in opens, so Back from sign-in does not return here.
                finishAffinity();
                startActivity(new Intent(ctx,SigninActivity.class));
                break;

            // Privacy and terms share one case, so both links open the same screen.
            case R.id.tv_signupf_privacy:
            case R.id.tv_signupf_terms:
                startActivity(new Intent(ctx,PrivacyandTermsActivity.class));
                break;

        }
    }

    private void getData() {
        String name = name_et.getText().toString();
        String mail = email_et.getText().toString();
        String mobile = mobile_et.getText().toString();
        String city = city_et.getText().toString();
        String state = state_et.getText().toString();
        String pass = pass_et.getText().toString();

        // Email is the only field left out of the empty check, so an account can be submitted with
        // a blank email. Whitespace counts as content, so a name made of a single space passes.
        if(name.equals("") || mobile.equals("")|| city.equals("")|| state.equals("")|| pass.equals("")){
            MyDialog.alertDialogShow(ctx,ctx.getString(R.string.account_title),ctx.getString(R.string.account_msg));
        }else if(mobile.length() != 10){
            MyDialog.alertDialogShow(ctx, ctx.getString(R.string.account_title), ctx.getString(R.string.enter_mobile));
        }else{
            submitData(name,mail,mobile,city,state,pass);
        }

    }

    private void submitData(String name, String mail, String mobile, String city, String state, String pass) {
        // Shown before the request. Both listener callbacks hide it, so it never stays up after a
        // reply or an error.
        Utility.showLoader(ctx);

        // Fields go as form body parameters, and the action also rides in the query string. The
        // tag groups the request so the library can cancel it by that tag.
        AndroidNetworking.post(WebApi.BASE_URL + "registration.php?action=registration&")
                .addBodyParameter("UserName",name)
                .addBodyParameter("UserEmail",mail)
                .addBodyParameter("UserPass",pass)
                .addBodyParameter("UserPhone",mobile)
                .addBodyParameter("UserCity",city)
                .addBodyParameter("UserState",state)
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
                        // The raw ANError text is what the toast shows, not a message from string
                        // resources.
                        Utility.toastView(ctx,anError.toString());
                    }});
    }

    /**
     * A success value of "1" stores the returned name, phone, email and id in the session and
     * opens MainActivity. Any other value toasts the server message. A missing key throws
     * JSONException, which is only printed, so the screen stays as it is with no message.
     */
    private void setResponse(JSONObject response) {
        SessionManager sessionManager = new SessionManager(ctx);
        try {
            String succ = response.getString("success");
            String msg = response.getString("message");
            if(succ.equals("1")){
                sessionManager.createLoginSession(response.getString("UserName"),
                        response.getString("UserPhone"),response.getString("UserEmail"),
                        response.getString("UserId")
                        );
                // Clearing the task first means Back from MainActivity leaves the app instead of
                // returning to sign-up.
                finishAffinity();
                startActivity(new Intent(ctx,MainActivity.class));
            }else{
                Utility.toastView(ctx,msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
