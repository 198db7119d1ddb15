/*
 * Robolectric tests that walk the catalogue from the home tiles through the school, college,
 * competitive, used and stationery listings, and that also cover search, product details and
 * view-holder recycling in two adapters. Most tests start MainActivity, click a tile or a piece of
 * text, and use open to click and pick up the next started activity. They then use await to hold
 * until given texts show in that activity's window. The results are checked by which titles appear
 * and which do not, for example that no "(Used)" title shows in a new-book list.
 */
package kd.encodle.technolies.shikshasathi;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.encodle.technolies.shikshasathi.activity.CoursesActivity;
import kd.encodle.technolies.shikshasathi.activity.MainActivity;
import kd.encodle.technolies.shikshasathi.activity.PrivacyandTermsActivity;
import kd.encodle.technolies.shikshasathi.activity.ProductDetailsActivity;
import kd.encodle.technolies.shikshasathi.activity.ProductsActivity;
import kd.encodle.technolies.shikshasathi.activity.SemesterActivity;
import kd.encodle.technolies.shikshasathi.adapter.AdapterClasses;
import kd.encodle.technolies.shikshasathi.adapter.AdapterProduct;
import kd.encodle.technolies.shikshasathi.model.School;
import kd.encodle.technolies.shikshasathi.roomdatabase.ProductDB;
import kd.encodle.technolies.shikshasathi.util.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CatalogueTest extends AppTestBase {

    /**
     * The Robolectric application, used as the context for SessionManager and for the hand-built
     * intent in competitiveBooks.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The decor view spans the whole window, so text searches from here see the toolbar, the lists
     * and anything added to the content frame.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Waits for the texts one at a time and hands back the same activity, so calls chain as
     * await(open(...), ...). With no texts it returns at once.
     */
    private static <T extends Activity> T await(T a, String... texts) {
        for (String t : texts) {
            waitFor(t, () -> shows(root(a), t));
        }
        return a;
    }

    /**
     * Each call starts a fresh MainActivity and clicks the home list row showing name. Callers
     * then await the tile's listing on main itself, because the listing appears inside the main
     * window.
     */
    private static MainActivity tile(String name) {
        MainActivity main = startMain();
        click(main.findViewById(R.id.rv_recyclerview), name);
        return main;
    }

    /**
     * Clicks text anywhere in from's window and returns the activity of type that the click
     * started, so the caller can await texts on it.
     */
    private static <T extends Activity> T open(Activity from, String text, Class<T> type) {
        click(root(from), text);
        return next(type);
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs the messages the click posted before the caller looks at the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }



    /**
     * Returns null when the ImageView has no drawable or a non-bitmap one. The tests compare these
     * Bitmap objects by identity, so null means the image has not loaded.
     */
    private static Bitmap bitmap(Activity a, int id) {
        Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /** School Book tile: school, class, then that class's new school books. */
    @Test
    public void schoolBooks() {
        MainActivity main = await(tile("School Book"), "Green Valley Public School");
        CoursesActivity classes = await(open(main, "Green Valley Public School", CoursesActivity.class), "Class 5", "Class 10");
        ProductsActivity books = await(open(classes, "Class 10", ProductsActivity.class),
                "Mathematics for Class 10", "Science for Class 10");
        // Either an English Reader title from another class or any "(Used)" marker in the list
        // fails the test.
        assertFalse(shows(root(books), "English Reader") || shows(root(books), "(Used)"));
    }

    /** College Book tile: university, course, semester, then its new college books. */
    @Test
    public void collegeBooks() {
        MainActivity main = await(tile("College Book"), "State University", "Institute of Technology");
        CoursesActivity courses = await(open(main, "State University", CoursesActivity.class), "B.Sc. Physics", "B.Com.");
        SemesterActivity sems = await(open(courses, "B.Sc. Physics", SemesterActivity.class), "Semester 1", "Semester 2");
        ProductsActivity books = await(open(sems, "Semester 1", ProductsActivity.class), "Mechanics and Properties of Matter");
        // The semester list must hold only new copies, so "(Used)" must not appear.
        assertFalse(shows(root(books), "(Used)"));
    }

    /** Competitive tile: course, then its new competitive books. */
    @Test
    public void competitiveBooks() {
        MainActivity main = await(tile("Competitive"), "Engineering Entrance", "Banking and SSC");
        ProductsActivity books = await(open(main, "Engineering Entrance", ProductsActivity.class),
                "Objective Physics for Engineering Entrance", "Chemistry for Engineering Entrance");
        assertFalse(shows(root(books), "(Used)"));
        // Builds CoursesActivity directly with type competitive after setting univ_id to 21 and
        // new_used to new. The courses then shown are the same as under State University.
        new SessionManager(app).setData("univ_id", "21");
        new SessionManager(app).setData("new_used", "new");
        await(Robolectric.buildActivity(CoursesActivity.class, new Intent(app, CoursesActivity.class)
                .putExtra("type", "competitive")).setup().get(), "B.Sc. Physics", "B.Com.");
    }

    /** Used Book tile: cancel closes the dialog; College Book walks the used lists to the used book. */
    @Test
    public void usedBooks() {
        // The Used Book tile opens a dialog instead of a list. The first pass cancels it, and the
        // second pass reopens it and picks College Book.
        MainActivity main = tile("Used Book");
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.getWindow().getDecorView(), "Cancel");
        assertFalse(dialog.isShowing());
        click(main.findViewById(R.id.rv_recyclerview), "Used Book");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "College Book");
        await(main, "State University");
        // The used listing must leave out Institute of Technology, which the new college listing
        // shows.
        assertFalse(shows(root(main), "Institute of Technology"));
        CoursesActivity courses = await(open(main, "State University", CoursesActivity.class), "B.Sc. Physics");
        assertFalse(shows(root(courses), "B.Com."));
        SemesterActivity sems = await(open(courses, "B.Sc. Physics", SemesterActivity.class), "Semester 1");
        ProductsActivity books = await(open(sems, "Semester 1", ProductsActivity.class), "Mathematical Physics (Used)");
        // The semester holds only the used copy, so the new Mechanics title must not show.
        assertFalse(shows(root(books), "Mechanics"));
    }

    /** Stationary tile: category products and filter spinners; each filter spinner alone re-filters, and they combine. */
    @Test
    public void stationeryAndFilters() {
        MainActivity main = await(tile("Stationary"), "Notebooks and Registers", "Pens and Pencils");
        ProductsActivity list = await(open(main, "Notebooks and Registers", ProductsActivity.class),
                "Spiral Notebook A4", "Long Notebook A5", "Practical Register A4");
        // The filter bar holds one labelled spinner each for colour, size and brand.
        assertTrue(texts(list.findViewById(R.id.ll_layout_filter)).containsAll(Arrays.asList("Color", "Size", "Brand")));
        Spinner color = list.findViewById(R.id.sp_layout_filter_color);
        Spinner size = list.findViewById(R.id.sp_layout_filter_size);
        Spinner brand = list.findViewById(R.id.sp_layout_filter_brand);
        // Index 0 of each spinner clears that filter, so each step resets the previous spinner
        // before setting the next and tests each filter alone. Spinner selection callbacks are
        // posted, so the checks wait instead of asserting at once.
        color.setSelection(1);
        waitFor("Blue alone", () -> !shows(root(list), "Practical Register") && !shows(root(list), "Long Notebook"));
        assertTrue(shows(root(list), "Spiral Notebook A4"));
        color.setSelection(0);
        brand.setSelection(2);
        waitFor("Penpal alone", () -> shows(root(list), "Long Notebook") && !shows(root(list), "Spiral Notebook"));
        brand.setSelection(0);
        size.setSelection(1);
        waitFor("A4 alone", () -> shows(root(list), "Practical Register") && !shows(root(list), "Long Notebook"));
        assertTrue(shows(root(list), "Spiral Notebook A4"));
        // Size A4 (index 1) still set, plus brand index 2, leaves no product, so only the no-match
        // toast is checked.
        brand.setSelection(2);
        waitForToast("No product found");
    }

    /** Trending: a home grid course opens its semesters and products; View all lists every course. */
    @Test
    public void trending() {
        MainActivity main = startMain();
        RecyclerView home = main.findViewById(R.id.rv_recyclerview);
        // A course in the home grid starts CoursesActivity listing its subjects (Physics,
        // Chemistry), not a product list.
        click(home, "JEE Preparation");
        CoursesActivity sems = await(next(CoursesActivity.class), "Physics", "Chemistry");
        ProductsActivity books = await(open(sems, "Physics", ProductsActivity.class), "Objective Physics for Engineering Entrance");
        // Only the Physics books show, not the Chemistry title from the same course.
        assertFalse(shows(root(books), "Chemistry for"));
        // View all fills main's window with every course, and one of them opens its own
        // CoursesActivity.
        click(home, "View all");
        await(main, "NEET Preparation", "B.Tech. First Year");
        await(open(main, "NEET Preparation", CoursesActivity.class), "Biology");
    }

    /** Search from the home box, the box in a book list and the bottom Search screen. */
    @Test
    public void search() {
        MainActivity main = startMain();
        RecyclerView home = main.findViewById(R.id.rv_recyclerview);
        // Laying out the home list creates its header row, so the search box and icon can be found
        // by id.
        layout(home);
        TextView box = home.findViewById(R.id.et_adphome_search);
        box.setText("mathematics");
        home.findViewById(R.id.iv_adphome_search).performClick();
        // The home box is emptied as soon as the search starts.
        assertEquals("", box.getText().toString());
        // The results hold both the new and the used copy of the matching title.
        await(next(ProductsActivity.class), "Mathematics for Class 10", "Mathematics for Class 10 (Used)");
        click(home, "Competitive");
        ProductsActivity list = await(open(await(main, "Engineering Entrance"), "Engineering Entrance", ProductsActivity.class),
                "Objective Physics");
        // Searching from inside a product list replaces its rows with matches from the whole
        // catalogue. Backpacks replace the Engineering Entrance books.
        type(list, R.id.et_layout_search, "backpack");
        tap(list, R.id.iv_layout_search);
        await(list, "School Backpack 30 L", "Kids Backpack 18 L");
        assertFalse(shows(root(list), "Objective Physics"));
        // The bottom bar's Search icon opens the search field in main, and its results also show
        // in main's window.
        tap(main, R.id.iv_mainbottom_search);
        type(main, R.id.actv_search_search, "notebook");
        tap(main, R.id.iv_search_search);
        await(main, "Spiral Notebook A4 200 Pages", "Long Notebook A5 (Pack of 6)");
    }

    /** Empty search text is ignored, no match toasts the server's message, a product tap needs a login. */
    @Test
    public void searchRulesAndLogin() {
        MainActivity main = startMain();
        RecyclerView home = main.findViewById(R.id.rv_recyclerview);
        layout(home);
        // With an empty home box the search icon starts no activity.
        home.findViewById(R.id.iv_adphome_search).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        tap(main, R.id.iv_mainbottom_search);
        // The latest dialog at this point is kept so the next step can show that an empty search
        // opens no new one.
        Dialog loader = ShadowDialog.getLatestDialog();
        tap(main, R.id.iv_search_search);
        assertSame(loader, ShadowDialog.getLatestDialog());
        type(main, R.id.actv_search_search, "zzz");
        tap(main, R.id.iv_search_search);
        waitForToast("No product found");
        // The search field is cleared after a search that matched nothing.
        assertEquals("", ((TextView) main.findViewById(R.id.actv_search_search)).getText().toString());
        type(main, R.id.actv_search_search, "science");
        tap(main, R.id.iv_search_search);
        click(root(await(main, "Science for Class 10")), "Science for Class 10");
        waitForToast("Please Login First");
        // Without a login, tapping a result only toasts, and no ProductDetailsActivity starts.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /** Product details: texts, five thumbnails, thumbnail swap, full-screen pager, add to cart once. */
    @Test
    public void productDetails() throws Exception {
        // The login is needed so that the details screen can add to the cart.
        logIn();
        click(startMain().findViewById(R.id.rv_recyclerview), "Mathematics for Class 10");
        List<Runnable> held = new ArrayList<>();
        // From here AsyncTasks are queued in held instead of running. This lets the add-to-cart
        // tap happen before the screen's cart read has run.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ProductDetailsActivity d = next(ProductDetailsActivity.class);
        tap(d, R.id.bt_dialogproduct_addcart);
        // The held tasks run on a plain thread because Room rejects queries on the main thread by
        // default. The join makes all of them finish before the checks.
        Thread room = new Thread(() -> held.forEach(Runnable::run));
        room.start();
        room.join();
        TextView add = d.findViewById(R.id.bt_dialogproduct_addcart);
        // Even with the tap made first, the button must end as "Added".
        waitFor("added before the cart was read", () -> add.getText().toString().equals("Added"));
        await(d,
                "Mathematics for Class 10", "National Book House", ": 2024", "₹ 450", "₹ 420");
        TextView price = d.findViewById(R.id.tv_dialogproduct_price);
        assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        int[] thumbs = {R.id.iv_dialogproduct_small1, R.id.iv_dialogproduct_small2, R.id.iv_dialogproduct_small3,
                R.id.iv_dialogproduct_small4, R.id.iv_dialogproduct_small5};
        for (int id : thumbs) {
            assertEquals(View.VISIBLE, d.findViewById(id).getVisibility());
        }
        int big = R.id.iv_dialogproduct_image;
        // Both images must load first, and before any tap the big image differs from the second
        // thumbnail.
        waitFor("images", () -> loaded(d.findViewById(big)) && loaded(d.findViewById(thumbs[1])));
        assertNotSame(bitmap(d, thumbs[1]), bitmap(d, big));
        tap(d, thumbs[1]);
        // Tapping a thumbnail puts that same Bitmap object into the big view.
        assertSame(bitmap(d, thumbs[1]), bitmap(d, big));
        // Tapping the big image opens a dialog whose pager holds one page for each of the five
        // thumbnails.
        tap(d, big);
        ViewPager pager = ShadowDialog.getLatestDialog().findViewById(R.id.vp_dialogimgview_pager);
        assertEquals(5, pager.getAdapter().getCount());
        // A second add on the same product only toasts.
        tap(d, R.id.bt_dialogproduct_addcart);
        waitForToast("Already added in your cart");
    }

    /** A recycled row shows its new item: a class without an image loses the old picture, a product not in the cart its "Added". */
    @Test
    @SuppressWarnings("unchecked")
    public void recycledRowsShowTheirOwnItem() throws Exception {
        logIn();
        // The activity serves only as a context for the two adapters.
        Activity host = Robolectric.buildActivity(PrivacyandTermsActivity.class).setup().get();
        // The picture URL is built from the API base by swapping "webservices/" for
        // "images/slide.png". A base ending in webservices/ thus points at images/slide.png on the
        // same host.
        String img = System.getProperty("webapi.base_url").replace("webservices/", "images/slide.png");
        RecyclerView.Adapter classes = new AdapterClasses(host, Arrays.asList(new School("1", "Class 5", img), new School("2", "Class 10", "")), "school");
        // A single holder bound first to one position and then to another stands in for a recycled
        // row.
        RecyclerView.ViewHolder row = classes.createViewHolder(new FrameLayout(host), 0);
        classes.bindViewHolder(row, 0);
        ImageView picture = row.itemView.findViewById(R.id.iv_adptrnd_image);
        waitFor("the class picture", () -> loaded(picture));
        classes.bindViewHolder(row, 1);
        // The second class has an empty image string, so the picture must be cleared rather than
        // keep Class 5's.
        assertFalse(loaded(picture));

        ProductDB added = new ProductDB("1001", "Books", "Mathematics", "450", "420", "1", "", "", "", "1", "");
        ProductDB other = new ProductDB("1002", "Books", "Science", "320", "299", "1", "", "", "", "1", "");
        // The third argument is the cart list. Only the Mathematics product is in it, so only that
        // row should say "Added".
        RecyclerView.Adapter products = new AdapterProduct(host, new ArrayList<>(Arrays.asList(added, other)), new ArrayList<>(Arrays.asList(added)));
        RecyclerView.ViewHolder product = products.createViewHolder(new FrameLayout(host), 0);
        products.bindViewHolder(product, 0);
        assertTrue(shows(product.itemView, "Added"));
        products.bindViewHolder(product, 1);
        assertTrue(shows(product.itemView, "Add to cart"));
    }
}
