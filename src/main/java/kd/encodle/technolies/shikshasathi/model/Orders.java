package kd.encodle.technolies.shikshasathi.model;

/**
 * Holds one order together with its delivery address, flattened into thirteen string fields that
 * the constructor sets once. The total and date stay as text, as given, with no parsing here.
 * Getters exist for the order id, status, total, date, area, city, house, state, zip and product.
 * addressType, landmark and name have none.
 */
public class Orders {

    private String orderId;
    private String orderStatus;
    private String orderTotal;
    private String orderDate;
    private String addressType;
    private String area;
    private String city;
    private String house;
    private String landmark;
    private String name;
    private String state;
    private String zip;
    private String product;

    /**
     * The thirteen String parameters follow one fixed order: id, status, total, date, addressType,
     * area, city, house, landmark, name, state, zip, product. A swapped pair still compiles, so
     * callers must match this order exactly.
     */
    public Orders(String orderId, String orderStatus, String orderTotal, String orderDate, String addressType, String area, String city, String house, String landmark, String name, String state, String zip, String product) {
        this.orderId = orderId;
        this.orderStatus = orderStatus;
        this.orderTotal = orderTotal;
        this.orderDate = orderDate;
        this.addressType = addressType;
        this.area = area;
        this.city = city;
        this.house = house;
        this.landmark = landmark;
        this.name = name;
        this.state = state;
        this.zip = zip;
        this.product = product;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public String getHouse() {
        return house;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    public String getProduct() {
        return product;
    }
}
