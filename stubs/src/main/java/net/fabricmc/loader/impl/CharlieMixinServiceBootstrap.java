// Stand-in for Fabric Loader's Mixin service bootstrap: names the host's Mixin service.
package net.fabricmc.loader.impl;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public class CharlieMixinServiceBootstrap implements IMixinServiceBootstrap {
    @Override public String getName() { return "CharlieHost"; }
    @Override public String getServiceClassName() { return CharlieMixinService.class.getName(); }
    @Override public void bootstrap() { }
}
