/*
 * Serverbound packets that create, rewrite and erase material checklists and cycle a binder's
 * selection, each decoded by a stream codec and handled against the sending player's inventory.
 * Creating costs one paper, which takePaper takes from an open ME terminal, the inventory or a
 * carried binder. The new checklist is filed into the first carried binder that takes it, or else
 * given to the player. Update and erase name an inventory slot plus an optional binder slot, and
 * both refuse with the same error message when no matching checklist sits there. Erasing returns
 * the paper through refundPaper, whose answer also picks the translation key of the message.
 */
package com.lanvelor.emi_material_checklists.item;

import com.lanvelor.emi_material_checklists.Ae2;
import com.lanvelor.emi_material_checklists.EmiMaterialChecklists;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The client/server protocol for checklists. The client sends the material list, which the server
 * stores on the item.
 */
public final class ChecklistNetwork {
    /**
     * Carries the whole ChecklistData, and its codec is ChecklistData's own codec mapped to and
     * from the record.
     */
    public record CreateChecklist(ChecklistData data) implements CustomPacketPayload {
        public static final Type<CreateChecklist> TYPE = new Type<>(id("create_checklist"));
        public static final StreamCodec<RegistryFriendlyByteBuf, CreateChecklist> STREAM_CODEC =
                ChecklistData.STREAM_CODEC.map(CreateChecklist::new, CreateChecklist::data);

        @Override
        public Type<CreateChecklist> type() {
            return TYPE;
        }
    }

    /**
     * Rewrites an existing checklist in place, where it sits.
     *
     * @param binderSlot -1 when {@code slot} holds the checklist itself, otherwise the binder slot
     */
    public record UpdateChecklist(ChecklistData data, int slot, int binderSlot) implements CustomPacketPayload {
        public static final Type<UpdateChecklist> TYPE = new Type<>(id("update_checklist"));
        /**
         * Fields are encoded in declaration order: the data first, then slot and binderSlot as
         * plain ints, so a negative binderSlot survives the trip unchanged.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, UpdateChecklist> STREAM_CODEC = StreamCodec.composite(
                ChecklistData.STREAM_CODEC, UpdateChecklist::data,
                ByteBufCodecs.INT, UpdateChecklist::slot,
                ByteBufCodecs.INT, UpdateChecklist::binderSlot,
                UpdateChecklist::new);

        @Override
        public Type<UpdateChecklist> type() {
            return TYPE;
        }
    }

    /**
     * Erases a checklist, returning one paper to a binder with room, the player's inventory, or the
     * ME network through an open terminal, and dropping it otherwise.
     *
     * @param filedSlot -1 when {@code slot} holds the checklist itself, otherwise the binder slot
     */
    public record EraseChecklist(int slot, int filedSlot) implements CustomPacketPayload {
        public static final Type<EraseChecklist> TYPE = new Type<>(id("erase_checklist"));
        /**
         * Both slots go over the wire as plain ints, so -1 for filedSlot arrives as sent, and
         * range checks happen only in the handler.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, EraseChecklist> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.INT, EraseChecklist::slot,
                ByteBufCodecs.INT, EraseChecklist::filedSlot,
                EraseChecklist::new);

        @Override
        public Type<EraseChecklist> type() {
            return TYPE;
        }
    }

    /** Cycles the selected slot of a held binder. */
    public record CycleBinder(boolean mainHand, boolean forward) implements CustomPacketPayload {
        public static final Type<CycleBinder> TYPE = new Type<>(id("cycle_binder"));
        /**
         * mainHand picks the hand the binder is read from, and forward picks the step direction,
         * +1 or -1.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, CycleBinder> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.BOOL, CycleBinder::mainHand,
                ByteBufCodecs.BOOL, CycleBinder::forward,
                CycleBinder::new);

        @Override
        public Type<CycleBinder> type() {
            return TYPE;
        }
    }

    private ChecklistNetwork() {
    }

    /**
     * Registers all four payloads under protocol version "1" as client-to-server only, binding
     * each type to its codec and to the handler below that receives it.
     */
    public static void register(RegisterPayloadHandlersEvent event) {
        event.registrar("1")
                .playToServer(CreateChecklist.TYPE, CreateChecklist.STREAM_CODEC, ChecklistNetwork::createChecklist)
                .playToServer(UpdateChecklist.TYPE, UpdateChecklist.STREAM_CODEC, ChecklistNetwork::updateChecklist)
                .playToServer(EraseChecklist.TYPE, EraseChecklist.STREAM_CODEC, ChecklistNetwork::eraseChecklist)
                .playToServer(CycleBinder.TYPE, CycleBinder.STREAM_CODEC, ChecklistNetwork::cycleBinder);
    }

    /**
     * Returns the index of the first inventory slot holding any paper, or -1 when none does, and
     * takePaper removes a single item from that slot.
     */
    private static int paperSlot(Inventory inventory) {
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (inventory.getItem(i).is(Items.PAPER)) {
                return i;
            }
        }
        return -1;
    }

    private static void createChecklist(CreateChecklist payload, IPayloadContext context) {
        Player player = context.player();
        ChecklistData data = payload.data();

        // An empty material list is ignored silently, before any paper is taken.
        if (data.materials().isEmpty()) {
            return; // nothing to do
        }
        // Outside creative one paper is taken: from the ME network through an open terminal first,
        // then the inventory, then a carried binder.
        if (!player.hasInfiniteMaterials() && !takePaper(player)) {
            EmiMaterialChecklists.LOGGER.info("[checklist] create refused for {}: no paper in the network, inventory or binders",
                    data.target().getHoverName().getString());
            player.displayClientMessage(Component.translatable("emi_material_checklists.checklist.error.no_paper")
                    .withStyle(ChatFormatting.RED), true);
            return;
        }

        EmiMaterialChecklists.LOGGER.info("[checklist] creating {}x {} with {} materials",
                data.amount(), data.target().getHoverName().getString(), data.materials().size());
        // The new stack carries the sent data as its CHECKLIST component, so its hover name comes
        // from that data, for example "4x " plus the target's name.
        ItemStack stack = new ItemStack(ModItems.MATERIAL_CHECKLIST.get());
        stack.set(ModItems.CHECKLIST, data);
        Component name = stack.getHoverName();

        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.BOOK_PAGE_TURN, SoundSource.PLAYERS, 1.0F, 1.0F);

        // The first carried binder whose insert succeeds keeps the checklist and the method ends
        // there, with hand binders tried first.
        for (ItemStack binder : carriedBinders(player)) {
            if (BinderContents.insert(binder, stack)) {
                player.displayClientMessage(Component.translatable(
                        "emi_material_checklists.checklist.created.binder", name), true);
                return;
            }
        }

        // Reached only when no carried binder accepted the checklist.
        ItemHandlerHelper.giveItemToPlayer(player, stack);
        player.displayClientMessage(Component.translatable("emi_material_checklists.checklist.created", name), true);
    }

    private static void updateChecklist(UpdateChecklist payload, IPayloadContext context) {
        Player player = context.player();
        ChecklistData data = payload.data();
        Inventory inventory = player.getInventory();

        // Rejects empty data and any slot outside the inventory before getItem is called with it.
        if (data.materials().isEmpty() || payload.slot() < 0 || payload.slot() >= inventory.getContainerSize()) {
            return;
        }
        ItemStack holder = inventory.getItem(payload.slot());

        // Only a checklist for the same target is rewritten; anything else is refused.
        boolean updated;
        // A binderSlot below zero means the slot holds the checklist itself. Otherwise the slot
        // must hold a binder and binderSlot must be below SIZE, so slot 5 with binderSlot 2
        // rewrites entry 2 of the binder in slot 5.
        if (payload.binderSlot() < 0) {
            updated = rewrite(holder, data);
        } else if (BinderContents.isBinder(holder) && payload.binderSlot() < BinderContents.SIZE) {
            NonNullList<ItemStack> entries = BinderContents.items(holder);
            updated = rewrite(entries.get(payload.binderSlot()), data);
            if (updated) {
                // The edited entry list is written back onto the binder together with its current
                // selected slot, so the selection does not move.
                BinderContents.write(holder, entries, BinderContents.selectedSlot(holder));
            }
        } else {
            updated = false;
        }
        if (!updated) {
            EmiMaterialChecklists.LOGGER.info("[checklist] update of slot {} / binder slot {} refused: nothing to update there",
                    payload.slot(), payload.binderSlot());
            player.displayClientMessage(Component.translatable("emi_material_checklists.checklist.error.update_gone")
                    .withStyle(ChatFormatting.RED), true);
            return;
        }
        EmiMaterialChecklists.LOGGER.info("[checklist] updated slot {} / binder slot {} to {}x {} with {} materials",
                payload.slot(), payload.binderSlot(), data.amount(), data.target().getHoverName().getString(),
                data.materials().size());
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.BOOK_PAGE_TURN, SoundSource.PLAYERS, 1.0F, 1.0F);
        // The name is read again from where the checklist now sits, so it shows the new amount and
        // target.
        player.displayClientMessage(Component.translatable("emi_material_checklists.checklist.updated",
                MaterialChecklistItem.name(holderChecklist(holder, payload.binderSlot()))), true);
    }

    private static void eraseChecklist(EraseChecklist payload, IPayloadContext context) {
        Player player = context.player();
        Inventory inventory = player.getInventory();

        if (payload.slot() < 0 || payload.slot() >= inventory.getContainerSize()) {
            return;
        }
        ItemStack holder = inventory.getItem(payload.slot());

        // Only a checklist is erased, either held in the slot itself or filed in a binder there.
        ItemStack erased = ItemStack.EMPTY;
        // owner stays empty for a checklist held directly in the slot, so refundPaper then starts
        // from the carried binders only.
        ItemStack owner = ItemStack.EMPTY;
        if (payload.filedSlot() < 0) {
            if (BinderContents.isChecklist(holder)) {
                // A copy is kept because the slot is emptied next, and the copy is still needed
                // for its name in the log and the message.
                erased = holder.copy();
                inventory.setItem(payload.slot(), ItemStack.EMPTY);
            }
        } else if (BinderContents.isBinder(holder) && payload.filedSlot() < BinderContents.SIZE) {
            NonNullList<ItemStack> entries = BinderContents.items(holder);
            if (BinderContents.isChecklist(entries.get(payload.filedSlot()))) {
                // The filed entry itself is kept as the erased stack after its place in the list
                // is emptied.
                erased = entries.get(payload.filedSlot());
                entries.set(payload.filedSlot(), ItemStack.EMPTY);
                BinderContents.write(holder, entries, BinderContents.selectedSlot(holder));
                owner = holder;
            }
        }
        if (erased.isEmpty()) {
            EmiMaterialChecklists.LOGGER.info("[checklist] erase of slot {} / binder slot {} refused: nothing to erase there",
                    payload.slot(), payload.filedSlot());
            player.displayClientMessage(Component.translatable("emi_material_checklists.checklist.error.update_gone")
                    .withStyle(ChatFormatting.RED), true);
            return;
        }

        // The paper goes back to the binder it came from first, then other carried binders, the
        // inventory and the network; it is dropped when none has room.
        String where = refundPaper(player, owner);
        EmiMaterialChecklists.LOGGER.info("[checklist] erased {}, the paper went to {}",
                erased.getHoverName().getString(), where);
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.BOOK_PAGE_TURN, SoundSource.PLAYERS, 1.0F, 1.0F);
        // The key suffix is refundPaper's answer, for example
        // "emi_material_checklists.binder.destroyed.inventory".
        player.displayClientMessage(Component.translatable(
                "emi_material_checklists.binder.destroyed." + where, MaterialChecklistItem.name(erased)), true);
    }

    /** Returns one paper and tells where it went. Never loses the paper: drops last. */
    private static String refundPaper(Player player, ItemStack owner) {
        // Candidates are the source binder first and then every other carried binder, each listed
        // once, and the first one below MAX_PAPER gets the paper.
        List<ItemStack> candidates = new ArrayList<>();
        if (!owner.isEmpty()) {
            candidates.add(owner);
        }
        for (ItemStack binder : carriedBinders(player)) {
            // Compares by identity so the source binder is not listed a second time.
            if (binder != owner) { // never offer the same stack twice
                candidates.add(binder);
            }
        }
        for (ItemStack binder : candidates) {
            // A binder is offered paper only while it holds fewer than MAX_PAPER.
            if (BinderContents.paper(binder) < BinderContents.MAX_PAPER) {
                BinderContents.setPaper(binder, BinderContents.paper(binder) + 1);
                return "binder";
            }
        }
        // Inventory.add returns false when the paper fits nowhere, which moves the refund on to
        // the network.
        if (player.getInventory().add(new ItemStack(Items.PAPER))) {
            return "inventory";
        }
        // The network is tried only when AE2 is present and an ME terminal is open, and it counts
        // only if the network accepts the item.
        if (Ae2.loaded() && NetworkPaper.terminalOpen(player) && NetworkPaper.insert(player)) {
            return "network";
        }
        // Dropping is the last resort, so the paper is never lost.
        player.drop(new ItemStack(Items.PAPER), false);
        return "dropped";
    }

    /**
     * For a binder slot this reads a fresh entry list from the binder, and callers pass binderSlot
     * only after checking it is below SIZE.
     */
    private static ItemStack holderChecklist(ItemStack holder, int binderSlot) {
        return binderSlot < 0 ? holder : BinderContents.items(holder).get(binderSlot);
    }

    /**
     * Rewrites a stack's data in place if and only if it still holds a checklist for the same
     * target. False leaves the stack untouched.
     */
    private static boolean rewrite(ItemStack stack, ChecklistData data) {
        // old is null when the stack has no checklist component, and both the isChecklist check
        // and the sameTarget comparison must pass before the data is replaced.
        ChecklistData old = MaterialChecklistItem.data(stack);
        if (BinderContents.isChecklist(stack) && old != null && ChecklistData.sameTarget(old.target(), data.target())) {
            stack.set(ModItems.CHECKLIST, data);
            return true;
        }
        return false;
    }

    /**
     * Removes one paper: from the ME network through an open terminal first, then the inventory,
     * then a carried binder.
     */
    private static boolean takePaper(Player player) {
        // The conditions short-circuit, so the terminal is asked only when AE2 is loaded and an ME
        // terminal is open. If the network yields no paper, the inventory is tried next.
        if (Ae2.loaded() && NetworkPaper.terminalOpen(player) && NetworkPaper.take(player)) {
            return true;
        }
        int slot = paperSlot(player.getInventory());
        if (slot >= 0) {
            player.getInventory().removeItem(slot, 1);
            return true;
        }
        // Binders are tried in carriedBinders order, hands first, until one gives up a paper.
        for (ItemStack binder : carriedBinders(player)) {
            if (BinderContents.takePaper(binder)) {
                return true;
            }
        }
        return false;
    }

    /** Binders carried at all: in a hand and anywhere in the inventory, offhand included. */
    private static List<ItemStack> carriedBinders(Player player) {
        List<ItemStack> binders = new ArrayList<>();
        // Hands are scanned first, so a held binder comes ahead of the others.
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack held = player.getItemInHand(hand);
            if (BinderContents.isBinder(held)) {
                binders.add(held);
            }
        }
        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            // The hand stacks are also inventory slots, so contains skips those same stack objects
            // when they are met a second time.
            if (BinderContents.isBinder(stack) && !binders.contains(stack)) {
                binders.add(stack);
            }
        }
        return binders;
    }

    private static void cycleBinder(CycleBinder payload, IPayloadContext context) {
        Player player = context.player();
        // Only the hand named by the payload is read, and a binder in the other hand is ignored.
        ItemStack stack = player.getItemInHand(payload.mainHand() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND);
        if (!BinderContents.isBinder(stack)) {
            return; // not holding a binder in that hand
        }
        // forward becomes a step of +1 and backward a step of -1. cycle returns the stack now
        // selected, and an empty return shows the empty-binder message instead of a name.
        ItemStack selected = BinderContents.cycle(stack, payload.forward() ? 1 : -1);
        player.displayClientMessage(selected.isEmpty()
                ? Component.translatable("emi_material_checklists.binder.empty")
                : Component.translatable("emi_material_checklists.binder.selected", selected.getHoverName()), true);
        // The softer, higher-pitched page sound plays only when a checklist was selected.
        if (!selected.isEmpty()) {
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.BOOK_PAGE_TURN, SoundSource.PLAYERS, 0.6F, 1.2F);
        }
    }

    /**
     * Every payload id lives in the mod's namespace, for example id("erase_checklist").
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(EmiMaterialChecklists.MODID, path);
    }
}
