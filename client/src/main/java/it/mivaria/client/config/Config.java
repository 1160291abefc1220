package it.mivaria.client.config;

import it.mivaria.client.module.modules.AutoTextModule;
import it.mivaria.client.waypoint.Waypoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gson fills this from charlieclient.json. A field missing from the file keeps the initializer
 * default here, while an explicit JSON null overwrites it, which is why ConfigManager.load()
 * repairs null fields afterwards.
 */
public class Config {

    /** Module id -> enabled state. */
    public Map<String, Boolean> moduleStates = new HashMap<>();

    /** HUD element id -> position. */
    public Map<String, HudPos> hudPositions = new HashMap<>();

    /** HUD element id -> scale multiplier. */
    public Map<String, Float> hudScales = new HashMap<>();

    public CrosshairSettings crosshair = new CrosshairSettings();
    public HitboxSettings hitbox = new HitboxSettings();
    public ChatSettings chat = new ChatSettings();
    public NametagSettings nametag = new NametagSettings();

    public WaypointSettings waypoint = new WaypointSettings();

    /**
     * Entries with a null or blank id are removed by load(), so consumers can rely on every id
     * being non-blank after loading.
     */
    public List<Waypoint> waypoints = new ArrayList<>();

    /** Module id -> timestamp of the moment it was first seen by this install. */
    public Map<String, Long> newSince = new HashMap<>();

    public static class CrosshairSettings {
        /** Crosshair style id. */
        public String style = "cross";
        /**
         * Colours are packed ARGB ints, with alpha in the top byte. For example, 0xC0000000 is
         * black at an alpha of 192 out of 255.
         */
        public int color = 0xFFFFFFFF;
        public int size = 5;
        public int thickness = 1;
        public int gap = 2;
        public boolean centerDot = false;
        public boolean outline = true;
        public int outlineColor = 0xC0000000;
        /** Recolour the crosshair while looking at an entity. */
        public boolean dynamicColor = false;
        public int targetColor = 0xFFFF3B30;
        /** Show the vanilla attack cooldown in the crosshair. */
        public boolean attackIndicator = true;
    }

    public static class NametagSettings {
        /** Show your own name above your head. */
        public boolean showSelf = true;
        /** Hide every player nametag except your own. */
        public boolean hideOthers = false;
    }

    public static class HitboxSettings {
        /** Edge colour (ARGB). */
        public int color = 0xFF2FE0FF;
    }

    public static class ChatSettings {
        /** Timestamp format id: "hm" or "hms". */
        public String timestampFormat = "hm";
        /** Maximum number of messages kept. */
        public int maxMessages = 4000;
        /** User-defined message slots. */
        public List<String> autoText = defaultAutoText();

        public static List<String> defaultAutoText() {
            List<String> slots = new ArrayList<>();
            // Ten empty slots by default. A loaded list may be shorter, and load() only pads it up
            // to four.
            for (int i = 0; i < AutoTextModule.SLOTS; i++) slots.add("");
            return slots;
        }
    }

    public static class WaypointSettings {
        /** Maximum distance for waypoints. */
        public int maxDistance = 1000;
        /** On-screen marker size, percent. */
        public int scale = 100;
        /** Show the distance next to each on-screen marker. */
        public boolean showDistance = true;
        /** Draw edge markers toward waypoints. */
        public boolean edgeMarkers = true;
        /** Hide waypoints that aren't in your current dimension. */
        public boolean currentDimensionOnly = true;
        /** Automatically place a waypoint where you die. */
        public boolean deathWaypoint = true;
    }

    public static class HudPos {
        public int x;
        /**
         * Defaults are 0,0 when Gson builds this through the no-arg constructor and the JSON has
         * no value.
         */
        public int y;

        public HudPos() {
        }

        public HudPos(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
}
