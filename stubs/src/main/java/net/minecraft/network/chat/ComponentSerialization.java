// Stand-in for Minecraft's ComponentSerialization: the codec that turns a component (text, style,
// siblings) into JSON and back.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.resources.Identifier;

public final class ComponentSerialization {

    public static final Codec<Component> CODEC = new Codec<>() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Component input) {
            // The ops argument is ignored and the result is always a Gson JsonElement, unlike
            // Minecraft's codec, which encodes through any DynamicOps.
            return DataResult.success((T) encode(input));
        }

        @Override
        public <T> DataResult<Component> parse(DynamicOps<T> ops, T input) {
            try {
                return DataResult.success(decode((JsonElement) input));
            } catch (RuntimeException e) {
                return DataResult.error(String.valueOf(e.getMessage()));
            }
        }
    };

    private ComponentSerialization() {
    }

    private static JsonElement encode(Component component) {
        JsonObject json = new JsonObject();
        json.addProperty("text", component.text());
        Style style = component.getStyle();
        // Colours always go out as #RRGGBB, whereas Minecraft writes the names of the named
        // formatting colours, such as red.
        if (style.color() != null) json.addProperty("color", String.format("#%06X", style.color()));
        if (style.italic()) json.addProperty("italic", true);
        if (style.font() instanceof FontDescription.Resource font) json.addProperty("font", font.id().toString());
        if (!component.getSiblings().isEmpty()) {
            JsonArray extra = new JsonArray();
            for (Component sibling : component.getSiblings()) extra.add(encode(sibling));
            json.add("extra", extra);
        }
        return json;
    }

    private static Component decode(JsonElement element) {
        if (element.isJsonPrimitive()) return Component.literal(element.getAsString());
        JsonObject json = element.getAsJsonObject();
        MutableComponent component = Component.literal(json.get("text").getAsString());
        Integer color = json.has("color") ? Integer.parseInt(json.get("color").getAsString().substring(1), 16) : null;
        FontDescription font = json.has("font")
                ? new FontDescription.Resource(Identifier.parse(json.get("font").getAsString())) : null;
        component.setStyle(new Style(color, json.has("italic") && json.get("italic").getAsBoolean(), font));
        if (json.has("extra")) {
            for (JsonElement sibling : json.getAsJsonArray("extra")) component.append(decode(sibling));
        }
        return component;
    }
}
