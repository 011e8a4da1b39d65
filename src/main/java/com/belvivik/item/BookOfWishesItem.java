/*
 * Item behind the book: a right-click on the server asks that player's client to open the wish
 * screen, and both sides report success, so the use counts as handled and the hand swings.
 */
package com.belvivik.item;

import com.belvivik.network.ModNetwork;
import com.belvivik.network.OpenBookScreenPayload;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The Book of Wishes. Using it tells the client to open the wish screen.
 */
public class BookOfWishesItem extends Item {

    public BookOfWishesItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
        // The screen exists only on the client, so the server sends a payload telling it to open.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            ModNetwork.sendToPlayer(serverPlayer, new OpenBookScreenPayload());
        }
        // The stack is returned unchanged, so using the book never consumes or alters it.
        return InteractionResultHolder.success(player.getItemInHand(usedHand));
    }
}
