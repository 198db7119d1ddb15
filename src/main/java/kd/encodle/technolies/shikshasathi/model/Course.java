package kd.encodle.technolies.shikshasathi.model;

/**
 * A course holds what a school holds: id, name and image.
 */
public class Course extends School {

    public Course(String id, String name, String image) {
        super(id, name, image);
    }
}
