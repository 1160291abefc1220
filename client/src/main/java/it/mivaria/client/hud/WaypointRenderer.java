/*
 * Draws waypoint markers on the HUD by projecting each shown waypoint through a camera basis built
 * from yaw and pitch. render gathers the camera data and settings, project turns each waypoint
 * into a screen position or pins it to the edge, and draw places the label, diamond and distance
 * there. All markers are collected and sorted by distance before any is drawn.
 */
package it.mivaria.client.hud;

import it.mivaria.client.config.Config;
import it.mivaria.client.config.ConfigManager;
import it.mivaria.client.gui.Draw;
import it.mivaria.client.module.modules.WaypointModule;
import it.mivaria.client.util.ClientCompat;
import it.mivaria.client.waypoint.Waypoint;
import it.mivaria.client.waypoint.WaypointManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Disegna i marker dei waypoint: un rombo colorato con etichetta quando il
 * punto e' in vista, un rombo sul bordo dello schermo quando il punto e'
 * dietro la telecamera o fuori vista.
 *
 * <p>La proiezione e' fatta a mano attorno alla telecamera del client.
 */
public final class WaypointRenderer {

    /** Margine dal bordo per i marker fuori vista. */
    private static final int MARGIN = 14;
    /** Sotto questa distanza il marker non viene mostrato. */
    private static final double NEAR_HIDE = 2.0;
    /** Distanza minima dal piano focale per proiettare prospetticamente. */
    private static final double MIN_DEPTH = 0.05;

    private static final int LABEL_BG = 0x90000000;
    private static final int DISTANCE_COLOR = 0xFFC9D2E0;
    private static final int OUTLINE = 0xFF0B0E14;

    private WaypointRenderer() {
    }

    /**
     * One waypoint ready to draw: GUI-scaled screen coordinates, distance from the player in
     * blocks, and whether it was pinned to the screen edge.
     */
    private record Marker(Waypoint waypoint, float x, float y, double distance,
                          boolean offscreen) {
    }

    public static void render(GuiGraphicsExtractor context) {
        WaypointModule module = WaypointModule.getInstance();
        if (module == null || !module.isEnabled()) {
            return;
        }
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || client.level == null) {
            return;
        }
        List<Waypoint> waypoints = WaypointManager.shown(client);
        if (waypoints.isEmpty()) {
            return;
        }

        Camera camera = ClientCompat.camera(client);
        Vec3 cameraPos = camera.position();
        double yaw = Math.toRadians(camera.yRot());
        double pitch = Math.toRadians(camera.xRot());

        // Base della telecamera (z positiva = avanti a yaw 0)
        double cosYaw = Math.cos(yaw);
        double sinYaw = Math.sin(yaw);
        double cosPitch = Math.cos(pitch);
        double sinPitch = Math.sin(pitch);
        // At yaw 0 and pitch 0 this gives forward (0,0,1) and right (-1,0,0), and their cross
        // product up is (0,1,0); positive pitch tilts forward downward.
        Vec3 forward = new Vec3(-sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
        Vec3 right = new Vec3(-cosYaw, 0.0, -sinYaw);
        Vec3 up = right.cross(forward);

        int screenW = client.getWindow().getGuiScaledWidth();
        int screenH = client.getWindow().getGuiScaledHeight();
        float tickDelta = Draw.tickProgress(client);
        float fov = ClientCompat.fov(client, camera, tickDelta);
        // Focal length in pixels from the vertical field of view: screenH 240 and fov 70 give 120
        // / tan(35°) ≈ 171.4, so a point one block aside at depth 10 lands about 17 pixels from
        // the centre.
        double focal = screenH / 2.0 / Math.tan(Math.toRadians(fov) / 2.0);

        Config.WaypointSettings settings = ConfigManager.get().waypoint;
        List<Marker> markers = new ArrayList<>();
        for (Waypoint waypoint : waypoints) {
            Marker marker = project(waypoint, cameraPos, right, up, forward,
                    screenW, screenH, focal, playerPos(client.player), settings);
            if (marker != null) {
                markers.add(marker);
            }
        }
        if (markers.isEmpty()) {
            return;
        }
        // Prima i piu' lontani, cosi i vicini coprono quelli sovrapposti
        markers.sort(Comparator.comparingDouble(Marker::distance).reversed());

        // The scale setting is a percentage clamped to 50..200, so 150 becomes 1.5 and 300 is
        // capped at 2.0.
        float scale = Mth.clamp(settings.scale, 50, 200) / 100.0F;
        for (Marker marker : markers) {
            draw(context, client, marker, scale, settings.showDistance);
        }
    }

    /** Calcola la posizione a schermo del waypoint (o sul bordo, se fuori vista); null se nascosto. */
    private static Marker project(Waypoint waypoint, Vec3 cameraPos, Vec3 right, Vec3 up,
                                  Vec3 forward, int screenW, int screenH, double focal,
                                  Vec3 playerPos, Config.WaypointSettings settings) {
        Vec3 target = new Vec3(waypoint.x + 0.5, waypoint.y + 0.5, waypoint.z + 0.5);
        double distance = playerPos.distanceTo(target);
        // Waypoints closer than two blocks or beyond the configured maximum are dropped before any
        // projection.
        if (distance < NEAR_HIDE || distance > settings.maxDistance) {
            return null;
        }

        Vec3 delta = target.subtract(cameraPos);
        // Components of the offset in the camera basis: sideways, vertical, and depth along the
        // view direction.
        double dx = delta.dot(right);
        double dy = delta.dot(up);
        double depth = delta.dot(forward);

        float x;
        float y;
        boolean offscreen;
        // Requiring depth above MIN_DEPTH keeps the perspective division away from zero.
        if (depth > MIN_DEPTH) {
            x = (float) (screenW / 2.0 + (dx / depth) * focal);
            // Screen y grows downward, so the vertical offset is subtracted.
            y = (float) (screenH / 2.0 - (dy / depth) * focal);
            // A point on screen but within MARGIN of an edge also counts as offscreen and is
            // pinned like an edge marker.
            offscreen = x < MARGIN || x > screenW - MARGIN
                    || y < MARGIN || y > screenH - MARGIN;
        } else {
            // Dietro la telecamera: il marker viene spinto verso il bordo nella
            // direzione di (dx, dy); se il punto e' esattamente alle spalle va in basso.
            offscreen = true;
            double length = Math.hypot(dx, dy);
            if (length < 1.0E-4) {
                x = screenW / 2.0F;
                y = screenH;
            } else {
                // Unit direction times the full screen size pushes the point past the edge so the
                // clamp below puts it on the border; dx 3, dy 4 gives x = W/2 + 0.6W, clamped to W
                // - 14.
                x = (float) (screenW / 2.0 + (dx / length) * screenW);
                y = (float) (screenH / 2.0 - (dy / length) * screenH);
            }
        }

        if (offscreen) {
            // With edge markers disabled, offscreen waypoints are skipped entirely.
            if (!settings.edgeMarkers) {
                return null;
            }
            x = Mth.clamp(x, MARGIN, screenW - MARGIN);
            y = Mth.clamp(y, MARGIN, screenH - MARGIN);
        }
        return new Marker(waypoint, x, y, distance, offscreen);
    }

    private static void draw(GuiGraphicsExtractor context, Minecraft client, Marker marker,
                             float scale, boolean showDistance) {
        Font font = client.font;
        Waypoint waypoint = marker.waypoint();
        // Alpha is forced opaque, keeping only the RGB bits of the stored colour.
        int color = 0xFF000000 | (waypoint.color & 0x00FFFFFF);

        // Everything up to popTransform is drawn relative to the marker and scaled; the push and
        // pop must stay paired.
        Draw.pushTransform(context, marker.x(), marker.y(), scale);

        if (!marker.offscreen()) {
            String name = waypoint.displayName();
            int width = font.width(name);
            context.fill(-width / 2 - 3, -21, width / 2 + 3, -9, LABEL_BG);
            context.text(font, name, -width / 2, -19, color);
        }

        // Outline of radius 4 first, then the colour at radius 3 over it, leaving a one-pixel
        // border.
        drawDiamond(context, 4, OUTLINE);
        drawDiamond(context, 3, color);

        if (showDistance) {
            String distance = formatDistance(marker.distance());
            context.centeredText(font, distance, 0, 8, DISTANCE_COLOR);
        }

        Draw.popTransform(context);
    }

    /** Rombo pieno di raggio {@code radius} centrato nell'origine. */
    private static void drawDiamond(GuiGraphicsExtractor context, int radius, int color) {
        // Row dy spans -half to half inclusive, so radius 3 gives row widths 1, 3, 5, 7, 5, 3, 1.
        for (int dy = -radius; dy <= radius; dy++) {
            int half = radius - Math.abs(dy);
            context.fill(-half, dy, half + 1, dy + 1, color);
        }
    }

    private static String formatDistance(double distance) {
        // Locale.ROOT keeps a dot as decimal separator; 1534 gives "1.5 km", 250.4 gives "250 m",
        // and 999.6 rounds to "1000 m".
        if (distance >= 1000.0) {
            return String.format(Locale.ROOT, "%.1f km", distance / 1000.0);
        }
        return Math.round(distance) + " m";
    }

    /**
     * Feet position of the entity; marker distances are measured from here, not from the camera.
     */
    private static Vec3 playerPos(Entity entity) {
        return entity.position();
    }
}
