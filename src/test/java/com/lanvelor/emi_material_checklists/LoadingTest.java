/*
 * Checks that starting the mod through Host registers everything it needs, then that the client
 * side and five mixins are in place. The first test reads the registries for the two single-stack
 * items, the three data components with their codecs, the binder menu, the creative tab entry and
 * four payloads. The second test checks the client config and its defaults, the config screen
 * factory, the binder's "filled" property, the menu screen and both item decorators. The third
 * test finds mixins by the MixinMerged annotation on the methods of EMI's classes.
 */
package com.lanvelor.emi_material_checklists;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvelor.emi_material_checklists.emi.ChecklistSidebar;
import com.lanvelor.emi_material_checklists.item.*;
import com.lanvelor.emi_material_checklists.item.client.ChecklistDecorator;
import com.lanvelor.emi_material_checklists.quests.QuestConfig;
import com.mojang.serialization.Codec;
import dev.emi.emi.config.SidebarType;
import java.util.*;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.ItemDecoratorHandler;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;
import standin.*;

@ExtendWith(ModTest.class)
class LoadingTest {
	/**
	 * Builds ids in the mod's namespace, so "checklist" becomes emi_material_checklists:checklist.
	 */
	static ResourceLocation rl(String path) { return ResourceLocation.fromNamespaceAndPath("emi_material_checklists", path); }

	@Test
	void l1ModStartRegistersItemsComponentsMenuTabAndPayloads() {
		Host.start(false);
		for (String id : List.of("material_checklist", "checklist_binder")) assertEquals(1, BuiltInRegistries.ITEM.get(rl(id)).getDefaultMaxStackSize());
		DataComponentType<?> list = BuiltInRegistries.DATA_COMPONENT_TYPE.get(rl("checklist"));
		assertSame(ChecklistData.CODEC, list.codec());
		assertSame(ChecklistData.STREAM_CODEC, list.streamCodec());
		for (String id : List.of("selected", "paper")) {
			DataComponentType<?> t = BuiltInRegistries.DATA_COMPONENT_TYPE.get(rl(id));
			// Both small components share one pair: Codec.INT on disk and VAR_INT on the network.
			assertEquals(List.of(Codec.INT, ByteBufCodecs.VAR_INT), List.of(t.codec(), t.streamCodec()));
		}
		assertSame(ModItems.BINDER_MENU.get(), BuiltInRegistries.MENU.get(rl("checklist_binder")));
		assertTrue(ModLoader.tabEntries(CreativeModeTabs.TOOLS_AND_UTILITIES).stream().anyMatch(BinderContents::isBinder));
		// All four payloads are registered at version "1".
		for (String p : List.of("create_checklist", "update_checklist", "erase_checklist", "cycle_binder"))
			assertEquals("1", PayloadRegistrar.entries().get(rl(p)).version());
	}

	@Test
	void l2ClientStartRegistersConfigScreenPropertyScreenAndDecorator() {
		Host.start(false);
		var container = ModLoader.container("emi_material_checklists");
		ModConfig config = container.getConfigs().get(0);
		assertEquals(List.of(ModConfig.Type.CLIENT, QuestConfig.SPEC), List.of(config.getType(), config.getSpec()));
		// Defaults read straight from the spec: quests enabled, a fingerprint interval of 40
		// ticks, a smart filter cap of 100, and the inventory checkmark shown.
		assertEquals(List.of(true, 40, 100, true), List.of(QuestConfig.ENABLED.get(), QuestConfig.FINGERPRINT_INTERVAL_TICKS.get(),
				QuestConfig.SMART_FILTER_CAP.get(), QuestConfig.SHOW_INVENTORY_CHECKMARK.get()));
		assertTrue(container.getCustomExtension(IConfigScreenFactory.class).isPresent());
		ItemStack binder = new ItemStack(ModItems.CHECKLIST_BINDER.get());
		var filled = ItemProperties.getProperty(binder, rl("filled"));
		// An empty binder gives 0, and 1 once a single checklist is inserted.
		assertEquals(0F, filled.call(binder, null, null, 0));
		BinderContents.insert(binder, new ItemStack(ModItems.MATERIAL_CHECKLIST.get()));
		assertEquals(1F, filled.call(binder, null, null, 0));
		assertTrue(ModLoader.screens().containsKey(ModItems.BINDER_MENU.get()));
		for (Item item : List.of(ModItems.MATERIAL_CHECKLIST.get(), ModItems.CHECKLIST_BINDER.get()))
			assertInstanceOf(ChecklistDecorator.class, ItemDecoratorHandler.decorators().get(item).get(0));
	}

	@Test
	void theFiveMixinsAreApplied() throws Exception {
		// The SidebarType mixin adds the checklist sidebar type to the enum's values.
		assertTrue(List.of(SidebarType.values()).contains(ChecklistSidebar.type()));
		for (String target : List.of("runtime.EmiSidebars", "screen.widget.SidebarButtonWidget", "screen.EmiScreenManager$SidebarPanel",
				"config.SidebarType", "screen.widget.SizedButtonWidget")) {
			// The mixin name is the simple class name with "Mixin" appended, with the outer class
			// dropped for the nested panel; for example "screen.EmiScreenManager$SidebarPanel"
			// gives "SidebarPanelMixin".
			String mixin = target.substring(target.lastIndexOf('.') + 1).replace("EmiScreenManager$", "") + "Mixin";
			boolean merged = false;
			// The class is loaded without being initialized. A single merged method from the
			// matching mixin is enough to pass.
			for (var m : Class.forName("dev.emi.emi." + target, false, getClass().getClassLoader()).getDeclaredMethods()) {
				MixinMerged mm = m.getAnnotation(MixinMerged.class);
				merged |= mm != null && mm.mixin().endsWith(".mixin." + mixin);
			}
			assertTrue(merged, mixin);
		}
	}
}
