/*
 * Server-side handler for a submitted wish. It wraps the wish in a prompt together with the
 * registry context, picks a provider by its config name, and sends back whatever text results,
 * answer or error message, to the same player as a WishResponsePayload. The reply is sent later
 * through the server's task queue.
 */
package com.belvivik.server;

import com.belvivik.config.ModConfig;
import com.belvivik.network.ModNetwork;
import com.belvivik.network.WishResponsePayload;
import com.belvivik.network.WishSubmissionPayload;
import com.belvivik.service.EmbeddedProvider;
import com.belvivik.service.LLMProvider;
import com.belvivik.service.ModRegistryScanner;
import com.belvivik.service.OllamaClient;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Turns a submitted wish into a prompt, asks the configured provider, and sends the answer back to
 * the player who wished.
 */
public class WishProcessingManager {

    public static void handleWishSubmission(WishSubmissionPayload payload, IPayloadContext context) {
        // A payload from a connection that has no server player is ignored, and no reply is sent.
        if (!(context.player() instanceof ServerPlayer player)) return;

        String prompt = "A player wrote this wish in the Book of Wishes: \"" + payload.wish() + "\"\n\n"
            + ModRegistryScanner.buildRegistryContext();

        String providerName = ModConfig.LLM_PROVIDER.get();
        LLMProvider provider = switch (providerName) {
            case "ollama" -> new OllamaClient();
            case "embedded" -> new EmbeddedProvider();
            default -> null;
        };
        // An unknown name becomes a failed future rather than a throw, so it reaches the player
        // through the same reply path: genie, for example, gives Unknown LLM provider: genie.
        CompletableFuture<OllamaClient.OllamaResponse> answer = provider == null
            ? CompletableFuture.failedFuture(new IllegalArgumentException("Unknown LLM provider: " + providerName))
            : provider.generate(prompt, ModConfig.OLLAMA_MODEL.get());

        // The provider completes on its own thread; the reply is sent from the server thread.
        answer.whenComplete((response, error) -> player.getServer().execute(() -> {
            // Failures from chained stages arrive wrapped in CompletionException; unwrapping them
            // shows the player the provider's own message, not the wrapper's.
            Throwable cause = error instanceof CompletionException && error.getCause() != null ? error.getCause() : error;
            String text = cause == null ? response.text() : cause.getMessage();
            ModNetwork.sendToPlayer(player, new WishResponsePayload(text));
        }));
    }
}
