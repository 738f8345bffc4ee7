package ru.velrovia.core.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Solar-panel upgrade cards. Four kinds:
 * <ul>
 *   <li>NIGHT -- output at night.</li>
 *   <li>RAIN -- output in rain.</li>
 *   <li>EFFICIENCY / CAPACITY -- scale a panel's output and buffer.</li>
 * </ul>
 * Tier is clamped to 1-4.
 */
public class UpgradeModuleItem extends Item {

    public enum Kind { NIGHT, RAIN, EFFICIENCY, CAPACITY }

    private final Kind kind;
    private final int tier; // 1..4

    public UpgradeModuleItem(Kind kind, int tier) {
        super(new Properties().m_41487_(1));
        this.kind = kind;
        // Out-of-range tiers are clamped, e.g. 0 -> 1 and 9 -> 4.
        this.tier = Math.max(1, Math.min(4, tier));
    }

    public Kind getKind() { return kind; }
    public int getTier()  { return tier; }

    public static boolean isModule(ItemStack stack) {
        return !stack.m_41619_() && stack.m_41720_() instanceof UpgradeModuleItem;
    }

    public static UpgradeModuleItem of(ItemStack stack) {
        // Returns null for other items; empty stacks are not checked here.
        return stack.m_41720_() instanceof UpgradeModuleItem m ? m : null;
    }

    /** Night output multiplier, by tier. */
    public static double nightMultiplier(int tier) {
        // Any tier other than 2-4 falls back to the tier-1 value.
        return switch (tier) { case 2 -> 0.55; case 3 -> 0.8; case 4 -> 1.0; default -> 0.35; };
    }

    /** Efficiency multiplier, by tier. */
    public static double efficiencyMultiplier(int tier) {
        return switch (tier) { case 2 -> 1.5; case 3 -> 2.0; case 4 -> 3.0; default -> 1.25; };
    }

    /** Capacity multiplier, by tier. */
    public static int capacityMultiplier(int tier) {
        return switch (tier) { case 2 -> 4; case 3 -> 8; case 4 -> 16; default -> 2; };
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237110_("tooltip.velrovia.module.tier", tier).m_130940_(ChatFormatting.GOLD));
        // Tooltip key is built from the lower-cased kind and tier, e.g.
        // "tooltip.velrovia.module.night.t2".
        tip.add(Component.m_237115_("tooltip.velrovia.module." + kind.name().toLowerCase() + ".t" + tier));
    }
}
