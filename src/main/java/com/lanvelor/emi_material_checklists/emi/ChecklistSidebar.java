package com.lanvelor.emi_material_checklists.emi;

import com.lanvelor.emi_material_checklists.EmiMaterialChecklists;
import com.lanvelor.emi_material_checklists.checklist.ChecklistPages;
import com.lanvelor.emi_material_checklists.item.BinderContents;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.config.SidebarType;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

import sun.misc.Unsafe;

/**
 * Adds a <b>Material Checklist</b> page to EMI's sidebars by appending an extra constant to EMI's
 * {@code SidebarType} enum through {@link Unsafe}.
 */
public final class ChecklistSidebar {
    /**
     * Goes into SidebarType's own name field. The enum constant name set in register() is
     * MATERIAL_CHECKLIST.
     */
    private static final String NAME = "material-checklist";
    /** Sprite coordinates of the page's sidebar icon. */
    public static final int ICON_U = 112;
    public static final int ICON_V = 146;

    private static @Nullable SidebarType type;

    /** The last button seen under the cursor and when, so a click still counts for a short while
     *  after the sidebar moves. */
    private static @Nullable AbstractWidget hoveredButton;
    private static long hoveredAt;

    private ChecklistSidebar() {
    }

    /** Remembers the button if the mouse is over it. */
    public static void noteButton(AbstractWidget button, int mouseX, int mouseY) {
        if (button.isMouseOver(mouseX, mouseY)) {
            hoveredButton = button;
            hoveredAt = System.currentTimeMillis();
        }
    }

    /** Whether the noted button was hovered within the last half second and is under the cursor now. */
    public static boolean overButton(double mouseX, double mouseY) {
        // The noted button still counts for 500 ms after it was last seen under the cursor.
        return hoveredButton != null && System.currentTimeMillis() - hoveredAt < 500
                && hoveredButton.isMouseOver(mouseX, mouseY);
    }

    /**
     * Which hand holds a binder: true for the main hand, false for the off hand, null for neither
     * or when there is no player.
     */
    public static @Nullable Boolean heldBinderHand() {
        Player player = Minecraft.getInstance().player;
        if (player == null) {
            return null;
        }
        // The main hand is checked first, so it wins when both hands hold a binder.
        if (BinderContents.isBinder(player.getMainHandItem())) {
            return true;
        }
        return BinderContents.isBinder(player.getOffhandItem()) ? Boolean.FALSE : null;
    }

    public static @Nullable SidebarType type() {
        return type;
    }

    public static boolean isChecklist(@Nullable SidebarType candidate) {
        // Nothing matches until register() has succeeded.
        return type != null && candidate == type;
    }

    public static boolean visible() {
        return ChecklistPages.any();
    }

    public static ItemStack icon() {
        var current = ChecklistPages.current();
        return current == null ? new ItemStack(Items.BOOK) : current.icon();
    }

    public static List<? extends EmiIngredient> stacks() {
        return visible() ? ChecklistPages.currentRows() : List.of();
    }

    /** Adds the page unless it was already added; failures are logged. */
    public static void register() {
        // Safe to call more than once; only the first success adds a constant.
        if (type != null) {
            return;
        }
        try {
            Unsafe unsafe = unsafe();
            SidebarType[] original = SidebarType.values();
            // allocateInstance skips the enum constructor, so every field below is set by hand.
            SidebarType added = (SidebarType) unsafe.allocateInstance(SidebarType.class);
            setObject(unsafe, added, Enum.class.getDeclaredField("name"), "MATERIAL_CHECKLIST");
            // The ordinal equals the constant's index in the lengthened values array.
            setInt(unsafe, added, Enum.class.getDeclaredField("ordinal"), original.length);
            setObject(unsafe, added, SidebarType.class.getDeclaredField("name"), NAME);
            setInt(unsafe, added, SidebarType.class.getDeclaredField("u"), ICON_U);
            setInt(unsafe, added, SidebarType.class.getDeclaredField("v"), ICON_V);

            SidebarType[] longer = Arrays.copyOf(original, original.length + 1);
            longer[original.length] = added;
            Field values = SidebarType.class.getDeclaredField("$VALUES");
            // Replacing the static $VALUES array makes values() include the new constant.
            unsafe.putObject(unsafe.staticFieldBase(values), unsafe.staticFieldOffset(values), longer);
            // Without this, Class keeps handing out the cached constants from before the change.
            clearEnumCaches(unsafe, SidebarType.class);

            // Set only after every step succeeded. A failure leaves type null, so a later call
            // tries again.
            type = added;
            EmiMaterialChecklists.LOGGER.info("Added the {} page to EMI's sidebars", NAME);
        } catch (Throwable t) {
            EmiMaterialChecklists.LOGGER.error("Could not add the material checklist page to EMI", t);
        }
    }

    private static Unsafe unsafe() throws ReflectiveOperationException {
        Field field = Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        // theUnsafe is static, so no instance is passed.
        return (Unsafe) field.get(null);
    }

    private static void setObject(Unsafe unsafe, Object target, Field field, Object value) {
        unsafe.putObject(target, unsafe.objectFieldOffset(field), value);
    }

    private static void setInt(Unsafe unsafe, Object target, Field field, int value) {
        unsafe.putInt(target, unsafe.objectFieldOffset(field), value);
    }

    /** Clears the class's cached enum constants so lookups see the added constant. */
    private static void clearEnumCaches(Unsafe unsafe, Class<?> type) {
        for (String name : List.of("enumConstants", "enumConstantDirectory")) {
            try {
                setObject(unsafe, type, Class.class.getDeclaredField(name), null);
            } catch (NoSuchFieldException unused) {
                EmiMaterialChecklists.LOGGER.debug("No {} cache to clear on {}", name, type);
            }
        }
    }
}
