// Stand-in for the shop's PHP web services: users, addresses, orders, enquiries and notifications, kept in memory.
package webservices;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static webservices.WebServicesServer.*;

final class Accounts {
    private static final String[] PROFILE = {"UserName", "UserEmail", "UserPhone", "UserCity", "UserState"};
    private static final String[] ADDRESS = {"AddressType", "UserName", "UserPhone", "UserHouse", "UserArea", "UserCity",
            "UserState", "UserLandmark", "UserZip"};
    /** Address fields reported on an order as Payment + the name without "User". */
    private static final String[] PAYMENT = {"AddressType", "UserName", "UserHouse", "UserArea", "UserCity", "UserState",
            "UserLandmark", "UserZip"};

    private final Catalogue catalogue;
    private final Map<String, JSONObject> users = new LinkedHashMap<>(); // by UserId
    private final Map<String, List<JSONObject>> addresses = new HashMap<>(), orders = new HashMap<>(), notes = new HashMap<>();
    private final List<JSONObject> enquiries = new ArrayList<>();
    private final Random random = new Random();
    private int nextUser = 1, nextAddress = 1, nextOrder = 1001, nextNote = 9001;

    Accounts(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    private JSONObject byPhone(String phone) {
        for (JSONObject u : users.values()) if (u.optString("UserPhone").equals(phone)) return u;
        return null;
    }

    /** A user by id or, as the forgot-password flow sends it, by phone. */
    private JSONObject byIdOrPhone(String key) {
        JSONObject u = users.get(key);
        return u != null ? u : byPhone(key);
    }

    private static JSONObject session(JSONObject u, String message) throws JSONException {
        return copy(ok(message), u, "UserId", "UserName", "UserPhone", "UserEmail");
    }

    // ---- users ----

    Object register(Req r) throws JSONException {
        if (blank(r, "UserName", "UserPhone", "UserPass")) return fail("Please fill all required fields");
        if (byPhone(r.get("UserPhone")) != null) return fail("This mobile number is already registered");
        JSONObject u = take(obj("UserId", String.valueOf(nextUser++)), r, "UserPass", "UserName", "UserEmail", "UserPhone", "UserCity", "UserState");
        users.put(u.getString("UserId"), u);
        return session(u, "Registration successful");
    }

    /** The app sends the mobile number as UserEmail. */
    Object login(Req r) throws JSONException {
        JSONObject u = byPhone(r.get("UserEmail"));
        if (u == null || !u.optString("UserPass").equals(r.get("UserPass"))) return fail("Invalid mobile number or password");
        return session(u, "Login successful");
    }

    Object forgotPassword(Req r) throws JSONException {
        if (byPhone(r.get("UserPhone")) == null) return fail("This mobile number is not registered");
        return ok("OTP sent to your mobile number", "otp", String.valueOf(1000 + random.nextInt(90000)));
    }

    Object changePassword(Req r) throws JSONException {
        JSONObject u = byIdOrPhone(r.get("UserId"));
        if (u == null) return fail("User not found");
        if (r.get("UserPass").isEmpty()) return fail("Please enter a new password");
        u.put("UserPass", r.get("UserPass"));
        return ok("Password changed successfully");
    }

    /** profile and updateprofile answer their message under "result". */
    Object profile(Req r) throws JSONException {
        JSONObject u = users.get(r.get("UserId"));
        if (u == null) return obj("success", "0", "result", "User not found");
        return obj("success", "1", "result", new JSONArray().put(copy(new JSONObject(), u, PROFILE)));
    }

    Object updateProfile(Req r) throws JSONException {
        JSONObject u = users.get(r.get("UserId"));
        if (u == null) return obj("success", "0", "result", "User not found");
        JSONObject owner = byPhone(r.get("UserPhone"));
        if (owner != null && owner != u) return obj("success", "0", "result", "This mobile number is already registered");
        take(u, r, PROFILE);
        return obj("success", "1", "result", "Profile updated successfully");
    }

    // ---- addresses ----

    Object addresses(Req r) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject a : addresses.getOrDefault(r.get("UserId"), List.of())) out.put(a);
        return out.length() == 0 ? fail("No address found") : ok("Success", "result", out);
    }

    Object newAddress(Req r) throws JSONException {
        String userId = r.get("UserId");
        if (!users.containsKey(userId)) return fail("User not found");
        if (blank(r, ADDRESS)) return fail("Please fill all address fields");
        JSONObject a = take(obj("UserAddressId", String.valueOf(nextAddress++)), r, ADDRESS);
        addresses.computeIfAbsent(userId, k -> new ArrayList<>()).add(a);
        return ok("Address saved", "UserAddressId", a.getString("UserAddressId"));
    }

    // ---- orders ----

    Object order(Req r) throws JSONException {
        String userId = r.get("UserId");
        if (!users.containsKey(userId)) return fail("User not found");
        JSONObject address = null;
        for (JSONObject a : addresses.getOrDefault(userId, List.of()))
            if (a.optString("UserAddressId").equals(r.get("UserAddress"))) address = a;
        if (address == null) return fail("Please choose a delivery address");
        JSONArray items, products = new JSONArray();
        try {
            items = new JSONArray(r.get("orderdata"));
        } catch (JSONException e) {
            return fail("Invalid order data");
        }
        if (items.length() == 0) return fail("Your cart is empty");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) return fail("Invalid order data");
            double total = num(item.optString("ProductPrice")) * num(item.optString("ProductQuantity"));
            products.put(copy(new JSONObject(), item, "ProductId", "ProductName", "ProductQuantity", "ProductPrice")
                    .put("ProductPriceTotal", fmt(total)));
        }
        String id = String.valueOf(nextOrder++), date = now();
        JSONObject o = take(obj("OrderId", id, "OrderDate", date, "OrderStatus", "Pending", "product", products),
                r, "UserAddress", "OrderTotal", "CouponId", "CouponAmount", "delivery", "remark", "PaymentMode");
        for (String k : PAYMENT) o.put("Payment" + k.replace("User", ""), address.optString(k));
        orders.computeIfAbsent(userId, k -> new ArrayList<>()).add(o);
        if (!r.get("CouponId").isEmpty() && num(r.get("CouponAmount")) > 0) catalogue.useCoupon(r.get("CouponId"));
        notes.computeIfAbsent(userId, k -> new ArrayList<>()).add(0, obj("NotificationId", String.valueOf(nextNote++),
                "NotificationTitle", "Order placed", "NotificationDate", date,
                "NotificationText", "Your order " + id + " of Rs " + r.get("OrderTotal") + " has been placed."));
        return ok("Your order has been placed successfully", "OrderId", id);
    }

    /** Top-level array; element 0 holds the user's orders, oldest first. */
    Object orderList(Req r) throws JSONException {
        List<JSONObject> list = orders.getOrDefault(r.get("UserId"), List.of());
        JSONArray out = new JSONArray();
        for (JSONObject o : list) out.put(o);
        return new JSONArray().put(list.isEmpty() ? fail("No order found") : ok("Success", "Order", out));
    }

    // ---- notifications and project enquiries ----

    /** The user's own notifications (newest first), then the general ones; UserId=null gets the general ones. */
    Object notifications(Req r) throws JSONException {
        JSONArray out = new JSONArray(), general = catalogue.all("notifications");
        for (JSONObject n : notes.getOrDefault(r.get("UserId"), List.of())) out.put(n);
        for (int i = 0; i < general.length(); i++) out.put(general.getJSONObject(i));
        return out.length() == 0 ? fail("No notification found") : ok("Success", "notification", out);
    }

    Object projectEnquiry(Req r) throws JSONException {
        String[] fields = {"ProjectTitle", "ProjectPhone", "ProjectEmail", "ProjectDesc"};
        if (blank(r, fields)) return fail("Please fill all fields");
        enquiries.add(take(obj("EnquiryDate", now()), r, fields));
        return ok("Thank you, we will contact you soon");
    }
}
