// Stand-in of Minecraft's client: the open screen, the local player and the font. The GUI is
// 427 x 240 pixels.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static Minecraft instance;
    public final Font font = new Font();
    public Screen screen;
    public LocalPlayer player;

    public Minecraft(LocalPlayer player) {
        this.player = player;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public void setScreen(Screen screen) {
        if (this.screen != null) this.screen.removed();
        // A null screen stays null here; Minecraft opens the title screen when no world is loaded.
        this.screen = screen;
        if (screen != null) screen.init(this, 427, 240);
    }
}
