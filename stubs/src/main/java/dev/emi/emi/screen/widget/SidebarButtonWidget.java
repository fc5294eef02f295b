// Stand-in for EMI's SidebarButtonWidget (dev.emi.emi.screen.widget), written from this project's callers.
package dev.emi.emi.screen.widget;

import dev.emi.emi.screen.EmiScreenManager.SidebarPanel;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** The button over a sidebar: shows the panel's current type's icon; a press cycles the type (shift: back). */
public class SidebarButtonWidget extends SizedButtonWidget {
	private final SidebarPanel panel;

	public SidebarButtonWidget(int x, int y, int width, int height, SidebarPanel panel) {
		super(x, y, width, height, 0, 0, () -> !panel.pages.pages.isEmpty(), null);
		this.panel = panel;
		this.texture = ResourceLocation.parse("emi:textures/gui/widgets.png");
		this.text = () -> {
			List<Component> list = new ArrayList<>();
			list.add(panel.getType().getText());
			list.add(panel.getType().getDescription());
			if (panel.pages.pages.size() > 1) {
				list.add(Component.translatable("emi.sidebar.cycle", "Left Click").withStyle(ChatFormatting.GRAY));
			}
			return list;
		};
	}

	@Override
	public void onPress() {
		panel.cycleType(Screen.hasShiftDown() ? -1 : 1);
	}

	@Override
	protected int getU(int mouseX, int mouseY) {
		return panel.getType().u;
	}

	@Override
	protected int getV(int mouseX, int mouseY) {
		this.v = panel.getType().v;
		return super.getV(mouseX, mouseY);
	}
}
