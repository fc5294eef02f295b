/*
 * Reads private state of EMI's bill-of-materials screen by reflection and caches each Method and
 * Field handle after its first lookup, so later calls only invoke them. The handles for node
 * entries, cost entries and the hovered stack are opened from the class of the first runtime
 * object seen and reused for later objects. All readers share the single failed flag: any
 * reflective or cast error goes through giveUp, and from then on every reader returns its empty
 * value (null, an empty list, -1 or 0) without trying again.
 */
package com.lanvelor.emi_material_checklists.emi;

import com.lanvelor.emi_material_checklists.EmiMaterialChecklists;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.bom.FlatMaterialCost;
import dev.emi.emi.bom.MaterialNode;
import dev.emi.emi.screen.BoMScreen;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Reflective access to the {@link BoMScreen} internals EMI doesn't expose to add-ons:
 * the tree node under the cursor, the laid-out node rectangles, the total-cost
 * shortfalls, the node height and the tree offsets.
 *
 * After the first reflective failure {@link #failed} is set and every reader
 * returns its empty value from then on.
 */
final class EmiTreeAccess {

   /**
    * Set only by giveUp and never cleared, so one failure disables every reader for the life of
    * this instance.
    */
   private boolean failed;

   @Nullable
   private Method getHoveredStack;
   @Nullable
   private Field hoverNode;

   @Nullable
   private Field screenNodes;
   @Nullable
   private Field screenNodeHeight;
   @Nullable
   private Field screenOffX;
   @Nullable
   private Field screenOffY;

   /**
    * The four node-entry handles are opened together from the first entry's class, keyed on nodeX
    * being null.
    */
   @Nullable
   private Field nodeX;
   @Nullable
   private Field nodeY;
   @Nullable
   private Field nodeWidth;
   @Nullable
   private Field nodeMaterial;

   @Nullable
   private Field screenCosts;
   /**
    * The three cost-entry handles are opened together from the first cost entry's class, keyed on
    * costCost being null.
    */
   @Nullable
   private Field costCost;
   @Nullable
   private Field costAlreadyDone;
   @Nullable
   private Field costRemainder;

   /** A laid-out node's bounds in the tree's frame. */
   record NodeBox(MaterialNode node, int left, int top, int right, int bottom) {
   }

   /** A total-cost entry the player is still short of. */
   record MissingCost(EmiIngredient ingredient, long missing) {
   }

   /** The node under the cursor, or null when there is none or after giving up. */
   @Nullable
   MaterialNode hoveredNode(BoMScreen screen, int mouseX, int mouseY) {
      if (failed) {
         return null;
      }
      try {
         if (getHoveredStack == null) {
            // getMethod finds only public methods, while open uses getDeclaredField with
            // setAccessible for private fields.
            getHoveredStack = BoMScreen.class.getMethod("getHoveredStack", int.class, int.class);
         }
         Object stack = getHoveredStack.invoke(screen, mouseX, mouseY);
         if (stack == null) {
            return null;
         }
         if (hoverNode == null) {
            // The field is looked up on the hovered stack's runtime class, and the handle is
            // reused for later stacks.
            hoverNode = open(stack.getClass(), "node");
         }
         return (MaterialNode) hoverNode.get(stack);
      } catch (ReflectiveOperationException | ClassCastException e) {
         // giveUp returns null, so a failure looks to the caller like nothing being hovered.
         return giveUp(e);
      }
   }

   /** Bounds of the laid-out tree nodes. */
   List<NodeBox> nodeBoxes(BoMScreen screen) {
      if (failed) {
         return List.of();
      }
      try {
         if (screenNodes == null) {
            screenNodes = open(BoMScreen.class, "nodes");
         }
         List<?> nodes = (List<?>) screenNodes.get(screen);
         // A null or empty list gives an empty result without marking a failure.
         if (nodes == null || nodes.isEmpty()) {
            return List.of();
         }
         List<NodeBox> boxes = new ArrayList<>(nodes.size());
         for (Object entry : nodes) {
            if (nodeX == null) {
               nodeX = open(entry.getClass(), "x");
               nodeY = open(entry.getClass(), "y");
               nodeWidth = open(entry.getClass(), "width");
               nodeMaterial = open(entry.getClass(), "node");
            }
            MaterialNode node = (MaterialNode) nodeMaterial.get(entry);
            // Entries without a material node get no box.
            if (node == null) {
               continue;
            }
            int cx = nodeX.getInt(entry);
            int cy = nodeY.getInt(entry);
            int halfW = nodeWidth.getInt(entry) / 2;
            // x and y are the node's center, and the width is halved with integer division; cx 50,
            // cy 30 and width 41 give halfW 20 and a box from (30, 19) to (70, 40), always 11
            // above and 10 below the center.
            boxes.add(new NodeBox(node, cx - halfW, cy - 11, cx + halfW, cy + 10));
         }
         return boxes;
      } catch (ReflectiveOperationException | ClassCastException e) {
         giveUp(e);
         return List.of();
      }
   }

   /** The total-cost entries that are still short; remainder entries are skipped. */
   List<MissingCost> missingCosts(BoMScreen screen) {
      if (failed) {
         return List.of();
      }
      try {
         if (screenCosts == null) {
            screenCosts = open(BoMScreen.class, "costs");
         }
         @SuppressWarnings("unchecked")
         List<Object> costs = (List<Object>) screenCosts.get(screen);
         if (costs == null || costs.isEmpty()) {
            return List.of();
         }
         List<MissingCost> missing = new ArrayList<>();
         for (Object entry : costs) {
            if (costCost == null) {
               costCost = open(entry.getClass(), "cost");
               costAlreadyDone = open(entry.getClass(), "alreadyDone");
               costRemainder = open(entry.getClass(), "remainder");
            }
            // Remainder entries are skipped before their cost is read.
            if (costRemainder.getBoolean(entry)) {
               continue;
            }
            FlatMaterialCost cost = (FlatMaterialCost) costCost.get(entry);
            // Example: an effective amount of 64 with 40 already done reports 24 missing, and with
            // 70 done the result is -6, which the next check drops.
            long need = cost.getEffectiveAmount() - costAlreadyDone.getLong(entry);
            // Entries are dropped even when short if their ingredient is null or empty.
            if (need > 0 && cost.ingredient != null && !cost.ingredient.isEmpty()) {
               missing.add(new MissingCost(cost.ingredient, need));
            }
         }
         return missing;
      } catch (ReflectiveOperationException | ClassCastException e) {
         giveUp(e);
         return List.of();
      }
   }

   /** EMI's node height, or -1 when it can't be read. */
   int nodeHeight(BoMScreen screen) {
      if (failed) {
         return -1;
      }
      try {
         if (screenNodeHeight == null) {
            screenNodeHeight = open(BoMScreen.class, "nodeHeight");
         }
         return screenNodeHeight.getInt(screen);
      } catch (ReflectiveOperationException e) {
         giveUp(e);
         return -1;
      }
   }

   /** The tree's offsets; both read zero after giving up. */
   double offX(BoMScreen screen) {
      return offset(screen, true);
   }

   double offY(BoMScreen screen) {
      return offset(screen, false);
   }

   /**
    * Both offset handles are opened on first use, keyed on screenOffX; the flag x picks which one
    * to read.
    */
   private double offset(BoMScreen screen, boolean x) {
      if (failed) {
         return 0;
      }
      try {
         if (screenOffX == null) {
            screenOffX = open(BoMScreen.class, "offX");
            screenOffY = open(BoMScreen.class, "offY");
         }
         return (x ? screenOffX : screenOffY).getDouble(screen);
      } catch (ReflectiveOperationException e) {
         giveUp(e);
         return 0;
      }
   }

   /**
    * getDeclaredField sees only fields declared on that exact class, not inherited ones;
    * NoSuchFieldException propagates to the caller's catch, which gives up.
    */
   private static Field open(Class<?> type, String name) throws NoSuchFieldException {
      Field field = type.getDeclaredField(name);
      field.setAccessible(true);
      return field;
   }

   /**
    * The generic return lets hoveredNode return the result directly; because every reader checks
    * failed first, later calls return before reaching here.
    */
   @Nullable
   private <T> T giveUp(Exception e) {
      failed = true;
      EmiMaterialChecklists.LOGGER.error("Cannot read EMI's crafting tree internals; tree encoding features disabled", e);
      return null;
   }
}
