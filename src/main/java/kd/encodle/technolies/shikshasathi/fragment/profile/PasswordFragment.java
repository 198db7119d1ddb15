/*
 * Lets the signed-in user set a new password. initXml wires the update button to getData, which
 * checks that both new-password fields are filled and equal, and createPass then posts the new
 * password with the user id read from the session. The server's message is shown as a toast, and
 * all input fields are cleared once any JSON reply arrives. The current-password row is hidden, so
 * only the two new-password fields take part. The view fields are set only by initXml, so getData
 * cannot run before onCreateView.
 */
package kd.encodle.technolies.shikshasathi.fragment.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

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

/**
 * Lint's check on fragments with a non-default constructor is silenced because the context arrives
 * through the constructor.
 */
@SuppressLint("ValidFragment")
public class PasswordFragment extends Fragment {
    /**
     * Context handed in at construction; used for dialogs, toasts, string lookups and the loader.
     */
    Context ctx;
    EditText current_et, new_et, newconf_et;
    Button update_bt;
    LinearLayout current_ll;
    /**
     * Built once in the constructor from ctx; supplies the stored "user_id" for the request.
     */
    SessionManager sessionManager;

    @SuppressLint("ValidFragment")
    public PasswordFragment(Context ctx) {
        this.ctx = ctx;
        sessionManager = new SessionManager(ctx);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password, container, false);

        initXml(view);

        return view;
    }

    private void initXml(View view) {
        update_bt = view.findViewById(R.id.bt_chngeepass_update);
        current_et = view.findViewById(R.id.et_fragpass_current);
        current_ll = view.findViewById(R.id.ll_fragpass_current_pass);
        new_et = view.findViewById(R.id.et_fragpass_new);
        newconf_et = view.findViewById(R.id.et_fragpass_newconf);

        // The current-password field stays in the layout but is hidden, so getData never reads it;
        // clear still empties it.
        current_ll.setVisibility(View.GONE);

        update_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });
    }

    /**
     * The checks run in a fixed order: empty fields, then mismatch, then connectivity. For
     * example, "abc" and "" shows the account dialog, and "abc" and "abd" shows the mismatch
     * dialog. "abc" and "abc" posts only when connected; offline, nothing is shown.
     */
    private void getData() {
        String newpass = new_et.getText().toString();
        String confpass = newconf_et.getText().toString();

        // Read before validation but only consulted once both fields match.
        boolean isConnected = ConnectionDetector.isConnected();

        if (newpass.equals("") || confpass.equals("")) {
            MyDialog.alertDialogShow(ctx, ctx.getString(R.string.account_title), ctx.getString(R.string.account_msg));
        } else {
            if (!newpass.equals(confpass)) {
                MyDialog.alertDialogShow(ctx, ctx.getString(R.string.pass_title), ctx.getString(R.string.pass_mismatch_msg));
            } else {
                // The equality test always holds in this branch, so only connectivity decides
                // whether the request is sent.
                if (newpass.equals(confpass) && isConnected) {
                    createPass(newpass);
                }
            }
        }
    }

    private void createPass(String newpass) {
        // Read from the session store at send time, so the request uses whichever user is stored
        // then.
        String UserId = sessionManager.getData("user_id");

        Utility.showLoader(ctx);
        // POST whose URL already carries the action as a query string; the user id and new
        // password travel in the form body.
        AndroidNetworking.post(WebApi.BASE_URL + "changepassword.php?action=changepassword&")
                .addBodyParameter("UserId", UserId)
                .addBodyParameter("UserPass", newpass)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The loader is hidden on both the success and error paths, so it is
                        // removed whenever the call finishes.
                        Utility.hideLoader();
                        setResponse(response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Utility.hideLoader();
                        // Network or HTTP failures show the library's error text, and the typed
                        // fields are left as they were.
                        Utility.toastView(ctx, anError.toString());
                    }
                });
    }

    /**
     * Fields are cleared first, so they are emptied whether the server reports success or not, and
     * even if parsing then fails. Either "success" value shows the server's "message". A missing
     * key throws JSONException, which is only logged, so no toast appears.
     */
    private void setResponse(JSONObject response) {
        clear();
        try {
            String success = response.getString("success");
            String message = response.getString("message");
            if (success.equals("1")) {
                Utility.toastView(ctx, message);
            } else {
                Utility.toastView(ctx, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void clear() {
        current_et.setText("");
        new_et.setText("");
        newconf_et.setText("");
    }
}
