/*
 * Builds a NeoForge config spec in a static block: each setting is defined on one builder, which
 * is then built into SPEC. The public handles read the values for the pinned quests page through
 * that spec.
 */
package com.lanvelor.emi_material_checklists.quests;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class QuestConfig {
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.BooleanValue ENABLED;
    public static final ModConfigSpec.IntValue FINGERPRINT_INTERVAL_TICKS;
    public static final ModConfigSpec.IntValue SMART_FILTER_CAP;
    public static final ModConfigSpec.BooleanValue SHOW_INVENTORY_CHECKMARK;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        ENABLED = b.comment("Master switch for the pinned quests page")
            .define("enabled", true);

        // Defaults to 40 ticks, two seconds at 20 ticks per second; values outside 10 to 1200 are
        // rejected by the range.
        FINGERPRINT_INTERVAL_TICKS = b.comment("Safety-net check interval, in ticks")
            .defineInRange("fingerprintIntervalTicks", 40, 10, 1200);

        SMART_FILTER_CAP = b.comment("Above this many matches a smart filter shows a filter icon instead of a cycling list")
            .defineInRange("smartFilterCap", 100, 1, 10000);

        SHOW_INVENTORY_CHECKMARK = b.comment("Show a checkmark and an 'In inventory' line when you carry enough to submit")
            .define("showInventoryCheckmark", true);

        // Must run after every define call, since settings added to the builder afterwards would
        // not be part of SPEC.
        SPEC = b.build();
    }

    private QuestConfig() {}
}
