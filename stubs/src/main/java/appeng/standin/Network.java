// Stand-in for an AE2 ME network with its terminal part (grid storage, crafting service, energy), set up by a run.
package appeng.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import appeng.api.config.Actionable;
import appeng.api.config.PowerMultiplier;
import appeng.api.networking.crafting.CraftingSubmitErrorCode;
import appeng.api.networking.crafting.ICraftingSubmitResult;
import appeng.api.networking.crafting.UnsuitableCpus;
import appeng.api.networking.energy.IEnergySource;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;
import appeng.api.storage.ILinkStatus;
import appeng.api.storage.MEStorage;
import appeng.core.definitions.AEItems;
import appeng.helpers.IPatternTerminalMenuHost;
import appeng.menu.AEBaseMenu;
import appeng.menu.ISubMenu;
import appeng.menu.me.common.GridInventoryEntry;
import appeng.menu.me.common.IClientRepo;
import appeng.menu.me.common.MEStorageMenu;
import appeng.menu.me.items.PatternEncodingTermMenu;
import appeng.parts.encoding.PatternEncodingLogic;

/**
 * A run's ME network and the terminal it is used through. Set stock with {@link #set}, plannable keys
 * with {@link #craftable}, keys whose plans come out as simulations (missing ingredients) with
 * {@link #simulated}, and CPUs with {@link #cpus} / {@link #cpuBytes} / {@link #busyCpus}; then
 * {@link #openTerminal} or {@link #openPatternTerminal} for the server player (the client twin and
 * screen open with it). Started jobs land in {@link #jobs}. Disconnected, storage and crafting stop.
 */
public class Network implements IPatternTerminalMenuHost, MEStorage, IEnergySource {
    public final Map<AEKey, Long> stock = new LinkedHashMap<>();
    public final Set<AEKey> craftable = new LinkedHashSet<>();
    public final Set<AEKey> simulated = new HashSet<>();
    public final List<GenericStack> jobs = new ArrayList<>();
    public final PatternEncodingLogic logic = new PatternEncodingLogic();
    public boolean connected = true;
    /** Stored AE; each storage operation costs 1 AE. */
    public double energy = 1_000_000;
    public int cpus = 1;
    public int busyCpus;
    /** Storage of each CPU; a plan uses 8 bytes per item. */
    public long cpuBytes = Long.MAX_VALUE;
    private boolean patternTerminal;
    private final Map<AEKey, Long> serials = new HashMap<>();
    private final Map<Long, AEKey> bySerial = new HashMap<>();

    public Network set(AEKey key, long amount) {
        if (amount > 0) stock.put(key, amount);
        else stock.remove(key);
        return this;
    }

    public long amount(AEKey key) { return stock.getOrDefault(key, 0L); }

    public Network craftable(AEKey... keys) {
        craftable.addAll(List.of(keys));
        return this;
    }

    public Network simulated(AEKey... keys) {
        craftable.addAll(List.of(keys));
        simulated.addAll(List.of(keys));
        return this;
    }

    /** Opens the ME terminal for the server player. */
    public MEStorageMenu openTerminal(Player serverPlayer) {
        patternTerminal = false;
        return open(serverPlayer);
    }

    /** Opens the pattern encoding terminal with the given blank patterns in its slot. */
    public PatternEncodingTermMenu openPatternTerminal(Player serverPlayer, int blankPatterns) {
        patternTerminal = true;
        logic.blankPatternInv.setItem(0, blankPatterns > 0 ? new ItemStack(AEItems.BLANK_PATTERN, blankPatterns) : ItemStack.EMPTY);
        return (PatternEncodingTermMenu) open(serverPlayer);
    }

    private MEStorageMenu open(Player player) {
        return AEBaseMenu.open(player, (id, inv) -> patternTerminal ? new PatternEncodingTermMenu(id, inv, this)
                : new MEStorageMenu(null, id, inv, this));
    }

    @Override
    public void returnToMainMenu(Player player, ISubMenu subMenu) { open(player); }

    @Override
    public PatternEncodingLogic getLogic() { return logic; }

    @Override
    public MEStorage getInventory() { return this; }

    @Override
    public ILinkStatus getLinkStatus() {
        return connected ? ILinkStatus.ofConnected() : ILinkStatus.ofDisconnected(Component.literal("Device is not connected to a network"));
    }

    @Override
    public long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
        if (!connected || amount <= 0) return 0;
        if (mode == Actionable.MODULATE) stock.merge(what, amount, Long::sum);
        return amount;
    }

    @Override
    public long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
        long got = connected ? Math.min(Math.max(0, amount), amount(what)) : 0;
        if (got > 0 && mode == Actionable.MODULATE) set(what, amount(what) - got);
        return got;
    }

    @Override
    public double extractAEPower(double amt, Actionable mode, PowerMultiplier multiplier) {
        double got = connected ? Math.min(amt, energy) : 0;
        if (mode == Actionable.MODULATE) energy -= got;
        return got;
    }

    public long serialOf(AEKey key) {
        return serials.computeIfAbsent(key, k -> {
            long serial = serials.size() + 1L;
            bySerial.put(serial, k);
            return serial;
        });
    }

    @Nullable
    public AEKey keyOf(long serial) { return bySerial.get(serial); }

    /** The client's view of the network, as the server's inventory updates would give it. */
    public IClientRepo clientRepo() {
        return () -> {
            Set<GridInventoryEntry> entries = new LinkedHashSet<>();
            if (!connected) return entries;
            Set<AEKey> keys = new LinkedHashSet<>(stock.keySet());
            keys.addAll(craftable);
            for (AEKey key : keys) entries.add(new GridInventoryEntry(serialOf(key), key, amount(key), 0, craftable.contains(key)));
            return entries;
        };
    }

    /** The crafting service's plan: a simulation unless the key is craftable and not marked simulated. */
    public appeng.menu.me.crafting.CraftingPlanSummary plan(AEKey what, long amount) {
        boolean simulation = !connected || !craftable.contains(what) || simulated.contains(what);
        return new appeng.menu.me.crafting.CraftingPlanSummary(amount * 8, simulation, new GenericStack(what, amount));
    }

    /** Submits a plan to an idle CPU big enough for it. */
    public ICraftingSubmitResult submit(appeng.menu.me.crafting.CraftingPlanSummary plan) {
        if (plan.isSimulation()) return new Result(CraftingSubmitErrorCode.INCOMPLETE_PLAN, null);
        if (cpus <= 0) return new Result(CraftingSubmitErrorCode.NO_CPU_FOUND, null);
        int idle = cpus - busyCpus;
        if (idle <= 0 || cpuBytes < plan.getUsedBytes()) {
            return new Result(CraftingSubmitErrorCode.NO_SUITABLE_CPU_FOUND,
                    new UnsuitableCpus(0, busyCpus, cpuBytes < plan.getUsedBytes() ? idle : 0, 0));
        }
        busyCpus++;
        jobs.add(plan.getOutput());
        return new Result(null, null);
    }

    public record Result(@Nullable CraftingSubmitErrorCode errorCode, @Nullable Object errorDetail)
            implements ICraftingSubmitResult {}
}
