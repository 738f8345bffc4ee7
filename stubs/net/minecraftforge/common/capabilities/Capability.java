package net.minecraftforge.common.capabilities;

/** Stand-in for Forge's Capability (see STANDIN.md): a named kind of access a provider may offer. */
public record Capability<T>(String name) {}
