// Stand-in of Minecraft's GuiGraphics: draws with Java2D onto an image and keeps each string it
// draws, formatting codes stripped, with its position.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.FormattedText;

public class GuiGraphics {
    private static final int[] COLORS = {0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00,
            0xAAAAAA, 0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};
    private final BufferedImage image;
    private final Graphics2D g;
    private final List<Text> texts = new ArrayList<>();

    public record Text(String text, int x, int y) {
    }

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        g = image.createGraphics();
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
    }

    public BufferedImage image() {
        return image;
    }

    public List<Text> texts() {
        return texts;
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(minX, maxX), Math.min(minY, maxY), Math.abs(maxX - minX), Math.abs(maxY - minY));
    }

    /**
     * The dropShadow flag is ignored here, unlike Minecraft, which draws a darker copy one pixel
     * down and right when it is true.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        texts.add(new Text(Font.strip(text), x, y));
        int base = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        g.setColor(new Color(base, true));
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '§' && i + 1 < text.length()) {
                int code = Character.digit(text.charAt(++i), 16);
                if (code >= 0) g.setColor(new Color(COLORS[code] | (base & 0xFF000000), true));
                if (text.charAt(i) == 'r') g.setColor(new Color(base, true));
                continue;
            }
            g.drawString(String.valueOf(c), x, y + 8);
            x += 6;
        }
        return x;
    }

    /** Breaks the text at spaces into lines no wider than lineWidth, 9 pixels apart. */
    public void drawWordWrap(Font font, FormattedText text, int x, int y, int lineWidth, int color) {
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            if (line.length() > 0 && font.width(line + " " + word) > lineWidth) {
                drawString(font, line.toString(), x, y, color, false);
                y += font.lineHeight;
                line.setLength(0);
            }
            line.append(line.length() > 0 ? " " : "").append(word);
        }
        drawString(font, line.toString(), x, y, color, false);
    }

    public void enableScissor(int minX, int minY, int maxX, int maxY) {
        // Replaces any earlier clip, unlike Minecraft, which keeps a stack of scissor areas and
        // intersects nested ones.
        g.setClip(minX, minY, maxX - minX, maxY - minY);
    }

    public void disableScissor() {
        g.setClip(null);
    }
}
