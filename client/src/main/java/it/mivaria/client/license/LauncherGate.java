package it.mivaria.client.license;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.mivaria.client.CharlieClient;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Verifica il token di sessione emesso dal launcher prima di concedere al
 * giocatore l'accesso al resto del mod.
 *
 * Il launcher scrive nella cartella di gioco un file {@code .charlie-session-<nonce>}
 * contenente un payload firmato Ed25519 (JSON in base64) piu' la propria firma.
 * Il nonce viene letto dalla proprieta' di sistema {@code charlie.session.nonce}.
 *
 * Il payload firmato contiene: versione, nonce, pid della JVM ed expiry,
 * oltre al nome giocatore opzionale.
 */
public final class LauncherGate {

    /** Chiave pubblica Ed25519 (SPKI, base64) con cui si verifica la firma del token. */
    private static final String PUBLIC_KEY_SPKI_B64 =
            "MCowBQYDK2VwAyEA3KcvR+tTaeo6h9vsm0FT5c+EIMIyLvJARUCYDxX1HqU=";
    private static final String SESSION_FILE_PREFIX = ".charlie-session-";
    private static final int PROTOCOL_VERSION = 1;
    private static final String NONCE_PROPERTY = "charlie.session.nonce";
    /** Quanto aspettare che il file del token compaia. */
    private static final long WAIT_TIMEOUT_MS = 20000L;

    private static final long WAIT_INTERVAL_MS = 250;
    private static String playerName;
    private LauncherGate() {
    }

    /**
     * Null until verify succeeds, and also null when the payload has no name.
     */
    public static String getPlayerName() {
        return playerName;
    }

    /**
     * Verifica bloccante. Torna {@code true} solo se il token e' presente,
     * non scaduto, firmato e legato a questo nonce e a questa JVM.
     */
    public static boolean verify() {
        String nonce = System.getProperty(NONCE_PROPERTY);
        // The nonce must be 16 to 64 lowercase hex characters. This also keeps the file name built
        // from it free of path separators.
        if (nonce == null || !nonce.matches("[0-9a-f]{16,64}")) {
            return false;
        }

        Path tokenPath = FabricLoader.getInstance().getGameDir()
                .resolve(SESSION_FILE_PREFIX + nonce);
        // Waits up to WAIT_TIMEOUT_MS for the launcher to write the file. Null means a timeout, an
        // interrupt, or no file.
        String raw = readWithTimeout(tokenPath);
        if (raw == null) {
            return false;
        }

        try {
            JsonObject envelope = JsonParser.parseString(raw).getAsJsonObject();
            byte[] payloadBytes = Base64.getDecoder().decode(envelope.get("payload").getAsString());
            byte[] signature = Base64.getDecoder().decode(envelope.get("sig").getAsString());

            // The signature is checked over the raw payload bytes before any field in them is
            // read.
            if (!signatureValid(payloadBytes, signature)) {
                return false;
            }

            JsonObject payload = JsonParser.parseString(new String(payloadBytes, StandardCharsets.UTF_8))
                    .getAsJsonObject();
            // Each field binds the token: protocol version, the same nonce as the file name, this
            // JVM's pid, and an expiry in epoch milliseconds.
            if (payload.get("v").getAsInt() != PROTOCOL_VERSION) {
                return false;
            }
            if (!nonce.equals(payload.get("nonce").getAsString())) {
                return false;
            }
            if (payload.get("pid").getAsLong() != ProcessHandle.current().pid()) {
                return false;
            }
            if (System.currentTimeMillis() > payload.get("exp").getAsLong()) {
                return false;
            }

            playerName = payload.has("name") ? payload.get("name").getAsString() : null;
            return true;
        } catch (RuntimeException ignored) {

            return false;
        }
    }

    private static String readWithTimeout(Path path) {
        long deadline = System.currentTimeMillis() + WAIT_TIMEOUT_MS;
        // Polls every WAIT_INTERVAL_MS, so roughly 80 tries in 20 s. Read errors are treated like
        // a missing file and retried until the deadline.
        while (true) {
            try {
                if (Files.exists(path)) {
                    return Files.readString(path, StandardCharsets.UTF_8);
                }
            } catch (Exception ignored) {
            }
            if (System.currentTimeMillis() >= deadline) {
                return null;
            }
            try {
                Thread.sleep(WAIT_INTERVAL_MS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see it.
                Thread.currentThread().interrupt();
                return null;
            }
        }
    }

    /**
     * Any key, algorithm, or format error is logged and counts as an invalid signature.
     */
    private static boolean signatureValid(byte[] payload, byte[] signature) {
        try {
            PublicKey key = KeyFactory.getInstance("Ed25519")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY_SPKI_B64)));
            Signature verifier = Signature.getInstance("Ed25519");
            verifier.initVerify(key);
            verifier.update(payload);
            return verifier.verify(signature);
        } catch (Exception ex) {
            CharlieClient.LOGGER.error("Verifica della sessione non riuscita", ex);
            return false;
        }
    }
}
