/*
 * Support screen whose phone and email text views start a call or an email draft when tapped. The
 * number or address is read from the view text at click time. The call path asks for CALL_PHONE
 * through Dexter and dials only once it is granted. The email path needs no permission and opens a
 * chooser for a mailto intent.
 */
package kd.encodle.technolies.shikshasathi.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.util.ConnectionDetector;
import kd.encodle.technolies.shikshasathi.util.SessionManager;
import kd.encodle.technolies.shikshasathi.util.Utility;

@SuppressLint("ValidFragment")
public class SupportFragment extends Fragment implements View.OnClickListener {
    View view;
    Context ctx;
    SessionManager sessionManager;
    /**
     * Their displayed text is the source of the number and address the actions use.
     */
    TextView call_tv, email_tv;

    @SuppressLint("ValidFragment")
    public SupportFragment(Context ctx) {
        this.ctx = ctx;
        sessionManager = new SessionManager(ctx);
        sessionManager.setData("maincurrentfragment", "other");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_support, container, false);
        initXml();
        if (!ConnectionDetector.isConnected()) {
            Utility.toastView(ctx, ctx.getString(R.string.no_internet));
        }
        return view;
    }

    private void initXml() {
        call_tv = view.findViewById(R.id.tv_support_call);
        email_tv = view.findViewById(R.id.tv_support_email);

        call_tv.setOnClickListener(this);
        email_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; only the two text views are registered.
        switch (v.getId()) {
            case R.id.tv_support_call:
                calling();
                break;

            case R.id.tv_support_email:
                getEmail();
                break;
        }
    }

    private void getEmail() {
        // ACTION_SENDTO with a mailto URI limits the choices to apps that handle email.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", email_tv.getText().toString(), null));
        // Started through the stored context rather than the fragment itself.
        ctx.startActivity(Intent.createChooser(emailIntent, "Send Email"));
    }

    private void calling() {
        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.CALL_PHONE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            // ACTION_CALL dials straight away without the dialer's confirmation,
                            // which is why CALL_PHONE must be granted first.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + call_tv.getText().toString()));
                            ctx.startActivity(intent);
                        }
                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // A permanently denied permission cannot be asked for again by dialog,
                            // so the user is pointed to settings.
                            Utility.toastView(ctx, "Permission is needed , Please go to Setting -> Application -> Allow Phone Call");
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues the request without showing any rationale first.
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                // Any Dexter error produces the same generic toast.
                Toast.makeText(ctx, "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        })
                .onSameThread()
                .check();
    }


}
