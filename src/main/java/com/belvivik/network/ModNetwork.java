/*
 * Wires the mod's custom packets into NeoForge's networking. register adds a listener to the mod
 * event bus, and it must be called before RegisterPayloadHandlersEvent fires. The listener
 * registers four payload types under the "thebookofwishes" namespace, three server-to-client and
 * one client-to-server. Each handler defers its work with enqueueWork, and sendToPlayer is the
 * shared path for outgoing server-to-client payloads.
 */
package com.belvivik.network;

import com.belvivik.client.ClientEvents;
import com.belvivik.server.WishProcessingManager;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ModNetwork {

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(ModNetwork::onRegisterPayloads);
    }

    private static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        // All payloads below share this namespace and the version "1.0". The registrations on
        // client and server are expected to match.
        PayloadRegistrar registrar = event.registrar("thebookofwishes").versioned("1.0");

        // Server -> Client: Open book screen
        registrar.playToClient(
            OpenBookScreenPayload.TYPE,
            OpenBookScreenPayload.STREAM_CODEC,
            (OpenBookScreenPayload payload, IPayloadContext context) -> {
                // enqueueWork moves the handler onto the receiving side's main thread, where
                // opening screens is done.
                context.enqueueWork(() -> {
                    ClientEvents.handleOpenBookScreen(payload, context);
                });
            }
        );

        // Client -> Server: Submit wish
        registrar.playToServer(
            WishSubmissionPayload.TYPE,
            WishSubmissionPayload.STREAM_CODEC,
            (WishSubmissionPayload payload, IPayloadContext context) -> {
                context.enqueueWork(() -> {
                    // Runs on the server's main thread, where the player's world state can be read
                    // and changed.
                    WishProcessingManager.handleWishSubmission(payload, context);
                });
            }
        );

        // Server -> Client: AI response
        registrar.playToClient(
            WishResponsePayload.TYPE,
            WishResponsePayload.STREAM_CODEC,
            (WishResponsePayload payload, IPayloadContext context) -> {
                context.enqueueWork(() -> {
                    ClientEvents.handleWishResponse(payload, context);
                });
            }
        );

        // Server -> Client: Open mod list GUI
        registrar.playToClient(
            OpenModListPayload.TYPE,
            OpenModListPayload.STREAM_CODEC,
            (OpenModListPayload payload, IPayloadContext context) -> {
                context.enqueueWork(() -> {
                    // This handler is what turns the /wishes modlist command into an open
                    // ModListScreen on the client.
                    ClientEvents.handleOpenModList(payload, context);
                });
            }
        );
    }

    // Helper method to send to player
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        // Sends the payload only to this player's connection.
        PacketDistributor.sendToPlayer(player, payload);
    }
}
