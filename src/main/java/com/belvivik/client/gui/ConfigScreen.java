/*
 * Builds a scrollable in-game editor over the mod's ModConfig entries. init lays out headers, text
 * fields, number fields and toggles as row records in uiElements, each with a fixed content y, and
 * registers an EditBox for each text and number row. render places each visible row by subtracting
 * scrollOffset and draws it inside a clipped panel; mouseClicked flips toggles and mouseScrolled
 * moves the offset. Edits stay in the row records until Save, which walks the list, writes each
 * key to its ModConfig entry and returns to the parent screen. init must run before rendering or
 * input, since it sets every layout field those methods read.
 */
package com.belvivik.client.gui;

import com.belvivik.BelviVik;
import com.belvivik.config.ModConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * In-game config editor. Saving writes the edited values back to the
 * ModConfig values.
 */
public class ConfigScreen extends Screen {

    /**
     * Screen shown again after Save, Cancel or close; Reset passes it on to the rebuilt screen.
     */
    private final Screen parent;
    /**
     * Pixels the list is scrolled down, subtracted from each row's content y when drawing and
     * hit-testing; mouseScrolled keeps it between 0 and the maximum scroll, and init does not
     * reset it.
     */
    private int scrollOffset = 0;
    /**
     * Height of all rows plus 8 pixels of padding, set at the end of init and used for the scroll
     * limit and scrollbar size.
     */
    private int totalContentHeight = 0;
    /**
     * Holds the four row types as plain Objects; insertion order is both drawing order and save
     * order, and rows are found again by their key string.
     */
    private final List<Object> uiElements = new ArrayList<>();

    /**
     * Height of the title bar, and also the content y of the first row, so unscrolled rows begin
     * just below the bar.
     */
    private static final int BG_TOP = 36;
    /**
     * Field and toggle rows advance y by ROW_H and headers by SECTION_H; the TOGGLE sizes give the
     * drawn ON/OFF pill.
     */
    private static final int ROW_H = 26;
    private static final int SECTION_H = 20;
    private static final int TOGGLE_W = 52;
    private static final int TOGGLE_H = 16;

    /**
     * Panel geometry derived from the screen size in init and read by render, mouseClicked and
     * mouseScrolled.
     */
    private int contentWidth;
    private int contentX;
    private int listTop;
    private int listBot;

    public ConfigScreen(Screen parent) {
        super(Component.literal("The Book of Wishes Config"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        super.init();
        // init runs again when the window is resized, so old widgets and rows are cleared first;
        // without this every resize would stack duplicate edit boxes and rows.
        this.clearWidgets();
        uiElements.clear();

        // The panel is at most 400 wide with 16 pixels of margin each side; a 320-wide screen
        // gives contentWidth 288 and contentX 16.
        contentWidth = Math.min(400, this.width - 32);
        contentX = (this.width - contentWidth) / 2;
        listTop = BG_TOP;
        // The list stops 48 pixels above the bottom, leaving room for the footer and its buttons.
        listBot = this.height - 48;

        // Running content y: each add call stores the row at y and returns the y for the next row.
        int y = BG_TOP;

        // ==================== LLM Provider ====================
        y = addHeader(y, "AI Provider");
        y = addTextField(y, "LLM Provider", "llm_provider", ModConfig.LLM_PROVIDER.get());
        y = addTextField(y, "Ollama Endpoint", "ollama_endpoint", ModConfig.OLLAMA_ENDPOINT.get());
        y = addTextField(y, "Ollama Model", "ollama_model", ModConfig.OLLAMA_MODEL.get());
        y = addNumberField(y, "Temperature", "temperature", ModConfig.OLLAMA_TEMPERATURE.get(), 0.0, 1.0);
        y = addNumberField(y, "Max Tokens", "max_tokens", ModConfig.OLLAMA_MAX_TOKENS.get(), 100, 10000);
        y = addNumberField(y, "Timeout (sec)", "timeout", ModConfig.OLLAMA_TIMEOUT_SECONDS.get(), 10, 600);
        y = addNumberField(y, "Retry Attempts", "retries", ModConfig.OLLAMA_RETRY_ATTEMPTS.get(), 0, 10);

        // ==================== Groq ====================
        y = addHeader(y, "Groq API");
        // The trailing true marks the key as a password row, which render covers with bullets
        // while the box is unfocused.
        y = addTextField(y, "API Key", "groq_key", ModConfig.GROQ_API_KEY.get(), true);
        y = addTextField(y, "Groq Model", "groq_model", ModConfig.GROQ_MODEL.get());
        y = addTextField(y, "Groq Endpoint", "groq_endpoint", ModConfig.GROQ_ENDPOINT.get());

        // ==================== OpenAI ====================
        y = addHeader(y, "OpenAI API");
        y = addTextField(y, "API Key", "openai_key", ModConfig.OPENAI_API_KEY.get(), true);
        y = addTextField(y, "OpenAI Model", "openai_model", ModConfig.OPENAI_MODEL.get());
        y = addTextField(y, "OpenAI Endpoint", "openai_endpoint", ModConfig.OPENAI_ENDPOINT.get());

        // ==================== Anthropic ====================
        y = addHeader(y, "Anthropic API");
        y = addTextField(y, "API Key", "anthropic_key", ModConfig.ANTHROPIC_API_KEY.get(), true);
        y = addTextField(y, "Anthropic Model", "anthropic_model", ModConfig.ANTHROPIC_MODEL.get());

        // ==================== Gameplay ====================
        y = addHeader(y, "Gameplay");
        y = addToggle(y, "Crafting Recipe Enabled", "crafting", ModConfig.ENABLE_CRAFTING_RECIPE.get());
        y = addNumberField(y, "Cooldown (sec)", "cooldown", ModConfig.COOLDOWN_SECONDS.get(), 0, 600);
        y = addNumberField(y, "Max Wishes per Book", "max_wishes", ModConfig.MAX_WISHES_PER_BOOK.get(), 1, 100);
        y = addToggle(y, "Payment System", "payment", ModConfig.ENABLE_PAYMENT_SYSTEM.get());
        y = addToggle(y, "Log Wish History", "log_history", ModConfig.LOG_WISH_HISTORY.get());

        // ==================== Safety ====================
        y = addHeader(y, "Safety");
        y = addNumberField(y, "Max Destruction Radius", "max_destroy", ModConfig.MAX_DESTRUCTION_RADIUS.get(), 1, 1024);
        y = addToggle(y, "Require Admin for PvP", "admin_pvp", ModConfig.REQUIRE_ADMIN_FOR_PVP.get());
        y = addToggle(y, "Deny Targeting Admins", "deny_admin", ModConfig.DENY_WISHES_TARGETING_ADMINS.get());
        y = addNumberField(y, "Max Immortality (sec)", "max_immortal", ModConfig.MAX_IMMORTALITY_DURATION.get(), 0, 86400);

        // ==================== Registry ====================
        y = addHeader(y, "Mod Compatibility");
        y = addToggle(y, "Enable Registry Scanning", "registry_scan", ModConfig.ENABLE_REGISTRY_SCANNING.get());
        y = addNumberField(y, "Max Items per Mod", "max_items", ModConfig.MAX_REGISTRY_ITEMS_PER_CATEGORY.get(), 0, 500);

        // ==================== Advanced ====================
        y = addHeader(y, "Advanced");
        y = addToggle(y, "AI Personalities", "personalities", ModConfig.ENABLE_AI_PERSONALITIES.get());
        y = addNumberField(y, "Context Cache TTL (sec)", "cache_ttl", ModConfig.CONTEXT_CACHE_TTL_SECONDS.get(), 10, 600);

        // With 8 headers of 20 and 28 rows of 26, y ends at 36 + 888 = 924, so totalContentHeight
        // is 924 - 36 + 8 = 896.
        totalContentHeight = y - BG_TOP + 8;

        // ==================== Buttons ====================
        int btnY = this.height - 32;
        // Three 72-wide buttons with 8-pixel gaps span 232 pixels; on a 480-wide screen they start
        // at x 124.
        int btnW = 72;
        int gap = 8;
        int total = btnW * 3 + gap * 2;
        int startX = (this.width - total) / 2;

        // Save writes every row to ModConfig before leaving, so the parent screen sees the new
        // values.
        this.addRenderableWidget(Button.builder(Component.literal("§a✔ Save"), b -> {
            saveConfig();
            this.minecraft.setScreen(this.parent);
        }).pos(startX, btnY).size(btnW, 20).build());

        this.addRenderableWidget(Button.builder(Component.literal("§c✖ Cancel"), b -> {
            this.minecraft.setScreen(this.parent);
        }).pos(startX + btnW + gap, btnY).size(btnW, 20).build());

        // A fresh screen reads ModConfig again, discarding every unsaved edit and starting at
        // scroll offset 0.
        this.addRenderableWidget(Button.builder(Component.literal("§e↺ Reset"), b -> {
            this.minecraft.setScreen(new ConfigScreen(this.parent));
        }).pos(startX + (btnW + gap) * 2, btnY).size(btnW, 20).build());
    }

    // ==================== UI Builders ====================

    private int addHeader(int y, String title) {
        uiElements.add(new UIHeader(title, y));
        return y + SECTION_H;
    }

    private int addTextField(int y, String label, String key, String value) {
        return addTextField(y, label, key, value, false);
    }

    private int addTextField(int y, String label, String key, String value, boolean password) {
        // Inputs fill the right half of the panel; with contentWidth 400 and contentX 40 a field
        // starts at x 240 and is 196 wide.
        int fieldX = contentX + contentWidth / 2;
        int fieldW = contentWidth / 2 - 4;
        EditBox box = new EditBox(this.font, fieldX, 0, fieldW, 16, Component.literal(label));
        // EditBox keeps 32 characters by default, too few for endpoints and API keys.
        box.setMaxLength(256);
        // setValue runs before the responder is attached, so loading the initial text causes no
        // lookup; a null value shows as an empty box.
        box.setValue(value != null ? value : "");
        // Each keystroke copies the box text into the matching row's value by key, which is what
        // saveConfig writes.
        box.setResponder(text -> {
            UITextField f = findTextField(key);
            if (f != null) f.value = text;
        });
        box.setTextColor(password ? 0x888888 : 0xFFFFFF);
        this.addWidget(box);
        // The record keeps the starting value, which may be null, until the responder first
        // overwrites it.
        uiElements.add(new UITextField(label, key, value, box, y, password));
        return y + ROW_H;
    }

    private int addNumberField(int y, String label, String key, double value, double min, double max) {
        int fieldX = contentX + contentWidth / 2;
        int fieldW = contentWidth / 2 - 4;
        // A value with no fractional part counts as an integer: 1.0 shows as "1" with isInt true,
        // while 0.7 shows as "0.7".
        boolean isInt = (value == (int) value);
        String displayVal = isInt ? String.valueOf((int) value) : String.valueOf(value);

        // The row is created before its box, with a null box, so the responder below can capture
        // it; the box is filled in once built.
        UINumberField numField = new UINumberField(label, key, value, min, max, isInt, null, y);
        EditBox box = new EditBox(this.font, fieldX, 0, fieldW, 16, Component.literal(label));
        box.setValue(displayVal);
        box.setResponder(text -> {
            try {
                // Integer rows use Integer.parseInt, so text such as "0.5" or a half-typed "-"
                // leaves lastParsedValue unchanged.
                double v = isInt ? Integer.parseInt(text) : Double.parseDouble(text);
                numField.lastParsedValue = v; // update live
            } catch (NumberFormatException ignored) {}
        });
        box.setTextColor(0xFFFFFF);
        numField.box = box;
        // addWidget gives the box input events without adding it to renderables; render draws it
        // itself inside the scissored list.
        this.addWidget(box);
        uiElements.add(numField);
        return y + ROW_H;
    }

    private int addToggle(int y, String label, String key, boolean value) {
        // Toggles have no widget; their value changes only through mouseClicked.
        uiElements.add(new UIToggle(label, key, value, y));
        return y + ROW_H;
    }

    /**
     * Linear scan returning the first row with this key, or null when none matches.
     */
    private UITextField findTextField(String key) {
        for (Object el : uiElements) {
            if (el instanceof UITextField f && f.key.equals(key)) return f;
        }
        return null;
    }

    private UIToggle findToggle(String key) {
        for (Object el : uiElements) {
            if (el instanceof UIToggle t && t.key.equals(key)) return t;
        }
        return null;
    }

    // ==================== Rendering ====================

    private int getToggleX() {
        // Shared by render and mouseClicked so the click area starts at the same x as the drawn
        // pill.
        return contentX + contentWidth / 2;
    }

    // ==================== Save ====================

    private void saveConfig() {
        // One try covers the whole loop, so an exception stops at that row while entries already
        // set keep their new values.
        try {
            for (Object el : uiElements) {
                if (el instanceof UITextField tf) {
                    // Keys missing from a switch fall through silently, as there is no default
                    // branch.
                    switch (tf.key) {
                        case "llm_provider" -> ModConfig.LLM_PROVIDER.set(tf.value);
                        case "ollama_endpoint" -> ModConfig.OLLAMA_ENDPOINT.set(tf.value);
                        case "ollama_model" -> ModConfig.OLLAMA_MODEL.set(tf.value);
                        case "groq_key" -> ModConfig.GROQ_API_KEY.set(tf.value);
                        case "groq_model" -> ModConfig.GROQ_MODEL.set(tf.value);
                        case "groq_endpoint" -> ModConfig.GROQ_ENDPOINT.set(tf.value);
                        case "openai_key" -> ModConfig.OPENAI_API_KEY.set(tf.value);
                        case "openai_model" -> ModConfig.OPENAI_MODEL.set(tf.value);
                        case "openai_endpoint" -> ModConfig.OPENAI_ENDPOINT.set(tf.value);
                        case "anthropic_key" -> ModConfig.ANTHROPIC_API_KEY.set(tf.value);
                        case "anthropic_model" -> ModConfig.ANTHROPIC_MODEL.set(tf.value);
                    }
                } else if (el instanceof UINumberField nf) {
                    // Saving re-parses the box text with Double.parseDouble, using lastParsedValue
                    // only when that text is blank or unparseable.
                    double parsed = parseNumber(nf.box.getValue(), nf.lastParsedValue, nf.min, nf.max);
                    switch (nf.key) {
                        case "temperature" -> ModConfig.OLLAMA_TEMPERATURE.set(parsed);
                        // The cast truncates after clamping, so "12.9" for max tokens is clamped
                        // to the 100 to 10000 range and saved as 100, while "250.9" saves as 250.
                        case "max_tokens" -> ModConfig.OLLAMA_MAX_TOKENS.set((int) parsed);
                        case "timeout" -> ModConfig.OLLAMA_TIMEOUT_SECONDS.set((int) parsed);
                        case "retries" -> ModConfig.OLLAMA_RETRY_ATTEMPTS.set((int) parsed);
                        case "cooldown" -> ModConfig.COOLDOWN_SECONDS.set((int) parsed);
                        case "max_wishes" -> ModConfig.MAX_WISHES_PER_BOOK.set((int) parsed);
                        case "max_destroy" -> ModConfig.MAX_DESTRUCTION_RADIUS.set((int) parsed);
                        case "max_immortal" -> ModConfig.MAX_IMMORTALITY_DURATION.set((int) parsed);
                        case "max_items" -> ModConfig.MAX_REGISTRY_ITEMS_PER_CATEGORY.set((int) parsed);
                        case "cache_ttl" -> ModConfig.CONTEXT_CACHE_TTL_SECONDS.set((int) parsed);
                    }
                } else if (el instanceof UIToggle t) {
                    // Toggle rows save the value flipped by mouseClicked, or the loaded value if
                    // never clicked.
                    switch (t.key) {
                        case "crafting" -> ModConfig.ENABLE_CRAFTING_RECIPE.set(t.value);
                        case "payment" -> ModConfig.ENABLE_PAYMENT_SYSTEM.set(t.value);
                        case "log_history" -> ModConfig.LOG_WISH_HISTORY.set(t.value);
                        case "admin_pvp" -> ModConfig.REQUIRE_ADMIN_FOR_PVP.set(t.value);
                        case "deny_admin" -> ModConfig.DENY_WISHES_TARGETING_ADMINS.set(t.value);
                        case "registry_scan" -> ModConfig.ENABLE_REGISTRY_SCANNING.set(t.value);
                        case "personalities" -> ModConfig.ENABLE_AI_PERSONALITIES.set(t.value);
                    }
                }
            }
            // Reached only when every row was written without an exception.
            BelviVik.LOGGER.info("Config saved from in-game screen");
        } catch (Exception e) {
            BelviVik.LOGGER.error("Failed to save config", e);
        }
    }

    private double parseNumber(String text, double fallback, double min, double max) {
        // Blank or unparseable text yields the fallback. Both are clamped, so "900" with range
        // 0–600 gives 600.
        fallback = Math.max(min, Math.min(max, fallback));
        if (text == null || text.isBlank()) return fallback;
        try {
            // Surrounding spaces are trimmed, so " 42 " parses as 42.
            double val = Double.parseDouble(text.trim());
            return Math.max(min, Math.min(max, val));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Background and title bar
        g.fill(0, 0, this.width, this.height, 0xFF0A0A12);
        g.fill(0, 0, this.width, BG_TOP, 0xFF1A1A2E);
        // A 2-pixel gold strip from y 34 to 36 forms the bottom edge of the title bar.
        g.fill(0, 34, this.width, BG_TOP, 0xFFC8A832);
        String title = "§6§l✦ The Book of Wishes ✦";
        g.drawString(this.font, title, (this.width - this.font.width(title)) / 2, 6, 0xFFFFFF, true);
        String sub = "§7Type numbers directly §7| §7Scroll to navigate";
        g.drawString(this.font, sub, (this.width - this.font.width(sub)) / 2, 18, 0x888888, true);

        // List panel
        g.fill(contentX - 2, listTop - 2, contentX + contentWidth + 2, listBot + 2, 0xFF2A2A3A);
        g.fill(contentX, listTop, contentX + contentWidth, listBot, 0xFF121218);
        // Scissoring clips rows that stick out above listTop or below listBot, so partly visible
        // rows are cut at the panel edge.
        g.enableScissor(contentX, listTop, contentX + contentWidth, listBot);

        int toggleX = getToggleX();
        int toggleW = contentWidth / 2 - 4;
        for (Object el : uiElements) {
            if (el instanceof UIHeader h) {
                int dy = h.y - scrollOffset;
                // A row is drawn when any part of it overlaps the list band; for instance a header
                // at dy 20 still shows because 20 + 20 reaches listTop 36.
                if (dy + SECTION_H >= listTop && dy <= listBot) {
                    g.fill(contentX, dy, contentX + contentWidth, dy + SECTION_H - 2, 0xCC1E1E30);
                    g.fill(contentX, dy, contentX + 3, dy + SECTION_H - 2, 0xFFC8A832);
                    g.drawString(this.font, "§6§l" + h.title, contentX + 10, dy + 5, 0xFFFFFF, false);
                }
            } else if (el instanceof UITextField tf) {
                int dy = tf.y - scrollOffset;
                // The visible flag also decides whether the box takes clicks, so rows scrolled out
                // of the list cannot gain focus.
                tf.box.visible = dy + ROW_H >= listTop && dy <= listBot;
                if (tf.box.visible) {
                    // Stripes depend on content y, not row index: rows at y 56, 82 and 108 give 2,
                    // 3 and 4, so the first and third are shaded.
                    if (tf.y / ROW_H % 2 == 0) {
                        g.fill(contentX, dy, contentX + contentWidth, dy + ROW_H, 0x06FFFFFF);
                    }
                    g.drawString(this.font, "§f" + tf.label, contentX + 8, dy + 5, 0xCCCCCC, false);
                    g.fill(toggleX - 1, dy + 1, toggleX + toggleW + 1, dy + 19, 0xFF333344);
                    g.fill(toggleX, dy + 2, toggleX + toggleW, dy + 18, 0xFF0A0A12);
                    // The box moves every frame because its screen y changes with scrollOffset.
                    tf.box.setPosition(toggleX + 2, dy + 2);
                    tf.box.render(g, mouseX, mouseY, partialTick);
                    // Hide the key behind bullets unless the field is being edited
                    if (tf.password && !tf.box.isFocused()) {
                        g.fill(toggleX, dy + 2, toggleX + toggleW, dy + 18, 0xFF0A0A12);
                        String masked = tf.value != null && !tf.value.isEmpty()
                                ? "•".repeat(Math.min(tf.value.length(), 20)) : "";
                        g.drawString(this.font, masked, toggleX + 4, dy + 5, 0x888888, false);
                    }
                }
            } else if (el instanceof UINumberField nf) {
                int dy = nf.y - scrollOffset;
                nf.box.visible = dy + ROW_H >= listTop && dy <= listBot;
                if (nf.box.visible) {
                    if (nf.y / ROW_H % 2 == 0) {
                        g.fill(contentX, dy, contentX + contentWidth, dy + ROW_H, 0x06FFFFFF);
                    }
                    g.drawString(this.font, "§f" + nf.label, contentX + 8, dy + 5, 0xCCCCCC, false);
                    // Integer rows show a hint like "10 - 600", while temperature shows "0.0 -
                    // 1.0".
                    String hint = nf.isInt ? (int) nf.min + " - " + (int) nf.max : nf.min + " - " + nf.max;
                    g.drawString(this.font, "§7" + hint, contentX + 8, dy + 15, 0x666666, false);
                    g.fill(toggleX - 1, dy + 1, toggleX + toggleW + 1, dy + 19, 0xFF333344);
                    g.fill(toggleX, dy + 2, toggleX + toggleW, dy + 18, 0xFF0A0A12);
                    nf.box.setPosition(toggleX + 2, dy + 2);
                    nf.box.render(g, mouseX, mouseY, partialTick);
                }
            } else if (el instanceof UIToggle t) {
                int dy = t.y - scrollOffset;
                if (dy + ROW_H >= listTop && dy <= listBot) {
                    if (t.y / ROW_H % 2 == 0) {
                        g.fill(contentX, dy, contentX + contentWidth, dy + ROW_H, 0x06FFFFFF);
                    }
                    g.drawString(this.font, "§f" + t.label, contentX + 8, dy + 5, 0xCCCCCC, false);
                    int ty = dy + 5;
                    // The pill is green when on and red when off, with a lighter inner fill inset
                    // by one pixel.
                    g.fill(toggleX, ty, toggleX + TOGGLE_W, ty + TOGGLE_H, t.value ? 0xFF2E7D32 : 0xFF8B1A1A);
                    g.fill(toggleX + 1, ty + 1, toggleX + TOGGLE_W - 1, ty + TOGGLE_H - 1, t.value ? 0xFF388E3C : 0xFFC62828);
                    String toggleText = t.value ? "§a✔ ON" : "§c✖ OFF";
                    int textW = this.font.width(toggleText);
                    g.drawString(this.font, toggleText, toggleX + (TOGGLE_W - textW) / 2, ty + 4, 0xFFFFFF, false);
                }
            }
        }
        g.disableScissor();

        // Scrollbar
        int viewH = listBot - listTop;
        // Example: on a 240-high screen viewH is 156; 156 / 896 * 156 is about 27, so the thumb
        // uses the 30-pixel minimum.
        if (totalContentHeight > viewH) {
            int sbH = Math.max(30, (int) ((float) viewH / totalContentHeight * viewH));
            int maxScroll = totalContentHeight - viewH;
            // Continuing the example, maxScroll is 740, so at scrollOffset 370 the thumb top is 36
            // + 0.5 * 126 = 99.
            int sbY = listTop + (int) ((float) scrollOffset / maxScroll * (viewH - sbH));
            g.fill(contentX + contentWidth - 4, sbY, contentX + contentWidth, sbY + sbH, 0xAA888888);
        }

        // Footer
        g.fill(0, this.height - 44, this.width, this.height, 0xFF1A1A2E);
        g.fill(0, this.height - 44, this.width, this.height - 42, 0xFFC8A832);
        // renderables holds only the three buttons, since edit boxes were added with addWidget, so
        // the buttons draw on top of the footer.
        for (Renderable widget : this.renderables) {
            widget.render(g, mouseX, mouseY, partialTick);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only left clicks inside the list's vertical band are tested against toggles.
        if (button == 0 && mouseY >= listTop && mouseY <= listBot) {
            int toggleX = getToggleX();
            // The hit area spans the whole right column, contentWidth / 2 - 4 wide, so a click
            // right of the 52-wide pill still flips the toggle.
            int toggleW = contentWidth / 2 - 4;
            for (Object el : uiElements) {
                if (el instanceof UIToggle t) {
                    int dy = t.y - scrollOffset;
                    int ty = dy + 5;
                    if (mouseX >= toggleX && mouseX <= toggleX + toggleW && mouseY >= ty && mouseY <= ty + TOGGLE_H) {
                        // The first toggle hit flips and consumes the click, so the edit boxes
                        // never see it.
                        t.value = !t.value;
                        return true;
                    }
                }
            }
        }
        // Clicks that hit no toggle go to the widgets, which is how edit boxes gain focus. render
        // hides the boxes of rows outside the list, so those take no click.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int viewH = listBot - listTop;
        int maxScroll = Math.max(0, totalContentHeight - viewH);
        // One wheel notch up (scrollY 1.0) lowers the offset by 16 pixels, and down raises it; the
        // result is clamped, and the event is always consumed.
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int) (scrollY * 16.0)));
        return true;
    }

    @Override
    public void onClose() {
        // Closing, for example with Escape, returns to the parent without saving.
        this.minecraft.setScreen(this.parent);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning true asks the client to pause a single-player game while the editor is open.
        return true;
    }

    // ==================== Inner Classes ====================

    private static class UIHeader {

        /**
         * Section title and its content y; it has no widget and takes no input.
         */
        final String title;
        final int y;

        UIHeader(String title, int y) {
            this.title = title;
            this.y = y;
        }
    }

    /**
     * Text row pairing a label and config key with the edit box that holds the typed text.
     */
    private static class UITextField {

        final String label, key;
        /**
         * Mirror of the box text, updated by the responder set in addTextField and read by
         * saveConfig and the password mask.
         */
        String value;
        final EditBox box;
        final int y;
        final boolean password;

        UITextField(String label, String key, String value, EditBox box, int y, boolean password) {
            this.label = label;
            this.key = key;
            this.value = value;
            this.box = box;
            this.y = y;
            this.password = password;
        }
    }

    /**
     * Numeric row holding the allowed range and whether the value is edited and shown as an
     * integer.
     */
    private static class UINumberField {

        final String label, key;
        /**
         * The last successfully parsed input, used as the save fallback.
         */
        double lastParsedValue;
        final double min, max;
        final boolean isInt;
        /**
         * Not final, because addNumberField builds the row before the box so the box's responder
         * can reference the row.
         */
        EditBox box;
        final int y;

        UINumberField(String label, String key, double value, double min, double max, boolean isInt, EditBox box, int y) {
            this.label = label;
            this.key = key;
            this.lastParsedValue = value;
            this.min = min;
            this.max = max;
            this.isInt = isInt;
            this.box = box;
            this.y = y;
        }
    }

    /**
     * On/off row whose state lives only here, flipped by mouseClicked and drawn by render.
     */
    private static class UIToggle {

        final String label, key;
        /**
         * Starts at the loaded config value and changes only through mouseClicked; saveConfig
         * writes it back.
         */
        boolean value;
        final int y;

        UIToggle(String label, String key, boolean value, int y) {
            this.label = label;
            this.key = key;
            this.value = value;
            this.y = y;
        }
    }
}
