// Stand-in for what Fabric Loader does at start: a java agent that boots the real Mixin library,
// adds the configs named by the "mixins" of every fabric.mod.json on the class path, and hands
// net/minecraft/ classes to the Mixin transformer as they load.
package net.fabricmc.loader.impl;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent {

    private MixinAgent() { }

    public static void premain(String args, Instrumentation inst) throws Exception {
        System.setProperty("mixin.service", CharlieMixinService.class.getName());
        MixinBootstrap.init();

        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            if (!mod.json().has("mixins")) continue;
            for (JsonElement entry : mod.json().getAsJsonArray("mixins")) {
                if (entry.isJsonPrimitive()) {
                    Mixins.addConfiguration(entry.getAsString());
                } else {
                    JsonObject config = entry.getAsJsonObject();
                    String env = config.has("environment") ? config.get("environment").getAsString() : "*";
                    if (!env.equals("server")) Mixins.addConfiguration(config.get("config").getAsString());
                }
            }
        }

        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        IMixinTransformer transformer = ((CharlieMixinService) MixinService.getService()).createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                // Only net/minecraft/ classes are transformed; Fabric Loader applies mixins to any
                // class its loader defines, mods included.
                if (className == null || !className.startsWith("net/minecraft/")) return null;
                String name = className.replace('/', '.');
                try {
                    return transformer.transformClassBytes(name, name, bytes);
                } catch (Throwable e) {
                    // The JVM ignores exceptions thrown by a ClassFileTransformer and would load the class
                    // unchanged, so the failure is printed and the class is replaced by one whose superclass
                    // does not exist: loading it then fails with NoClassDefFoundError: MIXIN_FAILED/<class>.
                    e.printStackTrace();
                    ClassWriter failed = new ClassWriter(0);
                    failed.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, className, null, "MIXIN_FAILED/" + className, null);
                    failed.visitEnd();
                    return failed.toByteArray();
                }
            }
        });
    }
}
