/*
 * Registers the mod's items, data components and binder menu through deferred registers, which
 * register(modBus) attaches to the mod event bus, and adds the binder to the tools creative tab.
 * The components hold checklist data, a binder's selected slot and its paper count, and each is
 * saved with a codec and synced to clients.
 */
package com.lanvelor.emi_material_checklists.item;

import com.mojang.serialization.Codec;
import com.lanvelor.emi_material_checklists.EmiMaterialChecklists;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(EmiMaterialChecklists.MODID);
    private static final DeferredRegister.DataComponents COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, EmiMaterialChecklists.MODID);
    private static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, EmiMaterialChecklists.MODID);

    /**
     * Saved with ChecklistData.CODEC and sent to clients with its stream codec, so a checklist
     * keeps its data across saves and the client can show it.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ChecklistData>> CHECKLIST =
            COMPONENTS.registerComponentType("checklist",
                    builder -> builder.persistent(ChecklistData.CODEC)
                            .networkSynchronized(ChecklistData.STREAM_CODEC));

    /**
     * An integer for a selected slot, saved as an int and synced as a variable-length int.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> SELECTED =
            COMPONENTS.registerComponentType("selected",
                    builder -> builder.persistent(Codec.INT)
                            .networkSynchronized(ByteBufCodecs.VAR_INT));

    /**
     * An integer paper count, stored and synced the same way as SELECTED.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> PAPER =
            COMPONENTS.registerComponentType("paper",
                    builder -> builder.persistent(Codec.INT)
                            .networkSynchronized(ByteBufCodecs.VAR_INT));

    /**
     * Both items stack to one, so each stack carries its own components.
     */
    public static final DeferredItem<MaterialChecklistItem> MATERIAL_CHECKLIST =
            ITEMS.register("material_checklist", () -> new MaterialChecklistItem(new Item.Properties().stacksTo(1)));

    public static final DeferredItem<ChecklistBinderItem> CHECKLIST_BINDER =
            ITEMS.register("checklist_binder", () -> new ChecklistBinderItem(new Item.Properties().stacksTo(1)));

    /**
     * The client builds the menu from the extra data the server sends, through
     * BinderMenu.fromNetwork.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<BinderMenu>> BINDER_MENU =
            MENUS.register("checklist_binder", () -> IMenuTypeExtension.create(BinderMenu::fromNetwork));

    private ModItems() {
    }

    /**
     * Each deferred register has to be attached to the mod bus for its entries to be registered,
     * and the tab listener is added on that same bus.
     */
    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
        COMPONENTS.register(modBus);
        MENUS.register(modBus);
        modBus.addListener(ModItems::addToTabs);
    }

    private static void addToTabs(BuildCreativeModeTabContentsEvent event) {
        // Only the binder is listed, and only in the tools and utilities tab.
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(CHECKLIST_BINDER);
        }
    }
}
