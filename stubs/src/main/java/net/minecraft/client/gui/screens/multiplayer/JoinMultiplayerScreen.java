// Stand-in for Minecraft's JoinMultiplayerScreen: the server list with Join, Edit and Delete
// buttons for the selected entry.
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.ServerList;
import net.minecraft.network.chat.Component;

public class JoinMultiplayerScreen extends Screen {

    private final Screen lastScreen;
    private ServerList servers;
    private ServerData editingServer;
    private Button selectButton;
    private Button editButton;
    private Button deleteButton;

    public JoinMultiplayerScreen(Screen lastScreen) {
        super(Component.literal("Play Multiplayer"));
        this.lastScreen = lastScreen;
    }

    @Override
    protected void init() {
        // The list is reloaded from disk on each init, resizes included, unlike Minecraft, which
        // loads it only on the first init.
        servers = new ServerList(minecraft);
        servers.load();
        int y = height - 52;
        selectButton = addRenderableWidget(Button.builder(Component.literal("Join Server"),
                b -> minecraft.join(editingServer)).bounds(width / 2 - 154, y, 100, 20).build());
        editButton = addRenderableWidget(Button.builder(Component.literal("Edit"), b -> { })
                .bounds(width / 2 - 154, y + 24, 70, 20).build());
        // Deletion happens at once, unlike Minecraft, which first asks in a confirmation screen.
        deleteButton = addRenderableWidget(Button.builder(Component.literal("Delete"), b -> {
            servers.remove(editingServer);
            servers.save();
            setSelected(-1);
        }).bounds(width / 2 - 74, y + 24, 70, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Back"), b -> onClose())
                .bounds(width / 2 + 80, y + 24, 75, 20).build());
        onSelectedChange();
    }

    public ServerList getServers() {
        return servers;
    }

    /** Selects the entry at that index of the list, or nothing for an index outside it. */
    public void setSelected(int index) {
        editingServer = index >= 0 && index < servers.size() ? servers.get(index) : null;
        onSelectedChange();
    }

    private void onSelectedChange() {
        boolean selected = editingServer != null;
        selectButton.active = selected;
        editButton.active = selected;
        deleteButton.active = selected;
    }

    @Override
    public void onClose() {
        minecraft.setScreenAndShow(lastScreen);
    }
}
