package com.belvivik.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server -> Client payload to open the mod list GUI.
 * Sent by the /wishes modlist command (Creative / OP only).
 */
public record OpenModListPayload() implements CustomPacketPayload {

    /**
     * This ID must be identical on client and server, or the payload is not matched.
     */
    public static final Type<OpenModListPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("thebookofwishes", "open_mod_list")
    );

    /**
     * Unit codec: no bytes are written, and decoding always yields a fresh empty payload.
     */
    public static final StreamCodec<FriendlyByteBuf, OpenModListPayload> STREAM_CODEC = StreamCodec.unit(
        new OpenModListPayload()
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
