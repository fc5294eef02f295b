// Stand-in for EMI's BoMScreen (dev.emi.emi.screen), written from this project's callers.
package dev.emi.emi.screen;

import dev.emi.emi.api.recipe.EmiPlayerInventory;
import dev.emi.emi.api.recipe.EmiResolutionRecipe;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.bom.BoM;
import dev.emi.emi.bom.ChanceMaterialCost;
import dev.emi.emi.bom.FlatMaterialCost;
import dev.emi.emi.bom.MaterialNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;

/**
 * The recipe tree view. Tree frame: x 0 is the center, node rows at y = depth * 40, the cost row at
 * nodeHeight * 40 (label "Total cost" 16 above it), leftovers 40 below. Screen -> tree:
 * (mouse - size / 2) / getScale() - off.
 */
public class BoMScreen extends Screen {
	private static final int NODE_WIDTH = 30, NODE_SPACING = 8, ROW = 40, COST_SPACING = 8;
	private static int zoom = 0;
	private double offX, offY;
	private List<Node> nodes = new ArrayList<>();
	private List<Cost> costs = new ArrayList<>();
	public AbstractContainerScreen<?> old;
	private int nodeHeight = 0;

	public BoMScreen(AbstractContainerScreen<?> old) {
		super(Component.translatable("screen.emi.recipe_tree"));
		this.old = old;
	}

	@Override
	protected void init() {
		offY = BoM.tree != null ? height / -3 : 0;
		recalculateTree();
	}

	public void recalculateTree() {
		nodes = new ArrayList<>();
		costs = new ArrayList<>();
		if (BoM.tree == null) return;
		int right = place(BoM.tree.goal, BoM.tree.batches * BoM.tree.goal.amount, 0, 0);
		for (Node node : nodes) node.x -= right / 2;
		nodeHeight = 0;
		for (Node node : nodes) nodeHeight = Math.max(nodeHeight, node.y / ROW + 1);

		BoM.tree.calculateProgress(EmiPlayerInventory.of(Minecraft.getInstance().player));
		Map<EmiIngredient, FlatMaterialCost> progress = new HashMap<>();
		BoM.tree.cost.costs.values().forEach(c -> progress.put(c.ingredient, c));
		BoM.tree.cost.chanceCosts.values().forEach(c -> progress.put(c.ingredient, c));
		BoM.tree.calculateCost();
		List<FlatMaterialCost> total = new ArrayList<>(BoM.tree.cost.costs.values());
		total.addAll(BoM.tree.cost.chanceCosts.values());
		int cy = nodeHeight * ROW;
		row(total, cy, false, progress);
		List<FlatMaterialCost> left = new ArrayList<>(BoM.tree.cost.remainders.values());
		left.removeIf(c -> c.getEffectiveAmount() <= 0);
		row(left, cy + 40, true, progress);
	}

	private void row(List<FlatMaterialCost> list, int y, boolean remainder, Map<EmiIngredient, FlatMaterialCost> progress) {
		int x = 0, start = costs.size();
		for (FlatMaterialCost c : list) {
			Cost cost = new Cost(c, x, y, remainder);
			if (!remainder && BoM.craftingMode) {
				FlatMaterialCost p = progress.get(c.ingredient);
				cost.alreadyDone = p == null ? c.getEffectiveAmount()
						: c instanceof ChanceMaterialCost ? c.getEffectiveAmount() - p.getEffectiveAmount() : c.amount - p.amount;
			}
			costs.add(cost);
			x += 16 + COST_SPACING;
		}
		int shift = (x - COST_SPACING) / 2;
		for (int i = start; i < costs.size(); i++) costs.get(i).x -= shift;
	}

	/** Lays out node and its expanded children from left; returns the right edge. */
	private int place(MaterialNode node, long amount, int depth, int left) {
		if (node.recipe != null && node.children != null && !node.children.isEmpty()) {
			long crafts = (amount + node.divisor - 1) / node.divisor;
			if (node.recipe instanceof EmiResolutionRecipe) return place(node.children.get(0), amount, depth, left);
			int index = nodes.size(), cur = left;
			nodes.add(null);
			for (MaterialNode child : node.children) cur = place(child, crafts * child.amount, depth + 1, cur) + NODE_SPACING;
			int right = Math.max(cur - NODE_SPACING, left + NODE_WIDTH);
			nodes.set(index, new Node(node, amount, (left + right) / 2, depth * ROW));
			return right;
		}
		nodes.add(new Node(node, amount, left + NODE_WIDTH / 2, depth * ROW));
		return left + NODE_WIDTH;
	}

	@Override
	public void render(GuiGraphics draw, int mouseX, int mouseY, float delta) {
		super.render(draw, mouseX, mouseY, delta);
		float scale = getScale();
		draw.pose().pushPose();
		draw.pose().translate(width / 2f, height / 2f, 0);
		draw.pose().scale(scale, scale, 1);
		draw.pose().translate((float) offX, (float) offY, 0);
		if (BoM.tree != null) {
			Component label = Component.translatable("emi.total_cost");
			draw.drawString(font, label, -font.width(label) / 2, nodeHeight * ROW - 16, 0xFFFFFFFF);
			for (Cost cost : costs) {
				cost.cost.ingredient.copy().setAmount(cost.cost.getEffectiveAmount() - cost.alreadyDone).render(draw, cost.x, cost.y, delta);
			}
			for (Node node : nodes) node.node.ingredient.copy().setAmount(node.amount).render(draw, node.x - 8, node.y - 8, delta);
		}
		draw.pose().popPose();
		Hover hover = getHoveredStack(mouseX, mouseY);
		if (hover != null) {
			List<Component> lines = new ArrayList<>();
			// The tooltip here is only the first stack's name, unlike EMI's recipe tree screen,
			// which shows the hovered stack's full tooltip.
			for (var stack : hover.stack.getEmiStacks().subList(0, Math.min(1, hover.stack.getEmiStacks().size()))) lines.add(stack.getName());
			draw.renderComponentTooltip(font, lines, mouseX, mouseY);
		}
	}

	public Hover getHoveredStack(int mx, int my) {
		float scale = getScale();
		int x = (int) ((mx - width / 2) / scale - offX);
		int y = (int) ((my - height / 2) / scale - offY);
		for (Cost cost : costs) {
			if (x >= cost.x && x < cost.x + 16 && y >= cost.y && y < cost.y + 16) return new Hover(cost.cost.ingredient, null);
		}
		for (Node node : nodes) {
			if (x >= node.x - node.width / 2 && x < node.x + node.width / 2 && y >= node.y - 11 && y <= node.y + 10) {
				return new Hover(node.node.ingredient, node.node);
			}
		}
		return null;
	}

	public float getScale() {
		zoom = Math.max(-1, Math.min(4, zoom));
		return (2 + zoom) / 2f;
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		zoom += scrollY > 0 ? 1 : scrollY < 0 ? -1 : 0;
		return true;
	}

	@Override
	public void onClose() {
		Minecraft.getInstance().setScreen(old);
	}

	private static class Node {
		public int x, y, width = NODE_WIDTH;
		public MaterialNode node;
		public long amount;

		Node(MaterialNode node, long amount, int x, int y) {
			this.node = node;
			this.amount = amount;
			this.x = x;
			this.y = y;
		}
	}

	private static class Cost {
		public FlatMaterialCost cost;
		public int x, y;
		public long alreadyDone;
		public boolean remainder;

		Cost(FlatMaterialCost cost, int x, int y, boolean remainder) {
			this.cost = cost;
			this.x = x;
			this.y = y;
			this.remainder = remainder;
		}
	}

	public static class Hover {
		public final EmiIngredient stack;
		public final MaterialNode node;

		Hover(EmiIngredient stack, MaterialNode node) {
			this.stack = stack;
			this.node = node;
		}
	}
}
