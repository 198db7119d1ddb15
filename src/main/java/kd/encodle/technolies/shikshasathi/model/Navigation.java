/*
 * A menu entry made of an int image reference and a label, both fixed at construction.
 */
package kd.encodle.technolies.shikshasathi.model;

public class Navigation {

    private int image;
    private String name;

    public Navigation(int image, String name) {
        this.image = image;
        this.name = name;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
