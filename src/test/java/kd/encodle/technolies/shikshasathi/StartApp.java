package kd.encodle.technolies.shikshasathi;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import kd.encodle.technolies.shikshasathi.activity.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its users do, against the web-services replacement on this machine, and prints
 * what the screen shows once Home has loaded. Run with: mvn -B test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        System.out.println("Web services: " + System.getProperty("webapi.base_url"));
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor("the splash to pass", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MainActivity main = next(MainActivity.class);
        RecyclerView home = main.findViewById(R.id.rv_recyclerview);
        waitFor("Home to load", () -> home.getAdapter() != null);
        System.out.println("Screen: " + main.getClass().getSimpleName() + ", Home");
        for (String text : texts(main.findViewById(R.id.drawer_layout))) {
            if (!text.isEmpty()) {
                System.out.println("  " + text);
            }
        }
    }
}
