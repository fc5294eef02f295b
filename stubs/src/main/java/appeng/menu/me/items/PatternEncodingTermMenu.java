// Stand-in for AE2's PatternEncodingTermMenu (appeng.menu.me.items), written from this project's callers.
package appeng.menu.me.items;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import appeng.client.gui.me.items.PatternEncodingTermScreen;
import appeng.core.definitions.AEItems;
import appeng.helpers.IPatternTerminalMenuHost;
import appeng.menu.AEBaseMenu;
import appeng.menu.SlotSemantics;
import appeng.menu.me.common.MEStorageMenu;
import appeng.menu.slot.FakeSlot;
import appeng.parts.encoding.EncodingMode;
import appeng.parts.encoding.PatternEncodingLogic;

/**
 * The pattern encoding terminal: encoding grid (3x3 crafting, 81 processing inputs, 6 outputs),
 * blank and encoded pattern slots, mode and substitution toggles; encode() turns a blank into a pattern.
 * Crafting patterns are not checked against a recipe here (no vanilla recipe lookup in the stand-in).
 */
public class PatternEncodingTermMenu extends MEStorageMenu {
    private final PatternEncodingLogic logic;
    private final FakeSlot[] craftingGridSlots = new FakeSlot[9];
    private final FakeSlot[] processingInputSlots = new FakeSlot[81];
    private final FakeSlot[] processingOutputSlots = new FakeSlot[6];
    private final Slot blankPatternSlot;
    private final Slot encodedPatternSlot;
    public EncodingMode mode;
    public boolean substitute;
    public boolean substituteFluids;

    public PatternEncodingTermMenu(int id, Inventory ip, IPatternTerminalMenuHost host) {
        super(null, id, ip, host, true);
        logic = host.getLogic();
        boolean client = isClientSide();
        Container inputs = client ? new SimpleContainer(81) : logic.encodedInputInv;
        Container outputs = client ? new SimpleContainer(6) : logic.encodedOutputInv;
        for (int i = 0; i < 9; i++) addSlot(craftingGridSlots[i] = new FakeSlot(inputs, i), SlotSemantics.CRAFTING_GRID);
        for (int i = 0; i < 81; i++) addSlot(processingInputSlots[i] = new FakeSlot(inputs, i), SlotSemantics.PROCESSING_INPUTS);
        for (int i = 0; i < 6; i++) addSlot(processingOutputSlots[i] = new FakeSlot(outputs, i), SlotSemantics.PROCESSING_OUTPUTS);
        blankPatternSlot = addSlot(new Slot(client ? new SimpleContainer(1) : logic.blankPatternInv, 0, 147, -72) {
            @Override
            public boolean mayPlace(ItemStack stack) { return stack.is(AEItems.BLANK_PATTERN); }
        }, SlotSemantics.BLANK_PATTERN);
        encodedPatternSlot = addSlot(new Slot(client ? new SimpleContainer(1) : logic.encodedPatternInv, 0, 147, -29) {
            @Override
            public boolean mayPlace(ItemStack stack) { return isPattern(stack); }

            @Override
            public int getMaxStackSize() { return 1; }
        }, SlotSemantics.ENCODED_PATTERN);
        mode = logic.mode;
        substitute = logic.substitution;
        substituteFluids = logic.fluidSubstitution;
        registerClientAction("encode", this::encode);
        registerClientAction("setMode", EncodingMode.class, this::setMode);
        registerClientAction("setSubstitution", Boolean.class, this::setSubstitute);
        registerClientAction("setFluidSubstitution", Boolean.class, this::setSubstituteFluids);
    }

    @Override
    protected Screen createScreen() {
        return new PatternEncodingTermScreen(this, getPlayerInventory(), Component.translatable("gui.ae2.PatternEncodingTerminal"));
    }

    @Override
    protected void syncTo(AEBaseMenu client) {
        var c = (PatternEncodingTermMenu) client;
        c.mode = mode;
        c.substitute = substitute;
        c.substituteFluids = substituteFluids;
    }

    private static boolean isPattern(ItemStack stack) {
        return stack.is(AEItems.CRAFTING_PATTERN) || stack.is(AEItems.PROCESSING_PATTERN) || stack.is(AEItems.BLANK_PATTERN);
    }

    public void encode() {
        if (isClientSide()) {
            sendClientAction("encode");
            return;
        }
        FakeSlot[] in = mode == EncodingMode.PROCESSING ? processingInputSlots : craftingGridSlots;
        List<ItemStack> inputs = new ArrayList<>(), outputs = new ArrayList<>();
        for (var slot : in) if (!slot.getItem().isEmpty() || mode == EncodingMode.CRAFTING) inputs.add(slot.getItem().copy());
        if (mode == EncodingMode.PROCESSING) for (var slot : processingOutputSlots) if (!slot.getItem().isEmpty()) outputs.add(slot.getItem().copy());
        boolean valid = inputs.stream().anyMatch(s -> !s.isEmpty())
                && (mode != EncodingMode.PROCESSING || !processingOutputSlots[0].getItem().isEmpty());
        var out = encodedPatternSlot.getItem();
        if (!valid) {
            if (out.is(AEItems.CRAFTING_PATTERN) || out.is(AEItems.PROCESSING_PATTERN)) encodedPatternSlot.set(new ItemStack(AEItems.BLANK_PATTERN, out.getCount()));
            return;
        }
        if (!out.isEmpty() && !isPattern(out)) return;
        if (out.isEmpty()) {
            var blank = blankPatternSlot.getItem();
            if (!blank.is(AEItems.BLANK_PATTERN)) return;
            blankPatternSlot.set(blank.copyWithCount(blank.getCount() - 1));
        }
        encodedPatternSlot.set(new ItemStack(mode == EncodingMode.PROCESSING ? AEItems.PROCESSING_PATTERN : AEItems.CRAFTING_PATTERN));
        // Each encode appends a record to logic.encoded, even when it overwrites an existing
        // pattern, because the stack set above carries no inputs or outputs, unlike AE2, whose
        // encoded pattern items hold their encoded details.
        logic.encoded.add(new PatternEncodingLogic.Encoded(mode, inputs, outputs, substitute, substituteFluids));
    }

    public void setMode(EncodingMode mode) {
        if (isClientSide()) sendClientAction("setMode", mode);
        else this.mode = logic.mode = mode;
    }

    public boolean isSubstitute() { return substitute; }

    public void setSubstitute(boolean substitute) {
        if (isClientSide()) sendClientAction("setSubstitution", substitute);
        else this.substitute = logic.substitution = substitute;
    }

    public boolean isSubstituteFluids() { return substituteFluids; }

    public void setSubstituteFluids(boolean substituteFluids) {
        if (isClientSide()) sendClientAction("setFluidSubstitution", substituteFluids);
        else this.substituteFluids = logic.fluidSubstitution = substituteFluids;
    }

    public FakeSlot[] getCraftingGridSlots() { return craftingGridSlots; }

    public FakeSlot[] getProcessingInputSlots() { return processingInputSlots; }

    public FakeSlot[] getProcessingOutputSlots() { return processingOutputSlots; }

    /** Handles SET_FILTER from InventoryActionPacket on the server. */
    public void setFilter(int slotIndex, ItemStack stack) {
        if (slotIndex >= 0 && slotIndex < slots.size() && slots.get(slotIndex) instanceof FakeSlot fake) fake.set(stack.copy());
    }
}
