/*
 * Lets the signed-in user edit profile details. On view creation, getProfile fetches the current
 * profile, and setResponse and setData fill five fields with it. The update button's listener
 * calls getData, which calls updateProfile only when the mobile text is exactly ten characters
 * long. The email sent with the update comes from the session store, not from the email field, so
 * edits to that field are not submitted. After an update, the server's "result" text is shown as a
 * toast.
 */
package kd.encodle.technolies.shikshasathi.fragment.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.util.ConnectionDetector;
import kd.encodle.technolies.shikshasathi.util.SessionManager;
import kd.encodle.technolies.shikshasathi.util.Utility;
import kd.encodle.technolies.shikshasathi.util.WebApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ProfileUpdateFragment extends Fragment {
    /**
     * Context from the constructor; used for the session store, string lookups, toasts and the
     * loader.
     */
    Context ctx;
    EditText email_et, name_et, state_et, mobile_et, city_et;
    Button update_bt;
    ViewPager viewPager;
    /**
     * Supplies "user_id" for both requests and "email" for the update.
     */
    SessionManager sessionManager;

    @SuppressLint("ValidFragment")
    public ProfileUpdateFragment(Context ctx, ViewPager viewPager) {
        this.ctx = ctx;
        this.viewPager = viewPager;
        sessionManager = new SessionManager(ctx);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_info, container, false);

        initXml(view);

        // Checked on every view creation; when offline, a toast is shown and the fields start
        // empty.
        boolean isConnected = ConnectionDetector.isConnected();

        if (isConnected) {
            getProfile();
        } else {
            Utility.toastView(ctx, ctx.getString(R.string.no_internet));
        }
        return view;
    }

    private void initXml(View view) {
        name_et = view.findViewById(R.id.et_upinfo_name);
        email_et = view.findViewById(R.id.et_upinfo_email);
        mobile_et = view.findViewById(R.id.et_upinfo_mobile);
        city_et = view.findViewById(R.id.et_upinfo_city);
        state_et = view.findViewById(R.id.et_upinfo_state);
        update_bt = view.findViewById(R.id.bt_upinfo_update);

        update_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked at click time; offline, the click does nothing and shows
                // no message.
                boolean isConnected = ConnectionDetector.isConnected();
                if (isConnected) {
                    getData();
                }
            }
        });
    }

    /**
     * Only the mobile text is validated, and only by length, so any ten characters pass. For
     * example, "9876543210" goes on to updateProfile, while "987654321" (nine characters) shows
     * the enter-mobile toast. Name, city and state may be empty, and the email field is not read
     * here.
     */
    private void getData() {
        String name = name_et.getText().toString();
        String city = city_et.getText().toString();
        String state = state_et.getText().toString();
        String mob = mobile_et.getText().toString();

        if (mob.length() != 10) {
            Utility.toastView(ctx, ctx.getString(R.string.enter_mobile));
        } else {
            updateProfile(name, city, state, mob);
        }

    }

    /**
     * The stored user id is concatenated directly into the query string; the reply goes to
     * setResponse to fill the fields.
     */
    private void getProfile() {
        String UserId = sessionManager.getData("user_id");
        Utility.showLoader(ctx);
        AndroidNetworking.get(WebApi.BASE_URL + "profile.php?action=profile&UserId=" + UserId)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The loader is hidden before parsing on both the success and error paths.
                        Utility.hideLoader();
                        setResponse(response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Utility.hideLoader();
                        // On a failed fetch, the library's error text is toasted and the fields
                        // keep their current contents.
                        Utility.toastView(ctx, anError.toString());
                    }
                });

    }

    /**
     * "result" is read as text before success is checked, so a reply without it throws even on the
     * failure path. On success, only the first element of the "result" array fills the fields, and
     * an empty array throws as well. Any JSONException is only logged, leaving the fields as they
     * were.
     */
    private void setResponse(JSONObject response) {
        try {
            String success = response.getString("success");
            String message = response.getString("result");
            if (success.equals("1")) {
                JSONArray jsonArray = response.getJSONArray("result");
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                setData(jsonObject.getString("UserName"), jsonObject.getString("UserEmail"),
                        jsonObject.getString("UserPhone"), jsonObject.getString("UserCity"),
                        jsonObject.getString("UserState"));
            } else {
                Utility.toastView(ctx, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateProfile(final String name, String city, String state, String mob) {
        String UserId = sessionManager.getData("user_id");
        // The email comes from the session store, so the value shown in email_et is never sent.
        String UserEmail = sessionManager.getData("email");
        Utility.showLoader(ctx);
        // POST with the action in the URL query string; the user id, edited name, phone, city,
        // state and session email go as form fields.
        AndroidNetworking.post(WebApi.BASE_URL + "updateprofile.php?action=updateprofile&")
                .addBodyParameter("UserId", UserId)
                .addBodyParameter("UserName", name)
                .addBodyParameter("UserPhone", mob)
                .addBodyParameter("UserEmail", UserEmail)
                .addBodyParameter("UserCity", city)
                .addBodyParameter("UserState", state)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The loader is hidden before the reply is parsed, so it is removed even
                        // if parsing fails.
                        Utility.hideLoader();
                        try {
                            // Both outcomes toast the server's "result" text. The fields are not
                            // cleared or reloaded, so they keep the edited values. A missing key
                            // is only logged, and no toast appears.
                            String success = response.getString("success");
                            String message = response.getString("result");
                            if (success.equals("1")) {
                                Utility.toastView(ctx, message);
                            } else {
                                Utility.toastView(ctx, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Utility.hideLoader();
                        // On a failed update, the library's error text is toasted and the edits
                        // stay in the fields.
                        Utility.toastView(ctx, anError.toString());
                    }
                });
    }

    /**
     * Called only from setResponse after a successful fetch, and it overwrites anything typed into
     * the five fields.
     */
    private void setData(String UserName, String UserEmail, String UserPhone, String UserCity, String UserState) {
        name_et.setText(UserName);
        email_et.setText(UserEmail);
        mobile_et.setText(UserPhone);
        city_et.setText(UserCity);
        state_et.setText(UserState);
    }
}
