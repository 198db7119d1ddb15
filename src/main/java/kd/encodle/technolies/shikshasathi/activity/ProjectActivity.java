/*
 * Collects a project enquiry (title, email, mobile and comments) and posts it to the server. A
 * submit tap checks connectivity, then isValid, then submitData, whose JSON reply goes to
 * setResponse; the back icon closes the screen.
 */
package kd.encodle.technolies.shikshasathi.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.util.ConnectionDetector;
import kd.encodle.technolies.shikshasathi.util.Utility;
import kd.encodle.technolies.shikshasathi.util.WebApi;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectActivity extends AppCompatActivity implements View.OnClickListener {
    Context ctx;
    EditText title_et,email_et,mobile_et,comments_et;
    ImageView back_iv;
    Button submit_bt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project);
        initXml();
    }

    private void initXml() {
        ctx=this;
        back_iv=findViewById(R.id.iv_project_back);
        title_et=findViewById(R.id.et_project_title);
        email_et=findViewById(R.id.et_project_email_id);
        mobile_et=findViewById(R.id.et_project_mobile);
        comments_et=findViewById(R.id.et_project_comments);
        submit_bt=findViewById(R.id.bt_project_submit);

        back_iv.setOnClickListener(this);
        submit_bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_project_submit:
                // When offline the no_internet message is shown and no validation or request takes
                // place.
                if(ConnectionDetector.isConnected())
                getData();
                else
                    Utility.toastView(ctx,ctx.getString(R.string.no_internet));
                break;

            case R.id.iv_project_back:
                finish();
                break;
        }
    }

    private void getData() {
            if (isValid()) {
                submitData();
            }
    }

    /**
     * Checks run in a fixed order, and the first one that fails shows its toast and returns false.
     * First all four fields must be non-empty, then the email must pass Utility.emailCheck, then
     * the mobile must be exactly 10 characters long. For example, "98765" fails only the last
     * check.
     */
    private boolean isValid() {
        if (title_et.getText().toString().equals("") || email_et.getText().toString().equals("")
                || mobile_et.getText().toString().equals("") || comments_et.getText().toString().equals("")) {
            Utility.toastView(ctx, "Enter all Fields");

            return false;
        } else {
            if (!Utility.emailCheck(email_et.getText().toString())) {
                Utility.toastView(ctx, ctx.getString(R.string.invalid_email));
                return false;
            } else if (mobile_et.getText().length() != 10) {
                Utility.toastView(ctx, ctx.getString(R.string.invalid_mobile));
                return false;
            } else {
                return true;
            }
        }

    }

    private void submitData() {
        Utility.showLoader(ctx);

        // The action travels in the query string, while the four field values are sent as form
        // body parameters.
        AndroidNetworking.post(WebApi.BASE_URL + "projectenquiry.php?action=projectenquiry&")
                .addBodyParameter("ProjectTitle", title_et.getText().toString())
                .addBodyParameter("ProjectPhone", mobile_et.getText().toString())
                .addBodyParameter("ProjectEmail", email_et.getText().toString())
                .addBodyParameter("ProjectDesc", comments_et.getText().toString())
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

    private void setResponse(JSONObject response) {

        try {
            String success = response.getString("success");
            String message = response.getString("message");

            // finish only schedules the close, so the server's message toast still appears after
            // the screen goes away.
            if (success.equals("1")) {
                finish();
                Utility.toastView(ctx, message);
            } else {
                Utility.toastView(ctx, message);
            }
        } catch (JSONException e) {
            // A malformed reply is only printed; the loader has already been hidden by the
            // response callback.
            e.printStackTrace();
        }
    }
}
