/*
 * Holds a banner's id, image and status as strings. Only the image can be read back.
 */
package kd.encodle.technolies.shikshasathi.model;

public class Banner {

    private String id;
    private String image;
    private String status;

    public Banner(String id, String image, String status) {
        this.id = id;
        this.image = image;
        this.status = status;
    }

    public String getImage() {
        return image;
    }
}
