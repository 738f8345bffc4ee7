/*
 * Keeps a static registry of receiver positions, grouped by level and then by channel number.
 * Every channel is wrapped modulo the configured channel count before it is stored or looked up,
 * so out-of-range numbers land on a valid list. register and unregister ignore levels whose
 * f_46443_ flag is set. receiversNear turns stored positions back into receiver block entities,
 * drops entries whose block entity is no longer a receiver, and filters by the receiver's current
 * channel and squared distance. The config getters fall back to fixed defaults when reading the
 * config throws.
 */
package ru.velrovia.core.energy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import ru.velrovia.core.VelroViaConfig;
import ru.velrovia.core.block.entity.WirelessReceiverBlockEntity;

public final class WirelessNetwork {

    // Registered receiver positions, per level and channel; a level that is left is dropped.
    private static final Map<Level, Map<Integer, List<BlockPos>>> RECEIVERS =
            Collections.synchronizedMap(new WeakHashMap<>());

    private WirelessNetwork() {}

    public static int channels() {
        try { return VelroViaConfig.WIRELESS_CHANNELS.get(); }
        catch (Exception e) { return 16; }
    }

    public static int range() {
        try { return VelroViaConfig.WIRELESS_RANGE.get(); }
        catch (Exception e) { return 64; }
    }

    public static int rate() {
        try { return VelroViaConfig.WIRELESS_RATE.get(); }
        catch (Exception e) { return 100000; }
    }

    public static void register(Level level, int channel, BlockPos pos) {
        if (level.f_46443_) return;
        channel = wrap(channel);
        // This creates the per-level map and the channel list if they are missing, and the list is
        // then fetched again so the lock below uses the stored instance.
        RECEIVERS.computeIfAbsent(level, l -> new ConcurrentHashMap<>())
                .computeIfAbsent(channel, c -> new ArrayList<>());
        List<BlockPos> list = RECEIVERS.get(level).get(channel);
        synchronized (list) {
            // The contains check uses equality, so registering the same coordinates twice keeps
            // one entry. The entry stored is pos.m_7949_() rather than pos itself.
            if (!list.contains(pos)) list.add(pos.m_7949_());
        }
    }

    public static void unregister(Level level, int channel, BlockPos pos) {
        if (level == null || level.f_46443_) return;
        var byCh = RECEIVERS.get(level);
        if (byCh == null) return;
        // The channel is wrapped the same way as in register, so with 16 channels both −1 and 15
        // remove from the same list.
        List<BlockPos> list = byCh.get(wrap(channel));
        if (list == null) return;
        synchronized (list) { list.remove(pos); }
    }

    public static List<WirelessReceiverBlockEntity> receiversNear(Level level, int channel, BlockPos from) {
        List<WirelessReceiverBlockEntity> out = new ArrayList<>();
        if (level == null || level.f_46443_) return out;
        var byCh = RECEIVERS.get(level);
        if (byCh == null) return out;
        List<BlockPos> list = byCh.get(wrap(channel));
        if (list == null) return out;

        final int r = range();
        // The range is squared as a long so that large configured ranges cannot overflow int; for
        // example, 64 becomes 4,096. That value is compared against p.m_123331_(from).
        final long rSq = (long) r * r;

        synchronized (list) {
            Iterator<BlockPos> it = list.iterator();
            while (it.hasNext()) {
                BlockPos p = it.next();
                // Positions for which m_46749_ is false are skipped but stay registered.
                if (!level.m_46749_(p)) continue;
                BlockEntity be = level.m_7702_(p);
                // If the position no longer holds a receiver block entity, the entry is removed
                // through the iterator so that the loop can continue.
                if (!(be instanceof WirelessReceiverBlockEntity rx)) { it.remove(); continue; }
                // A receiver whose own channel no longer matches is skipped but not removed.
                if (rx.getChannel() != wrap(channel)) continue;
                if (p.m_123331_(from) > rSq) continue;
                out.add(rx);
            }
        }
        return out;
    }

    /**
     * The divisor is clamped to at least 1, and floorMod keeps the result non-negative. With 16
     * channels, −1 becomes 15 and 17 becomes 1.
     */
    public static int wrap(int channel) {
        int n = Math.max(1, channels());
        return Math.floorMod(channel, n);
    }
}
