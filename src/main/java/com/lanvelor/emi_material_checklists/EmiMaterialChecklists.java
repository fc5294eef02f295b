/*
 * Entry point loaded on both sides. Its constructor registers the mod's items on the mod event bus
 * and subscribes ChecklistNetwork's registration to that same bus.
 */
package com.lanvelor.emi_material_checklists;

import com.mojang.logging.LogUtils;
import com.lanvelor.emi_material_checklists.item.ChecklistNetwork;
import com.lanvelor.emi_material_checklists.item.ModItems;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

@Mod(EmiMaterialChecklists.MODID)
public class EmiMaterialChecklists {

    public static final String MODID = "emi_material_checklists";
    public static final Logger LOGGER = LogUtils.getLogger();

    public EmiMaterialChecklists(IEventBus modEventBus) {
        ModItems.register(modEventBus);
        modEventBus.addListener(ChecklistNetwork::register);
    }
}
