/*
 * When used, the binder opens the menu for its own inventory slot, and its tooltip shows the
 * highlighted checklist and how many of the 54 slots are filled. Opening happens only on the
 * server: the hand's inventory index goes both into the server-side BinderMenu and, through the
 * buffer, to the client's BinderMenu.fromNetwork.
 */
package com.lanvelor.emi_material_checklists.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** Holds many checklists; using it opens the binder menu. */
public class ChecklistBinderItem extends Item {
    public ChecklistBinderItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide()) {
            // The main hand uses the selected hotbar index, 0 to 8.
            int slot = hand == InteractionHand.MAIN_HAND ? player.getInventory().selected : Inventory.SLOT_OFFHAND;
            // The same slot value is captured for the server menu and written to the buffer. If
            // the two differed, the client would mirror a different inventory slot.
            player.openMenu(new SimpleMenuProvider((id, inventory, opener) -> new BinderMenu(id, inventory, slot), stack.getHoverName()),
                    buffer -> buffer.writeVarInt(slot));
        }
        // Returns success on both sides; on the client this lets the hand swing while the server
        // opens the menu.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // This is empty when the binder has no contents or its highlight is -1 or out of range,
        // and that selects the "empty" tooltip line.
        ItemStack selected = BinderContents.selected(stack);
        tooltip.add(selected.isEmpty()
                ? Component.translatable("emi_material_checklists.binder.tooltip.empty").withStyle(ChatFormatting.GRAY)
                : Component.translatable("emi_material_checklists.binder.tooltip.selected", selected.getHoverName()).withStyle(ChatFormatting.GRAY));
        // Shows filled slots against capacity; three stored checklists read as 3 out of 54.
        tooltip.add(Component.translatable("emi_material_checklists.binder.tooltip.count", BinderContents.count(stack), BinderContents.SIZE)
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("emi_material_checklists.binder.tooltip.open").withStyle(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.translatable("emi_material_checklists.binder.tooltip.cycle").withStyle(ChatFormatting.DARK_GRAY));
    }
}
