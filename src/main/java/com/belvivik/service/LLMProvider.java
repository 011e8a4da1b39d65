/*
 * Common type for answer sources: generate returns a future of OllamaResponse whatever the
 * provider, and getProviderName returns its short name.
 */
package com.belvivik.service;

import java.util.concurrent.CompletableFuture;

/**
 * A language model that answers a prompt. Errors are reported as a failed future, never thrown.
 */
public abstract class LLMProvider {
    public abstract CompletableFuture<OllamaClient.OllamaResponse> generate(String prompt, String model);

    public abstract String getProviderName();
}
