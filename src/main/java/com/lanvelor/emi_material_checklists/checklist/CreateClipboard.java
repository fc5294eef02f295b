/*
 * Turns the entries written on a Create clipboard into EMI ingredients, skipping entries that are
 * ticked off. The clipboard item and Create's content component are looked up lazily and cached.
 * `isWritten` needs both of them, plus the component being present on the stack. On first use,
 * `materials` resolves `ClipboardEntry`'s static `readAll` and three public fields, reads the
 * pages as lists of entries and maps each entry through `material`. There are two separate failure
 * flags: a failed component lookup logs at debug level and only makes `isWritten` false, while a
 * failed read logs an error and disables `materials` for good.
 */
package com.lanvelor.emi_material_checklists.checklist;

import com.lanvelor.emi_material_checklists.EmiMaterialChecklists;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Reads the material list written onto Create's clipboard item.
 *
 * <p>The list lives in a data component on the clipboard, read back
 * reflectively so this mod builds without Create.
 */
final class CreateClipboard {
    /**
     * Loaded by name, so the class resolves only when Create is present at runtime.
     */
    private static final String ENTRY = "com.simibubi.create.content.equipment.clipboard.ClipboardEntry";
    private static final ResourceLocation CLIPBOARD = ResourceLocation.fromNamespaceAndPath("create", "clipboard");

    @Nullable private static Item clipboard;
    @Nullable private static DataComponentType<?> contentComponent;
    /**
     * Once set, the component lookup is never retried and `contentComponent()` keeps returning
     * null.
     */
    private static boolean contentComponentFailed;

    /**
     * Resolved together in one block, keyed on `readAll` being null.
     */
    @Nullable private static Method readAll;
    @Nullable private static Field entryChecked;
    @Nullable private static Field entryIcon;
    @Nullable private static Field entryAmount;
    private static boolean failed;

    private CreateClipboard() {}

    /**
     * Create's clipboard content component, looked up reflectively.
     */
    @Nullable
    private static DataComponentType<?> contentComponent() {
        if (contentComponent == null && !contentComponentFailed) {
            try {
                // `CLIPBOARD_CONTENT` is a public static field, read with a null receiver.
                contentComponent = (DataComponentType<?>) Class.forName("com.simibubi.create.AllDataComponents")
                        .getField("CLIPBOARD_CONTENT").get(null);
            } catch (ReflectiveOperationException | RuntimeException e) {
                contentComponentFailed = true;
                EmiMaterialChecklists.LOGGER.debug("Cannot find Create's clipboard content component", e);
            }
        }
        return contentComponent;
    }

    /**
     * Whether {@code stack} is a clipboard holding written pages.
     */
    private static boolean written(ItemStack stack) {
        Item item = clipboardItem();
        // The item check comes first, so Create's component class is only loaded once a clipboard
        // stack is seen.
        if (item == null || stack.getItem() != item) {
            return false;
        }
        DataComponentType<?> content = contentComponent();
        return content != null && stack.has(content);
    }

    @Nullable
    private static Item clipboardItem() {
        if (clipboard == null) {
            clipboard = BuiltInRegistries.ITEM.getOptional(CLIPBOARD).orElse(null);
        }
        return clipboard;
    }

    /**
     * Whether {@code stack} is a clipboard holding written pages.
     */
    static boolean isWritten(ItemStack stack) {
        return written(stack);
    }

    /**
     * The material list stored on a clipboard, one ingredient per unchecked
     * entry. Empty when the stack holds no pages or the clipboard API cannot
     * be read.
     */
    static List<EmiIngredient> materials(ItemStack stack) {
        // `failed` is never cleared, so one failed read keeps this method empty afterwards.
        if (failed) {
            return List.of();
        }
        try {
            if (readAll == null) {
                Class<?> entry = Class.forName(ENTRY);
                readAll = entry.getMethod("readAll", ItemStack.class);
                entryChecked = entry.getField("checked");
                entryIcon = entry.getField("icon");
                entryAmount = entry.getField("itemAmount");
            }
            // `readAll` is static, and a null result counts as a clipboard with no pages.
            List<?> pages = (List<?>) readAll.invoke(null, stack);
            if (pages == null) {
                return List.of();
            }
            List<EmiIngredient> materials = new ArrayList<>();
            for (Object page : pages) {
                // Each page is cast to a List; a page of any other type throws a
                // ClassCastException, which the catch below treats as a failure.
                for (Object entry : (List<?>) page) {
                    EmiIngredient material = material(entry);
                    if (material != null) {
                        materials.add(material);
                    }
                }
            }
            return materials;
        } catch (ReflectiveOperationException | RuntimeException e) {
            failed = true;
            EmiMaterialChecklists.LOGGER.error(
                    "Cannot read Create's clipboard; checklists from a schematicannon will not reach the sidebar", e);
            return List.of();
        }
    }

    @Nullable
    private static EmiIngredient material(Object entry) throws ReflectiveOperationException {
        // Ticked entries are left out, so the list holds only what is still needed.
        if (entryChecked.getBoolean(entry)) {
            return null;
        }
        ItemStack icon = (ItemStack) entryIcon.get(entry);
        int amount = entryAmount.getInt(entry);
        // An entry whose icon is eight logs and whose amount is 8 gives logs with amount 8; an
        // empty icon or an amount of 0 gives null, and the caller drops it.
        return icon == null || icon.isEmpty() || amount <= 0 ? null : EmiStack.of(icon).setAmount(amount);
    }
}
