/*
 * Projects each shown waypoint into HUD pixels and draws it as a diamond with an optional name
 * label and distance. render checks that the module is enabled and that the world is loaded, then
 * builds the camera basis and focal length once per frame. project turns each waypoint into a
 * Marker, or drops it as null when it is too near, too far or off-screen with edge markers turned
 * off. render then sorts the markers and hands each one to draw, which wraps its drawing in a
 * push/pop transform from Draw.
 */
package it.mivaria.client.hud;

import it.mivaria.client.config.Config;
import it.mivaria.client.config.ConfigManager;
import it.mivaria.client.gui.Draw;
import it.mivaria.client.mixin.GameRendererAccessor;
import it.mivaria.client.module.modules.WaypointModule;
import it.mivaria.client.waypoint.Waypoint;
import it.mivaria.client.waypoint.WaypointManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4184;

/**
 * Projects the configured waypoints into the HUD. The camera basis is
 * rebuilt from the camera yaw/pitch; markers behind the camera are pushed
 * out to a border, and off-screen markers stick to the edge.
 */
public final class WaypointRenderer {
    /**
     * x and y are the final screen position, already clamped for off-screen markers. distance is
     * measured from the player, not from the camera.
     */
    private record Marker(Waypoint waypoint, float x, float y, double distance,
                          boolean offscreen) {}

    /**
     * Pixel inset used both to decide that a marker is off-screen and as the clamp bound for edge
     * markers.
     */
    private static final int MARGIN = 14;
    private static final double NEAR_HIDE = 2.0;
    /**
     * Perspective division is used only above this depth. At a depth near zero or below it, dx /
     * depth would blow up or flip sign.
     */
    private static final double MIN_DEPTH = 0.05;

    private static final int LABEL_BG = 0x90000000;
    private static final int DISTANCE_COLOR = 0xFFC9D2E0;
    private static final int OUTLINE = 0xFF0B0E14;

    private WaypointRenderer() {}

    /**
     * Each early return draws nothing for the frame: module missing or disabled, no player or
     * world, or no waypoints to show.
     */
    public static void render(class_332 context) {
        WaypointModule module = WaypointModule.getInstance();
        if (module == null || !module.isEnabled()) return;
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) return;
        List<Waypoint> waypoints = WaypointManager.shown(client);
        if (waypoints.isEmpty()) return;

        class_4184 camera = client.field_1773.method_19418();
        class_243 cameraPos = camera.method_19326();
        double yaw = Math.toRadians(camera.method_19330());
        double pitch = Math.toRadians(camera.method_19329());
        double cosYaw = Math.cos(yaw), sinYaw = Math.sin(yaw);
        double cosPitch = Math.cos(pitch), sinPitch = Math.sin(pitch);
        // Camera basis from yaw and pitch
        class_243 forward = new class_243(-sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
        // At yaw 0 and pitch 0, forward is (0, 0, 1) and right is (-1, 0, 0), and up is derived
        // from those two.
        class_243 right = new class_243(-cosYaw, 0.0, -sinYaw);
        class_243 up = right.method_1036(forward);

        int screenW = client.method_22683().method_4486();
        int screenH = client.method_22683().method_4502();
        float tickDelta = Draw.tickProgress(client);
        float fov = ((GameRendererAccessor) client.field_1773).charlieclient$getFov(camera, tickDelta, true);
        // Pixels from the eye to the image plane, chosen so that half the screen height spans half
        // the FOV. For example, fov 90 and screenH 480 give tan(45°) = 1 and focal 240, so a point
        // with dy equal to depth lands on the top edge.
        double focal = screenH / 2.0 / Math.tan(Math.toRadians(fov) / 2.0);

        Config.WaypointSettings settings = ConfigManager.get().waypoint;
        List<Marker> markers = new ArrayList<>();
        for (Waypoint wp : waypoints) {
            Marker marker = project(wp, cameraPos, right, up, forward,
                screenW, screenH, focal, playerPos(client.field_1724), settings);
            if (marker != null) markers.add(marker);
        }
        if (markers.isEmpty()) return;
        // Farther first, so the nearest label paints on top
        markers.sort(Comparator.comparingDouble(Marker::distance).reversed());

        // The scale setting is a percentage held to 50–200, so 150 becomes 1.5.
        float scale = class_3532.method_15340(settings.scale, 50, 200) / 100f;
        for (Marker marker : markers) draw(context, client, marker, scale, settings.showDistance);
    }

    private static Marker project(Waypoint wp, class_243 cameraPos, class_243 right, class_243 up,
                                  class_243 forward, int screenW, int screenH, double focal,
                                  class_243 playerPos, Config.WaypointSettings settings) {
        // Aims at the centre of the waypoint block rather than at its corner.
        class_243 target = new class_243(wp.x + 0.5, wp.y + 0.5, wp.z + 0.5);
        double distance = playerPos.method_1022(target);
        // The near/far tests use the player distance, so moving the camera in third person does
        // not hide or reveal waypoints.
        if (distance < NEAR_HIDE || distance > settings.maxDistance) return null;

        class_243 delta = target.method_1020(cameraPos);
        double dx = delta.method_1026(right);
        double dy = delta.method_1026(up);
        double depth = delta.method_1026(forward);

        float x, y;
        boolean offscreen;
        if (depth > MIN_DEPTH) {
            // Example with screenW 854, focal 240, dx 1 and depth 4: x = 427 + 60 = 487. The y
            // line subtracts because screen y grows downward.
            x = (float) (screenW / 2.0 + dx / depth * focal);
            y = (float) (screenH / 2.0 - dy / depth * focal);
            offscreen = x < MARGIN || x > screenW - MARGIN || y < MARGIN || y > screenH - MARGIN;
        } else {
            // Behind or beside the camera plane: push the direction out to a border
            offscreen = true;
            // The marker direction is normalised and scaled by the full screen size, so the point
            // always lands outside the screen before clamping. For example, dx 1 and dy 0 give x =
            // 1.5 × screenW, which is then clamped to screenW − 14.
            double length = Math.hypot(dx, dy);
            // A target almost straight behind the camera has no usable direction, so it is placed
            // at bottom centre.
            if (length < 1.0e-4) {
                x = screenW / 2f;
                y = screenH;
            } else {
                x = (float) (screenW / 2.0 + dx / length * screenW);
                y = (float) (screenH / 2.0 - dy / length * screenH);
            }
        }

        if (offscreen) {
            // With edge markers off, any off-screen waypoint is dropped, including those behind
            // the camera.
            if (!settings.edgeMarkers) return null;
            x = class_3532.method_15363(x, (float) MARGIN, (float) (screenW - MARGIN));
            y = class_3532.method_15363(y, (float) MARGIN, (float) (screenH - MARGIN));
        }
        return new Marker(wp, x, y, distance, offscreen);
    }

    private static void draw(class_332 context, class_310 client, Marker marker, float scale,
                             boolean showDistance) {
        class_327 font = client.field_1772;
        Waypoint wp = marker.waypoint();
        // Forces full alpha and keeps only the RGB bits of the waypoint colour. For example,
        // 0x00FF8800 becomes 0xFFFF8800.
        int color = 0xFF000000 | (wp.color & 0x00FFFFFF);

        // Everything below is drawn relative to the marker position at the chosen scale, until the
        // matching pop.
        Draw.pushTransform(context, marker.x(), marker.y(), scale);
        // Off-screen edge markers show only the diamond and distance, with no name label.
        if (!marker.offscreen()) {
            String name = wp.displayName();
            int width = font.method_1727(name);
            // The background runs 3 px past the text on each side and sits above the diamond, from
            // y −21 to −9.
            context.method_25294(-width / 2 - 3, -21, width / 2 + 3, -9, LABEL_BG);
            context.method_25300(font, name, 0, -19, color);
        }
        // The radius 4 outline is drawn first and the radius 3 colour on top, leaving a 1 px dark
        // rim.
        drawDiamond(context, 4, OUTLINE);
        drawDiamond(context, 3, color);
        if (showDistance) {
            String distance = formatDistance(marker.distance());
            context.method_25300(font, distance, 0, 8, DISTANCE_COLOR);
        }
        Draw.popTransform(context);
    }

    /** Filled diamond centered on the current transform origin. */
    private static void drawDiamond(class_332 context, int radius, int color) {
        for (int dy = -radius; dy <= radius; dy++) {
            // Each row is 2·half + 1 pixels wide. With radius 3, row 0 is 7 px and rows ±3 are 1
            // px.
            int half = radius - Math.abs(dy);
            context.method_25294(-half, dy, half + 1, dy + 1, color);
        }
    }

    private static String formatDistance(double distance) {
        // Locale.ROOT keeps a dot as the decimal separator, so 1500 gives "1.5 km". Just below
        // 1000, rounding can give "1000 m".
        if (distance >= 1000.0) return String.format(Locale.ROOT, "%.1f km", distance / 1000.0);
        return Math.round(distance) + " m";
    }

    private static class_243 playerPos(class_1297 entity) { return entity.method_19538(); }
}
