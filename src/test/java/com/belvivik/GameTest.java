/*
 * End-to-end tests driven through Main: send passes one console line and returns its text output,
 * and the screen command dumps the text of the open screen. The game starts once, in creative
 * mode. Tests that change config values restore them in finally blocks, because the config is
 * shared by every test.
 */
package com.belvivik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvivik.config.ModConfig;
import com.belvivik.service.ModRegistryScanner;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.main.Main;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The jobs run through the game stand-in as a player would: console lines at the host, which loads
 * the mod the way the loader does.
 */
class GameTest {

    @BeforeAll
    static void startGame() {
        Main.start("--creative");
    }

    /**
     * Presses escape until the dump reads No screen open, so nested screens all close before the
     * next test.
     */
    @AfterEach
    void closeScreen() {
        while (!Main.send("screen").equals("No screen open\n")) Main.send("key escape");
    }

    /**
     * Clicks a field and clears it with 60 backspaces before typing, which assumes the old value
     * is at most 60 characters long.
     */
    private static void retype(int x, int y, String text) {
        Main.send("click " + x + " " + y);
        for (int i = 0; i < 60; i++) Main.send("key backspace");
        Main.send("type " + text);
    }

    @Test
    void modListShowsEveryModWithItsCounts() {
        Main.send("/wishes modlist");
        String screen = Main.send("screen");
        // Each row shows a mod's name, id and version, then a counts line indented by two spaces;
        // a mod with nothing but items shows only its item count.
        assertTrue(screen.contains("Minecraft (minecraft) v1.21.1\n  5 items | 2 blocks | 2 entities | 2 effects | 3 fluids\n"), screen);
        assertTrue(screen.contains("NeoForge (neoforge) v21.1.0\n"), screen);
        assertTrue(screen.contains("The Book of Wishes (thebookofwishes) v1.0.0\n  1 items\n"), screen);

        // A row's counts line ends above the next row's name.
        GuiGraphics frame = new GuiGraphics(427, 240);
        Minecraft.getInstance().screen.render(frame, 0, 0, 0);
        List<GuiGraphics.Text> texts = frame.texts();
        int counts = texts.stream().filter(t -> t.text().startsWith("  5 items")).findFirst().orElseThrow().y();
        int nextName = texts.stream().filter(t -> t.text().startsWith("NeoForge")).findFirst().orElseThrow().y();
        // 9 pixels is the font's line height, so the counts line must end at or above the top of
        // the next mod's name.
        assertTrue(counts + 9 <= nextName, counts + " / " + nextName);
        // The Close button is drawn over the background, not dimmed under it.
        assertEquals(0x6F6F6F, frame.image().getRGB(170, 210) & 0xFFFFFF);
    }

    @Test
    void modListNeedsCreativeOrOp() {
        Main.player().setGameMode(GameType.SURVIVAL);
        try {
            assertTrue(Main.send("/wishes modlist").contains("Unknown or incomplete command"));
            assertEquals("No screen open\n", Main.send("screen"));
        } finally {
            Main.player().setGameMode(GameType.CREATIVE);
        }
    }

    @Test
    void configScreenSavesClampedValuesAndCancelDropsEdits() {
        String endpoint = ModConfig.OLLAMA_ENDPOINT.get();
        String groq = ModConfig.GROQ_ENDPOINT.get();
        int maxTokens = ModConfig.OLLAMA_MAX_TOKENS.get();
        try {
            Main.send("config thebookofwishes");
            // The URL is longer than 32 characters to check that the field takes long text, since
            // a vanilla EditBox stops at 32 unless the limit is raised.
            retype(300, 92, "http://127.0.0.1:11434/longer/than/32/characters");
            // 99999 is above the 10000 ceiling of max_tokens, so saving should store 10000.
            retype(300, 170, "99999");
            Main.send("scroll -30");
            // After the scroll, this click toggles enable_payment_system, which the assertion
            // below expects to be true.
            Main.send("click 240 135");
            Main.send("click 130 218");
            assertEquals("http://127.0.0.1:11434/longer/than/32/characters", ModConfig.OLLAMA_ENDPOINT.get());
            assertEquals(10000, ModConfig.OLLAMA_MAX_TOKENS.get());
            assertTrue(ModConfig.ENABLE_PAYMENT_SYSTEM.get());
            assertEquals(groq, ModConfig.GROQ_ENDPOINT.get());

            Main.send("config thebookofwishes");
            retype(300, 170, "200");
            // This button cancels, so the typed 200 is dropped and max_tokens stays at 10000.
            Main.send("click 210 218");
            assertEquals(10000, ModConfig.OLLAMA_MAX_TOKENS.get());
        } finally {
            ModConfig.OLLAMA_ENDPOINT.set(endpoint);
            ModConfig.OLLAMA_MAX_TOKENS.set(maxTokens);
            ModConfig.ENABLE_PAYMENT_SYSTEM.set(false);
        }
    }

    @Test
    void registryContextListsModdedNamespacesOnly() {
        String context = ModRegistryScanner.buildRegistryContext();
        // Only non-vanilla namespaces are listed; this mod's entry shows its display name in
        // brackets and its one item.
        assertTrue(context.contains("[The Book of Wishes] items:1 blocks:0 entities:0 examples: thebookofwishes:book_of_wishes\n"), context);
        assertFalse(context.contains("[minecraft]") || context.contains("[Minecraft]") || context.contains("neoforge"), context);

        ModConfig.ENABLE_REGISTRY_SCANNING.set(false);
        try {
            assertEquals("", ModRegistryScanner.buildRegistryContext());
        } finally {
            ModConfig.ENABLE_REGISTRY_SCANNING.set(true);
        }
    }

    /** Clicks the book's button and waits for the screen to show a new answer. */
    private static String wish() throws InterruptedException {
        String before = Main.send("screen");
        Main.send("click 213 76");
        for (int i = 0; i < 600; i++) {
            String screen = Main.send("screen");
            // Returns the text after the button label, which is the response drawn below it; 12 is
            // the length of Make a Wish plus its newline.
            if (!screen.equals(before)) return screen.substring(screen.indexOf("Make a Wish\n") + 12);
            Thread.sleep(100);
        }
        throw new AssertionError("No answer came back");
    }

    @Test
    void wishIsAnsweredInTheBook() throws Exception {
        String provider = ModConfig.LLM_PROVIDER.get();
        try {
            ModConfig.LLM_PROVIDER.set("embedded");
            ModConfig.EMBEDDED_MODEL_PATH.set("");
            Main.send("use thebookofwishes:book_of_wishes");
            Main.send("click 200 50");
            Main.send("type I wish for a diamond sword");
            // An empty path makes the embedded provider fail with this message, which is shown in
            // the book rather than in chat.
            assertEquals("No embedded model path configured\n", wish());

            ModConfig.LLM_PROVIDER.set("genie");
            // The typed wish stays in the field, so each later click resubmits it under the new
            // provider setting.
            assertEquals("Unknown LLM provider: genie\n", wish());

            ModConfig.LLM_PROVIDER.set("embedded");
            ModConfig.EMBEDDED_MODEL_PATH.set("stubs/tiny-llama.gguf");
            String answer = wish();
            // A real answer must not mention provider or model, since either word would suggest
            // that an error message came back instead.
            assertFalse(answer.isBlank() || answer.contains("provider") || answer.contains("model"), answer);
        } finally {
            ModConfig.LLM_PROVIDER.set(provider);
            ModConfig.EMBEDDED_MODEL_PATH.set("");
        }
    }
}
