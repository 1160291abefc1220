// Stand-in for Fabric Loader's ModContainer and its metadata, read from a fabric.mod.json.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;

public final class ModContainer {

    private final JsonObject json;

    ModContainer(JsonObject json) {
        this.json = json;
    }

    /** The mod's fabric.mod.json. */
    public JsonObject json() {
        return json;
    }

    public Metadata getMetadata() {
        return new Metadata();
    }

    public final class Metadata {

        public String getId() {
            return json.get("id").getAsString();
        }

        public Version getVersion() {
            return new Version(json.get("version").getAsString());
        }
    }

    public record Version(String getFriendlyString) {
    }
}
