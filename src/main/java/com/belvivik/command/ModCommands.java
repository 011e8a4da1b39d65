/*
 * Registers the /wishes command tree with a single modlist branch. The requires filter shows the
 * command only to players who are in Creative or have permission level 2. Non-player sources fail
 * getPlayerOrException and are rejected. On execution, openModList checks the same condition again
 * and sends an OpenModListPayload, and the client opens the mod list screen on receipt.
 */
package com.belvivik.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.belvivik.network.ModNetwork;
import com.belvivik.network.OpenModListPayload;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Server-side commands for The Book of Wishes.
 *
 * /wishes modlist — Opens a GUI listing all recognized mods
 *
 * Requires Creative mode or OP permission level 2.
 */
public class ModCommands {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("wishes")
                .requires(source -> {
                    try {
                        ServerPlayer player = source.getPlayerOrException();
                        // The permission check applies to the whole tree, including modlist.
                        return player.isCreative() || source.hasPermission(2);
                    } catch (Exception e) {
                        return false;
                    }
                })
                .then(Commands.literal("modlist")
                        .executes(ModCommands::openModList)
                )
        );
    }

    private static int openModList(CommandContext<CommandSourceStack> context) {
        ServerPlayer player;
        try {
            player = context.getSource().getPlayerOrException();
        } catch (Exception e) {
            context.getSource().sendFailure(Component.literal("Must be run by a player"));
            return 0;
        }

        // Repeats the requires condition at execution, so failing it returns 0 with a red chat
        // message instead of sending the payload.
        if (!player.isCreative() && !context.getSource().hasPermission(2)) {
            player.sendSystemMessage(Component.literal("§cYou must be in Creative mode or OP to use this command."));
            return 0;
        }

        ModNetwork.sendToPlayer(player, new OpenModListPayload());
        // A return of 1 reports one successful execution to Brigadier.
        return 1;
    }
}
