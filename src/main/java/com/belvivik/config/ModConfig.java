/*
 * Builds the mod's single common config spec when the class loads and exposes each entry as a
 * static handle. BelviVik registers SPEC, and the rest of the mod reads a value with get() only
 * when it needs it, so an edit takes effect on the next wish. Entries are grouped into TOML tables
 * with push and pop, which is why the three provider sections can all use the key api_key without
 * clashing. Each numeric entry carries a default plus a minimum and maximum.
 */
package com.belvivik.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Common config of The Book of Wishes, stored in config/thebookofwishes-common.toml.
 * The ranges match the ones the in-game ConfigScreen shows and clamps to.
 */
public class ModConfig {

    /**
     * Assigned last in the static block, so it covers every value defined before it; NeoForge
     * throws if a value is read before this spec has been loaded.
     */
    public static final ModConfigSpec SPEC;

    // AI provider
    public static final ModConfigSpec.ConfigValue<String> LLM_PROVIDER;
    public static final ModConfigSpec.ConfigValue<String> OLLAMA_ENDPOINT;
    public static final ModConfigSpec.ConfigValue<String> OLLAMA_MODEL;
    public static final ModConfigSpec.DoubleValue OLLAMA_TEMPERATURE;
    public static final ModConfigSpec.IntValue OLLAMA_MAX_TOKENS;
    public static final ModConfigSpec.IntValue OLLAMA_TIMEOUT_SECONDS;
    public static final ModConfigSpec.IntValue OLLAMA_RETRY_ATTEMPTS;
    public static final ModConfigSpec.ConfigValue<String> EMBEDDED_MODEL_PATH;

    // Cloud APIs
    public static final ModConfigSpec.ConfigValue<String> GROQ_API_KEY;
    public static final ModConfigSpec.ConfigValue<String> GROQ_MODEL;
    public static final ModConfigSpec.ConfigValue<String> GROQ_ENDPOINT;
    public static final ModConfigSpec.ConfigValue<String> OPENAI_API_KEY;
    public static final ModConfigSpec.ConfigValue<String> OPENAI_MODEL;
    public static final ModConfigSpec.ConfigValue<String> OPENAI_ENDPOINT;
    public static final ModConfigSpec.ConfigValue<String> ANTHROPIC_API_KEY;
    public static final ModConfigSpec.ConfigValue<String> ANTHROPIC_MODEL;

    // Gameplay
    public static final ModConfigSpec.BooleanValue ENABLE_CRAFTING_RECIPE;
    public static final ModConfigSpec.IntValue COOLDOWN_SECONDS;
    public static final ModConfigSpec.IntValue MAX_WISHES_PER_BOOK;
    public static final ModConfigSpec.BooleanValue ENABLE_PAYMENT_SYSTEM;
    public static final ModConfigSpec.BooleanValue LOG_WISH_HISTORY;

    // Safety
    public static final ModConfigSpec.IntValue MAX_DESTRUCTION_RADIUS;
    public static final ModConfigSpec.BooleanValue REQUIRE_ADMIN_FOR_PVP;
    public static final ModConfigSpec.BooleanValue DENY_WISHES_TARGETING_ADMINS;
    public static final ModConfigSpec.IntValue MAX_IMMORTALITY_DURATION;

    // Mod compatibility
    public static final ModConfigSpec.BooleanValue ENABLE_REGISTRY_SCANNING;
    public static final ModConfigSpec.IntValue MAX_REGISTRY_ITEMS_PER_CATEGORY;

    // Advanced
    public static final ModConfigSpec.BooleanValue ENABLE_AI_PERSONALITIES;
    public static final ModConfigSpec.IntValue CONTEXT_CACHE_TTL_SECONDS;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        builder.push("ai");
        // WishProcessingManager matches this text exactly against ollama and embedded; any other
        // value, including the same word in a different case, makes every wish answer with an
        // error that names the provider.
        LLM_PROVIDER = builder.comment("Which provider answers wishes: ollama or embedded")
                .define("llm_provider", "ollama");
        OLLAMA_ENDPOINT = builder.define("ollama_endpoint", "http://localhost:11434");
        OLLAMA_MODEL = builder.define("ollama_model", "llama3.1");
        // Despite the OLLAMA_ names, temperature and max_tokens are also read by
        // EmbeddedLLMService, so they tune both providers.
        OLLAMA_TEMPERATURE = builder.defineInRange("temperature", 0.7, 0.0, 1.0);
        OLLAMA_MAX_TOKENS = builder.defineInRange("max_tokens", 500, 100, 10000);
        // Set on the HTTP request as a per-request timeout in seconds; each retry resends the same
        // request, so it gets the full timeout again.
        OLLAMA_TIMEOUT_SECONDS = builder.defineInRange("timeout_seconds", 60, 10, 600);
        // Counts retries after the first try, so the default 2 allows up to three requests per
        // wish and 0 allows exactly one.
        OLLAMA_RETRY_ATTEMPTS = builder.defineInRange("retry_attempts", 2, 0, 10);
        // EmbeddedLLMService reloads its model whenever this text differs from the path it last
        // loaded, so changing it swaps models on the next wish.
        EMBEDDED_MODEL_PATH = builder.comment("Path of a GGUF model file run inside the game by the embedded provider")
                .define("embedded_model_path", "");
        builder.pop();

        builder.push("groq");
        // Because the key sits under the groq table, its full path is groq.api_key; the same bare
        // name under openai and anthropic is a separate entry.
        GROQ_API_KEY = builder.define("api_key", "");
        GROQ_MODEL = builder.define("model", "llama-3.1-8b-instant");
        GROQ_ENDPOINT = builder.define("endpoint", "https://api.groq.com/openai/v1/chat/completions");
        builder.pop();

        builder.push("openai");
        OPENAI_API_KEY = builder.define("api_key", "");
        OPENAI_MODEL = builder.define("model", "gpt-4o-mini");
        OPENAI_ENDPOINT = builder.define("endpoint", "https://api.openai.com/v1/chat/completions");
        builder.pop();

        builder.push("anthropic");
        ANTHROPIC_API_KEY = builder.define("api_key", "");
        ANTHROPIC_MODEL = builder.define("model", "claude-3-5-haiku-latest");
        builder.pop();

        builder.push("gameplay");
        ENABLE_CRAFTING_RECIPE = builder.define("enable_crafting_recipe", true);
        COOLDOWN_SECONDS = builder.defineInRange("cooldown_seconds", 30, 0, 600);
        MAX_WISHES_PER_BOOK = builder.defineInRange("max_wishes_per_book", 3, 1, 100);
        ENABLE_PAYMENT_SYSTEM = builder.define("enable_payment_system", false);
        LOG_WISH_HISTORY = builder.define("log_wish_history", true);
        builder.pop();

        builder.push("safety");
        MAX_DESTRUCTION_RADIUS = builder.defineInRange("max_destruction_radius", 16, 1, 1024);
        REQUIRE_ADMIN_FOR_PVP = builder.define("require_admin_for_pvp", true);
        DENY_WISHES_TARGETING_ADMINS = builder.define("deny_wishes_targeting_admins", true);
        // Measured in seconds, up to 86400, which is one day; the Java field name leaves out the
        // unit that the file key carries.
        MAX_IMMORTALITY_DURATION = builder.defineInRange("max_immortality_seconds", 300, 0, 86400);
        builder.pop();

        builder.push("registry");
        ENABLE_REGISTRY_SCANNING = builder.define("enable_registry_scanning", true);
        MAX_REGISTRY_ITEMS_PER_CATEGORY = builder.defineInRange("max_items_per_category", 50, 0, 500);
        builder.pop();

        builder.push("advanced");
        ENABLE_AI_PERSONALITIES = builder.define("enable_ai_personalities", true);
        CONTEXT_CACHE_TTL_SECONDS = builder.defineInRange("context_cache_ttl_seconds", 60, 10, 600);
        builder.pop();

        SPEC = builder.build();
    }
}
