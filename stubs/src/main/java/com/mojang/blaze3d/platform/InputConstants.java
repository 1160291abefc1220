// Stand-in for Minecraft's InputConstants: keyboard keys (by scancode) and mouse buttons.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public final class InputConstants {

    public static final Key UNKNOWN = Type.KEYBOARD.getOrCreate(-1);

    private InputConstants() {
    }

    public static Key getKey(KeyEvent event) {
        return Type.KEYBOARD.getOrCreate(event.key());
    }

    public enum Type {
        KEYBOARD, MOUSE;

        private final Map<Integer, Key> keys = new HashMap<>();

        public Key getOrCreate(int value) {
            return keys.computeIfAbsent(value, v -> new Key(this, v));
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;

        private Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        /** Letters 4-29 and digits 30-39 by their character; other keys and buttons by number. */
        public Component getDisplayName() {
            if (type == Type.MOUSE) return Component.literal("Button " + (value + 1));
            // Letters start at value 4 here; in Minecraft's InputConstants a keyboard key's value
            // is its GLFW key code, where A is 65.
            if (value >= 4 && value <= 29) return Component.literal(String.valueOf((char) ('A' + value - 4)));
            if (value >= 30 && value <= 39) return Component.literal(String.valueOf((value - 29) % 10));
            return Component.literal(value < 0 ? "Not bound" : "Key " + value);
        }
    }
}
