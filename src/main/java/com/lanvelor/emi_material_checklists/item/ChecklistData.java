/*
 * A record holding one checklist: a target item, an amount, a list of material strings and a tree
 * string. It has a codec for saved data and a stream codec for the network. The compact
 * constructor normalizes every instance. Two comparisons are offered: equals is strict about
 * component data, material order and the tree, while sameList ignores the tree and material order.
 */
package com.lanvelor.emi_material_checklists.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

/** Stored data for one checklist. */
public record ChecklistData(ItemStack target, long amount, List<String> materials, String tree) {
    /**
     * The stream codec rejects a materials list longer than this when encoding or decoding.
     */
    public static final int MAX_MATERIALS = 512;
    /**
     * Caps the tree string's length on the network; a longer string fails the stream codec.
     */
    private static final int MAX_TREE_CHARS = 262_144;

    /**
     * Missing fields load as an empty target, amount 1 and an empty tree. Only materials is
     * required, and data without it fails to decode.
     */
    public static final Codec<ChecklistData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ItemStack.OPTIONAL_CODEC.optionalFieldOf("target", ItemStack.EMPTY).forGetter(ChecklistData::target),
            Codec.LONG.optionalFieldOf("amount", 1L).forGetter(ChecklistData::amount),
            Codec.STRING.listOf().fieldOf("materials").forGetter(ChecklistData::materials),
            Codec.STRING.optionalFieldOf("tree", "").forGetter(ChecklistData::tree)
    ).apply(instance, ChecklistData::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, ChecklistData> STREAM_CODEC = StreamCodec.composite(
            ItemStack.OPTIONAL_STREAM_CODEC,
            ChecklistData::target,
            ByteBufCodecs.VAR_LONG,
            ChecklistData::amount,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list(MAX_MATERIALS)),
            ChecklistData::materials,
            ByteBufCodecs.stringUtf8(MAX_TREE_CHARS),
            ChecklistData::tree,
            ChecklistData::new);

    public ChecklistData {
        // The count is forced to 1, so targets built from stacks of 3 and of 5 of the same item
        // are stored alike.
        target = target.copyWithCount(1);
        // Zero or negative amounts become 1; for example, -4 is stored as 1.
        amount = Math.max(1L, amount);
        // An immutable copy, so later changes to the caller's list do not reach the record.
        // List.copyOf throws on null elements.
        materials = List.copyOf(materials);
    }

    /** Same item, ignoring components. */
    public static boolean sameTarget(ItemStack a, ItemStack b) {
        return ItemStack.isSameItem(a, b);
    }

    /** Same amount, target and materials, in any order; the tree is ignored. */
    public boolean sameList(ChecklistData other) {
        if (amount != other.amount || !sameTarget(target, other.target)) {
            return false;
        }

        // sorted copies compare as multisets
        List<String> mine = new ArrayList<>(materials);
        List<String> theirs = new ArrayList<>(other.materials);
        // Sorting in natural order makes the lists comparable as multisets: ["b","a","a"] and
        // ["a","b","a"] both become ["a","a","b"] and match. A different count of "a" would not
        // match.
        mine.sort(null);
        theirs.sort(null);
        return mine.equals(theirs);
    }

    @Override
    public boolean equals(Object other) {
        // Unlike sameList, this requires the same target components, the same material order and
        // the same tree.
        return other instanceof ChecklistData data && amount == data.amount
                && ItemStack.matches(target, data.target)
                && materials.equals(data.materials) && tree.equals(data.tree);
    }

    @Override
    public int hashCode() {
        // The tree is left out of the hash. This stays consistent with equals, because equal
        // records still share target, amount and materials.
        int result = ItemStack.hashItemAndComponents(target);
        result = 31 * result + Long.hashCode(amount);
        return 31 * result + materials.hashCode();
    }
}
