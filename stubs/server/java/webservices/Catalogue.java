// Stand-in for the shop's PHP web services: the read-only catalogue (lists, products, filters, coupons) from catalogue.json.
package webservices;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static webservices.WebServicesServer.*;

final class Catalogue {
    private static final String[] FILTER_GROUPS = {"Color", "Size", "Brand"};
    private final JSONObject data;
    private final Map<String, Integer> couponUses = new HashMap<>();

    Catalogue(JSONObject data) {
        this.data = data;
    }

    JSONArray all(String key) {
        JSONArray a = data.optJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    private static JSONArray children(JSONObject parent, String key) {
        JSONArray a = parent == null ? null : parent.optJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    private static JSONObject find(JSONArray items, String id) {
        for (int i = 0; i < items.length(); i++) {
            JSONObject o = items.optJSONObject(i);
            if (o != null && o.optString("id").equals(id)) return o;
        }
        return null;
    }

    /** Matches products whose fields equal the given values (field, value, field, value...); a blank value matches nothing. */
    private static Predicate<JSONObject> match(String... fieldValues) {
        return p -> {
            for (int i = 0; i < fieldValues.length; i += 2)
                if (fieldValues[i + 1].isEmpty() || !fieldValues[i + 1].equalsIgnoreCase(p.optString(fieldValues[i]))) return false;
            return true;
        };
    }

    /** Keeps every entry, or with Type=Used only those that have a used product. */
    private Predicate<JSONObject> usedOnly(Req r, Function<JSONObject, Predicate<JSONObject>> productsOf) {
        if (!r.get("Type").equalsIgnoreCase("Used")) return e -> true;
        return e -> {
            Predicate<JSONObject> m = productsOf.apply(e).and(match("cond", "used"));
            JSONArray ps = all("products");
            for (int i = 0; i < ps.length(); i++) if (m.test(ps.optJSONObject(i))) return true;
            return false;
        };
    }

    // ---- lists: {prefix}Id, {prefix}Name, {prefix}Img ----

    private JSONArray rows(Req r, JSONArray items, String prefix, String kind, Predicate<JSONObject> keep) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject o = items.getJSONObject(i);
            String id = o.optString("id");
            if (keep.test(o)) out.put(obj(prefix + "Id", id, prefix + "Name", o.optString("name"), prefix + "Img", r.img(kind + "-" + id)));
        }
        return out;
    }

    private JSONObject list(String key, JSONArray rows, String none) throws JSONException {
        return rows.length() == 0 ? fail(none) : ok("Success", key, rows);
    }

    Object schools(Req r) throws JSONException {
        return list("school", rows(r, all("schools"), "School", "school", e -> true), "No school found");
    }

    Object universities(Req r) throws JSONException {
        Predicate<JSONObject> keep = usedOnly(r, u -> match("type", "CollegeBook", "univ", u.optString("id")));
        return list("school", rows(r, all("universities"), "School", "university", keep), "No university found");
    }

    Object competitiveCourses(Req r) throws JSONException {
        Predicate<JSONObject> keep = usedOnly(r, c -> match("type", "CompetativeBook", "course", c.optString("id")));
        return list("course", rows(r, all("competitive"), "Course", "comcourse", keep), "No course found");
    }

    Object categories(Req r) throws JSONException {
        Predicate<JSONObject> keep = c -> c.optString("type").equalsIgnoreCase(r.get("CategoryType"));
        return list("category", rows(r, all("categories"), "Category", "category", keep), "No category found");
    }

    Object classes(Req r) throws JSONException {
        JSONArray classes = children(find(all("schools"), r.get("SchoolId")), "classes");
        return list("semester", rows(r, classes, "Class", "class", e -> true), "No class found");
    }

    Object courses(Req r) throws JSONException {
        String univ = r.get("UniversityId");
        Predicate<JSONObject> keep = usedOnly(r, c -> match("type", "CollegeBook", "univ", univ, "course", c.optString("id")));
        JSONArray courses = children(find(all("universities"), univ), "courses");
        return list("course", rows(r, courses, "Course", "course", keep), "No course found");
    }

    Object semesters(Req r) throws JSONException {
        JSONArray universities = all("universities"), semesters = new JSONArray();
        for (int i = 0; i < universities.length(); i++) {
            JSONObject course = find(children(universities.getJSONObject(i), "courses"), r.get("CourseId"));
            if (course != null) semesters = children(course, "semesters");
        }
        return list("semester", rows(r, semesters, "Class", "semester", e -> true), "No semester found");
    }

    Object trendingSemesters(Req r) throws JSONException {
        JSONArray semesters = children(find(all("trending"), r.get("CourseId")), "semesters");
        return list("semester", rows(r, semesters, "Class", "tsemester", e -> true), "No semester found");
    }

    // ---- home ----

    Object home(Req r) throws JSONException {
        JSONArray banners = new JSONArray(), src = all("banners");
        for (int i = 0; i < src.length(); i++) {
            JSONObject b = src.getJSONObject(i);
            banners.put(new JSONObject(b.toString()).put("BannerImg", r.img("banner-" + b.optString("BannerId"))));
        }
        JSONArray coupons = new JSONArray();
        src = all("coupons");
        for (int i = 0; i < src.length(); i++) {
            JSONObject c = src.getJSONObject(i);
            if (refusal(c) == null) coupons.put(new JSONObject(c.toString()).put("CouponImg", r.img("coupon-" + c.optString("CouponId"))));
        }
        return ok("Success", "trendingcourse", rows(r, all("trending"), "Course", "trending", e -> true),
                "banners", banners, "coupons", coupons, "offerproduct", productRows(r, match("offer", "true"), false));
    }

    // ---- products ----

    private JSONArray productRows(Req r, Predicate<JSONObject> m, boolean detail) throws JSONException {
        JSONArray ps = all("products"), out = new JSONArray();
        for (int i = 0; i < ps.length(); i++) {
            JSONObject p = ps.getJSONObject(i);
            if (!m.test(p)) continue;
            String id = p.optString("id");
            JSONObject o = obj("ProductId", id, "ProductType", p.optString("type"), "ProductName", p.optString("name"),
                    "ProductPrice", p.optString("price"), "ProductSPrice", p.optString("sprice"),
                    "ProductQuantity", p.optString("qty"), "ProductPublication", p.optString("pub"),
                    "ProductAddition", p.optString("ed"), "ProductDesc", p.optString("desc"),
                    "ProductStatus", p.optString("status", "1"), "ProductImg", r.img("product-" + id));
            if (detail) for (int n = 2; n <= 5; n++) o.put("ProductImg" + n, n <= p.optInt("imgs", 1) ? r.img("product-" + id + "-" + n) : "");
            out.put(o);
        }
        return out;
    }

    private JSONObject productList(JSONArray rows) throws JSONException {
        return rows.length() == 0 ? fail("No product found") : ok("Success", "result", rows);
    }

    private static Predicate<JSONObject> named(String text) {
        String t = text.toLowerCase(Locale.ROOT);
        return p -> !t.isEmpty() && p.optString("name").toLowerCase(Locale.ROOT).contains(t);
    }

    /** A product has every FilterId of the comma-joined list (a trailing comma is fine). */
    private static Predicate<JSONObject> filtered(String ids) {
        return p -> {
            JSONArray has = children(p, "filters");
            for (String id : ids.split(",")) {
                boolean found = id.isBlank();
                for (int i = 0; i < has.length() && !found; i++) found = has.optString(i).equals(id.trim());
                if (!found) return false;
            }
            return true;
        };
    }

    Object products(Req r) throws JSONException {
        String type = r.get("ProductType");
        Predicate<JSONObject> m = switch (type) {
            case "" -> match("cat", r.get("CategoryId"));
            case "SchoolBook" -> match("type", type, "school", r.get("SchoolId"), "class", r.get("ClassId"), "cond", r.get("UsedNew"));
            case "CollegeBook" -> match("type", type, "univ", r.get("SchoolId"), "course", r.get("CourseId"),
                    "sem", r.get("ClassId"), "cond", r.get("UsedNew"));
            case "CompetativeBook" -> match("type", type, "course", r.get("CourseId"), "cond", r.get("UsedNew"));
            case "Trending" -> match("tcourse", r.get("CourseId"), "tsem", r.get("ClassId"));
            case "Search" -> named(r.get("ProductName"));
            case "Filter" -> match("cat", r.get("CategoryId")).and(filtered(r.get("Filters")));
            case "Detail" -> match("id", r.get("ProductId"));
            default -> p -> false;
        };
        return productList(productRows(r, m, type.equals("Detail")));
    }

    Object search(Req r) throws JSONException {
        return productList(productRows(r, named(r.get("ProductName")), false));
    }

    /** Top-level array; element 0 holds the Color, Size and Brand groups of the category. */
    Object filters(Req r) throws JSONException {
        JSONObject category = find(all("categories"), r.get("CategoryId"));
        if (category == null) return new JSONArray().put(fail("No filter found"));
        JSONObject byGroup = category.optJSONObject("filters");
        JSONArray groups = new JSONArray();
        for (String g : FILTER_GROUPS) {
            JSONArray src = children(byGroup, g), filter = new JSONArray();
            for (int i = 0; i < src.length(); i++) {
                JSONArray f = src.getJSONArray(i);
                filter.put(obj("FilterId", f.getString(0), "FilterName", f.getString(1)));
            }
            groups.put(obj("FilterType", g, "filter", filter));
        }
        return new JSONArray().put(ok("Success", "filters", groups));
    }

    // ---- coupons ----

    /** Why a coupon cannot be used today, or null when it can. Dates are ISO text, so they compare as strings. */
    private String refusal(JSONObject c) {
        String today = LocalDate.now().toString();
        if (!c.optString("CouponStatus").equals("1")) return "This coupon is not active";
        if (today.compareTo(c.optString("CouponStartDate")) < 0) return "This coupon is not valid yet";
        if (today.compareTo(c.optString("CouponEndDate")) > 0) return "This coupon has expired";
        if (couponUses.getOrDefault(c.optString("CouponId"), 0) >= c.optInt("CouponUsesTotal")) return "This coupon has been used up";
        return null;
    }

    Object coupon(Req r) throws JSONException {
        JSONArray all = all("coupons");
        JSONObject c = null;
        for (int i = 0; i < all.length() && c == null; i++)
            if (all.getJSONObject(i).optString("CouponCode").equalsIgnoreCase(r.get("CouponCode"))) c = all.getJSONObject(i);
        if (c == null) return fail("Invalid coupon code");
        String why = refusal(c);
        if (why != null) return fail(why);
        double total = num(r.get("TotalPrice")), amount = num(c.optString("CouponDiscount")), max = num(c.optString("CouponMaxDiscount"));
        double off = c.optString("CouponType").equalsIgnoreCase("P") ? total * amount / 100 : amount;
        off = Math.max(0, Math.min(max > 0 ? Math.min(off, max) : off, total));
        return ok("Coupon applied, you save Rs " + fmt(off), "CouponId", c.optString("CouponId"), "CouponDiscount", fmt(off));
    }

    /** Counts one use of a coupon (an order placed with it). */
    void useCoupon(String couponId) {
        couponUses.merge(couponId, 1, Integer::sum);
    }
}
