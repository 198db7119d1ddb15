package kd.encodle.technolies.shikshasathi.roomdatabase;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

/**
 * One product as listed by the server, and one cart row once inserted. It travels between screens
 * as the "data" intent extra.
 */
@Entity
public class ProductDB implements Serializable {

    /**
     * Stays 0 in new objects, so an insert lets Room assign the next id. Update and delete find
     * their row by this value, so they need an object that carries it, such as one read back
     * through getAll.
     */
    @PrimaryKey(autoGenerate = true)
    int id;
    String productid;
    String type;
    String name;
    String price;
    /**
     * A second price kept alongside price. Both are text, so any sums need parsing first.
     */
    String sprice;
    String qty;
    String publication;
    String addition;
    String description;
    String status;
    String image;

    public ProductDB(String productid, String type, String name, String price, String sprice, String qty,
                     String publication, String addition, String description, String status, String image) {
        this.productid = productid;
        this.type = type;
        this.name = name;
        this.price = price;
        this.sprice = sprice;
        this.qty = qty;
        this.publication = publication;
        this.addition = addition;
        this.description = description;
        this.status = status;
        this.image = image;
    }

    public String getProductid() {
        return productid;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getSprice() {
        return sprice;
    }

    public String getQty() {
        return qty;
    }

    /**
     * The only setter here. A changed quantity reaches the table only when the object is passed to
     * update.
     */
    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getPublication() {
        return publication;
    }

    public String getImage() {
        return image;
    }
}
