// Stand-in of Minecraft's Component: a chat or screen text.
package net.minecraft.network.chat;

public interface Component extends FormattedText {

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }
}
