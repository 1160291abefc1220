// Stand-in for Minecraft's PauseScreen: the in-game menu, with Disconnect in its last row.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {

    private Button disconnectButton;

    public PauseScreen() {
        super(Component.literal("Game Menu"));
    }

    @Override
    protected void init() {
        createPauseMenu();
    }

    private void createPauseMenu() {
        int x = width / 2 - 102;
        int y = height / 4 + 8;
        addRenderableWidget(Button.builder(Component.literal("Back to Game"), b -> onClose()).bounds(x, y, 204, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Options..."), b -> { }).bounds(x, y + 24, 204, 20).build());
        // Disconnecting here leaves no screen open, unlike Minecraft, which then shows the title
        // or multiplayer screen.
        disconnectButton = addRenderableWidget(Button.builder(Component.literal("Disconnect"), b -> {
            minecraft.disconnect();
            minecraft.setScreenAndShow(null);
        }).bounds(x, y + 48, 204, 20).build());
    }
}
