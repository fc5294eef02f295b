package com.lanvelor.emi_material_checklists.craft;

import appeng.api.networking.crafting.CraftingSubmitErrorCode;
import appeng.api.networking.crafting.ICraftingSubmitResult;
import appeng.api.networking.crafting.UnsuitableCpus;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.AmountFormat;
import appeng.client.gui.me.crafting.CraftAmountScreen;
import appeng.client.gui.me.crafting.CraftConfirmScreen;
import appeng.core.network.serverbound.MEInteractionPacket;
import appeng.core.network.serverbound.SwitchGuisPacket;
import appeng.helpers.InventoryAction;
import appeng.menu.me.common.GridInventoryEntry;
import appeng.menu.me.common.MEStorageMenu;
import appeng.menu.me.crafting.CraftAmountMenu;
import appeng.menu.me.crafting.CraftConfirmMenu;
import appeng.menu.me.crafting.CraftingPlanSummary;

import com.lanvelor.emi_material_checklists.EmiMaterialChecklists;
import com.lanvelor.emi_material_checklists.encode.NetworkPatterns;

import dev.emi.emi.screen.BoMScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side sweep that requests an AE2 crafting job for each order in turn, through the ME
 * terminal the BoM screen was opened over, and reports the outcome in chat.
 */
@EventBusSubscriber(modid = EmiMaterialChecklists.MODID, value = Dist.CLIENT)
public final class CraftMissingTask {

    // Timeouts per state, in client ticks.
    private static final int REQUEST_TIMEOUT_TICKS = 100;
    private static final int AMOUNT_TIMEOUT_TICKS = 100;
    /**
     * Planning gets longer, since the server may need many ticks to calculate a large job.
     */
    private static final int PLAN_TIMEOUT_TICKS = 600;
    private static final int RETURN_TIMEOUT_TICKS = 100;
    // How long to wait for the terminal screen before giving up on reopening the BoM tree.
    private static final int RESTORE_TIMEOUT_TICKS = 100;

    /**
     * Only one sweep exists at a time, shared across all screens.
     */
    private static @Nullable CraftMissingTask active;
    private static boolean restoreTree;
    private static int restoreTicks;

    public record Order(AEKey what, long amount) {}

    private enum State {
        /** Needs an opened terminal to request the craft through. */
        REQUEST,
        /** Waiting for the craft amount menu to open. */
        AMOUNT,
        /** Waiting for the plan calculation to resolve. */
        PLAN,
        /** Waiting for the confirm screen to send us back to the terminal. */
        RETURN
    }

    private final List<Order> orders;
    private State state = State.REQUEST;
    private int index;
    private int ticksInState;
    private final List<Order> started = new ArrayList<>();
    private final List<Order> unplannable = new ArrayList<>();
    // No crafting CPU was available, so the remaining orders are skipped.
    private boolean outOfCpus;
    // Set once a step sees a screen other than the BoM tree.
    private boolean leftTree;

    private CraftMissingTask(List<Order> orders) {
        this.orders = orders;
    }

    public static void start(List<Order> orders) {
        // Ignored while a sweep is running, or when there is nothing to order.
        if (active == null && !orders.isEmpty()) {
            active = new CraftMissingTask(orders);
        }
    }

    public static boolean isActive() {
        return active != null;
    }

    /**
     * While a task runs over the BoM tree, keeps AE2's craft amount and confirm screens from
     * replacing it, and re-anchors the tree to a newly opened ME terminal screen.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    static void onScreenOpening(ScreenEvent.Opening event) {
        // The tree is kept only while a task runs and the tree is the current screen. Otherwise
        // AE2 screens open normally.
        if (active != null
                && event.getCurrentScreen() instanceof BoMScreen tree) {
            Screen next = event.getNewScreen();
            if (next instanceof CraftAmountScreen || next instanceof CraftConfirmScreen) {
                event.setCanceled(true);
            } else if (next instanceof AbstractContainerScreen<?> terminal
                    && terminal.getMenu() instanceof MEStorageMenu) {
                // Keep the tree on screen, wrapping the new terminal instead.
                tree.old = terminal;
                event.setCanceled(true);
            }
        }
    }

    public static void tick() {
        if (active != null) {
            active.step();
        } else if (restoreTree) {
            restoreTree();
        }
    }

    private void step() {
        Minecraft minecraft = Minecraft.getInstance();
        // Without a player, for example after leaving the world, the sweep is dropped without any
        // report.
        if (minecraft.player == null) {
            active = null;
            return;
        }
        AbstractContainerMenu menu = minecraft.player.containerMenu;
        ticksInState++;
        // Sticky for the whole sweep: any tick without the tree on screen blocks restoring it
        // afterwards.
        if (!(minecraft.screen instanceof BoMScreen)) {
            leftTree = true;
        }
        switch (state) {
            case REQUEST -> {
                if (menu instanceof MEStorageMenu terminal) {
                    request(terminal);
                } else if (menu == minecraft.player.inventoryMenu) {
                    finish(true); // Terminal closed.
                }
                timeout(REQUEST_TIMEOUT_TICKS);
            }
            case AMOUNT -> {
                if (menu instanceof CraftAmountMenu amount) {
                    Order order = orders.get(index);
                    // confirm takes an int, so larger amounts are clamped: an order for
                    // 3,000,000,000 requests 2,147,483,647.
                    amount.confirm((int) Math.min(order.amount(), Integer.MAX_VALUE), false, true);
                    advance(State.PLAN);
                } else if (menu == minecraft.player.inventoryMenu) {
                    finish(true);
                }
                timeout(AMOUNT_TIMEOUT_TICKS);
            }
            case PLAN -> {
                // A return to the terminal while in PLAN is taken as a submitted job.
                if (menu instanceof MEStorageMenu) {
                    // Back at the terminal: the job was submitted.
                    started.add(orders.get(index));
                    next();
                } else if (menu instanceof CraftConfirmMenu confirm) {
                    planFailure(confirm);
                } else if (menu == minecraft.player.inventoryMenu) {
                    finish(true);
                }
                timeout(PLAN_TIMEOUT_TICKS);
            }
            case RETURN -> {
                if (menu instanceof MEStorageMenu) {
                    next();
                } else if (menu == minecraft.player.inventoryMenu) {
                    finish(true);
                }
                timeout(RETURN_TIMEOUT_TICKS);
            }
        }
    }

    private void request(MEStorageMenu terminal) {
        GridInventoryEntry entry = NetworkPatterns.entryFor(terminal, orders.get(index).what());
        if (entry != null && entry.isCraftable()) {
            PacketDistributor.sendToServer(new MEInteractionPacket(
                    terminal.containerId, entry.getSerial(), InventoryAction.AUTO_CRAFT));
            advance(State.AMOUNT);
        }
        // Otherwise keep waiting; the request timeout marks the order as unplannable.
    }

    private void planFailure(CraftConfirmMenu confirm) {
        ICraftingSubmitResult error = confirm.submitError.result();
        CraftingPlanSummary plan = confirm.getPlan();
        if (error != null && error.errorCode() != null) {
            if (error.errorCode() == CraftingSubmitErrorCode.NO_SUITABLE_CPU_FOUND
                    || error.errorCode() == CraftingSubmitErrorCode.NO_CPU_FOUND) {
                // Only idle CPUs that are all too small leave outOfCpus unset. This order is then
                // counted as unplannable.
                if (error.errorDetail() instanceof UnsuitableCpus cpus
                        && cpus.busy() == 0 && cpus.tooSmall() > 0) {
                    // Only idle CPUs that are too small: carry on with the next order.
                    unplannable.add(orders.get(index));
                } else {
                    outOfCpus = true;
                }
            } else {
                unplannable.add(orders.get(index));
            }
        } else if (plan == null || !plan.isSimulation()) {
            // No result yet: wait for the plan to arrive.
            return;
        } else {
            // A simulation plan means the craft cannot be fully carried out, so the order is
            // recorded as unplannable.
            unplannable.add(orders.get(index));
        }
        // Close the plan, which sends us back to the terminal.
        PacketDistributor.sendToServer(SwitchGuisPacket.returnToParentMenu());
        advance(State.RETURN);
    }

    private void next() {
        index++;
        // After a CPU shortage, the sweep ends once the current order is done.
        if (outOfCpus || index >= orders.size()) {
            finish(false);
        } else {
            advance(State.REQUEST);
        }
    }

    private void advance(State to) {
        state = to;
        ticksInState = 0;
    }

    private void timeout(int limit) {
        // The task may already have been ended or reset earlier in this tick. finish clears
        // active, and advance zeroes ticksInState, so no timeout fires then.
        if (active != this || ticksInState <= limit) {
            return;
        }
        // Timing out in REQUEST means the key was never found as craftable in the terminal. Only
        // that order is skipped, and the sweep continues.
        if (state == State.REQUEST) {
            // No craft could be requested for this order: skip it and carry on.
            unplannable.add(orders.get(index));
            next();
            return;
        }
        EmiMaterialChecklists.LOGGER.warn(
                "Craft missing: timed out in {} on order {} of {}", state, index + 1, orders.size());
        // Get back to the terminal rather than strand the player in a plan.
        PacketDistributor.sendToServer(SwitchGuisPacket.returnToParentMenu());
        finish(true);
    }

    private void finish(boolean interrupted) {
        active = null;
        // Put the BoM tree back only if it stayed open for the whole sweep.
        restoreTree = !leftTree;
        restoreTicks = 0;

        message(Component.translatable(key("craft_missing.result"),
                started.size(), orders.size()), false);
        for (Order order : started) {
            message(line(order, ChatFormatting.GREEN), false);
        }
        // removeAll matches by record equality on key and amount. Identical duplicate orders are
        // all removed together.
        List<Order> notStarted = new ArrayList<>(orders);
        notStarted.removeAll(started);
        notStarted.removeAll(unplannable);
        // Orders left over are listed only when the sweep stopped for lack of CPUs.
        if (outOfCpus && !notStarted.isEmpty()) {
            message(Component.translatable(key("craft_missing.note.no_cpu"))
                    .withStyle(ChatFormatting.GRAY), false);
            for (Order order : notStarted) {
                message(line(order, ChatFormatting.GRAY), false);
            }
        }
        if (!unplannable.isEmpty()) {
            message(Component.translatable(key("craft_missing.note.unplannable"), unplannable.size())
                    .withStyle(ChatFormatting.GRAY), false);
            for (Order order : unplannable) {
                message(line(order, ChatFormatting.RED), false);
            }
        }
        if (interrupted) {
            message(Component.translatable(key("craft_missing.note.interrupted")), true);
        }
    }

    private static Component line(Order order, ChatFormatting color) {
        return Component.literal("  " + order.what().formatAmount(order.amount(), AmountFormat.FULL)
                + " x ").append(order.what().getDisplayName()).withStyle(color);
    }

    private static void restoreTree() {
        Minecraft minecraft = Minecraft.getInstance();
        Screen screen = minecraft.screen;
        // Only reopen onto the terminal screen itself: that is what the BoM screen wraps.
        if (screen instanceof AbstractContainerScreen<?> container
                && container.getMenu() instanceof MEStorageMenu) {
            restoreTree = false;
            minecraft.setScreen(new BoMScreen(container));
        } else if (screen == null || ++restoreTicks > RESTORE_TIMEOUT_TICKS || screen instanceof BoMScreen
                // With a return to the terminal still on its way, the terminal will replace the tree.
                && !(minecraft.player.containerMenu instanceof CraftAmountMenu
                        || minecraft.player.containerMenu instanceof CraftConfirmMenu)) {
            restoreTree = false;
        }
    }

    private static void message(Component text, boolean error) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player != null) {
            // Error messages are copied before recoloring, so the component passed in keeps its
            // own style.
            minecraft.player.displayClientMessage(error ? text.copy().withStyle(ChatFormatting.RED) : text, false);
        }
    }

    private static String key(String suffix) {
        return "emi_material_checklists." + suffix;
    }
}
