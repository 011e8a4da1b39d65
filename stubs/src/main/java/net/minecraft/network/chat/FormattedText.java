// Stand-in of Minecraft's FormattedText: text that can be drawn and wrapped.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
