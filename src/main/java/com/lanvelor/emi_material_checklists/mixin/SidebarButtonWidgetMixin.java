/*
 * Extends EMI's sidebar buttons so the checklist button gets a richer tooltip and reopens the
 * checklist tree on click. The checklist button is recognized by getU returning
 * ChecklistSidebar.ICON_U. The constructor hook wraps the existing tooltip supplier once per
 * button. Because the wrapper rebuilds its lines each time the tooltip is asked for, it always
 * reflects the current page and summary. The onPress hook cancels the default action only when
 * ChecklistPages.reopenTree() reports success.
 */
package com.lanvelor.emi_material_checklists.mixin;

import com.lanvelor.emi_material_checklists.Ae2;
import com.lanvelor.emi_material_checklists.checklist.ChecklistPages;
import com.lanvelor.emi_material_checklists.emi.ChecklistSidebar;

import dev.emi.emi.screen.widget.SidebarButtonWidget;
import dev.emi.emi.screen.widget.SizedButtonWidget;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SidebarButtonWidget.class)
public abstract class SidebarButtonWidgetMixin extends SizedButtonWidget {

	/**
	 * Mixin classes are never instantiated, so this constructor only satisfies the compiler; its
	 * zero and null arguments are never used.
	 */
	protected SidebarButtonWidgetMixin() {
		super(0, 0, 0, 0, 0, 0, null, null);
	}

	@Shadow
	protected abstract int getU(int mouseX, int mouseY);

	// The tooltip shows the current page, its position, the per-page summary and
	// (when AE2 is installed) whether the ME network has been counted.
	@Inject(method = "<init>", at = @At("TAIL"))
	private void ae2emi$describeChecklist(CallbackInfo ci) {
		// The previous supplier is captured before reassignment, so the wrapper can delegate to it
		// instead of calling itself.
		Supplier<List<Component>> original = this.text;
		this.text = () -> {
			List<Component> lines = original.get();
			// The same getU == ICON_U test marks the checklist button here, in onPress and in
			// SizedButtonWidgetMixin.
			ChecklistPages.Page page = this.getU(0, 0) == ChecklistSidebar.ICON_U ? ChecklistPages.current() : null;
			// Tooltips of other buttons, or of the checklist button with no current page, come
			// back exactly as EMI built them.
			if (page == null) {
				return lines;
			}
			// Lines are copied so that appending never modifies the list owned by the original
			// supplier, which may be immutable.
			lines = new ArrayList<>(lines);
			lines.add(Component.translatable("emi_material_checklists.sidebar.checklist.current", page.name()).withStyle(ChatFormatting.AQUA));
			// The position is one-based: the first of three pages reads 1 and 3. If the page is
			// not in the list, indexOf gives -1 and the tooltip shows 0.
			lines.add(Component.translatable("emi_material_checklists.sidebar.checklist.position", ChecklistPages.pages().indexOf(page) + 1, ChecklistPages.pages().size()).withStyle(ChatFormatting.GRAY));

			ChecklistPages.Summary summary = ChecklistPages.summary(page);
			if (summary != null) {
				// The integer format groups digits by the default locale, so a total of 12345
				// shows as "12,345" in an English locale.
				NumberFormat exact = NumberFormat.getIntegerInstance();
				lines.add(Component.translatable("emi_material_checklists.sidebar.checklist.summary",
						exact.format(summary.total()), exact.format(summary.missing()), summary.percentDone())
						.withStyle(ChatFormatting.WHITE));
				if (Ae2.loaded()) {
					// There are three outcomes. A counted network with covered >= 0 shows covered
					// and missing counts. A counted network with a negative covered value, such as
					// -1, shows the plain counted line. An uncounted network shows the yellow
					// warning.
					lines.add(ChecklistPages.networkCounted() && summary.covered() >= 0
							? Component.translatable("emi_material_checklists.sidebar.checklist.me_counted",
									exact.format(summary.covered()), exact.format(summary.missing())).withStyle(ChatFormatting.GREEN)
							: ChecklistPages.networkCounted()
									? Component.translatable("emi_material_checklists.sidebar.checklist.me_counted_plain").withStyle(ChatFormatting.GREEN)
									: Component.translatable("emi_material_checklists.sidebar.checklist.me_not_counted").withStyle(ChatFormatting.YELLOW));
				}
			}
			// The reopen hint appears only when the page holds data with a non-empty tree.
			if (page.data() != null && !page.data().tree().isEmpty()) {
				lines.add(Component.translatable("emi_material_checklists.sidebar.checklist.reopen").withStyle(ChatFormatting.GRAY));
			}
			lines.add(Component.translatable("emi_material_checklists.sidebar.checklist.cycle").withStyle(ChatFormatting.DARK_GRAY));
			// The scroll hint appears only when there are at least two pages.
			if (ChecklistPages.pages().size() > 1) {
				lines.add(Component.translatable("emi_material_checklists.sidebar.checklist.scroll").withStyle(ChatFormatting.DARK_GRAY));
			}
			return lines;
		};
	}

	// A plain click re-opens the tree; shift-click falls through to the default action.
	@Inject(method = "onPress", at = @At("HEAD"), cancellable = true)
	private void ae2emi$reopenTree(CallbackInfo ci) {
		// The ICON_U check runs first, so other buttons are untouched. reopenTree is evaluated
		// last, so it only runs for unshifted clicks. If it returns false, EMI's default press
		// still happens.
		if (this.getU(0, 0) == ChecklistSidebar.ICON_U && !Screen.hasShiftDown() && ChecklistPages.reopenTree()) {
			ci.cancel();
		}
	}
}
