/*
 * When CharlieClient reports authorization, keeps one entry whose field_3761 matches FEATURED_IP,
 * ignoring case, at index 0 of the shadowed field_3749 list, and blocks calls that would remove or
 * move it. The RETURN injection on method_2981 rebuilds the pin each time that method finishes.
 * The HEAD injections on method_2983 and method_2985 cancel those methods when they target the
 * pinned entry. Unauthorized clients pass through all three unchanged.
 */
package it.mivaria.client.mixin;

import it.mivaria.client.CharlieClient;

import java.util.List;

import net.minecraft.class_641;
import net.minecraft.class_642;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_641.class)
public abstract class ServerListMixin {
    private static final String FEATURED_IP = "mc.featured-server.example";

    @Shadow
    @Final
    private List<class_642> field_3749;

    @Inject(method = "method_2981", at = @At("RETURN"))
    private void charlieclient$addFeaturedServer(CallbackInfo ci) {
        if (!CharlieClient.isAuthorized()) {
            return;
        }

        // The first matching entry is kept so an existing object is reused and only its field_3752
        // is overwritten. removeIf then drops every match, duplicates included, so exactly one
        // pinned copy remains after the add at index 0.
        class_642 featured = null;
        for (class_642 info : field_3749) {
            if (info != null && FEATURED_IP.equalsIgnoreCase(info.field_3761)) {
                featured = info;
                break;
            }
        }

        field_3749.removeIf(info -> info != null && FEATURED_IP.equalsIgnoreCase(info.field_3761));

        if (featured == null) {
            featured = new class_642("\u00a79\u00a7lSponsorizzato", FEATURED_IP, false);
        } else {
            featured.field_3752 = "\u00a79\u00a7lSponsorizzato";
        }

        // Keep the featured entry pinned at the top of the list
        field_3749.add(0, featured);
        CharlieClient.LOGGER.info("Server sponsorizzato aggiunto in cima alla lista: {}", FEATURED_IP);
    }

    @Inject(method = "method_2983", at = @At("HEAD"), cancellable = true)
    private void charlieclient$preventFeaturedRemoval(class_642 serverInfo, CallbackInfo ci) {
        if (!CharlieClient.isAuthorized()) {
            return;
        }

        if (serverInfo != null && FEATURED_IP.equalsIgnoreCase(serverInfo.field_3761)) {
            ci.cancel();
        }
    }

    @Inject(method = "method_2985", at = @At("HEAD"), cancellable = true)
    private void charlieclient$preventFeaturedSwap(int index1, int index2, CallbackInfo ci) {
        if (!CharlieClient.isAuthorized()) {
            return;
        }

        // Cancels if either index holds the pinned entry; out-of-range indexes count as not
        // featured, so those calls reach the original method.
        if (charlieclient$isFeatured(index1) || charlieclient$isFeatured(index2)) {
            ci.cancel();
        }
    }

    private boolean charlieclient$isFeatured(int index) {
        if (index < 0 || index >= field_3749.size()) {
            return false;
        }
        class_642 info = field_3749.get(index);
        return info != null && FEATURED_IP.equalsIgnoreCase(info.field_3761);
    }
}
