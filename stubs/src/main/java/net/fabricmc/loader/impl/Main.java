// Stand-in for what Fabric Loader and Minecraft do at start: builds the client, calls each mod's
// client entrypoint (from its fabric.mod.json), runs a few ticks and one frame, then shuts down.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.client.Minecraft;

public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        Minecraft client = Minecraft.getInstance();
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            JsonObject entrypoints = mod.json().getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has("client")) continue;
            for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
                // Only plain class names work here; Fabric Loader also takes "Class::member" and
                // objects with a value.
                Class<?> type = Class.forName(entrypoint.getAsString());
                ((ClientModInitializer) type.getDeclaredConstructor().newInstance()).onInitializeClient();
            }
        }
        for (int i = 0; i < 20; i++) client.tick();
        System.out.println("Frame drawn: " + client.frame().calls.size() + " draw calls");
        client.stop();
        System.exit(0);
    }
}
