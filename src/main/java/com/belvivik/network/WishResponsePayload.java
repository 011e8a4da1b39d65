/*
 * Carries one string from server to client, either the reply text or an error message, written and
 * read as FriendlyByteBuf's length-prefixed UTF-8.
 */
package com.belvivik.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server -> Client payload carrying the AI's answer to a wish, or the error that stopped it.
 */
public record WishResponsePayload(String response) implements CustomPacketPayload {

    public static final Type<WishResponsePayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("thebookofwishes", "wish_response")
    );

    /**
     * readUtf with no argument caps the string at 32767 characters, the same cap that writeUtf
     * applies when encoding.
     */
    public static final StreamCodec<FriendlyByteBuf, WishResponsePayload> STREAM_CODEC = StreamCodec.of(
        (buf, payload) -> buf.writeUtf(payload.response()),
        buf -> new WishResponsePayload(buf.readUtf())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
