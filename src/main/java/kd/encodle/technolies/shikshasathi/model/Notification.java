/*
 * Holds a notification's id, title, description and date as strings. Only the title and
 * description can be read back.
 */
package kd.encodle.technolies.shikshasathi.model;

public class Notification {

    private String id;
    private String title;
    private String desc;
    private String date;

    public Notification(String id, String title, String desc, String date) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
