/*
 * After Constant.SPLASH_TIMEOUT, and only if ConnectionDetector reports a connection, asks a
 * remote status endpoint whether to open MainActivity. A JSON response with status true opens
 * MainActivity, while status false just closes the splash. A missing or non-boolean status field,
 * or any network error, also opens MainActivity, so only an explicit false stops the app. With no
 * connection at the timeout nothing further happens and the splash stays on screen.
 */
package kd.encodle.technolies.shikshasathi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import kd.encodle.technolies.shikshasathi.activity.MainActivity;
import kd.encodle.technolies.shikshasathi.util.ConnectionDetector;
import kd.encodle.technolies.shikshasathi.util.Constant;
import kd.encodle.technolies.shikshasathi.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    /**
     * Kept for the loader, the intents and the callbacks that run after onCreate has returned.
     */
    Context ctx;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ctx = this;
        // The Handler is created on the main thread, so the delayed check and the network call
        // start from there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ConnectionDetector.isConnected()) {
                    check();
                }
            }
        }, Constant.SPLASH_TIMEOUT);
    }

    // Asks the remote switch whether the app may continue; on errors it proceeds anyway
    private void check() {
        Utility.showLoader(ctx);
        AndroidNetworking.get("http://status-host.example/api_list/check_shiksha.php")
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Utility.hideLoader();
                        try {
                            // getBoolean throws JSONException when the key is missing or not a
                            // boolean, and that path opens MainActivity just as true does.
                            boolean status = response.getBoolean("status");
                            if (status) {
                                startActivity(new Intent(ctx, MainActivity.class));
                                // Finishing after startActivity removes the splash from the back
                                // stack, so Back from MainActivity does not come back here.
                                finish();
                            } else {
                                // A false status closes the splash without opening any other
                                // screen.
                                finish();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            startActivity(new Intent(ctx, MainActivity.class));
                            finish();

                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Utility.hideLoader();
                        startActivity(new Intent(ctx, MainActivity.class));
                        finish();
                    }
                });
    }
}
