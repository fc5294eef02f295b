package com.lanvelor.emi_material_checklists;

import net.neoforged.fml.ModList;

/** Whether AE2 is installed; AE2's classes are only touched behind this check. */
public final class Ae2 {
    private Ae2() {
    }

    public static boolean loaded() {
        return ModList.get().isLoaded("ae2");
    }
}
