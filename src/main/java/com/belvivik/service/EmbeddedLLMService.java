/*
 * Runs prompts through a llama model, loaded from the configured path, on one daemon thread that
 * also owns the cached model. Config values are read on the caller's thread. The worker then
 * reuses the model while the path is unchanged, or closes it and loads the new one before
 * generating.
 */
package com.belvivik.service;

import com.belvivik.config.ModConfig;
import de.kherud.llama.InferenceParameters;
import de.kherud.llama.LlamaModel;
import de.kherud.llama.ModelParameters;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs prompts through the GGUF model at EMBEDDED_MODEL_PATH inside the game (llama.cpp via
 * de.kherud:llama). The model is loaded once per path and used by one daemon worker thread.
 */
public class EmbeddedLLMService {
    /**
     * A single worker serializes every load and completion, which is what lets model and modelPath
     * go unsynchronized; the daemon flag keeps the thread from holding the JVM open at exit.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "embedded-llm");
        thread.setDaemon(true);
        return thread;
    });

    // Only touched on the worker thread.
    private static LlamaModel model;
    private static String modelPath;

    /** Completes the prompt off the calling thread; a failed future if loading or generation fails. */
    public static CompletableFuture<String> generate(String prompt) {
        String path = ModConfig.EMBEDDED_MODEL_PATH.get();
        float temperature = ModConfig.OLLAMA_TEMPERATURE.get().floatValue();
        int maxTokens = ModConfig.OLLAMA_MAX_TOKENS.get();
        return CompletableFuture.supplyAsync(() -> {
            // The old state is cleared before loading, so a failed load leaves modelPath null and
            // the next call tries the same path again instead of using a closed model.
            if (!path.equals(modelPath)) {
                if (model != null) model.close();
                model = null;
                modelPath = null;
                try {
                    // The default context of 4096 tokens holds a wish prompt and its answer.
                    model = new LlamaModel(new ModelParameters().setModel(path).disableLog());
                } catch (RuntimeException e) {
                    throw new IllegalStateException("Could not load the embedded model " + path + ": " + e.getMessage(), e);
                }
                modelPath = path;
            }
            try {
                return model.complete(new InferenceParameters(prompt).setNPredict(maxTokens).setTemperature(temperature));
            } catch (RuntimeException e) {
                throw new IllegalStateException("Embedded generation failed: " + e.getMessage(), e);
            }
        }, WORKER);
    }
}
