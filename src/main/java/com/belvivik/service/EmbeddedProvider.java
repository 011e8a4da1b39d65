/*
 * Generates replies from the locally embedded model: it fails when no model path is configured,
 * otherwise delegates to EmbeddedLLMService and wraps the text as a successful OllamaClient
 * response.
 */
package com.belvivik.service;

import com.belvivik.config.ModConfig;

import java.util.concurrent.CompletableFuture;

public class EmbeddedProvider extends LLMProvider {
    @Override
    public CompletableFuture<OllamaClient.OllamaResponse> generate(String prompt, String model) {
        String modelPath = ModConfig.EMBEDDED_MODEL_PATH.get();
        // A missing or blank path is returned as a failed future rather than thrown.
        if (modelPath == null || modelPath.isBlank()) {
            return CompletableFuture.failedFuture(
                new IllegalStateException("No embedded model path configured"));
        }
        return EmbeddedLLMService.generate(prompt).thenApply(OllamaClient.OllamaResponse::ok);
    }

    @Override public String getProviderName() { return "embedded"; }
}
