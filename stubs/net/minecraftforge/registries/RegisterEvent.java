package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Forge's RegisterEvent (see STANDIN.md): fired on the mod bus once per registry. */
public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> key;

    public RegisterEvent(ResourceKey<? extends Registry<?>> key) { this.key = key; }

    /**
     * Unlike Forge's event, this stub has no register helpers.
     */
    public ResourceKey<? extends Registry<?>> getRegistryKey() { return key; }
}
