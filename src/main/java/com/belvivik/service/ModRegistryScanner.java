package com.belvivik.service;

import com.belvivik.config.ModConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;

/**
 * Scans all registered mod items, blocks, entities, and effects at runtime.
 * Provides structured data for the AI prompt.
 * Groups everything by mod/namespace so the AI knows what each mod offers.
 */
public class ModRegistryScanner {

    // Thread-safe cache — rebuilt periodically or on-demand
    private static volatile RegistryCache cache;

    /**
     * Cached scan results organized by mod namespace.
     */
    private record RegistryCache(
        Map<String, List<String>> items,
        Map<String, List<String>> blocks,
        Map<String, List<String>> entities,
        Map<String, List<String>> effects,
        Map<String, List<String>> enchantments,
        Map<String, List<String>> fluids,
        // Mod metadata
        Map<String, ModInfo> modInfo
    ) {}

    public record ModInfo(String modId, String displayName, String version, String description) {}

    /** Get items grouped by mod namespace. */
    public static Map<String, List<String>> getItemsByMod() {
        ensureScanned();
        return cache.items();
    }

    /** Get blocks grouped by mod namespace. */
    public static Map<String, List<String>> getBlocksByMod() {
        ensureScanned();
        return cache.blocks();
    }

    /** Get entities grouped by mod namespace. */
    public static Map<String, List<String>> getEntitiesByMod() {
        ensureScanned();
        return cache.entities();
    }

    /** Get status effects grouped by mod namespace. */
    public static Map<String, List<String>> getEffectsByMod() {
        ensureScanned();
        return cache.effects();
    }

    /** Get enchantments grouped by mod namespace. */
    public static Map<String, List<String>> getEnchantmentsByMod() {
        ensureScanned();
        return cache.enchantments();
    }

    /** Get fluids grouped by mod namespace. */
    public static Map<String, List<String>> getFluidsByMod() {
        ensureScanned();
        return cache.fluids();
    }

    /** Get metadata about all registered mods. */
    public static Map<String, ModInfo> getModInfo() {
        ensureScanned();
        return cache.modInfo();
    }

    /**
     * Ensures the cache is populated.
     * A new full scan is triggered once the cache is older than 5 minutes.
     */
    private static volatile long lastScanTime = 0;
    /**
     * This is 300000 ms.
     */
    private static final long SCAN_INTERVAL_MS = 5 * 60 * 1000L; // 5 minutes

    private static void ensureScanned() {
        long now = System.currentTimeMillis();
        // After 5 minutes the next caller rebuilds the whole cache itself and blocks until the
        // scan is done.
        if (cache == null || (now - lastScanTime) >= SCAN_INTERVAL_MS) {
            scanAll();
        }
    }

    /**
     * Scans all built-in registries and groups the results by mod namespace.
     * This is the heavy operation — iterates every registered item, block, entity, etc.
     */
    private static synchronized void scanAll() {
        long now = System.currentTimeMillis();
        // This check is repeated inside the lock so that threads queued behind a rebuild reuse its
        // result instead of scanning again.
        if (cache != null && (now - lastScanTime) < SCAN_INTERVAL_MS) {
            return; // another thread already finished
        }

        // A value of zero or below means no per-mod limit (see the trim below).
        int maxPerCategory = ModConfig.MAX_REGISTRY_ITEMS_PER_CATEGORY.get();

        Map<String, List<String>> items = scanRegistry(BuiltInRegistries.ITEM, maxPerCategory);
        Map<String, List<String>> blocks = scanRegistry(BuiltInRegistries.BLOCK, maxPerCategory);
        Map<String, List<String>> entities = scanRegistry(BuiltInRegistries.ENTITY_TYPE, maxPerCategory);
        Map<String, List<String>> effects = scanRegistry(BuiltInRegistries.MOB_EFFECT, maxPerCategory);
        Map<String, List<String>> enchantments = scanEnchantments(maxPerCategory);
        Map<String, List<String>> fluids = scanRegistry(BuiltInRegistries.FLUID, maxPerCategory);

        // Build mod metadata from the loaded mod list
        Map<String, ModInfo> modInfo = scanModMetadata();

        cache = new RegistryCache(
            items, blocks, entities, effects, enchantments, fluids, modInfo
        );
        // The time is taken before scanning, so the 5-minute interval is counted from the start of
        // the last scan.
        lastScanTime = now;
    }

    /**
     * Scans a registry and groups entries by mod namespace (the part before ':').
     * Excludes air/special entries.
     */
    private static <T> Map<String, List<String>> scanRegistry(
            Registry<T> registry, int maxPerCategory) {

        // Group by mod namespace
        Map<String, List<String>> grouped = new TreeMap<>(); // TreeMap for sorted mod order

        registry.forEach(element -> {
            ResourceLocation key = registry.getKey(element);
            if (key == null) return;

            String path = key.getPath();
            // "air" is skipped in every namespace, not only vanilla, as are paths starting with
            // "__".
            if (path.equals("air") || path.startsWith("__")) return;

            String modId = key.getNamespace();
            String fullName = key.toString(); // "namespace:path"

            grouped.computeIfAbsent(modId, k -> new ArrayList<>()).add(fullName);
        });

        // Trim each mod's list to maxPerCategory
        for (Map.Entry<String, List<String>> entry : grouped.entrySet()) {
            List<String> values = entry.getValue();
            if (maxPerCategory > 0 && values.size() > maxPerCategory) {
                // The kept entries are the first N in registry iteration order, not the
                // alphabetically first. With N=3 and entries c, a, b, d, the result is a, b, c.
                entry.setValue(new ArrayList<>(values.subList(0, maxPerCategory)));
            }
            // Sorting happens after the trim, so it only orders the entries that were kept.
            Collections.sort(entry.getValue());
        }

        return grouped;
    }

    /** Enchantments are not scanned; always returns an empty map. */
    private static Map<String, List<String>> scanEnchantments(int maxPerCategory) {
        // The parameter is unused. Callers get an empty TreeMap, so no namespace enters the
        // context through enchantments.
        return new TreeMap<>();
    }

    /** Collects mod metadata from the NeoForge mod list. */
    private static Map<String, ModInfo> scanModMetadata() {
        Map<String, ModInfo> mods = new LinkedHashMap<>();

        try {
            ModList.get().forEachModContainer(
                (modId, container) -> {
                    // Look up the container's metadata
                    Optional<? extends ModContainer> containerById =
                        ModList.get().getModContainerById(modId);
                    containerById.ifPresent(mod -> {
                        String displayName = mod.getModInfo().getDisplayName();
                        // If getVersion() returns null, toString() throws. The catch below then
                        // rebuilds every entry with minimal metadata.
                        String version = mod.getModInfo().getVersion().toString();
                        String description = mod.getModInfo().getDescription();
                        mods.put(modId, new ModInfo(
                            modId,
                            displayName != null ? displayName : modId,
                            version != null ? version : "unknown",
                            description != null ? description : ""
                        ));
                    });
                }
            );
        } catch (Exception e) {
            // Fallback: minimal metadata
            try {
                ModList.get().forEachModContainer(
                    (modId, container) -> {
                        // put replaces any entries the failed first pass had already added.
                        // LinkedHashMap keeps their original insertion position.
                        mods.put(modId, new ModInfo(modId, modId, "unknown", ""));
                    }
                );
            } catch (Exception ignored) {}
        }

        return mods;
    }

    // ── Public API for Prompt Construction ────────────────────────────

    /**
     * Builds a structured registry context string for the AI prompt.
     * Organized by mod namespace so the AI knows what "forbidden_arcanus" items are.
     * Only includes non-vanilla mods.
     */
    public static String buildRegistryContext() {
        if (!ModConfig.ENABLE_REGISTRY_SCANNING.get()) {
            return "";
        }

        ensureScanned();

        // This guard covers a cache that is still null after ensureScanned, so the map reads below
        // have data to work on.
        if (cache == null) return "";

        StringBuilder sb = new StringBuilder();

        sb.append("=== MODS AND RESOURCES ===\n");
        sb.append("Use 'modid:item_name' format for any action (give_item, spawn_mob, enchant_held, etc.)\n\n");

        // Collect every namespace that has registered items, blocks, entities, effects or fluids
        Set<String> allModIds = new LinkedHashSet<>();
        // Namespaces come from registry keys and may have no matching entry in modInfo. The
        // fallback further down handles that case.
        allModIds.addAll(cache.items().keySet());
        allModIds.addAll(cache.blocks().keySet());
        allModIds.addAll(cache.entities().keySet());
        allModIds.addAll(cache.effects().keySet());
        allModIds.addAll(cache.fluids().keySet());

        for (String modId : allModIds) {
            // Vanilla namespaces are skipped from the listing but still counted in the total
            // printed after the loop.
            boolean isVanilla = modId.equals("minecraft") || modId.equals("neoforge");

            // Counts come from the trimmed lists, so each one is capped at the per-category limit
            // when a limit is set.
            int items = cache.items().getOrDefault(modId, List.of()).size();
            int blocks = cache.blocks().getOrDefault(modId, List.of()).size();
            int entities = cache.entities().getOrDefault(modId, List.of()).size();
            int effects = cache.effects().getOrDefault(modId, List.of()).size();
            int fluids = cache.fluids().getOrDefault(modId, List.of()).size();

            if (isVanilla) {
                continue; // Skip vanilla namespaces
            }

            // Get display name from metadata if available
            ModInfo info = cache.modInfo().get(modId);
            // The display name is used only when it differs from the namespace. Otherwise the bare
            // namespace is printed.
            String name = (info != null && !info.displayName().equals(modId))
                ? info.displayName()
                : modId;

            sb.append("[").append(name).append("] ");
            sb.append("items:").append(items);
            sb.append(" blocks:").append(blocks);
            sb.append(" entities:").append(entities);
            if (effects > 0) sb.append(" effects:").append(effects);
            if (fluids > 0) sb.append(" fluids:").append(fluids);

            // Include a few sample item IDs
            List<String> modItems = cache.items().getOrDefault(modId, List.of());
            if (!modItems.isEmpty()) {
                // With 12 items, the first 5 of the sorted list are shown, followed by "...".
                int show = Math.min(5, modItems.size());
                sb.append(" examples: ");
                sb.append(String.join(", ", modItems.subList(0, show)));
                if (modItems.size() > show) {
                    sb.append("...");
                }
            }
            sb.append("\n");
        }
        sb.append("\nTotal: ").append(allModIds.size()).append(" mod namespaces registered.\n");
        sb.append("When granting modded items, use the EXACT resource_location IDs shown above.\n");

        return sb.toString();
    }

    /**
     * Returns the total count of all registered items across all mods.
     */
    public static int getTotalItemCount() {
        ensureScanned();
        // This sums the trimmed lists, so it reports at most the per-category limit times the
        // number of namespaces.
        return cache == null ? 0 : cache.items().values().stream().mapToInt(List::size).sum();
    }

    /**
     * Returns the total count of all registered blocks across all mods.
     */
    public static int getTotalBlockCount() {
        ensureScanned();
        return cache == null ? 0 : cache.blocks().values().stream().mapToInt(List::size).sum();
    }

    /**
     * Returns the number of loaded mods.
     */
    public static int getModCount() {
        ensureScanned();
        return cache == null ? 0 : cache.modInfo().size();
    }
}
