// Stand-in of the game's launcher: one process that plays client and integrated server. It finds the
// mods on the classpath and in ./mods, constructs them, fills the registries, posts the registration
// events, creates the player Dev (--creative, --op) and then runs console lines (see the README).
// Console lines, enqueued payload work and execute calls run one at a time on one main thread.
package net.minecraft.client.main;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;
import java.util.stream.Stream;
import javax.imageio.ImageIO;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class Main {
    private static final BlockingQueue<Runnable> TASKS = new LinkedBlockingQueue<>();
    private static final AtomicInteger PENDING = new AtomicInteger();
    private static final StringBuffer TRANSCRIPT = new StringBuffer();
    private static ServerPlayer player;
    private static CommandDispatcher<CommandSourceStack> dispatcher;
    private static int mouseX, mouseY;

    public static void main(String[] args) throws Exception {
        start(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Reads console lines from standard input until quit, unlike the game's own Main, which
        // opens a window and runs the client loop.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            if (!line.isBlank()) send(line);
        }
        System.exit(0);
    }

    /** Boots the game on its main thread, once a process, and returns when it is ready. */
    public static synchronized void start(String... args) {
        if (player != null) return;
        Thread mainThread = new Thread(Main::loop, "Render thread");
        mainThread.setDaemon(true);
        mainThread.start();
        enqueue(() -> boot(List.of(args)));
        awaitIdle();
        if (player == null) throw new IllegalStateException("The game did not start");
    }

    /** Runs one console line and what it sets off on the main thread; returns what they printed. */
    public static String send(String line) {
        int mark = TRANSCRIPT.length();
        enqueue(() -> runLine(line.trim()));
        awaitIdle();
        return TRANSCRIPT.substring(mark);
    }

    public static ServerPlayer player() {
        return player;
    }

    public static void print(String text) {
        System.out.println(text);
        TRANSCRIPT.append(text).append('\n');
    }

    public static void enqueue(Runnable task) {
        PENDING.incrementAndGet();
        TASKS.add(task);
    }

    private static void awaitIdle() {
        synchronized (PENDING) {
            while (PENDING.get() > 0) {
                try {
                    PENDING.wait(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    private static void loop() {
        while (true) {
            try {
                TASKS.take().run();
            } catch (InterruptedException e) {
                return;
            } catch (Throwable e) {
                print("Error: " + e);
                e.printStackTrace();
            }
            if (PENDING.decrementAndGet() == 0) {
                synchronized (PENDING) {
                    PENDING.notifyAll();
                }
            }
        }
    }

    private static void boot(List<String> flags) {
        try {
            ClassLoader loader = modsLoader();
            Thread.currentThread().setContextClassLoader(loader);
            Map<ModContainer, URL> mods = new LinkedHashMap<>();
            List<ModContainer> containers = new ArrayList<>(List.of(
                    new ModContainer("minecraft", "Minecraft", "1.21.1", "", BusBuilder.builder().build()),
                    new ModContainer("neoforge", "NeoForge", "21.1.0", "", BusBuilder.builder().build())));
            for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
                Config toml;
                try (Reader reader = new InputStreamReader(url.openStream())) {
                    toml = new TomlParser().parse(reader);
                }
                for (Config mod : toml.<List<Config>>get("mods")) {
                    String modId = mod.get("modId");
                    ModContainer container = new ModContainer(modId, mod.getOrElse("displayName", modId),
                            mod.getOrElse("version", "1"), mod.getOrElse("description", ""), BusBuilder.builder().build());
                    containers.add(container);
                    mods.put(container, url);
                }
            }
            new ModList(containers);
            new Minecraft(new LocalPlayer());
            // Only these few vanilla entries exist here, unlike the game, which registers every
            // vanilla item, block, entity type, effect and fluid.
            vanilla(BuiltInRegistries.ITEM, () -> new Item(new Item.Properties()), "air", "stone", "dirt", "diamond", "diamond_sword", "book");
            vanilla(BuiltInRegistries.BLOCK, Block::new, "air", "stone", "dirt");
            vanilla(BuiltInRegistries.ENTITY_TYPE, EntityType::new, "pig", "zombie");
            vanilla(BuiltInRegistries.MOB_EFFECT, MobEffect::new, "speed", "regeneration");
            vanilla(BuiltInRegistries.FLUID, Fluid::new, "empty", "water", "lava");
            for (Map.Entry<ModContainer, URL> mod : mods.entrySet()) {
                construct(mod.getKey(), classNames(mod.getValue()), loader);
            }
            for (ModContainer container : containers) {
                // One RegisterEvent is posted per mod bus, unlike NeoForge, which posts it once
                // for each registry.
                container.getEventBus().post(new RegisterEvent());
                container.getEventBus().post(new RegisterPayloadHandlersEvent());
            }
            player = new ServerPlayer(new MinecraftServer(), flags.contains("--creative") ? GameType.CREATIVE : GameType.SURVIVAL,
                    flags.contains("--op") ? 4 : 0);
            dispatcher = new CommandDispatcher<>();
            NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
            print("Game started; player Dev in " + (player.isCreative() ? "Creative" : "Survival")
                    + (flags.contains("--op") ? " (OP)" : "") + "; mods: " + containers.stream().map(ModContainer::getModId).toList());
        } catch (Exception e) {
            throw new IllegalStateException("The game failed to start", e);
        }
    }

    private static ClassLoader modsLoader() throws Exception {
        File[] jars = new File("mods").listFiles((dir, name) -> name.endsWith(".jar"));
        List<URL> urls = new ArrayList<>();
        for (File jar : jars == null ? new File[0] : jars) urls.add(jar.toURI().toURL());
        return new URLClassLoader(urls.toArray(URL[]::new), Main.class.getClassLoader());
    }

    private static <T> void vanilla(Registry<T> registry, Supplier<? extends T> factory, String... paths) {
        for (String path : paths) Registry.register(registry, ResourceLocation.fromNamespaceAndPath("minecraft", path), factory.get());
    }

    /** The classes beside the mod's META-INF folder, in a directory or a jar. */
    private static List<String> classNames(URL modsToml) throws Exception {
        if (modsToml.getProtocol().equals("jar")) {
            return ((JarURLConnection) modsToml.openConnection()).getJarFile().stream()
                    .map(e -> e.getName()).filter(n -> n.endsWith(".class"))
                    .map(n -> n.substring(0, n.length() - 6).replace('/', '.')).toList();
        }
        Path root = Path.of(modsToml.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            return files.filter(p -> p.toString().endsWith(".class")).map(p -> root.relativize(p).toString())
                    .map(n -> n.substring(0, n.length() - 6).replace(File.separatorChar, '.')).toList();
        }
    }

    private static void construct(ModContainer container, List<String> classNames, ClassLoader loader) throws Exception {
        for (String name : classNames) {
            Class<?> type = Class.forName(name, false, loader);
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(container.getModId())) {
                // Only a constructor taking (IEventBus, ModContainer) is accepted, unlike
                // NeoForge, which also takes constructors with other mixes of IEventBus,
                // ModContainer and Dist, including none.
                type.getConstructor(IEventBus.class, ModContainer.class).newInstance(container.getEventBus(), container);
                return;
            }
        }
        throw new IllegalStateException("No @Mod class for " + container.getModId());
    }

    private static GuiGraphics render(Screen screen) {
        GuiGraphics graphics = new GuiGraphics(screen.width, screen.height);
        screen.render(graphics, mouseX, mouseY, 0);
        return graphics;
    }

    private static void runLine(String line) {
        Minecraft minecraft = Minecraft.getInstance();
        Screen screen = minecraft.screen;
        String[] words = line.split(" ", 2);
        String arg = words.length > 1 ? words[1] : "";
        try {
            if (line.startsWith("/")) {
                dispatcher.execute(line.substring(1), player.createCommandSourceStack());
                return;
            }
            switch (words[0]) {
                case "use" -> {
                    Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(arg));
                    if (item == null) throw new IllegalArgumentException("Unknown item " + arg);
                    player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
                    item.use(player.level(), player, InteractionHand.MAIN_HAND);
                }
                case "config" -> minecraft.setScreen(ModList.get().getModContainerById(arg)
                        .flatMap(c -> c.getCustomExtension(IConfigScreenFactory.class).map(f -> f.createScreen(c, screen)))
                        .orElseThrow(() -> new IllegalArgumentException("No config screen for " + arg)));
                case "screen", "screenshot", "click", "type", "key", "scroll" -> {
                    if (screen == null) throw new IllegalStateException("No screen open");
                    GuiGraphics frame = render(screen);
                    screenInput(screen, words[0], arg, frame);
                }
                default -> throw new IllegalArgumentException("Unknown console command: " + line);
            }
        } catch (CommandSyntaxException | RuntimeException e) {
            print(e.getMessage());
        } catch (Exception e) {
            print(e.toString());
        }
    }

    private static void screenInput(Screen screen, String command, String arg, GuiGraphics frame) throws Exception {
        switch (command) {
            case "screen" -> frame.texts().stream().map(GuiGraphics.Text::text).filter(t -> !t.isBlank()).forEach(Main::print);
            case "screenshot" -> ImageIO.write(frame.image(), "png", new File(arg));
            case "click" -> {
                String[] xy = arg.split(" ");
                mouseX = Integer.parseInt(xy[0]);
                mouseY = Integer.parseInt(xy[1]);
                screen.mouseClicked(mouseX, mouseY, 0);
            }
            case "type" -> arg.chars().forEach(c -> screen.charTyped((char) c, 0));
            case "scroll" -> screen.mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(arg));
            default -> {
                int key = List.of("escape", "enter", "tab", "backspace").indexOf(arg);
                if (key < 0) throw new IllegalArgumentException("Unknown key " + arg);
                screen.keyPressed(256 + key, 0, 0);
            }
        }
    }
}
