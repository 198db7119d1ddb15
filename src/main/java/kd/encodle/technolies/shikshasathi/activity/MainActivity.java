/*
 * Hosts the app's main screen: a navigation drawer holding a grid menu, a bottom icon bar and a
 * content area that Utility.setMainFragment fills with one fragment at a time. onCreate binds the
 * views, builds the grid entries and shows Home. After that, the bottom icons (onClick) and the
 * grid (onItemClick) both swap the content, and Cart, Profile and Orders first pass
 * SessionManager's login check. The back key closes an open drawer first, then either leaves the
 * app from Home or returns to Home from anywhere else. setHomeTool and setProductTool are public
 * so other code can switch the header between its two looks.
 */
package kd.encodle.technolies.shikshasathi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.adapter.AdapterNavaigation;
import kd.encodle.technolies.shikshasathi.fragment.AboutFragment;
import kd.encodle.technolies.shikshasathi.fragment.CartFragment;
import kd.encodle.technolies.shikshasathi.fragment.ContactFragment;
import kd.encodle.technolies.shikshasathi.fragment.ContentFragment;
import kd.encodle.technolies.shikshasathi.fragment.HomeFragment;
import kd.encodle.technolies.shikshasathi.fragment.NotificationFragment;
import kd.encodle.technolies.shikshasathi.fragment.OfferFragment;
import kd.encodle.technolies.shikshasathi.fragment.OrdersFragment;
import kd.encodle.technolies.shikshasathi.fragment.SchoolFragment;
import kd.encodle.technolies.shikshasathi.fragment.SearchFragment;
import kd.encodle.technolies.shikshasathi.fragment.SupportFragment;
import kd.encodle.technolies.shikshasathi.fragment.profile.FragmentMainProfileTab;
import kd.encodle.technolies.shikshasathi.model.Navigation;
import kd.encodle.technolies.shikshasathi.util.ConnectionDetector;
import kd.encodle.technolies.shikshasathi.util.SessionManager;
import kd.encodle.technolies.shikshasathi.util.Utility;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    ImageView menu_iv, back_iv, home_iv, offer_iv,cart_iv,profile_iv,search_iv;
    TextView head_tv;
    Context ctx;
    GridView gridView;
    String book_type = "";
    String new_used = "";
    /**
     * Created in initXml and read by setAdapter, onBackPressed and both click handlers, so initXml
     * must run before any of them.
     */
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragments take this activity in their constructors and Home replaces them on every
        // creation, so none is restored from a saved state.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        // Must come before setAdapter, which reads ctx, gridView and sessionManager, all of them
        // assigned inside initXml.
        initXml();
        setAdapter();
        HomeFragment fragment=new HomeFragment(ctx);
        Utility.setMainFragment(fragment,ctx);
    }

    /**
     * Registers this activity as the one listener for the menu icon, all five bottom icons and the
     * grid, so onClick tells the icons apart only by view id.
     */
    private void initXml() {
        ctx = this;
        menu_iv = findViewById(R.id.iv_main_menu);
        back_iv = findViewById(R.id.iv_main_back);
        head_tv = findViewById(R.id.tv_main_head);
        gridView = findViewById(R.id.gv_main_gridview);
        home_iv = findViewById(R.id.iv_mainbottom_home);
        offer_iv = findViewById(R.id.iv_mainbottom_offer);
        cart_iv = findViewById(R.id.iv_mainbottom_cart);
        profile_iv = findViewById(R.id.iv_mainbottom_profile);
        search_iv = findViewById(R.id.iv_mainbottom_search);


        menu_iv.setOnClickListener(this);
        home_iv.setOnClickListener(this);
        offer_iv.setOnClickListener(this);
        cart_iv.setOnClickListener(this);
        profile_iv.setOnClickListener(this);
        search_iv.setOnClickListener(this);
        gridView.setOnItemClickListener(this);

        sessionManager = new SessionManager(ctx);
    }

    @Override
    public void onBackPressed() {
        // Steps run in order: an open drawer is only closed. Otherwise the session value stored
        // under maincurrentfragment decides: "home" in any letter case finishes the activity, and
        // any other value replaces the content with a new HomeFragment rather than popping a back
        // stack.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (sessionManager.getData("maincurrentfragment").equalsIgnoreCase("home")) {
            finish();
        } else {
            HomeFragment fragment=new HomeFragment(ctx);
            Utility.setMainFragment(fragment,ctx);
        }
    }

    /**
     * Builds the grid's fifteen entries. Their order is the position contract that onItemClick
     * relies on, so inserting or moving an entry here shifts every later case there; for example,
     * the login/logout entry must stay at position 14.
     */
    private void setAdapter() {
        ArrayList<Navigation> list = new ArrayList<>();
        list.add(new Navigation(R.drawable.home, "Home"));
        list.add(new Navigation(R.drawable.book, "Book"));
        list.add(new Navigation(R.drawable.stationary, "Stationary"));
        list.add(new Navigation(R.drawable.offer, "Offer"));
        list.add(new Navigation(R.drawable.cart, "Cart"));
        list.add(new Navigation(R.drawable.profile, "Profile"));
        list.add(new Navigation(R.drawable.orders, "Orders"));
        list.add(new Navigation(R.drawable.noti, "notification"));
        list.add(new Navigation(R.drawable.about, "About Us"));
        list.add(new Navigation(R.drawable.contactus, "Contact Us"));
        list.add(new Navigation(R.drawable.support, "support"));
        list.add(new Navigation(R.drawable.orders, "Privacy Policy"));
        list.add(new Navigation(R.drawable.orders, "Terms Condition"));
        list.add(new Navigation(R.drawable.orders, "Refund"));

        // Login state is read only once, when the grid is built, so this label can go stale after
        // a later login or logout. onItemClick re-checks the live state at position 14 and acts on
        // that instead of the label.
        if (sessionManager.isLoggedIn()) {
            list.add(new Navigation(R.drawable.logout, "logout"));
        } else {
            list.add(new Navigation(R.drawable.logout, "login"));
        }

        AdapterNavaigation navaigation = new AdapterNavaigation(ctx, list);
        gridView.setAdapter(navaigation);

    }

    /**
     * The menu icon toggles the drawer open or closed. Each other icon sets the title and swaps
     * the content fragment.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_main_menu:
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
                break;

            case R.id.iv_mainbottom_home:
                setTitle("Home");
                Utility.setMainFragment(new HomeFragment(ctx), ctx);
                break;
            case R.id.iv_mainbottom_offer:
                setTitle("Offer");
                Utility.setMainFragment(new OfferFragment(ctx), ctx);
                break;
            case R.id.iv_mainbottom_cart:
                // When logged out, Cart only shows a toast, whereas Profile below also opens
                // SigninActivity.
                if (sessionManager.isLoggedIn()) {
                    setTitle("Cart");
                    Utility.setMainFragment(new CartFragment(ctx), ctx);
                } else {
                    Utility.toastView(ctx, "Please Login First");
                }
                break;
            case R.id.iv_mainbottom_profile:
                if (sessionManager.isLoggedIn()) {
                    setTitle("Profile");
                    Utility.setMainFragment(new FragmentMainProfileTab(ctx), ctx);
                } else {
                    startActivity(new Intent(ctx,SigninActivity.class));
                    Utility.toastView(ctx, "Please Login First");
                }
                break;
            case R.id.iv_mainbottom_search:
                setTitle("Search");
                Utility.setMainFragment(new SearchFragment(ctx), ctx);
                break;
        }
    }

    /**
     * Maps grid position i to a screen. The checks are separate ifs, but each position matches at
     * most one of them. Positions 0 and 1 both show Home. Cart, Profile and Orders only toast when
     * logged out, with no redirect to sign-in.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ConnectionDetector.isConnected();
        if (i == 0) {
            Utility.setMainFragment(new HomeFragment(ctx), ctx);
        }
        if (i == 1) {
            Utility.setMainFragment(new HomeFragment(ctx), ctx);
        }
        if (i == 2) {
            // Stores the category under cate_type in the session before the Stationary fragment is
            // created.
            sessionManager.setData("cate_type", "Stationary");
            Utility.setMainFragment(new SchoolFragment(ctx, "Stationary"), ctx);
        }
        if (i == 3) {
            setTitle("Offer");
            Utility.setMainFragment(new OfferFragment(ctx), ctx);
        }
        if (i == 4) {
            if (sessionManager.isLoggedIn()) {
                setTitle("Cart");
                Utility.setMainFragment(new CartFragment(ctx), ctx);
            } else {
                Utility.toastView(ctx, "Please Login First");
            }
        }
        if (i == 5) {
            if (sessionManager.isLoggedIn()) {
                setTitle("Profile");
                Utility.setMainFragment(new FragmentMainProfileTab(ctx), ctx);
            } else {
                Utility.toastView(ctx, "Please Login First");
            }
        }
        if (i == 6) {
            if (sessionManager.isLoggedIn()) {
                setTitle("Orders");
                Utility.setMainFragment(new OrdersFragment(ctx), ctx);
            } else {
                Utility.toastView(ctx, "Please Login First");
            }
        }
        if (i == 7) {
            setTitle("notification");
            Utility.setMainFragment(new NotificationFragment(ctx), ctx);
        }
        if (i == 8) {
            setTitle("About Us");
            Utility.setMainFragment(new AboutFragment(ctx), ctx);
        }

        if (i == 9) {
            setTitle("Contact Us");
            Utility.setMainFragment(new ContactFragment(ctx), ctx);
        }
        if (i == 10) {
            setTitle("support");
            Utility.setMainFragment(new SupportFragment(ctx), ctx);
        }
        if (i == 11) {
            setTitle("Privacy Policy");
            Utility.setMainFragment(new ContentFragment(ctx, "Privacy Policy"), ctx);
        }
        if (i == 12) {
            setTitle("Terms Condition");
            Utility.setMainFragment(new ContentFragment(ctx, "Terms Condition"), ctx);
        }
        if (i == 13) {
            setTitle("Refund");
            Utility.setMainFragment(new ContentFragment(ctx, "Refund"), ctx);
        }
        // Acts on the current login state, not on the label built in setAdapter: a logged-in user
        // is logged out through SessionManager, and anyone else is sent to SigninActivity.
        if (i == 14) {
            if (sessionManager.isLoggedIn()) {
                sessionManager.logoutUser(this);
            } else {
                startActivity(new Intent(ctx, SigninActivity.class));
            }
        }

        // Runs after every position, including gated ones that only show a toast, so an open
        // drawer is closed after any tap.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Header look for Home: menu icon shown, back icon hidden, and the app name as the heading.
     */
    public void setHomeTool() {
        menu_iv.setVisibility(View.VISIBLE);
        back_iv.setVisibility(View.GONE);
        head_tv.setText("Shiksha Sathi");
    }

    /**
     * The reverse of setHomeTool: hides the menu icon, shows the back icon and sets the heading to
     * Products.
     */
    public void setProductTool() {
        menu_iv.setVisibility(View.GONE);
        back_iv.setVisibility(View.VISIBLE);
        head_tv.setText("Products");
    }


}
