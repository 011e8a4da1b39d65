// Stand-in of Minecraft's MinecraftServer: runs tasks on the game's main thread.
package net.minecraft.server;

import java.util.concurrent.Executor;
import net.minecraft.client.main.Main;

public class MinecraftServer implements Executor {
    @Override
    public void execute(Runnable task) {
        Main.enqueue(task);
    }
}
