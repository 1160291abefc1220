/*
 * Pins one featured server, matched by CharlieClient.FEATURED_ADDRESS, to the top of the saved
 * server list. After load, the list is rewritten to hold exactly one entry for that address, at
 * index 0. The remove and swap hooks then cancel calls that would delete or move that entry.
 * Address matching ignores case everywhere. Every hook does nothing unless the client is
 * authorized.
 */
package it.mivaria.client.mixin;

import it.mivaria.client.CharlieClient;

import java.util.List;

import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.ServerList;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerList.class)
public abstract class ServerListMixin {

    @Shadow @Final private List<ServerData> serverList;

    @Inject(method = "load", at = @At("RETURN"))
    private void charlieclient$addFeaturedServer(CallbackInfo ci) {
        if (!CharlieClient.isAuthorized()) return;
        String targetIp = CharlieClient.FEATURED_ADDRESS;
        
        // Cerca se esiste già il server nella lista
        ServerData featured = null;
        // The first matching entry is remembered before duplicates are removed. This keeps its
        // existing fields, and only its name is overwritten.
        for (ServerData info : serverList) {
            if (info != null && targetIp.equalsIgnoreCase(info.ip)) {
                featured = info;
                break;
            }
        }

        // Rimuove eventuali vecchie versioni del server per evitare doppioni
        serverList.removeIf(server -> server != null && targetIp.equalsIgnoreCase(server.ip));

        // Crea il server se manca e lo reinserisce in cima alla lista
        if (featured == null) {
            // A new OTHER entry is built only when no saved entry had the featured address.
            featured = new ServerData(CharlieClient.FEATURED_NAME, targetIp, ServerData.Type.OTHER);
        } else {
            // Forza il nome corretto se esisteva già
            featured.name = CharlieClient.FEATURED_NAME;
        }
        
        // Inserisce in cima (indice 0)
        serverList.add(0, featured);
        
        // This is logged on every load, including when the entry already existed and was only
        // moved.
        CharlieClient.LOGGER.info("Server sponsorizzato aggiunto in cima alla lista: {}", targetIp);
    }

    @Inject(method = "remove", at = @At("HEAD"), cancellable = true)
    private void charlieclient$preventFeaturedRemoval(ServerData serverInfo, CallbackInfo ci) {
        if (!CharlieClient.isAuthorized()) return;
        if (serverInfo != null && CharlieClient.FEATURED_ADDRESS.equalsIgnoreCase(serverInfo.ip)) {
            ci.cancel();
        }
    }

    @Inject(method = "swap", at = @At("HEAD"), cancellable = true)
    private void charlieclient$preventFeaturedSwap(int index1, int index2, CallbackInfo ci) {
        if (!CharlieClient.isAuthorized()) return;
        // A swap is refused if either index holds the featured entry. This also stops another
        // server from being moved into slot 0.
        if (charlieclient$isFeatured(index1) || charlieclient$isFeatured(index2)) {
            ci.cancel();
        }
    }

    private boolean charlieclient$isFeatured(int index) {
        // Out-of-range indices count as not featured, so vanilla handles them unchanged.
        if (index < 0 || index >= serverList.size()) return false;
        ServerData info = serverList.get(index);
        return info != null && CharlieClient.FEATURED_ADDRESS.equalsIgnoreCase(info.ip);
    }
}
