/*
 * Holds one saved address as ten strings, all set once by the constructor and never changed
 * afterwards. Every field except landmark has a getter.
 */
package kd.encodle.technolies.shikshasathi.model;

public class Address {

    private String address_id;
    private String name;
    private String phone;
    private String type;
    private String house;
    private String area;
    private String city;
    private String state;
    private String landmark;
    private String zipcode;

    /**
     * All ten parameters are Strings, so a swapped argument still compiles. Callers must keep this
     * exact order: id, name, phone, type, house, area, city, state, landmark, zipcode.
     */
    public Address(String address_id, String name, String phone, String type, String house, String area, String city, String state, String landmark, String zipcode) {
        this.address_id = address_id;
        this.name = name;
        this.phone = phone;
        this.type = type;
        this.house = house;
        this.area = area;
        this.city = city;
        this.state = state;
        this.landmark = landmark;
        this.zipcode = zipcode;
    }

    public String getAddress_id() {
        return address_id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getType() {
        return type;
    }

    public String getHouse() {
        return house;
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZipcode() {
        return zipcode;
    }
}
