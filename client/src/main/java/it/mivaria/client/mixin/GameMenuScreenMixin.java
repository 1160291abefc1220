package it.mivaria.client.mixin;

import it.mivaria.client.CharlieClient;
import it.mivaria.client.gui.CharlieMenuButton;
import it.mivaria.client.gui.ModMenuScreen;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Aggiunge la voce MivaRia al menu di pausa. Si inietta a fine
 * {@code createPauseMenu}, cioe' quando i bottoni vanilla esistono gia':
 * spostiamo in basso "Disconnetti" e piantiamo il nostro bottone dove stava
 * quello. Senza autorizzazione il bottone non viene aggiunto.
 */
@Mixin(PauseScreen.class)
public abstract class GameMenuScreenMixin extends Screen {

    @Shadow
    private Button disconnectButton;

    protected GameMenuScreenMixin(Component title) {
        super(title);
    }

    @Inject(method = "createPauseMenu", at = @At("TAIL"))
    private void charlieclient$addCharlieButton(CallbackInfo ci) {
        // Without authorization the vanilla menu is left unchanged.
        if (!CharlieClient.isAuthorized()) {
            return;
        }

        // With no disconnect button there is no slot to take, so nothing is added.
        if (disconnectButton == null) {
            return;
        }

        // Reads the position before moving the button, because the new button takes over this
        // exact spot.
        int x = disconnectButton.getX();
        int y = disconnectButton.getY();
        int w = disconnectButton.getWidth();
        int h = disconnectButton.getHeight();

        // Disconnetti: una riga piu' in basso
        disconnectButton.setY(y + h + 4);

        addRenderableWidget(new CharlieMenuButton(x, y, w, h,
                () -> {
                    // The client may not be set when the button is pressed, so the check guards
                    // against that.
                    if (minecraft != null) {
                        minecraft.gui.setScreen(new ModMenuScreen(this));
                    }
                }));
    }
}
