package it.mivaria.client.util;

import com.mojang.blaze3d.platform.InputConstants;

import it.mivaria.client.CharlieClient;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Shims for client APIs whose signatures or packages changed between Minecraft versions,
 * so call sites stay the same.
 */
public final class ClientCompat {
    private ClientCompat() {}

    /** No-key value backing an unbound {@link net.minecraft.client.KeyMapping}. */
    public static final int NO_KEY = InputConstants.UNKNOWN.getValue();

    /**
     * Opens the given screen.
     */
    public static void setScreen(Minecraft client, Screen screen) {
        client.gui.setScreen(screen);
    }

    /**
     * The screen currently shown.
     */
    public static Screen activeScreen(Minecraft client) {
        return client.gui.screen();
    }

    /** System/overlay message shown above the hotbar. */
    public static void overlayMessage(Minecraft client, Component message) {
        client.gui.hud.setOverlayMessage(message, false);
    }

    /**
     * The chat HUD component.
     */
    public static ChatComponent chat(Minecraft client) {
        return client.gui.hud.getChat();
    }

    /** Adds a plain chat line without a sender. */
    public static void addChatMessage(ChatComponent chat, Component message) {
        // Both sender arguments are null, so the line has no signature or sender tag.
        chat.addPlayerMessage(message, null, null);
    }

    /**
     * The camera used to render the main view.
     */
    public static Camera camera(Minecraft client) {
        return client.gameRenderer.mainCamera();
    }

    /**
     * Keyboard binding filed under the client's own controls category.
     */
    public static KeyMapping newKey(String translationKey, int defaultKey) {
        return new KeyMapping(translationKey, InputConstants.Type.KEYBOARD, defaultKey, CharlieClient.CATEGORY);
    }

    /**
     * The FOV the world is rendered at.
     */
    public static float fov(Minecraft client, Camera camera, float tickDelta) {
        return camera.getFov();
    }
}
