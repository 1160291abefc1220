/*
 * Checks the launcher gate without mocking it, from two sides: a plain initialization with no
 * nonce property, and a session file whose signature comes from a freshly generated Ed25519 key.
 * In the first case nothing may be exposed afterwards: no authorization, no module manager, no
 * tick listener, no HUD element and no key mapping. In the second, neither the check nor the
 * player name may succeed. The nonce property is cleared after every test, so a value set in one
 * test can't reach the other.
 */
package it.mivaria.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.mivaria.client.license.LauncherGate;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Without a launcher token the mod stays off; a token signed by another key is refused. */
class LauncherCheckTest {

    @AfterEach
    void clearNonce() {
        System.clearProperty("charlie.session.nonce");
    }

    @Test
    void withoutLauncherTheModStaysOffAndRegistersNothing() {
        new CharlieClient().onInitializeClient();

        assertFalse(CharlieClient.isAuthorized());
        assertNull(CharlieClient.getModuleManager());
        assertTrue(ClientTickEvents.END_CLIENT_TICK.listeners().isEmpty());
        assertTrue(HudElementRegistry.ELEMENTS.isEmpty());
        assertTrue(KeyMappingHelper.MOD_KEYS.isEmpty());
    }

    @Test
    void tokenSignedByAnotherKeyIsRefused() throws Exception {
        String nonce = "0123456789abcdef0123";
        // The payload carries this process's pid and an expiry 60 000 ms ahead, so those fields
        // match the current run and the refusal rests on the signing key.
        String payload = "{\"v\":1,\"nonce\":\"" + nonce + "\",\"pid\":" + ProcessHandle.current().pid()
                + ",\"exp\":" + (System.currentTimeMillis() + 60_000) + "}";
        KeyPair other = KeyPairGenerator.getInstance("Ed25519").generateKeyPair();
        Signature signer = Signature.getInstance("Ed25519");
        signer.initSign(other.getPrivate());
        signer.update(payload.getBytes(StandardCharsets.UTF_8));
        Base64.Encoder b64 = Base64.getEncoder();
        Files.createDirectories(FabricLoader.getInstance().getGameDir());
        // The session file sits in the game folder under a name built from the nonce, and holds
        // the Base64 payload and Base64 signature as JSON.
        Files.writeString(FabricLoader.getInstance().getGameDir().resolve(".charlie-session-" + nonce),
                "{\"payload\":\"" + b64.encodeToString(payload.getBytes(StandardCharsets.UTF_8))
                        + "\",\"sig\":\"" + b64.encodeToString(signer.sign()) + "\"}");
        System.setProperty("charlie.session.nonce", nonce);

        assertFalse(LauncherGate.verify());
        assertNull(LauncherGate.getPlayerName());
    }
}
