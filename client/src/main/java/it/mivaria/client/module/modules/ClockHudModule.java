/*
 * Shows the real local time as HH:mm. The formatted string is rebuilt only when the minute count
 * since the epoch changes, and reused on every other call.
 */
package it.mivaria.client.module.modules;

import it.mivaria.client.module.TextHudModule;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import net.minecraft.client.Minecraft;

public class ClockHudModule extends TextHudModule {

    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("HH:mm");
    /**
     * Long.MIN_VALUE never equals a real minute, so the first call always formats the time.
     */
    private long minute = Long.MIN_VALUE;
    private String cached = "";

    public ClockHudModule() {
        super("clock", "Orologio", "Mostra l'ora reale.", false, 4, 46);
    }

    @Override
    protected String text(Minecraft client) {
        // Riformatta l'ora solo quando cambia il minuto.
        long now = System.currentTimeMillis() / 60000L;
        if (now != minute) {
            minute = now;
            cached = LocalTime.now().format(FORMAT);
        }
        return cached;
    }
}
