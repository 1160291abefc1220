/*
 * Starts one client in a game with the default locale set to ROOT, so the coordinates print with a
 * dot, as the regex expects. The first test enables every HUD module and gives the player a
 * position, a facing, a 42 ms entry in the player list and a chestplate. It then matches the whole
 * frame's text in drawing order plus two exact draw calls, and checks that hideGui empties the
 * frame. The second feeds presses straight to the mouse handler and reads the CPS line.
 */
package it.mivaria.client.hud;

import static org.junit.jupiter.api.Assertions.*;

import it.mivaria.client.CharlieClient;
import it.mivaria.client.TestClient;
import it.mivaria.client.module.HudModule;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Call;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The HUD overlay draws the enabled HUD modules in place; the CPS HUD counts mouse presses. */
class HudOverlayTest {

    private static Minecraft client;

    @BeforeAll
    static void startGame() throws Exception {
        Locale.setDefault(Locale.ROOT);
        client = TestClient.startInGame();
    }

    @Test
    void enabledHudModulesAreDrawnInPlaceWithTheirText() {
        for (HudModule hud : CharlieClient.getModuleManager().getHudModules()) hud.setEnabled(true);
        client.player.setPos(1.5, 64, -3);
        client.player.setRot(180, 0);
        client.getConnection().addPlayer(new PlayerInfo(client.user, 42));
        client.player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
        HudModule coords = hud("coords");
        // A negative position is measured from the right and bottom edges, as the two traced calls
        // below show.
        coords.setPosition(-10, -20);
        coords.setScale(2.0f);

        GuiGraphicsExtractor g = client.frame();
        assertTrue(String.join("\n", g.texts()).matches("\\d+ FPS\nXYZ: 1.5 / 64.0 / -3.0\n42 ms\n\\d\\d:\\d\\d\n"
                + "Nord \\(-Z\\)\nCPS: \\d+ \\| \\d+\nRAM: \\d+ / \\d+ MB\nW\nA\nS\nD\nSX\nDX\n———"), g.texts()::toString);
        // 22 characters: 138 px wide box, 276 at scale 2, anchored 10 px from the right and 20 from the bottom.
        assertTrue(g.calls.contains(new Call("text", 147, 200, 411, 218, 0xFFFFFFFF, "XYZ: 1.5 / 64.0 / -3.0")));
        // Armor at (4, -60): a 90 px column ending 60 px above the bottom; the chest is its second row.
        assertTrue(g.calls.contains(new Call("item", 5, 109, 21, 125, 0, "Iron Chestplate")));

        client.options.hideGui = true;
        // With hideGui on, the frame holds no draw calls at all; the flag is reset so the other
        // test draws normally.
        assertEquals(List.of(), client.frame().calls);
        client.options.hideGui = false;
    }

    @Test
    void cpsHudShowsLeftAndRightPressesOfTheLastSecond() {
        hud("cps").setEnabled(true);
        // Two presses of button 0 and one of button 1 give 'CPS: 2 | 1'; button 2 counts on
        // neither side.
        for (int button : new int[] {0, 0, 1, 2}) click(button);

        assertTrue(client.frame().texts().contains("CPS: 2 | 1"));
    }

    /**
     * A press and a release sent straight to the handler, without moving the mouse.
     */
    private static void click(int button) {
        client.mouseHandler.onButton(0L, new MouseButtonInfo(button, 0), 1);
        client.mouseHandler.onButton(0L, new MouseButtonInfo(button, 0), 0);
    }

    private static HudModule hud(String id) {
        return CharlieClient.getModuleManager().getHudModules().stream()
                .filter(m -> m.getId().equals(id)).findFirst().orElseThrow();
    }
}
