/*
 * Placeholder stationary screen that inflates its own layout and loads no data. When offline it
 * only shows a toast. Constructing it records "other" as the current main fragment in the session
 * store, as its sibling fragments do.
 */
package kd.encodle.technolies.shikshasathi.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.util.ConnectionDetector;
import kd.encodle.technolies.shikshasathi.util.SessionManager;
import kd.encodle.technolies.shikshasathi.util.Utility;

@SuppressLint("ValidFragment")
public class StationaryFragment extends Fragment {
    View view;
    Context ctx;
    SessionManager sessionManager;

    @SuppressLint("ValidFragment")
    public StationaryFragment(Context ctx) {
        this.ctx = ctx;
        sessionManager = new SessionManager(ctx);
        // Written at construction, before the view exists.
        sessionManager.setData("maincurrentfragment", "other");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_stationary, container, false);
        initXml();
        // The connectivity check only warns; the view is returned regardless.
        if (!ConnectionDetector.isConnected()) {
            Utility.toastView(ctx, ctx.getString(R.string.no_internet));
        }
        return view;
    }

    /**
     * Has no body, so no views in fragment_stationary are bound or given listeners.
     */
    private void initXml() {

    }
}
