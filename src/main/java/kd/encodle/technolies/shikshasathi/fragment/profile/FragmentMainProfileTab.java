/*
 * Inflates a layout holding a ViewPager and fills it through a FragmentPagerAdapter on the child
 * fragment manager. Pages are built on demand from their position. The info and update pages
 * receive the pager itself, and the password page only the context. Like the other main fragments,
 * construction alone writes "other" under "maincurrentfragment" in the session.
 */
package kd.encodle.technolies.shikshasathi.fragment.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.util.SessionManager;

/**
 * Profile screen: three pages for the user's info, its update and the password change.
 */
@SuppressLint("ValidFragment")
public class FragmentMainProfileTab extends Fragment {

    Context ctx;
    SessionManager sessionManager;
    ViewPager viewPager;

    @SuppressLint("ValidFragment")
    public FragmentMainProfileTab(Context ctx) {
        this.ctx = ctx;
        sessionManager = new SessionManager(ctx);
        // Written at construction, so the stored value changes before this fragment is attached.
        sessionManager.setData("maincurrentfragment", "other");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_profile_tab, container, false);
        // Assigned before setAdapter, so the field is already set when getItem hands it to the
        // first two pages.
        viewPager = view.findViewById(R.id.vp_profile_pager);
        // The child fragment manager ties the page fragments to this fragment, not to the
        // activity.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            final String[] titles = {"Profile", "Update Profile", "Password"};

            @Override
            public Fragment getItem(int position) {
                // Position 0 gives info and 1 gives update. Position 2, and any other value, falls
                // through to the password page.
                if (position == 0) {
                    return new ProfileInfoFragment(ctx, viewPager);
                } else if (position == 1) {
                    return new ProfileUpdateFragment(ctx, viewPager);
                }
                return new PasswordFragment(ctx);
            }

            @Override
            public int getCount() {
                // The page count comes from the titles array. Adding a page means extending both
                // this array and getItem, or titles and pages will no longer line up.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        return view;
    }
}
