/*
 * Robolectric tests that open the app's screens by clicks and check what the shop's web services
 * send back: list texts, page texts, started intents, toasts and dialogs. The base URL comes from
 * the system property webapi.base_url. Every test shares the main looper, so each click or submit
 * is followed by idling it; otherwise the posted fragment transactions and toasts would not exist
 * yet when the assertions run. The private helpers at the end open a drawer entry, wait for a
 * fragment's list, fill and submit the project form, attach a fragment to a host, build a card
 * model and flatten parser rows into "id:name" strings.
 */
package kd.encodle.technolies.shikshasathi;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapters.CardsAdapter;
import datamodels.CardDataModel;
import kd.encodle.technolies.shikshasathi.activity.MainActivity;
import kd.encodle.technolies.shikshasathi.activity.PrivacyandTermsActivity;
import kd.encodle.technolies.shikshasathi.activity.ProjectActivity;
import kd.encodle.technolies.shikshasathi.adapter.HomeBannerAdapter;
import kd.encodle.technolies.shikshasathi.adapter.HomeOfferAdapter;
import kd.encodle.technolies.shikshasathi.fragment.BookFragment;
import kd.encodle.technolies.shikshasathi.fragment.NotificationFragment;
import kd.encodle.technolies.shikshasathi.fragment.OfferFragment;
import kd.encodle.technolies.shikshasathi.fragment.OtherFragment;
import kd.encodle.technolies.shikshasathi.fragment.StationaryFragment;
import kd.encodle.technolies.shikshasathi.model.Banner;
import kd.encodle.technolies.shikshasathi.model.Offer;
import kd.encodle.technolies.shikshasathi.util.JsonParser;
import kd.encodle.technolies.shikshasathi.util.MyDialog;
import kd.encodle.technolies.shikshasathi.util.Utility;
import listeners.CvvListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PagesTest extends AppTestBase {

    /**
     * The Robolectric application, used for string resources and system services, and through its
     * shadow for reading started activities and granting permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Bottom Offer lists home.php's coupons: name, "USE CODE - code" and the image. */
    @Test
    public void offersShowTheCoupons() {
        MainActivity main = startMain();
        // This click puts OfferFragment in the main frame; list() then asserts that fragment type
        // before it reads the list.
        main.findViewById(R.id.iv_mainbottom_offer).performClick();
        RecyclerView list = list(main, OfferFragment.class);
        for (String text : new String[]{"Flat Rs 50 off", "USE CODE - FLAT50", "USE CODE - SAVE10", "USE CODE - ONCE75"}) {
            assertTrue(text, shows(list, text));
        }
        // Only the first row's image is checked; it is waited on rather than asserted at once.
        ImageView image = list.getChildAt(0).findViewById(R.id.iv_adpoffer_image);
        waitFor("the coupon image", () -> loaded(image));
    }

    /** Drawer "notification" lists notification.php's titles and texts. */
    @Test
    public void notificationsListTheGeneralNotes() {
        MainActivity main = startMain();
        // Grid position 7 is the notification entry; list() fails if another fragment ends up in
        // the frame.
        drawer(main, 7);
        RecyclerView list = list(main, NotificationFragment.class);
        for (String text : new String[]{"Welcome", "Books and stationery for school", "Free delivery",
                "Delivery is free on orders above Rs 400.", "Used books"}) {
            assertTrue(text, shows(list, text));
        }
    }

    /** Drawer entries 8-13 show their pages; Support calls (after the permission) and mails what it shows. */
    @Test
    public void drawerPagesShowAndSupportCallsAndMails() {
        MainActivity main = startMain();
        View frame = main.findViewById(R.id.fl_main_framelayout);
        String terms = app.getString(R.string.terms_content);
        // Each row holds the grid position, the page title and a text the page must show. Support
        // (10) is last, so the frame still holds its page when its phone number and mail address
        // are clicked below.
        String[][] pages = {{"8", "About Us", "online shop for books"}, {"9", "Contact Us", "Phone: 5550000000"},
                {"11", "Privacy Policy", app.getString(R.string.privacy_content)}, {"12", "Terms and Conditions", terms},
                {"13", "Refund Policy", app.getString(R.string.refund_content)}, {"10", "Support", "Tap the number"}};
        for (String[] page : pages) {
            drawer(main, Integer.parseInt(page[0]));
            // Title and text must both be in the frame; the assertion message names the page that
            // failed.
            assertTrue(page[1], shows(frame, page[1]) && shows(frame, page[2]));
        }
        // The click first opens Dexter's permission screen. Only after CALL_PHONE is granted and
        // that screen is finishing is the next started intent read, and it must be the phone call.
        click(frame, "5550000000");
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        assertTrue(next(DexterActivity.class).isFinishing());
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550000000", call.getDataString());

        click(frame, "support@example.com");
        // The mail intent is wrapped in a chooser, so the real ACTION_SENDTO intent is the
        // chooser's EXTRA_INTENT.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("support@example.com", mail.getData().getSchemeSpecificPart());
    }

    /** Home tile "Project": the filled form is sent and the screen closes with the answer. */
    @Test
    public void projectEnquiryIsSent() {
        MainActivity main = startMain();
        // The Home tile is found by its label inside the home list.
        click(main.findViewById(R.id.rv_recyclerview), "Project");
        ProjectActivity project = next(ProjectActivity.class);
        // The e-mail has capitals, dots and a hyphen in its domain, so the form's e-mail check has
        // to accept such addresses. The mobile number has 10 digits.
        submit(project, "Library app", "Asha.K@Mail.School-1.example.com", "9876543210", "Book lending for our school");
        // The activity finishes only once the enquiry has been answered. The toast is the message
        // that Accounts.projectEnquiry returns on success.
        waitFor("the enquiry to be answered", project::isFinishing);
        assertEquals("Thank you, we will contact you soon", ShadowToast.getTextOfLatestToast());
    }

    /** An empty field, a bad e-mail or a 9-digit mobile each get their toast, and nothing is sent. */
    @Test
    public void projectFormRefusesMistakes() {
        // The screen is built directly rather than from Home, and one instance serves all three
        // cases.
        ProjectActivity project = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        // The columns are e-mail, mobile, comments and the expected toast. The cases are a blank
        // comments field, a domain without a dot, and a 9-digit mobile.
        String[][] cases = {{"asha@example.com", "9876543210", "", "Enter all Fields"},
                {"asha@example", "9876543210", "Details", app.getString(R.string.invalid_email)},
                {"asha@example.com", "987654321", "Details", app.getString(R.string.invalid_mobile)}};
        for (String[] c : cases) {
            submit(project, "Library app", c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // No dialog means no request loader was ever shown, and a screen that is not finishing got
        // no answer.
        assertNull("the loader of a request", ShadowDialog.getLatestDialog());
        assertFalse(project.isFinishing());
    }

    /** With no network Home and a drawer page show the "no internet" toast and send nothing. */
    @Test
    public void offlineScreensToastAndSendNothing() {
        // A null active network makes the device look offline to the app's connectivity check.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets Home's start-up work run, and that work must toast exactly once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        drawer(main, 7);
        // The count rises to 2, so the drawer page toasts once more rather than reusing Home's
        // toast.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertNull("the loader of a request", ShadowDialog.getLatestDialog());
    }

    /** The activity, fragments and adapters nothing opens yet show their content; cards call back. */
    @Test
    public void unusedScreensAndAdaptersOpen() {
        // This activity's own content is the terms text. It also hosts the fragments below in
        // android.R.id.content.
        PrivacyandTermsActivity host = Robolectric.buildActivity(PrivacyandTermsActivity.class).setup().get();
        assertTrue(shows(host.findViewById(android.R.id.content), app.getString(R.string.terms_content)));
        assertTrue(shows(open(host, new BookFragment(host)), "New and used books"));
        assertTrue(shows(open(host, new StationaryFragment(host)), "Notebooks, pens"));
        assertNotNull(open(host, new OtherFragment(host)).findViewById(R.id.rv_recyclerview));

        // The image URL comes from the base URL with "webservices/" swapped for
        // "images/slide.png"; a base of ".../webservices/" becomes ".../images/slide.png".
        String img = System.getProperty("webapi.base_url").replace("webservices/", "images/slide.png");
        FrameLayout pager = new FrameLayout(host);
        // instantiateItem only needs a container, so a plain FrameLayout stands in for a pager.
        ImageView banner = (ImageView) new HomeBannerAdapter(new ArrayList<>(Arrays.asList(new Banner("1", img, "1"))), host)
                .instantiateItem(pager, 0);
        // Of the Offer arguments, only the last one, the image URL, matters to the image check
        // below.
        ImageView offer = (ImageView) new HomeOfferAdapter(new ArrayList<>(Arrays.asList(new Offer("71", "Flat", "FLAT50",
                "50", "F", "0", "100", "", "", "1", img))), host).instantiateItem(pager, 0);
        waitFor("the slider images", () -> loaded(banner) && loaded(offer));

        // Records the listener's callbacks in the order they arrive, with the card text and
        // position.
        List<String> calls = new ArrayList<>();
        CardsAdapter cards = new CardsAdapter(Arrays.asList(card("4111 XXXX XXXX 1111", "visa"),
                card("5500 XXXX XXXX 0004", "mastercard")), host, host);
        cards.setSelectedCvvListener(new CvvListener() {
            public void selectCard(CardDataModel card, int position) {
                calls.add("select " + card.card_str + " " + position);
            }

            public void deleteCard(CardDataModel card, int position) {
                calls.add("delete " + card.card_str + " " + position);
            }
        });
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        rv.setAdapter(cards);
        // Clicking the first card's number should select card 0. The remove button in row 1 should
        // delete the second card, at position 1.
        click(rv, "4111 XXXX XXXX 1111");
        rv.getChildAt(1).findViewById(R.id.ib_remove_card).performClick();
        assertEquals(Arrays.asList("select 4111 XXXX XXXX 1111 0", "delete 5500 XXXX XXXX 0004 1"), calls);
    }

    /** MyDialog's dialogs, Utility.shareApp / rateUs and the uncalled JsonParser list helpers. */
    @Test
    public void unusedHelpersWork() throws Exception {
        PrivacyandTermsActivity host = Robolectric.buildActivity(PrivacyandTermsActivity.class).setup().get();
        MyDialog.alertDialogShow(host, "Account", "Saved");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("Account", "Saved")));
        dialog.findViewById(R.id.bt_dialogaapp_ok).performClick();
        assertFalse(dialog.isShowing());
        // 6 and 9 mark the characters of "Total 500" from index 6 up to 9, that is "500", which
        // the assertions below expect in red.
        MyDialog.dialogwithSpannableShow(host, "Total", "Total 500", 6, 9);
        Spanned msg = (Spanned) ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialogaapp_msg)).getText();
        ForegroundColorSpan[] red = msg.getSpans(0, msg.length(), ForegroundColorSpan.class);
        assertEquals(Color.RED, red[0].getForegroundColor());
        assertEquals("500", msg.subSequence(msg.getSpanStart(red[0]), msg.getSpanEnd(red[0])).toString());

        Utility.shareApp(host);
        // Sharing also goes through a chooser. The shared text must contain the app's store page
        // id.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=kd.encodle.technolies.shikshasathi"));
        Utility.rateUs(host);
        // Unlike share, rateUs starts its market: URI directly, with no chooser around it.
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=kd.encodle.technolies.shikshasathi", rate.getDataString());

        // Each list starts with a row that has an empty id and the prompt as its name, followed by
        // one row per JSON element. The course list reads its id and name from ClassId and
        // ClassName as well.
        assertEquals(Arrays.asList(":Select School", "1:DPS"), rows(JsonParser.getSchoolList(
                new JSONArray("[{'SchoolId':'1','SchoolName':'DPS'}]"), "Select School")));
        assertEquals(Arrays.asList(":Select Class", "5:Class 10"), rows(JsonParser.getclassList(
                new JSONArray("[{'ClassId':'5','ClassName':'Class 10'}]"), "Select Class")));
        assertEquals(Arrays.asList(":Select Course", "7:Sem 1"), rows(JsonParser.getCourses(
                new JSONArray("[{'ClassId':'7','ClassName':'Sem 1','ClassUniversity':'Pune'}]"), "Select Course")));
    }

    /**
     * Clicks a drawer grid item with no view and id 0, then idles so that the resulting fragment
     * transaction runs.
     */
    private static void drawer(MainActivity main, int position) {
        ((GridView) main.findViewById(R.id.gv_main_gridview)).performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so a pending fragment commit lands, then checks the fragment type. The list
     * counts as loaded once an adapter is set on it.
     */
    private static RecyclerView list(MainActivity main, Class<?> type) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(type.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.fl_main_framelayout)));
        RecyclerView list = main.findViewById(R.id.rv_recyclerview);
        waitFor("the list", () -> list.getAdapter() != null);
        return list;
    }

    /**
     * Fills the four fields in form order and submits. Idling afterwards makes the toast or
     * request dialog visible to the caller's assertions.
     */
    private static void submit(ProjectActivity project, String title, String email, String mobile, String comments) {
        type(project, R.id.et_project_title, title);
        type(project, R.id.et_project_email_id, email);
        type(project, R.id.et_project_mobile, mobile);
        type(project, R.id.et_project_comments, comments);
        project.findViewById(R.id.bt_project_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View open(AppCompatActivity host, Fragment fragment) {
        // commitNow runs the transaction synchronously, so getView already returns the fragment's
        // view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }


    private static CardDataModel card(String number, String type) {
        CardDataModel card = new CardDataModel();
        card.card_str = number;
        card.card_type = type;
        return card;
    }

    /**
     * The id and name fields are looked up on the first element's class, so the list must not be
     * empty and every row must be of that class. setAccessible lets private fields be read.
     */
    private static List<String> rows(List<?> list) throws Exception {
        List<String> out = new ArrayList<>();
        Field id = list.get(0).getClass().getDeclaredField("id"), name = list.get(0).getClass().getDeclaredField("name");
        id.setAccessible(true);
        name.setAccessible(true);
        for (Object row : list) {
            out.add(id.get(row) + ":" + name.get(row));
        }
        return out;
    }
}
