// Stand-in of Minecraft's MobEffect: a status effect.
package net.minecraft.world.effect;

public class MobEffect {
}
