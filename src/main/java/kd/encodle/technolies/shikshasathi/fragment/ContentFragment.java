/*
 * Shows one static text page chosen by the title passed to the constructor. initXml compares that
 * title, ignoring case, with "Privacy Policy", "Terms Condition" and "Refund", and fills the title
 * and body TextViews from the matching string resources. The constructor also records "other"
 * under maincurrentfragment.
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
import android.widget.TextView;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.util.SessionManager;

@SuppressLint("ValidFragment")
public class ContentFragment extends Fragment {

    TextView title_tv, content_tv;
    View view;
    Context ctx;
    SessionManager sessionManager;
    String title;

    @SuppressLint("ValidFragment")
    public ContentFragment(Context ctx, String title) {
        this.ctx = ctx;
        // Kept for initXml, which runs later from onCreateView.
        this.title = title;
        sessionManager = new SessionManager(ctx);
        sessionManager.setData("maincurrentfragment", "other");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_content, container, false);
        initXml();

        return view;
    }

    private void initXml() {

        title_tv = view.findViewById(R.id.tv_content_title);
        content_tv = view.findViewById(R.id.tv_content_content);
        // Any other title matches no branch and leaves both TextViews with whatever the layout
        // defines. A null title throws here, because equalsIgnoreCase is called on it.
        if (title.equalsIgnoreCase("Privacy Policy")) {
            title_tv.setText(ctx.getString(R.string.privacy_title));
            content_tv.setText(ctx.getString(R.string.privacy_content));
        } else if (title.equalsIgnoreCase("Terms Condition")) {
            title_tv.setText(ctx.getString(R.string.terms_title));
            content_tv.setText(ctx.getString(R.string.terms_content));
        } else if (title.equalsIgnoreCase("Refund")) {
            title_tv.setText(ctx.getString(R.string.refund_title));
            content_tv.setText(ctx.getString(R.string.refund_content));
        }

    }
}
