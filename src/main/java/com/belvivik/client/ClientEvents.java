/*
 * Reacts on the client to the three server-to-client payloads: two of them open a screen outright,
 * replacing whatever screen is up, and the third delivers the answer to a wish.
 */
package com.belvivik.client;

import com.belvivik.client.gui.BookOfWishesScreen;
import com.belvivik.client.gui.ModListScreen;
import com.belvivik.network.OpenBookScreenPayload;
import com.belvivik.network.OpenModListPayload;
import com.belvivik.network.WishResponsePayload;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client-side handlers for the payloads the server sends. ModNetwork runs them on the main client
 * thread.
 */
public class ClientEvents {

    public static void handleOpenModList(OpenModListPayload payload, IPayloadContext context) {
        // The payload carries no data; its arrival alone is the signal.
        Minecraft.getInstance().setScreen(new ModListScreen());
    }

    public static void handleOpenBookScreen(OpenBookScreenPayload payload, IPayloadContext context) {
        Minecraft.getInstance().setScreen(new BookOfWishesScreen());
    }

    /**
     * If there is neither a book screen nor a player, for example outside a world, the answer is
     * dropped without any message.
     */
    public static void handleWishResponse(WishResponsePayload payload, IPayloadContext context) {
        Minecraft minecraft = Minecraft.getInstance();
        // The answer goes into the open book; a player who closed it gets it in chat instead.
        if (minecraft.screen instanceof BookOfWishesScreen book) {
            book.setResponse(payload.response());
        } else if (minecraft.player != null) {
            minecraft.player.sendSystemMessage(Component.literal(payload.response()));
        }
    }
}
