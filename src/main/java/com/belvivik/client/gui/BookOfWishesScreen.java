/*
 * Client screen where the player types a wish. The button sends the text to the server as a
 * WishSubmissionPayload, and ClientEvents later calls setResponse with the reply, which the next
 * frame draws under the button. Nothing is waited on here; the screen keeps rendering whatever
 * response it last received.
 */
package com.belvivik.client.gui;

import com.belvivik.network.WishSubmissionPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The open Book of Wishes: a field for the wish, a button that sends it, and the last answer.
 */
public class BookOfWishesScreen extends Screen {

    private EditBox wishBox;
    private String response = "";

    public BookOfWishesScreen() {
        super(Component.literal("The Book of Wishes"));
    }

    @Override
    protected void init() {
        super.init();
        // The box is placed from the current width, centred on the screen: at width 427 its left
        // edge is 427 / 2 - 150 = 63.
        wishBox = new EditBox(this.font, width / 2 - 150, 40, 300, 20, Component.literal("Wish"));
        // Room for a sentence or two.
        wishBox.setMaxLength(256);
        addRenderableWidget(wishBox);
        addRenderableWidget(Button.builder(Component.literal("Make a Wish"), b -> {
            // Blank or whitespace-only text is never sent, but each click sends another payload,
            // even for the same wish.
            if (!wishBox.getValue().isBlank()) {
                PacketDistributor.sendToServer(new WishSubmissionPayload(wishBox.getValue()));
            }
        }).pos(width / 2 - 50, 66).size(100, 20).build());
    }

    public void setResponse(String response) {
        this.response = response;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.fill(0, 0, width, height, 0xC0101010);
        String title = "§6§lThe Book of Wishes";
        guiGraphics.drawString(font, title, (width - font.width(title)) / 2, 16, 0xFFFFFF, true);
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        // Drawn after the widgets at y 96, below the button that spans y 66 to 86, and wrapped to
        // the 300-pixel width of the box.
        guiGraphics.drawWordWrap(font, Component.literal(response), width / 2 - 150, 96, 300, 0xE0E0E0);
    }

    @Override
    public boolean isPauseScreen() {
        // A singleplayer world keeps running while the book is open.
        return false;
    }
}
