// Stand-in for Minecraft 1.21.1: the byte, int, long and double tags in one class.
package net.minecraft.nbt;

public record NumericTag(byte getId, Number value) implements Tag {
}
