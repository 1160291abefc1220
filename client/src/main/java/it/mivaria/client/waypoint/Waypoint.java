/*
 * Mutable data for one saved waypoint: its block position, ARGB color, visibility, the server and
 * dimension keys it belongs to, a death flag and its creation time.
 */
package it.mivaria.client.waypoint;

public class Waypoint {
    public String id = "";
    public String name = "";
    public int x;
    public int y;
    public int z;
    public int color = 0xFF4C8DFF;
    public boolean visible = true;
    public String dimension = "";
    public String server = "";
    public boolean death;
    public long created;

    public String displayName() {
        // Shows "Waypoint" when the name is null or blank.
        return name != null && !name.isBlank() ? name : "Waypoint";
    }

    public String coordsText() {
        return x + ", " + y + ", " + z;
    }
}
