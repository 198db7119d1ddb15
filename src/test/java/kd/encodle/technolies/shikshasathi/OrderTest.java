/*
 * Robolectric tests for the cart, placing an order, the payment choice and the order history, run
 * after logIn against the API at webapi.base_url. cart puts rows straight into the Room table,
 * while address and order create records through post calls on API paths. orders reads the user's
 * order list back so the tests can check what the app submitted. screen, row and dialog wait until
 * a fragment, list row or dialog is ready before the test touches it.
 */
package kd.encodle.technolies.shikshasathi;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.easebuzz.payment.kit.PWECouponsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import kd.encodle.technolies.shikshasathi.activity.MainActivity;
import kd.encodle.technolies.shikshasathi.activity.OrderDetailActivity;
import kd.encodle.technolies.shikshasathi.activity.PlaceOrderActivity;
import kd.encodle.technolies.shikshasathi.activity.ProductDetailsActivity;
import kd.encodle.technolies.shikshasathi.activity.ProductsActivity;
import kd.encodle.technolies.shikshasathi.fragment.CartFragment;
import kd.encodle.technolies.shikshasathi.fragment.HomeFragment;
import kd.encodle.technolies.shikshasathi.fragment.OrdersFragment;
import kd.encodle.technolies.shikshasathi.roomdatabase.DatabaseClient;
import kd.encodle.technolies.shikshasathi.roomdatabase.ProductDB;
import kd.encodle.technolies.shikshasathi.roomdatabase.TaskDao;
import kd.encodle.technolies.shikshasathi.util.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends AppTestBase {

    /** Login needed; add from a list; plus, minus (floor 1), delete persist; remark; empty hides "place order". */
    @Test
    public void cartKeepsItsRowsAndLeadsToPlaceOrder() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.iv_mainbottom_cart).performClick();
        waitForToast("Please Login First");
        // Tapping the cart without a login leaves Home in place.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_main_framelayout) instanceof HomeFragment);
        logIn();
        // The session keys choose the school, class and new-book list that ProductsActivity loads.
        // They must be set before it is built.
        for (String[] key : new String[][]{{"school_id", "11"}, {"class_id", "102"}, {"new_used", "new"}}) {
            new SessionManager(app()).setData(key[0], key[1]);
        }
        RecyclerView list = Robolectric.buildActivity(ProductsActivity.class, new Intent(app(), ProductsActivity.class)
                .putExtra("type", "school")).setup().recreate().get().findViewById(R.id.rv_recyclerview);
        waitFor("products", () -> list.getAdapter() != null);
        for (String name : new String[]{"Mathematics", "Science"}) {
            row(list, name).findViewById(R.id.bt_adpproduct_addcart).performClick();
            waitFor(name + " added", () -> shows(row(list, name), "Added"));
        }

        RecyclerView cart = screen(main, CartFragment.class, main.findViewById(R.id.iv_mainbottom_cart)::performClick, 2);
        // Science goes 1 → 2 → 3 → 2.
        for (int tap : new int[]{R.id.tv_adpcart_plus, R.id.tv_adpcart_plus, R.id.tv_adpcart_minus}) {
            row(cart, "Science").findViewById(tap).performClick();
        }
        // Mathematics at 1 stays at 1 after a minus.
        row(cart, "Mathematics").findViewById(R.id.tv_adpcart_minus).performClick();
        assertTrue(texts(row(cart, "Mathematics")).contains("1"));
        row(cart, "Mathematics").findViewById(R.id.iv_adpcart_delete).performClick();

        // Drawer position 4 builds a new CartFragment. One row with Science at 2 shows the plus,
        // minus and delete were stored, not just drawn.
        RecyclerView again = screen(main, CartFragment.class, drawer(main, 4), 1);
        assertTrue(texts(row(again, "Science")).contains("2"));
        main.findViewById(R.id.bt_cart_placeorder).performClick();
        // Place order first asks for a remark, which PlaceOrderActivity receives as the "remark"
        // extra.
        Dialog remark = dialog(R.id.et_dialremark_text);
        ((EditText) remark.findViewById(R.id.et_dialremark_text)).setText("Ring the bell");
        remark.findViewById(R.id.bt_dialremark_next).performClick();
        assertEquals("Ring the bell", started(PlaceOrderActivity.class).getStringExtra("remark"));
        row(again, "Science").findViewById(R.id.iv_adpcart_delete).performClick();
        // Deleting the last row hides the place-order button.
        waitFor("the empty cart", () -> main.findViewById(R.id.bt_cart_placeorder).getVisibility() == View.GONE);
    }

    /** Totals, coupon, new address, cash on delivery: order placed, cart cleared, back to Main. */
    @Test
    public void placeOrderWithCouponAndNewAddressPaysCashOnDelivery() throws Exception {
        logIn();
        // Two items: 420 + 299 = 719.0. With "00" delivery the final total is also 719.0, unlike
        // the 400 cart in placeOrderRules, which pays 25.
        cart("1001", "Mathematics for Class 10", "420", "1", "1002", "Science for Class 10", "299", "1");
        PlaceOrderActivity order = placeOrder();
        assertEquals("2", text(order, R.id.tv_address_totalitem));
        assertEquals("₹ 719.0", text(order, R.id.tv_address_totalvalue));
        assertEquals("00", text(order, R.id.tv_placeorder_delivery));
        assertEquals("₹ 719.0", text(order, R.id.tv_address_finaltotal));
        coupon(order, "FLAT50");
        waitForToast("Coupon applied, you save Rs 50");
        assertEquals("₹ 50", text(order, R.id.tv_address_discount));
        // FLAT50 takes 50 off: 719.0 - 50 = 669.0.
        assertEquals("₹ 669.0", text(order, R.id.tv_address_finaltotal));

        order.findViewById(R.id.bt_address_add).performClick();
        addressDialog("9876543210").findViewById(R.id.bt_address_submit).performClick();
        dialog(R.id.tv_paymethod_cod).findViewById(R.id.tv_paymethod_cod).performClick();
        waitForToast("Your order has been placed successfully");
        started(MainActivity.class);
        // A placed cash-on-delivery order empties the Room cart and returns to MainActivity.
        assertTrue(cart().isEmpty());
        JSONObject placed = orders().getJSONObject(0);
        assertEquals("669.0", placed.getString("OrderTotal"));
        // The server stored the discounted total and the remark that placeOrder passed in.
        assertEquals("Ring the bell", placed.getString("remark"));
    }

    /** Saved address, "Yes", card and net banking go to the payment kit, which answers unpaid: no order. */
    @Test
    public void savedAddressCardAndNetBankingPlaceNoOrder() throws Exception {
        logIn();
        // A saved address is made through the API first. Its id must come back as trxn_udf1 in the
        // payment kit intent.
        String address = address();
        cart("1002", "Science for Class 10", "299", "1");
        PlaceOrderActivity order = placeOrder();
        order.findViewById(R.id.bt_address_select).performClick();
        RecyclerView saved = order.findViewById(R.id.rv_address_recycler);
        for (int method : new int[]{R.id.tv_paymethod_card, R.id.tv_paymethod_net}) {
            click(saved, "Deliver to this address");
            // Confirms "Deliver to this address" with the positive button before the
            // payment-method dialog opens.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            dialog(R.id.tv_paymethod_cod).findViewById(method).performClick();
            Intent pay = shadowOf(app()).peekNextStartedActivity();
            assertEquals(address, pay.getStringExtra("trxn_udf1"));
            PWECouponsActivity kit = next(PWECouponsActivity.class);
            // Hands the kit's result back to the order screen. The kit answers unpaid for both
            // card and net banking.
            shadowOf(order).receiveResult(pay, shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(1, cart().size());
        // Nothing else starts, the cart keeps its one row, and the user has no orders.
        // optJSONArray gives null when the "Order" key is absent.
        assertNull(orders());
    }

    /** Place-order rules: a 400 cart pays 25; empty code; an expired coupon resets the discount; 9-digit mobile. */
    @Test
    public void placeOrderRules() throws Exception {
        logIn();
        // Two at 200 make 400, which adds a delivery charge of 25 for a total of 425.0.
        cart("1012", "Mathematical Physics (Used)", "200", "2");
        PlaceOrderActivity order = placeOrder();
        assertEquals("25", text(order, R.id.tv_placeorder_delivery));
        assertEquals("₹ 425.0", text(order, R.id.tv_address_finaltotal));
        coupon(order, "");
        waitForToast("Please Enter Code");
        coupon(order, "FLAT50");
        waitFor("the coupon", () -> text(order, R.id.tv_address_discount).equals("₹ 50"));
        // After FLAT50 is applied, an expired code sets the discount back to 0 and the total back
        // to 425.0.
        coupon(order, "SCHOOL20");
        waitForToast("This coupon has expired");
        assertEquals("₹ 0", text(order, R.id.tv_address_discount));
        assertEquals("₹ 425.0", text(order, R.id.tv_address_finaltotal));

        order.findViewById(R.id.bt_address_add).performClick();
        // A 9-digit mobile is rejected, and the same address dialog stays open.
        Dialog dialog = addressDialog("987654321");
        dialog.findViewById(R.id.bt_address_submit).performClick();
        waitForToast("Enter 10 Digit mobile number");
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
    }

    /** Drawer Orders lists newest first; "View" shows the lines; a line opens its product, added at its own price. */
    @Test
    public void ordersShowNewestFirstWithLinesAndProducts() throws Exception {
        logIn();
        order("1001", "Mathematics for Class 10", "1", "420");
        // The second order has two lines, and its id must head the list because the newest order
        // comes first.
        String second = order("1002", "Science for Class 10", "2", "299", "1031", "Spiral Notebook A4 200 Pages", "1", "99");
        MainActivity main = startMain();
        RecyclerView list = screen(main, OrdersFragment.class, drawer(main, 6), 2);
        assertEquals(0, texts(list).indexOf("Order Id - " + second));
        click(list, "View order details");
        RecyclerView lines = next(OrderDetailActivity.class).findViewById(R.id.rv_orderdet_orderdetail);
        // Each line shows "price * qty = line total", for example 299 * 2 = 598.
        assertTrue(shows(lines, "1. Science for Class 10\n   299 * 2 = 598"));
        assertTrue(shows(lines, "2. Spiral Notebook A4 200 Pages\n   99 * 1 = 99"));
        click(lines, "1. Science");
        ProductDetailsActivity product = next(ProductDetailsActivity.class);
        waitFor("the product", () -> text(product, R.id.tv_dialogproduct_name).startsWith("Science for Class 10"));
        product.findViewById(R.id.bt_dialogproduct_addcart).performClick();
        waitForToast("Add to cart");
        ProductDB row = cart().get(0);
        // Adding from the order line uses the product's own price 299 and quantity 1, not the
        // ordered quantity 2.
        assertEquals("299 x 1", row.getSprice() + " x " + row.getQty());
    }


    /**
     * Returned as a Runnable so that screen can note the current fragment before the grid click
     * runs.
     */
    private static Runnable drawer(MainActivity main, int position) {
        return () -> ((GridView) main.findViewById(R.id.gv_main_gridview)).performItemClick(null, position, 0);
    }

    /**
     * Waits for a fragment of type that is not the one shown before open ran, and whose list holds
     * exactly rows items. This way a reopened screen counts only once it has reloaded.
     */
    private static RecyclerView screen(MainActivity main, Class<?> type, Runnable open, int rows) {
        Fragment before = main.getSupportFragmentManager().findFragmentById(R.id.fl_main_framelayout);
        open.run();
        waitFor(type.getSimpleName(), () -> {
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.fl_main_framelayout);
            if (!type.isInstance(f) || f == before) return false;
            RecyclerView.Adapter<?> a = ((RecyclerView) f.getView().findViewById(R.id.rv_recyclerview)).getAdapter();
            return a != null && a.getItemCount() == rows;
        });
        return main.findViewById(R.id.rv_recyclerview);
    }

    private static View row(RecyclerView list, String text) {
        // Idling and laying out first make the children match the adapter's latest data. Only rows
        // currently laid out are searched, and the method throws if none shows the text.
        shadowOf(Looper.getMainLooper()).idle();
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }


    /**
     * Passes the remark "Ring the bell" that the cash-on-delivery test reads back from the server.
     * It waits until the item count is filled and the latest dialog is closed.
     */
    private static PlaceOrderActivity placeOrder() {
        PlaceOrderActivity order = Robolectric.buildActivity(PlaceOrderActivity.class, new Intent(
                app(), PlaceOrderActivity.class).putExtra("remark", "Ring the bell")).setup().get();
        waitFor("the cart and addresses", () -> !text(order, R.id.tv_address_totalitem).isEmpty()
                && !ShadowDialog.getLatestDialog().isShowing());
        return order;
    }

    /**
     * An empty code is allowed here so the missing-code message can be tested.
     */
    private static void coupon(PlaceOrderActivity order, String code) {
        type(order, R.id.et_address_code, code);
        order.findViewById(R.id.bt_address_apply).performClick();
    }

    /**
     * Waits for a showing dialog that contains view. A loader dialog shown in the meantime does
     * not match and is skipped.
     */
    private static Dialog dialog(int view) {
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(view) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Fills all eight address fields with fixed values, and only the mobile number varies between
     * tests.
     */
    private static Dialog addressDialog(String mobile) {
        Dialog dialog = dialog(R.id.et_address_name);
        int[] ids = {R.id.et_address_name, R.id.et_address_mobile, R.id.et_address_houseno, R.id.et_address_area,
                R.id.et_address_city, R.id.et_address_state, R.id.et_address_landmark, R.id.et_address_zipcode};
        String[] values = {"Asha", mobile, "12", "Park Road", "Pune", "Maharashtra", "Temple", "411001"};
        for (int i = 0; i < ids.length; i++) ((EditText) dialog.findViewById(ids[i])).setText(values[i]);
        return dialog;
    }

    /**
     * Takes rows in groups of four: id, name, price, quantity. The price fills both price fields,
     * so "420" becomes ProductDB("1001", "", name, "420", "420", "1", ...). The method returns the
     * whole table after the inserts, and with no arguments it just reads the cart. The work runs
     * on its own thread, joined, since Room rejects main-thread queries by default.
     */
    private static List<ProductDB> cart(String... rows) throws InterruptedException {
        List<ProductDB> all = new ArrayList<>();
        Thread room = new Thread(() -> {
            TaskDao dao = DatabaseClient.getInstance(app()).getAppDatabase().taskDao();
            for (int i = 0; i < rows.length; i += 4) {
                dao.insert(new ProductDB(rows[i], "", rows[i + 1], rows[i + 2], rows[i + 2], rows[i + 3],
                        "", "", "", "", ""));
            }
            all.addAll(dao.getAll());
        });
        room.start();
        room.join();
        return all;
    }


    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String userId() {
        // The user id stored in the session, which the API calls need as UserId.
        return new SessionManager(app()).getData("user_id");
    }

    /**
     * Posts a fixed Home address for the user and returns the new UserAddressId.
     */
    private static String address() throws Exception {
        return post("newaddress.php?action=newaddress", "UserId", userId(), "UserPhone", "9876543210", "UserName", "Asha",
                "AddressType", "Home", "UserHouse", "12", "UserArea", "Park Road", "UserCity", "Pune",
                "UserState", "Maharashtra", "UserLandmark", "Temple", "UserZip", "411001").getString("UserAddressId");
    }

    /**
     * Takes lines in groups of four: id, name, quantity, price. Each order gets a freshly posted
     * address, and OrderTotal is always "100" whatever the lines add up to. The method returns the
     * new OrderId.
     */
    private static String order(String... lines) throws Exception {
        JSONArray items = new JSONArray();
        for (int i = 0; i < lines.length; i += 4) {
            items.put(new JSONObject().put("ProductId", lines[i]).put("ProductName", lines[i + 1])
                    .put("ProductQuantity", lines[i + 2]).put("ProductPrice", lines[i + 3]));
        }
        return post("orders.php?action=orders&", "UserId", userId(), "UserAddress", address(), "OrderTotal", "100",
                "orderdata", items.toString()).getString("OrderId");
    }

    private static JSONArray orders() throws Exception {
        String url = System.getProperty("webapi.base_url") + "orderlist.php?action=orderlist&UserId=" + userId();
        try (InputStream in = new URL(url).openStream()) {
            // The list endpoint answers with an array whose first element holds the "Order" array.
            // The result is null when that key is missing.
            return new JSONArray(new String(in.readAllBytes(), "UTF-8")).getJSONObject(0).optJSONArray("Order");
        }
    }
}
