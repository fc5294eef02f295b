package com.lanvelor.emi_material_checklists;

import net.neoforged.fml.ModList;

/** Whether FTB Quests is installed; its classes are only touched behind this check. */
public final class FtbQuests {
    private FtbQuests() {
    }

    public static boolean loaded() {
        return ModList.get().isLoaded("ftbquests");
    }
}
