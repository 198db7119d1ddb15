/*
 * Holds an id, name and image fixed at construction, all readable through getters. Course extends
 * it and adds nothing.
 */
package kd.encodle.technolies.shikshasathi.model;

public class School {

    private String id;
    private String name;
    private String image;

    public School(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
