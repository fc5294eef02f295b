/*
 * Client-only entry point that registers the client config spec from QuestConfig and lets the mod
 * list open NeoForge's generic configuration screen for it.
 */
package com.lanvelor.emi_material_checklists;

import com.lanvelor.emi_material_checklists.quests.QuestConfig;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = EmiMaterialChecklists.MODID, dist = Dist.CLIENT)
public class EmiMaterialChecklistsClient {

    public EmiMaterialChecklistsClient(ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, QuestConfig.SPEC);
        // ConfigurationScreen::new matches the factory's shape, so the screen is built from the
        // registered config without a screen class of our own.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }
}
