/*
 * Mod entry point: the loader builds it with the mod event bus and container, and the constructor
 * wires the common config, the network payloads, the item register and the /wishes command before
 * any of them are needed. The book item is declared statically but only reaches the game because
 * the constructor attaches its DeferredRegister to the mod bus. On the client alone it also
 * installs the config screen for the Mods list.
 */
package com.belvivik;

import com.belvivik.client.gui.ConfigScreen;
import com.belvivik.command.ModCommands;
import com.belvivik.config.ModConfig;
import com.belvivik.item.BookOfWishesItem;
import com.belvivik.network.ModNetwork;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point of The Book of Wishes, constructed by the mod loader.
 */
@Mod(BelviVik.MODID)
public class BelviVik {

    public static final String MODID = "thebookofwishes";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, MODID);

    // Using the book opens the wish screen.
    public static final DeferredHolder<Item, BookOfWishesItem> BOOK_OF_WISHES = ITEMS.register("book_of_wishes",
        () -> new BookOfWishesItem(new Item.Properties().stacksTo(1)));

    public BelviVik(IEventBus modEventBus, ModContainer modContainer) {
        // The config type is written out in full because com.belvivik.config.ModConfig, imported
        // above, holds the spec under the same simple name.
        modContainer.registerConfig(net.neoforged.fml.config.ModConfig.Type.COMMON, ModConfig.SPEC);
        ModNetwork.register(modEventBus);
        ITEMS.register(modEventBus);
        // Commands are registered on the game bus, not the mod bus, because RegisterCommandsEvent
        // fires there when the server builds its command dispatcher.
        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent event) -> ModCommands.register(event.getDispatcher()));

        // The check means the client-only ConfigScreen class is referenced only when running on
        // the client.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // The Mods list's Config button opens the in-game config editor.
            modContainer.registerExtensionPoint(IConfigScreenFactory.class, (container, parent) -> new ConfigScreen(parent));
        }
        LOGGER.info("The Book of Wishes loaded");
    }
}
