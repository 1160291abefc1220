// Stand-in for Minecraft's MouseHandler: buttons, moves and scrolls go to the open screen, or
// else to the key mappings. Positions are in GUI-scaled units.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;

/**
 * Positions are kept in GUI-scaled units here, while the real handler keeps raw window pixels.
 */
public class MouseHandler {

    private final Minecraft minecraft;
    private double xpos;
    private double ypos;
    private MouseButtonInfo held;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public double xpos() {
        return xpos;
    }

    public double ypos() {
        return ypos;
    }

    /** action: 1 press, 0 release. */
    public void onButton(long window, MouseButtonInfo input, int action) {
        Screen screen = minecraft.gui.screen();
        held = action == 1 ? input : null;
        if (screen != null) {
            MouseButtonEvent event = new MouseButtonEvent(xpos, ypos, input);
            if (action == 1) screen.mouseClicked(event, false);
            else screen.mouseReleased(event);
            return;
        }
        InputConstants.Key key = InputConstants.Type.MOUSE.getOrCreate(input.button());
        KeyMapping.set(key, action == 1);
        if (action == 1) KeyMapping.click(key);
    }

    /**
     * Moving only records the position and drags on an open screen here, while the real handler
     * also turns the player while the mouse is grabbed.
     */
    public void onMove(long window, double x, double y) {
        double dx = x - xpos;
        double dy = y - ypos;
        xpos = x;
        ypos = y;
        Screen screen = minecraft.gui.screen();
        if (screen != null && held != null) screen.mouseDragged(new MouseButtonEvent(x, y, held), dx, dy);
    }

    public void onScroll(long window, double horizontal, double vertical) {
        Screen screen = minecraft.gui.screen();
        if (screen != null) screen.mouseScrolled(xpos, ypos, horizontal, vertical);
    }
}
