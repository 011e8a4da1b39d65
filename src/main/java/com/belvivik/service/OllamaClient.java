/*
 * Ollama-backed provider: generate builds one non-streaming JSON request from the current config
 * and hands it to attempt. attempt sends it on the shared HttpClient and, on any failure, resends
 * the identical request until the retry count runs out. The caller only ever sees a future that
 * completes with the text or fails with a message naming the URI.
 */
package com.belvivik.service;

import com.belvivik.config.ModConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

/**
 * The Ollama provider: posts the prompt to OLLAMA_ENDPOINT + "/api/generate" and reads the answer's
 * "response" field.
 */
public class OllamaClient extends LLMProvider {
    /**
     * One client is shared by every instance, since WishProcessingManager creates a new
     * OllamaClient for each wish.
     */
    private static final HttpClient HTTP = HttpClient.newHttpClient();

    /** The text a provider generated. */
    public record OllamaResponse(String text) {
        public static OllamaResponse ok(String text) { return new OllamaResponse(text); }
    }

    /** Sends the request asynchronously; a failure (or a non-200 status) is retried OLLAMA_RETRY_ATTEMPTS times. */
    @Override
    public CompletableFuture<OllamaResponse> generate(String prompt, String model) {
        JsonObject options = new JsonObject();
        options.addProperty("temperature", ModConfig.OLLAMA_TEMPERATURE.get());
        options.addProperty("num_predict", ModConfig.OLLAMA_MAX_TOKENS.get());
        JsonObject body = new JsonObject();
        body.addProperty("model", model);
        body.addProperty("prompt", prompt);
        // With stream set to false, Ollama returns the whole answer as one JSON object, which is
        // what the single parse in attempt expects.
        body.addProperty("stream", false);
        body.add("options", options);
        HttpRequest request = HttpRequest.newBuilder(URI.create(ModConfig.OLLAMA_ENDPOINT.get() + "/api/generate"))
            .timeout(Duration.ofSeconds(ModConfig.OLLAMA_TIMEOUT_SECONDS.get()))
            .header("Content-Type", "application/json")
            .POST(HttpRequest.BodyPublishers.ofString(body.toString()))
            .build();
        return attempt(request, ModConfig.OLLAMA_RETRY_ATTEMPTS.get());
    }

    /** One try; on failure the next one, until no retries are left. */
    private CompletableFuture<OllamaResponse> attempt(HttpRequest request, int retriesLeft) {
        return HTTP.sendAsync(request, HttpResponse.BodyHandlers.ofString()).thenApply(r -> {
            if (r.statusCode() != 200) {
                throw new IllegalStateException("HTTP " + r.statusCode() + " " + r.body());
            }
            // A body without a string response field throws here and is retried just like a
            // network error.
            return OllamaResponse.ok(JsonParser.parseString(r.body()).getAsJsonObject().get("response").getAsString());
        }).handle((response, e) -> {
            if (e == null) return CompletableFuture.completedFuture(response);
            // Retries start at once with no delay; with 2 retries left, a failure leads to calls
            // with 1 and then 0 before the request gives up.
            if (retriesLeft > 0) return attempt(request, retriesLeft - 1);
            Throwable cause = e instanceof CompletionException && e.getCause() != null ? e.getCause() : e;
            return CompletableFuture.<OllamaResponse>failedFuture(new IllegalStateException(
                "Ollama request to " + request.uri() + " failed: " + cause, cause));
        }).thenCompose(f -> f);
    }

    @Override public String getProviderName() { return "ollama"; }
}
