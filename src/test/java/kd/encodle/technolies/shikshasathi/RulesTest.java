/*
 * Two checks on Home's data and sliders. One test shows how JsonParser treats a malformed element:
 * the per-element parsers drop just that element, while the product parser stops there. The other
 * waits on the main looper in 5-second steps and checks that each slider advances one page per
 * step and jumps from its edge copies to the real pages.
 */
package kd.encodle.technolies.shikshasathi;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.json.JSONArray;
import org.junit.Test;

import java.time.Duration;

import kd.encodle.technolies.shikshasathi.activity.MainActivity;
import kd.encodle.technolies.shikshasathi.component.CustomViewPager;
import kd.encodle.technolies.shikshasathi.util.JsonParser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RulesTest extends AppTestBase {

    /** A bad element costs the per-element parsers only itself, but ends the product list where it stands. */
    @Test
    public void jsonParserSkipsBadElementsButStopsTheProductList() throws Exception {
        // The second banner lacks BannerImg and BannerStatus, so three elements give two banners.
        JSONArray banners = new JSONArray("[{BannerId:1,BannerImg:'a',BannerStatus:1},{BannerId:2},"
                + "{BannerId:3,BannerImg:'c',BannerStatus:1}]");
        assertEquals(2, JsonParser.getbannerList(banners).size());

        String good = "ProductType:'x',ProductName:'n',ProductPrice:'2',ProductSPrice:'1',ProductQuantity:'5',"
                + "ProductPublication:'p',ProductAddition:'e',ProductDesc:'d',ProductStatus:'1',ProductImg:''";
        // Product 2 has only an id, so parsing stops there and product 3 is lost, although it is
        // complete.
        JSONArray products = new JSONArray("[{ProductId:1," + good + "},{ProductId:2},{ProductId:3," + good + "}]");
        assertEquals(1, JsonParser.getProductList(products).size());
        assertEquals("1", JsonParser.getProductList(products).get(0).getQty());
    }

    /** The home sliders move on by themselves and jump from their edge copies back to the real pages. */
    @Test
    public void homeSlidersAutoScrollAndJumpFromEdgePages() {
        MainActivity main = startMain();
        RecyclerView home = (RecyclerView) layout(main.findViewById(R.id.rv_recyclerview));
        CustomViewPager banners = home.findViewById(R.id.vp_home_slider);
        // Page 0 and the last page are edge copies, so auto-scroll starts at 1. With a count of 5
        // it moves 1→2→3→4 and then jumps back to 1.
        int last = banners.getAdapter().getCount() - 1;
        assertEquals(1, banners.getCurrentItem());
        for (int page = 2; page <= last; page++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
            assertEquals(page, banners.getCurrentItem());
        }
        animate(banners);
        assertEquals(1, banners.getCurrentItem());

        // Scrolling to the third row makes Home create the offer slider before it is looked up.
        home.scrollToPosition(2);
        animate(home);
        CustomViewPager offers = home.findViewById(R.id.vp_home_offer);
        // Page 0 is the left edge copy; it should jump to count − 2, the last real page.
        offers.setCurrentItem(0, true);
        animate(offers);
        assertEquals(offers.getAdapter().getCount() - 2, offers.getCurrentItem());
    }
}
