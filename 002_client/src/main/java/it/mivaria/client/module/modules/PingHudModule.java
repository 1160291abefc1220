package it.mivaria.client.module.modules;

import it.mivaria.client.module.HudModule;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_640;

/** HUD: mostra il ping (latenza) verso il server. */
public class PingHudModule extends HudModule {

    public PingHudModule() {
        super("ping", "Ping", "Mostra la latenza verso il server.", false, 4, 32);
    }

    private String text(class_310 client) {
        // -1 marks an unknown ping. The player, the network handler and the list entry can each be
        // missing.
        int ping = -1;
        if (client.field_1724 != null && client.method_1562() != null) {
            class_640 entry = client.method_1562().method_2871(client.field_1724.method_5667());
            if (entry != null) ping = entry.method_2959();
        }
        // A value of 0 still shows as "0 ms"; only negative values show the placeholder.
        return ping >= 0 ? ping + " ms" : "Ping: -";
    }

    /**
     * The width follows the changing text, e.g. "5 ms" against "120 ms".
     */
    @Override public int getWidth(class_310 client) { return client.field_1772.method_1727(text(client)) + 6; }
    @Override public int getHeight(class_310 client) { return 12; }

    @Override
    public void render(class_332 context, class_310 client, int x, int y) {
        drawLine(context, client, text(client), x, y);
    }
}
