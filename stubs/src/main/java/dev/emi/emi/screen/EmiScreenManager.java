// Stand-in for EMI's EmiScreenManager (dev.emi.emi.screen), written from this project's callers.
package dev.emi.emi.screen;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStackInteraction;
import dev.emi.emi.config.EmiConfig;
import dev.emi.emi.config.SidebarPages;
import dev.emi.emi.config.SidebarSide;
import dev.emi.emi.config.SidebarSubpanels;
import dev.emi.emi.config.SidebarType;
import dev.emi.emi.runtime.EmiSidebars;
import dev.emi.emi.screen.widget.SidebarButtonWidget;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import org.jetbrains.annotations.Nullable;

/**
 * The four sidebars over container screens, laid out from the screen size: a 16x16 type button at
 * (tx, ty - 18), then the page grid of 18 px cells (tw x th) from (tx, ty), then each subpanel's rows
 * 3 px below. LEFT/RIGHT: 4 x 8 cells at x 2 / width - 74, y 20; TOP: 8 x 2 centered at y 20;
 * BOTTOM: 8 x 2 centered, ending 2 above the bottom. The host calls render / mouseClicked / mouseScrolled.
 */
public class EmiScreenManager {
	public static final int ENTRY_SIZE = 18;
	private static final List<SidebarPanel> panels = List.of(new SidebarPanel(SidebarSide.LEFT), new SidebarPanel(SidebarSide.RIGHT),
			new SidebarPanel(SidebarSide.TOP), new SidebarPanel(SidebarSide.BOTTOM));

	private static List<SidebarPanel> panels() {
		Screen screen = Minecraft.getInstance().screen;
		int w = screen != null ? screen.width : Minecraft.getInstance().getWindow().getGuiScaledWidth();
		int h = screen != null ? screen.height : Minecraft.getInstance().getWindow().getGuiScaledHeight();
		for (SidebarPanel panel : panels) panel.layout(w, h);
		return panels;
	}

	private static boolean shown() {
		return Minecraft.getInstance().screen instanceof AbstractContainerScreen<?>;
	}

	public static @Nullable SidebarPanel getPanelFor(SidebarType type) {
		for (SidebarPanel panel : panels()) if (panel.getType() == type) return panel;
		return null;
	}

	public static EmiStackInteraction getHoveredStack(int mouseX, int mouseY, boolean notClick) {
		if (!shown()) return EmiStackInteraction.EMPTY;
		for (SidebarPanel panel : panels()) {
			if (!panel.isVisible()) continue;
			for (ScreenSpace space : panel.getSpaces()) {
				if (!space.contains(mouseX, mouseY)) continue;
				int n = (mouseY - space.ty) / ENTRY_SIZE * space.tw + (mouseX - space.tx) / ENTRY_SIZE;
				if (space == panel.space) n += space.pageSize * panel.page;
				List<? extends EmiIngredient> stacks = space.getStacks();
				if (n < stacks.size()) return new EmiStackInteraction(stacks.get(n));
			}
		}
		return EmiStackInteraction.EMPTY;
	}

	/** Draws each visible panel: button, page stacks, subpanel stacks, then the hovered stack's tooltip. */
	public static void render(GuiGraphics draw, int mouseX, int mouseY, float delta) {
		if (!shown()) return;
		for (SidebarPanel panel : panels()) {
			if (!panel.isVisible()) continue;
			panel.button.render(draw, mouseX, mouseY, delta);
			for (ScreenSpace space : panel.getSpaces()) {
				List<? extends EmiIngredient> page = space == panel.space ? space.getPage(panel.page) : space.getPage(0);
				for (int i = 0; i < page.size(); i++) {
					page.get(i).render(draw, space.getRawX(i) + 1, space.getRawY(i) + 1, delta, EmiIngredient.RENDER_ICON | EmiIngredient.RENDER_AMOUNT);
				}
			}
		}
		EmiIngredient hovered = getHoveredStack(mouseX, mouseY, true).getStack();
		if (!hovered.isEmpty()) draw.renderTooltipInternal(Minecraft.getInstance().font, hovered.getTooltip(), mouseX, mouseY);
	}

	/** A left click on a sidebar button presses it. */
	public static boolean mouseClicked(double mouseX, double mouseY, int button) {
		// Only the sidebar type buttons react to clicks in this stub; clicking a stack in a page
		// or subpanel does nothing, unlike EMI, where a left click on a sidebar stack opens its
		// recipes.
		if (!shown() || button != 0) return false;
		for (SidebarPanel panel : panels()) {
			if (panel.isVisible() && panel.button.isMouseOver(mouseX, mouseY)) {
				panel.button.onPress();
				return true;
			}
		}
		return false;
	}

	/** The wheel over a panel's page grid turns its page (wrapping). */
	public static boolean mouseScrolled(double mouseX, double mouseY, double amount) {
		if (!shown() || amount == 0) return false;
		for (SidebarPanel panel : panels()) {
			if (panel.isVisible() && panel.space.contains((int) mouseX, (int) mouseY)) {
				int pages = Math.max(1, (panel.space.getStacks().size() + panel.space.pageSize - 1) / Math.max(1, panel.space.pageSize));
				panel.page = Math.floorMod(panel.page + (amount < 0 ? 1 : -1), pages);
				return true;
			}
		}
		return false;
	}

	public static class SidebarPanel {
		public final SidebarSide side;
		public SidebarPages pages;
		public SidebarSubpanels subpanels;
		public final SidebarButtonWidget button;
		public ScreenSpace space;
		public List<ScreenSpace> subspaces = List.of();
		public int page = 0;
		private int typeIndex = 0;

		public SidebarPanel(SidebarSide side) {
			this.side = side;
			this.button = new SidebarButtonWidget(0, 0, 16, 16, this);
			sync();
		}

		private void sync() {
			switch (side) {
				case LEFT -> { pages = EmiConfig.leftSidebarPages; subpanels = EmiConfig.leftSidebarSubpanels; }
				case RIGHT -> { pages = EmiConfig.rightSidebarPages; subpanels = EmiConfig.rightSidebarSubpanels; }
				case TOP -> { pages = EmiConfig.topSidebarPages; subpanels = EmiConfig.topSidebarSubpanels; }
				default -> { pages = EmiConfig.bottomSidebarPages; subpanels = EmiConfig.bottomSidebarSubpanels; }
			}
		}

		void layout(int width, int height) {
			sync();
			boolean vertical = side == SidebarSide.LEFT || side == SidebarSide.RIGHT;
			int tw = vertical ? 4 : 8, th = vertical ? 8 : 2, rows = 0;
			for (SidebarSubpanels.Subpanel s : subpanels.subpanels) rows += s.rows() * ENTRY_SIZE + 3;
			int tx = switch (side) {
				case LEFT -> 2;
				case RIGHT -> width - 2 - tw * ENTRY_SIZE;
				default -> (width - tw * ENTRY_SIZE) / 2;
			};
			int ty = side == SidebarSide.BOTTOM ? height - 2 - th * ENTRY_SIZE - rows : 20;
			space = new ScreenSpace(tx, ty, tw, th, this::getType);
			List<ScreenSpace> subs = new ArrayList<>();
			int y = ty + th * ENTRY_SIZE;
			for (SidebarSubpanels.Subpanel s : subpanels.subpanels) {
				subs.add(new ScreenSpace(tx, y + 3, tw, s.rows(), () -> s.type));
				y += 3 + s.rows() * ENTRY_SIZE;
			}
			subspaces = subs;
			button.setPosition(tx, ty - 18);
			if (page * space.pageSize >= space.getStacks().size()) page = 0;
		}

		public List<ScreenSpace> getSpaces() {
			List<ScreenSpace> list = new ArrayList<>();
			list.add(space);
			list.addAll(subspaces);
			return list;
		}

		public SidebarType getType() {
			if (pages.pages.isEmpty()) return SidebarType.NONE;
			typeIndex = Math.floorMod(typeIndex, pages.pages.size());
			return pages.pages.get(typeIndex).type;
		}

		public boolean isVisible() {
			return !pages.pages.isEmpty() && getType() != SidebarType.NONE;
		}

		public void cycleType(int amount) {
			typeIndex += amount;
			page = 0;
			getType();
		}
	}

	public static class ScreenSpace {
		public final int tx, ty, tw, th, pageSize;
		private final Supplier<SidebarType> type;

		public ScreenSpace(int tx, int ty, int tw, int th, Supplier<SidebarType> type) {
			this.tx = tx;
			this.ty = ty;
			this.tw = tw;
			this.th = th;
			this.pageSize = tw * th;
			this.type = type;
		}

		public SidebarType getType() {
			return type.get();
		}

		public List<? extends EmiIngredient> getStacks() {
			return EmiSidebars.getStacks(getType());
		}

		public List<? extends EmiIngredient> getPage(int page) {
			List<? extends EmiIngredient> stacks = getStacks();
			int from = Math.min(stacks.size(), page * pageSize);
			return stacks.subList(from, Math.min(stacks.size(), from + pageSize));
		}

		public int getRawX(int offset) {
			return tx + offset % tw * ENTRY_SIZE;
		}

		public int getRawY(int offset) {
			return ty + offset / tw * ENTRY_SIZE;
		}

		public boolean contains(int x, int y) {
			return x >= tx && y >= ty && x < tx + tw * ENTRY_SIZE && y < ty + th * ENTRY_SIZE;
		}
	}
}
