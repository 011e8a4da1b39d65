/*
 * Calls the embedded and Ollama providers directly, outside the game, against a small GGUF model
 * and an HTTP server from OllamaStandIn. Each test sets the config entries it needs, and restore
 * puts back the values captured when the instance was built.
 */
package com.belvivik.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.belvivik.config.ModConfig;
import com.sun.net.httpserver.HttpServer;
import java.net.ServerSocket;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import ollama.OllamaStandIn;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The embedded and Ollama providers, run on stubs/tiny-llama.gguf and the Ollama stand-in.
 */
class ProvidersTest {
    private static final String MODEL = "stubs/tiny-llama.gguf";
    private static final String PROMPT = "I wish for a diamond sword";

    // A new instance per test, so these hold the values from before each test.
    private final String path = ModConfig.EMBEDDED_MODEL_PATH.get();
    private final String endpoint = ModConfig.OLLAMA_ENDPOINT.get();
    private final int maxTokens = ModConfig.OLLAMA_MAX_TOKENS.get();
    private final int retries = ModConfig.OLLAMA_RETRY_ATTEMPTS.get();

    @AfterEach
    void restore() {
        ModConfig.EMBEDDED_MODEL_PATH.set(path);
        ModConfig.OLLAMA_ENDPOINT.set(endpoint);
        ModConfig.OLLAMA_MAX_TOKENS.set(maxTokens);
        ModConfig.OLLAMA_RETRY_ATTEMPTS.set(retries);
    }

    @Test
    void embeddedWithoutPathFails() {
        ModConfig.EMBEDDED_MODEL_PATH.set("");
        // The error comes out of get wrapped in an ExecutionException, in line with the rule that
        // providers fail their future instead of throwing.
        ExecutionException e = assertThrows(ExecutionException.class,
            () -> new EmbeddedProvider().generate(PROMPT, null).get());
        assertEquals("No embedded model path configured", e.getCause().getMessage());
    }

    @Test
    void embeddedGenerates() throws Exception {
        ModConfig.EMBEDDED_MODEL_PATH.set(MODEL);
        // 100 is the minimum of the range, which keeps the generation short.
        ModConfig.OLLAMA_MAX_TOKENS.set(100);
        assertFalse(new EmbeddedProvider().generate(PROMPT, null).get(60, TimeUnit.SECONDS).text().isBlank());
    }

    @Test
    void ollamaGenerates() throws Exception {
        HttpServer server = OllamaStandIn.start(MODEL, 0);
        try {
            // The endpoint is built from the port the server actually bound, read back from its
            // address.
            ModConfig.OLLAMA_ENDPOINT.set("http://127.0.0.1:" + server.getAddress().getPort());
            ModConfig.OLLAMA_MAX_TOKENS.set(100);
            assertFalse(new OllamaClient().generate(PROMPT, "tiny").get(60, TimeUnit.SECONDS).text().isBlank());
        } finally {
            server.stop(0);
        }
    }

    @Test
    void ollamaUnreachableFails() throws Exception {
        int port;
        // Opening and closing a socket on port 0 gives a port that was free a moment ago and now
        // has no listener, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        ModConfig.OLLAMA_ENDPOINT.set("http://127.0.0.1:" + port);
        // One retry means two refused attempts before the future fails.
        ModConfig.OLLAMA_RETRY_ATTEMPTS.set(1);
        assertThrows(ExecutionException.class,
            () -> new OllamaClient().generate(PROMPT, "tiny").get(60, TimeUnit.SECONDS));
    }
}
