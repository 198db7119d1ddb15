/*
 * Inflates the contact layout with no further logic. As soon as it is constructed, it records
 * "other" under "maincurrentfragment" in the session.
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
import kd.encodle.technolies.shikshasathi.util.SessionManager;

@SuppressLint("ValidFragment")
public class ContactFragment extends Fragment {

    Context ctx;
    SessionManager sessionManager;

    @SuppressLint("ValidFragment")
    public ContactFragment(Context ctx) {
        this.ctx = ctx;
        // The session write happens in the constructor, before the fragment is attached or shown.
        // Merely creating this object changes the stored value, even if it is never displayed.
        sessionManager = new SessionManager(ctx);
        sessionManager.setData("maincurrentfragment", "other");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact, container, false);
    }
}
