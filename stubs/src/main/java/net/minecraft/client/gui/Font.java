// Stand-in of Minecraft's Font: 9 pixels high, 6 pixels a character; formatting codes take no room.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return strip(text).length() * 6;
    }

    static String strip(String text) {
        return text.replaceAll("§.", "");
    }
}
