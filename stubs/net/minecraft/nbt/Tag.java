// Stand-in for Minecraft 1.21.1: an NBT tag; tags are Serializable so NbtIo can store them.
package net.minecraft.nbt;

import java.io.Serializable;

public interface Tag extends Serializable {
    byte TAG_BYTE = 1;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_DOUBLE = 6;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    /** Matches any numeric tag in CompoundTag.contains. */
    int TAG_ANY_NUMERIC = 99;

    byte getId();
}
