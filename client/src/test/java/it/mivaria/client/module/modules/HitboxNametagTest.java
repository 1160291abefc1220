/*
 * Checks three things on one in-game client. First, the hitbox module turns on the hitbox debug
 * entry and tints hitbox states in the configured colour. Second, a bound toggle key flips the
 * module, stores its state and shows a status line. Third, the self-nametag module and the
 * hideOthers option decide which nametags the avatar renderer extracts. Tests share the client and
 * config, and each starts by setting the module state it needs.
 */
package it.mivaria.client.module.modules;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.platform.InputConstants;

import it.mivaria.client.CharlieClient;
import it.mivaria.client.TestClient;
import it.mivaria.client.config.ConfigManager;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.debug.DebugScreenEntries;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.HitboxRenderState;
import net.minecraft.world.entity.Avatar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Hitboxes forced on in the chosen colour, with their toggle key; nametags as chosen. */
class HitboxNametagTest {

    private static Minecraft client;

    @BeforeAll
    static void startGame() throws Exception {
        client = TestClient.startInGame();
    }

    @Test
    void hitboxModuleForcesHitboxesInTheChosenColour() {
        HitboxModule hitbox = HitboxModule.getInstance();
        hitbox.setEnabled(false);
        // Built as white, 1, 1, 1; its colour getters are read back while the module is on and
        // again after it is off.
        HitboxRenderState box = new HitboxRenderState(0, 0, 0, 1, 1, 1, 1f, 1f, 1f);
        assertFalse(client.getEntityRenderDispatcher().shouldRenderHitboxes());

        // 0x33, 0x66 and 0x99 are 51, 102 and 153 out of 255, which gives the 0.2, 0.4 and 0.6
        // asserted below.
        ConfigManager.get().hitbox.color = 0xFF336699;
        hitbox.setEnabled(true);
        // The hitbox entry must show as enabled both through the single-entry check and in the
        // enabled set.
        assertTrue(client.debugEntries.isCurrentlyEnabled(DebugScreenEntries.ENTITY_HITBOXES));
        assertTrue(client.debugEntries.getCurrentlyEnabled().contains(DebugScreenEntries.ENTITY_HITBOXES));
        assertTrue(client.getEntityRenderDispatcher().shouldRenderHitboxes());
        assertEquals(List.of(0.2f, 0.4f, 0.6f), List.of(box.red(), box.green(), box.blue()));

        hitbox.setEnabled(false);
        assertFalse(client.getEntityRenderDispatcher().shouldRenderHitboxes());
        // Once the module is off, the box reports its own white red channel again.
        assertEquals(1f, box.red());
    }

    @Test
    void boundToggleKeyFlipsHitboxSavesAndShowsIt() {
        HitboxModule hitbox = HitboxModule.getInstance();
        hitbox.setEnabled(false);
        // Binds the hitbox toggle to key 11, the one pressH sends. resetMapping rebuilds the key
        // lookup so the new binding is used.
        CharlieClient.getToggleHitboxKey().setKey(InputConstants.Type.KEYBOARD.getOrCreate(11));
        KeyMapping.resetMapping();

        pressH();
        assertTrue(hitbox.isEnabled());
        // The new state is already in moduleStates with no explicit save call.
        assertEquals(true, ConfigManager.get().moduleStates.get("hitbox"));
        // The status text is checked in the next rendered frame.
        assertTrue(client.frame().texts().contains("Hitbox: ON"));

        pressH();
        assertFalse(hitbox.isEnabled());
        assertEquals(false, ConfigManager.get().moduleStates.get("hitbox"));
        assertTrue(client.frame().texts().contains("Hitbox: OFF"));
    }

    @Test
    void ownNametagInThirdPersonOnlyAndOthersHiddenWhenChosen() {
        SelfNametagModule.getInstance().setEnabled(true);
        // Your own nametag stays hidden in first person even with the module on.
        assertNull(extract(client.player).nameTag, "first person");

        client.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        AvatarRenderState own = extract(client.player);
        assertEquals("Player", own.nameTag.getString());
        // A shown tag comes with its attachment point set.
        assertNotNull(own.nameTagAttachment);
        client.options.hideGui = true;
        assertNull(extract(client.player).nameTag, "HUD hidden");
        client.options.hideGui = false;
        client.options.setCameraType(CameraType.FIRST_PERSON);

        // Another avatar gets its tag by default, and hideOthers removes it.
        Avatar other = new Avatar(UUID.randomUUID(), "Other");
        assertEquals("Other", extract(other).nameTag.getString());
        ConfigManager.get().nametag.hideOthers = true;
        assertNull(extract(other).nameTag);
    }

    /**
     * Ticks after both the press and the release, so each is handled before the next.
     */
    private static void pressH() {
        client.keyboardHandler.keyPress(0L, 1, new KeyEvent(11, 0, 0));
        client.tick();
        client.keyboardHandler.keyPress(0L, 0, new KeyEvent(11, 0, 0));
        client.tick();
    }

    /**
     * Extracts with a fresh renderer and partial tick 0, so no renderer state carries over between
     * calls.
     */
    private static AvatarRenderState extract(Avatar avatar) {
        AvatarRenderState state = new AvatarRenderState();
        new AvatarRenderer().extractRenderState(avatar, state, 0f);
        return state;
    }
}
