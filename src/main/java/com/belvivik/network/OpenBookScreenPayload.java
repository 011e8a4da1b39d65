/*
 * Empty server-to-client signal: the type id names the payload on the wire, and the unit codec
 * writes no bytes and hands back one shared instance when decoding.
 */
package com.belvivik.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server -> Client payload to open the book screen.
 * Sent when a player uses the Book of Wishes.
 */
public record OpenBookScreenPayload() implements CustomPacketPayload {

    public static final Type<OpenBookScreenPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("thebookofwishes", "open_book_screen")
    );

    /**
     * Every instance of this fieldless record is equal, so decoding can return the one built here.
     */
    public static final StreamCodec<FriendlyByteBuf, OpenBookScreenPayload> STREAM_CODEC = StreamCodec.unit(
        new OpenBookScreenPayload()
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
