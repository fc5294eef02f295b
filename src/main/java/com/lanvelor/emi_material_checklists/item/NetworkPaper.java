/*
 * Moves single paper items between the player and the ME storage behind an open AE2 terminal menu,
 * for callers that first check that AE2 is loaded. Both directions require the menu's link to be
 * connected and its host to have storage. They draw power through the menu's energy source, which
 * is read by reflection, whenever that read works.
 */
package com.lanvelor.emi_material_checklists.item;

import appeng.api.config.Actionable;
import appeng.api.networking.energy.IEnergySource;
import appeng.api.stacks.AEItemKey;
import appeng.api.storage.MEStorage;
import appeng.api.storage.StorageHelper;
import appeng.menu.me.common.MEStorageMenu;

import com.lanvelor.emi_material_checklists.EmiMaterialChecklists;

import java.lang.reflect.Field;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

/**
 * AE2 access for paper: one paper is taken from or returned to the network behind the ME terminal
 * the player has open, using the terminal's power source when it can be found.
 */
final class NetworkPaper {
    /**
     * A cached reflective handle to the menu's private energySource field, looked up once.
     */
    private static @Nullable Field energySource;
    /**
     * Set after the first failed lookup, so later calls skip reflection and the warning is logged
     * only once.
     */
    private static boolean failed;

    private NetworkPaper() {
    }

    static boolean terminalOpen(Player player) {
        return player.containerMenu instanceof MEStorageMenu;
    }

    static boolean take(Player player) {
        // Fails when no ME menu is open or when the terminal is not linked to a network.
        if (!(player.containerMenu instanceof MEStorageMenu menu) || !menu.getLinkStatus().connected()) {
            return false;
        }
        MEStorage storage = menu.getHost().getInventory();
        if (storage == null) {
            return false;
        }

        AEItemKey paper = AEItemKey.of(Items.PAPER);
        IEnergySource energy = energy(menu);
        // With an energy source the extraction is powered. Otherwise the paper comes straight from
        // storage, with MODULATE making the extraction real rather than simulated.
        long taken = energy != null
                ? StorageHelper.poweredExtraction(energy, storage, paper, 1, menu.getActionSource())
                : storage.extract(paper, 1, Actionable.MODULATE, menu.getActionSource());
        // Success means at least the one requested paper came out.
        return taken >= 1;
    }

    /** Returns one paper to the network through the open terminal; false when it will not take it. */
    static boolean insert(Player player) {
        if (!(player.containerMenu instanceof MEStorageMenu menu) || !menu.getLinkStatus().connected()) {
            return false;
        }
        MEStorage storage = menu.getHost().getInventory();
        if (storage == null) {
            return false;
        }

        AEItemKey paper = AEItemKey.of(Items.PAPER);
        IEnergySource energy = energy(menu);
        // Makes the same choice as take does, here for insertion.
        long inserted = energy != null
                ? StorageHelper.poweredInsert(energy, storage, paper, 1, menu.getActionSource())
                : storage.insert(paper, 1, Actionable.MODULATE, menu.getActionSource());
        return inserted >= 1;
    }

    private static @Nullable IEnergySource energy(MEStorageMenu menu) {
        if (failed) {
            return null;
        }
        try {
            if (energySource == null) {
                energySource = MEStorageMenu.class.getDeclaredField("energySource");
                energySource.setAccessible(true);
            }
            // Returns the field's current value, which can itself be null and then counts as no
            // power source.
            return (IEnergySource) energySource.get(menu);
        } catch (ReflectiveOperationException | RuntimeException e) {
            failed = true;
            EmiMaterialChecklists.LOGGER.warn("Cannot find the terminal's power source; paper will be taken without power", e);
            return null;
        }
    }
}
