// Stand-in for Minecraft's KeyboardHandler: keys and typed characters go to the open screen, or
// else to the key mappings; it also holds the clipboard.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;

public class KeyboardHandler {

    private final Minecraft minecraft;
    /**
     * Kept in this field; Minecraft reads and writes the system clipboard instead.
     */
    private String clipboard = "";

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public String getClipboard() {
        return clipboard;
    }

    public void setClipboard(String clipboard) {
        this.clipboard = clipboard;
    }

    /** action: 1 press, 0 release. */
    public void keyPress(long window, int action, KeyEvent event) {
        Screen screen = minecraft.gui.screen();
        InputConstants.Key key = InputConstants.getKey(event);
        if (screen != null) {
            KeyMapping.set(key, false);
            if (action == 1) screen.keyPressed(event);
            return;
        }
        KeyMapping.set(key, action != 0);
        if (action == 1) KeyMapping.click(key);
    }

    public void charTyped(long window, CharacterEvent event) {
        Screen screen = minecraft.gui.screen();
        if (screen != null) screen.charTyped(event);
    }
}
