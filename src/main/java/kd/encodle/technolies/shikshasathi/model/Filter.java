/*
 * Pairs a filter id with its display name, both fixed at construction.
 */
package kd.encodle.technolies.shikshasathi.model;

public class Filter {

    private String id;
    private String name;

    public Filter(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
