// Stand-in of Minecraft's LocalPlayer: the player as the client sees it.
package net.minecraft.client.player;

import net.minecraft.client.main.Main;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public LocalPlayer() {
        super(new Level(true));
    }

    @Override
    public boolean isCreative() {
        return Main.player().isCreative();
    }
}
