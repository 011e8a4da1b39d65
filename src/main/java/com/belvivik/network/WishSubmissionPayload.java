/*
 * Carries the typed wish from the client to the server, where WishProcessingManager handles it;
 * the text is the EditBox value, which the book screen limits to 256 characters.
 */
package com.belvivik.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Client -> Server payload carrying the wish the player wrote in the book.
 */
public record WishSubmissionPayload(String wish) implements CustomPacketPayload {

    public static final Type<WishSubmissionPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("thebookofwishes", "wish_submission")
    );

    /**
     * The decoder accepts up to 32767 characters, far more than the 256 that the book's field
     * allows a player to type.
     */
    public static final StreamCodec<FriendlyByteBuf, WishSubmissionPayload> STREAM_CODEC = StreamCodec.of(
        (buf, payload) -> buf.writeUtf(payload.wish()),
        buf -> new WishSubmissionPayload(buf.readUtf())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
