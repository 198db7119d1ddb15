/*
 * Holds one offer as eleven strings set once by the constructor. Numbers and dates such as
 * discount, maximum discount, total uses and the start and end dates stay as text, and any parsing
 * is left to whoever reads them. Only name, code and image have getters.
 */
package kd.encodle.technolies.shikshasathi.model;

public class Offer {

    private String id;
    private String name;
    private String code;
    private String discount;
    private String type;
    private String maxDiscount;
    private String usesTotal;
    private String startDate;
    private String endDate;
    private String status;
    private String image;

    /**
     * All eleven parameters are Strings, so argument order is checked only by position. The order
     * is id, name, code, discount, type, maxDiscount, usesTotal, startDate, endDate, status,
     * image.
     */
    public Offer(String id, String name, String code, String discount, String type, String maxDiscount, String usesTotal, String startDate, String endDate, String status, String image) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.discount = discount;
        this.type = type;
        this.maxDiscount = maxDiscount;
        this.usesTotal = usesTotal;
        this.startDate = startDate;
        this.endDate = endDate;
        this.status = status;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getImage() {
        return image;
    }
}
