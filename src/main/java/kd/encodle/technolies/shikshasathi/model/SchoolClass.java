/*
 * Stores a class's id, name and university. No getters exist, so the values cannot be read from
 * outside.
 */
package kd.encodle.technolies.shikshasathi.model;

public class SchoolClass {

    private String id;
    private String name;
    private String university;

    public SchoolClass(String id, String name, String university) {
        this.id = id;
        this.name = name;
        this.university = university;
    }
}
