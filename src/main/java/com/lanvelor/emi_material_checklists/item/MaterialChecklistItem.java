/*
 * Implements the item for a single checklist, whose contents sit in the CHECKLIST data component.
 * Static helpers read that component for other code and build the stack's name from it. Sneak-use
 * erases the checklist, moving its paper into the first inventory binder with room or else turning
 * the held stack into one paper.
 */
package com.lanvelor.emi_material_checklists.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * A checklist of the materials needed to craft an item.
 */
public class MaterialChecklistItem extends Item {
    public MaterialChecklistItem(Properties properties) {
        super(properties);
    }

    /**
     * Returns null when the stack carries no CHECKLIST component, which callers such as rewrite
     * check for.
     */
    public static @Nullable ChecklistData data(ItemStack stack) {
        return stack.get(ModItems.CHECKLIST);
    }

    /**
     * ItemStack.EMPTY stands in for a missing checklist, so callers need no null check.
     */
    public static ItemStack target(ItemStack stack) {
        ChecklistData data = data(stack);
        return data == null ? ItemStack.EMPTY : data.target();
    }

    /** "128x Diamond Pickaxe", or the generic item name without a target. */
    public static Component name(ItemStack stack) {
        ChecklistData data = data(stack);
        // With no data or an empty target, the plain translated item name is used. Otherwise an
        // amount of 3 gives "3x " followed by the target's hover name.
        if (data == null || data.target().isEmpty()) {
            return Component.translatable(ModItems.MATERIAL_CHECKLIST.get().getDescriptionId());
        }
        return Component.literal(data.amount() + "x ").append(data.target().getHoverName());
    }

    /**
     * Sneak right-click erases the checklist: its paper goes into an inventory binder with room,
     * otherwise the checklist turns back into paper in the hand.
     */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Without sneaking the use passes, leaving the stack untouched.
        if (!player.isSecondaryUseActive()) {
            return InteractionResultHolder.pass(stack);
        }
        // With the player passed as source, the server plays the sound to other players while the
        // client plays it locally.
        level.playSound(player, player.getX(), player.getY(), player.getZ(),
                SoundEvents.BOOK_PAGE_TURN, SoundSource.PLAYERS, 1.0F, 1.0F);

        ItemStack binder = binderWithRoom(player);
        if (!binder.isEmpty()) {
            // The binder's paper count rises by one, and the returned empty stack replaces the
            // checklist in the hand.
            BinderContents.setPaper(binder, BinderContents.paper(binder) + 1);
            // The message is sent only from the server, so it appears once.
            if (!level.isClientSide()) {
                player.displayClientMessage(
                        Component.translatable("emi_material_checklists.checklist.erased.binder", name(stack)), true);
            }
            return InteractionResultHolder.sidedSuccess(ItemStack.EMPTY, level.isClientSide());
        }

        // When no binder has room, the checklist in the hand is replaced by one paper.
        return InteractionResultHolder.sidedSuccess(new ItemStack(Items.PAPER), level.isClientSide());
    }

    /** The first binder in the inventory with room for another paper. */
    private static ItemStack binderWithRoom(Player player) {
        Inventory inventory = player.getInventory();
        // Only inventory slots are searched, in index order.
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (BinderContents.isBinder(stack) && BinderContents.paper(stack) < BinderContents.MAX_PAPER) {
                return stack;
            }
        }
        return ItemStack.EMPTY;
    }

    @Override
    public Component getName(ItemStack stack) {
        // The displayed name always comes from name(stack).
        return name(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // The material count line appears only when data exists, while the two hint lines are
        // always added.
        ChecklistData data = data(stack);
        if (data != null) {
            tooltip.add(Component.translatable("emi_material_checklists.checklist_item.tooltip.materials", data.materials().size())
                    .withStyle(ChatFormatting.GRAY));
        }
        tooltip.add(Component.translatable("emi_material_checklists.checklist_item.tooltip.hold").withStyle(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.translatable("emi_material_checklists.checklist_item.tooltip.erase")
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
