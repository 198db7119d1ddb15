/*
 * Robolectric tests that check the splash hands over to MainActivity showing HomeFragment. They
 * also check the rows and banner pager of the home list, and the drawer grid's navigation with its
 * login prompts, back-button handling and state after recreation.
 */
package kd.encodle.technolies.shikshasathi;

import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import kd.encodle.technolies.shikshasathi.activity.MainActivity;
import kd.encodle.technolies.shikshasathi.activity.SigninActivity;
import kd.encodle.technolies.shikshasathi.component.CustomViewPager;
import kd.encodle.technolies.shikshasathi.fragment.HomeFragment;
import kd.encodle.technolies.shikshasathi.fragment.OfferFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchAndHomeTest extends AppTestBase {


    @Test
    public void launchPassesTheSplashToHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the looper 3 seconds runs the splash's delayed work, after which the splash
        // must finish and start MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor("the splash to pass", splash::isFinishing);
        MainActivity main = next(MainActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_main_framelayout) instanceof HomeFragment);
    }

    @Test
    public void homeShowsTheServersRows() {
        MainActivity main = startMain();
        RecyclerView home = main.findViewById(R.id.rv_recyclerview);
        layout(home);
        // The home adapter holds exactly six rows, with the course grid and the product titles
        // among them.
        assertEquals(6, home.getAdapter().getItemCount());
        CustomViewPager banners = home.findViewById(R.id.vp_home_slider);
        // The banner pager opens on page 1 and has more than two pages.
        assertEquals(1, banners.getCurrentItem());
        assertTrue(banners.getAdapter().getCount() > 2);
        assertTrue(shows(home, "JEE Preparation"));
        assertTrue(shows(home, "Mathematics for Class 10"));
        click(home, "WhatsApp");
        // WhatsApp is not installed under Robolectric, so the WhatsApp row only toasts.
        waitForToast("Whatsapp app not installed in your phone");
    }

    @Test
    public void navigationOpensScreensAndAsksForLogin() {
        MainActivity main = startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.iv_main_menu).performClick();
        // The drawer animates, so animate lets it settle before its open state is read.
        animate(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        GridView grid = main.findViewById(R.id.gv_main_gridview);
        assertEquals(15, grid.getAdapter().getCount());
        // Grid position 3 swaps in OfferFragment and closes the drawer, while position 6 needs a
        // login and only toasts.
        grid.performItemClick(null, 3, 0);
        animate(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_main_framelayout) instanceof OfferFragment);

        grid.performItemClick(null, 6, 0);
        waitForToast("Please Login First");
        main.findViewById(R.id.iv_mainbottom_profile).performClick();
        next(SigninActivity.class);

        // A first back press returns from Offer to Home. A second back press on Home, once its
        // list has loaded, finishes MainActivity.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_main_framelayout) instanceof HomeFragment);
        waitFor("Home to load", () -> ((RecyclerView) main.findViewById(R.id.rv_recyclerview)).getAdapter() != null);
        main.onBackPressed();
        assertTrue(main.isFinishing());

        ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup();
        ((GridView) turned.get().findViewById(R.id.gv_main_gridview)).performItemClick(null, 3, 0);
        assertTrue(turned.recreate().get().getSupportFragmentManager().findFragmentById(R.id.fl_main_framelayout) instanceof HomeFragment);
    }
}
