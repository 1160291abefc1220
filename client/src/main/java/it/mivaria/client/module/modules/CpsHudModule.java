/*
 * Shows the left and right click rates from ClickTracker, for example "CPS: 7 | 3".
 */
package it.mivaria.client.module.modules;

import it.mivaria.client.module.TextHudModule;
import it.mivaria.client.util.ClickTracker;

import net.minecraft.client.Minecraft;

public class CpsHudModule extends TextHudModule {

    public CpsHudModule() {
        super("cps", "Contatore CPS", "Mostra i click al secondo.", false, 4, 88);
    }

    @Override
    protected String text(Minecraft client) {
        return "CPS: " + ClickTracker.getLeftCps() + " | " + ClickTracker.getRightCps();
    }
}
