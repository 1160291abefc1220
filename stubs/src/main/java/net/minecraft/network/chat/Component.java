// Stand-in for Minecraft's Component: styled chat text with siblings.
package net.minecraft.network.chat;

import java.util.List;

public interface Component extends FormattedText {

    String text();

    Style getStyle();

    List<Component> getSiblings();

    /** The text of this component followed by that of its siblings. */
    @Override
    default String getString() {
        StringBuilder out = new StringBuilder(text());
        for (Component sibling : getSiblings()) out.append(sibling.getString());
        return out.toString();
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent empty() {
        return new MutableComponent("");
    }
}
