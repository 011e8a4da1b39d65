/*
 * Builds a scrollable, read-only list of mods from the maps that ModRegistryScanner returns. init
 * rebuilds modEntries by merging those maps by mod id, counting entries per registry and sorting.
 * render draws the rows, clips them to the list box and adds a scroll bar when there is overflow.
 * mouseScrolled and render both clamp the shared scrollOffset against the same height formula.
 */
package com.belvivik.client.gui;

import com.belvivik.service.ModRegistryScanner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Mod list screen for The Book of Wishes.
 * Opened by /wishes modlist.
 * Shows all recognized mods with registry counts (items, blocks, entities, effects, fluids).
 */
public class ModListScreen extends Screen {

    /**
     * Filled only by init and read by render and mouseScrolled. After the sort, its order is the
     * display order and the row index used for striping.
     */
    private final List<ModEntry> modEntries = new ArrayList<>();
    /**
     * Pixels scrolled down from the top of the list. It stays within 0 to maxScroll because both
     * render and mouseScrolled clamp it.
     */
    private int scrollOffset = 0;
    /**
     * Fits two text lines per row, drawn at offsets +1 and +11.
     */
    private static final int ENTRY_HEIGHT = 24;
    /**
     * The list starts 4 px below this header. Its height is height − 30 − 44, so a 240 px screen
     * gives listY 34 and listHeight 166, ending above the close button at height − 32.
     */
    private static final int HEADER_HEIGHT = 30;
    private static final int PADDING = 8;

    public ModListScreen() {
        super(Component.literal("The Book of Wishes — Recognized Mods"));
    }

    @Override
    protected void init() {
        super.init();

        // init runs again whenever the screen is resized, so without clearing, every entry would
        // be added a second time.
        modEntries.clear();

        Map<String, ModRegistryScanner.ModInfo> modInfo = ModRegistryScanner.getModInfo();
        Map<String, List<String>> items = ModRegistryScanner.getItemsByMod();
        Map<String, List<String>> blocks = ModRegistryScanner.getBlocksByMod();
        Map<String, List<String>> entities = ModRegistryScanner.getEntitiesByMod();
        Map<String, List<String>> effects = ModRegistryScanner.getEffectsByMod();
        Map<String, List<String>> fluids = ModRegistryScanner.getFluidsByMod();

        // Collect all unique mod IDs
        Set<String> allModIds = new LinkedHashSet<>();
        // The set removes duplicate ids and keeps first-seen order. A mod with registry entries
        // but no ModInfo still gets a row.
        allModIds.addAll(modInfo.keySet());
        allModIds.addAll(items.keySet());
        allModIds.addAll(blocks.keySet());
        allModIds.addAll(entities.keySet());
        allModIds.addAll(effects.keySet());
        allModIds.addAll(fluids.keySet());

        for (String modId : allModIds) {
            ModRegistryScanner.ModInfo info = modInfo.get(modId);
            // Without ModInfo, the id serves as the name and version and description stay empty.
            // description is stored but render never draws it.
            String displayName = (info != null) ? info.displayName() : modId;
            String version = (info != null) ? info.version() : "";
            String description = (info != null) ? info.description() : "";

            // A mod missing from a registry map counts as 0 for that registry.
            int itemCount = items.containsKey(modId) ? items.get(modId).size() : 0;
            int blockCount = blocks.containsKey(modId) ? blocks.get(modId).size() : 0;
            int entityCount = entities.containsKey(modId) ? entities.get(modId).size() : 0;
            int effectCount = effects.containsKey(modId) ? effects.get(modId).size() : 0;
            int fluidCount = fluids.containsKey(modId) ? fluids.get(modId).size() : 0;

            modEntries.add(new ModEntry(modId, displayName, version, description,
                    itemCount, blockCount, entityCount, effectCount, fluidCount));
        }

        // Sort: minecraft and neoforge first, then alphabetical
        Collections.sort(modEntries, (a, b) -> {
            // Entries for minecraft or neoforge sort before all others. Within each group the
            // order is by case-insensitive display name, so minecraft and neoforge are also
            // ordered by name.
            boolean aVanilla = a.modId.equals("minecraft") || a.modId.equals("neoforge");
            boolean bVanilla = b.modId.equals("minecraft") || b.modId.equals("neoforge");
            if (aVanilla != bVanilla) return aVanilla ? -1 : 1;
            return a.displayName.compareToIgnoreCase(b.displayName);
        });

        // Add close button
        addRenderableWidget(Button.builder(Component.literal("Close"), b -> onClose())
                .pos(width / 2 - 50, height - 32).size(100, 20).build());
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Background
        guiGraphics.fill(0, 0, width, height, 0xC0101010);
        // Draws the widgets, here the close button, over the dim background and before the list.
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        // Title
        String title = "§6§lThe Book of Wishes — Recognized Mods";
        int titleWidth = font.width(title);
        guiGraphics.drawString(font, title, (width - titleWidth) / 2, 8, 0xFFFFFF, true);

        // Summary
        String subtitle = "§7" + modEntries.size() + " mods recognized by the AI";
        int subtitleWidth = font.width(subtitle);
        guiGraphics.drawString(font, subtitle, (width - subtitleWidth) / 2, 20, 0xAAAAAA, true);

        // List area
        int listX = PADDING;
        int listY = HEADER_HEIGHT + 4;
        int listWidth = width - PADDING * 2;
        int listHeight = height - HEADER_HEIGHT - 44;

        // List background
        guiGraphics.fill(listX - 2, listY - 2, listX + listWidth + 2, listY + listHeight + 2, 0xFF333333);
        guiGraphics.fill(listX, listY, listX + listWidth, listY + listHeight, 0xFF1A1A1A);

        // Clamp scroll offset
        int maxScroll = Math.max(0, modEntries.size() * ENTRY_HEIGHT - listHeight);
        // Clamped again here because a resize can shrink maxScroll below the stored offset. For
        // example, 12 rows are 288 px, which gives a maxScroll of 122 when the list is 166 px
        // tall.
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));

        // Scissor for clipping
        guiGraphics.enableScissor(listX, listY, listX + listWidth, listY + listHeight);

        for (int i = 0; i < modEntries.size(); i++) {
            int entryY = listY + i * ENTRY_HEIGHT - scrollOffset;
            // Skips only rows wholly outside the list. Partly visible rows are drawn and trimmed
            // by the scissor.
            if (entryY + ENTRY_HEIGHT < listY || entryY > listY + listHeight) continue;

            ModEntry entry = modEntries.get(i);
            boolean isHovered = mouseX >= listX && mouseX <= listX + listWidth
                    && mouseY >= entryY && mouseY < entryY + ENTRY_HEIGHT;

            // Hover highlight, otherwise alternating row background
            if (isHovered) {
                guiGraphics.fill(listX, entryY, listX + listWidth, entryY + ENTRY_HEIGHT, 0xFF2A2A4A);
            } else if (i % 2 == 0) {
                // Even rows get a lighter fill and odd rows show the list background, so stripes
                // stay tied to the index while scrolling.
                guiGraphics.fill(listX, entryY, listX + listWidth, entryY + ENTRY_HEIGHT, 0xFF1E1E1E);
            }

            // Mod name + version
            String nameLine = "§e" + entry.displayName;
            // The id is appended only when it differs from the display name, so fallback entries
            // show the id once.
            if (!entry.modId.equals(entry.displayName)) {
                nameLine += " §8(" + entry.modId + ")";
            }
            // A version that is empty or the literal "unknown" is hidden.
            if (!entry.version.isEmpty() && !entry.version.equals("unknown")) {
                nameLine += " §7v" + entry.version;
            }
            guiGraphics.drawString(font, nameLine, listX + 4, entryY + 1, 0xFFFFFF, false);

            // Second line: registry summary
            List<String> parts = new ArrayList<>();
            // Zero counts are left out, and if every count is zero the second line is not drawn.
            if (entry.itemCount > 0) parts.add("§a" + entry.itemCount + " items");
            if (entry.blockCount > 0) parts.add("§b" + entry.blockCount + " blocks");
            if (entry.entityCount > 0) parts.add("§c" + entry.entityCount + " entities");
            if (entry.effectCount > 0) parts.add("§d" + entry.effectCount + " effects");
            if (entry.fluidCount > 0) parts.add("§9" + entry.fluidCount + " fluids");

            if (!parts.isEmpty()) {
                String counts = String.join(" §8| ", parts);
                guiGraphics.drawString(font, "  " + counts, listX + 4, entryY + 1 + 10, 0xCCCCCC, false);
            }
        }

        // Clipping stops here, so the scroll bar and the empty-state text are drawn without the
        // scissor.
        guiGraphics.disableScissor();

        // Scroll bar
        if (maxScroll > 0) {
            // The thumb is sized to the visible fraction, with a minimum of 20 px. For example,
            // 12 rows make 288 px, and 166 / 288 × 166 ≈ 95.
            int scrollBarHeight = Math.max(20, (int) ((float) listHeight / (maxScroll + listHeight) * listHeight));
            // Only reached when maxScroll > 0, so the division is defined. For example, offset 61
            // of 122 places the thumb 0.5 × (166 − 95) = 35 px down.
            int scrollBarY = listY + (int) ((float) scrollOffset / maxScroll * (listHeight - scrollBarHeight));
            guiGraphics.fill(listX + listWidth - 6, scrollBarY, listX + listWidth - 2, scrollBarY + scrollBarHeight, 0xFF888888);
        }

        // Empty state
        if (modEntries.isEmpty()) {
            // Centred horizontally and placed near the vertical middle of the list box.
            String empty = "§7No mods detected. Registry scanning may be disabled.";
            int emptyWidth = font.width(empty);
            guiGraphics.drawString(font, empty, (width - emptyWidth) / 2, listY + listHeight / 2 - 6, 0xAAAAAA, false);
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // This must match the listHeight and maxScroll formulas in render, or the two clamps would
        // disagree.
        int listHeight = height - HEADER_HEIGHT - 44;
        int maxScroll = Math.max(0, modEntries.size() * ENTRY_HEIGHT - listHeight);
        // Each scroll unit moves 12 px, half a row. A positive scrollY (wheel up) lowers the
        // offset. The method always returns true, so it handles the scroll wherever the mouse is.
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int) (scrollY * 12)));
        return true;
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while this list is open.
        return false;
    }

    // ===== Data =====

    private record ModEntry(
        String modId, String displayName, String version, String description,
        int itemCount, int blockCount, int entityCount, int effectCount, int fluidCount
    ) {}
}
