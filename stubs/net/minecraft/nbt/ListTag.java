// Stand-in for Minecraft 1.21.1: a list of tags of one type.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    private final List<Tag> tags = new ArrayList<>();

    public boolean add(Tag tag) {
        // Any tag type is accepted here; Minecraft's ListTag refuses a tag whose type differs from
        // the list's elements.
        return tags.add(tag);
    }

    public int size() {
        return tags.size();
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public Tag get(int index) {
        return tags.get(index);
    }

    public CompoundTag getCompound(int index) {
        return tags.get(index) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    public String getString(int index) {
        return tags.get(index) instanceof StringTag string ? string.getAsString() : "";
    }

    public byte getElementType() {
        return tags.isEmpty() ? 0 : tags.getFirst().getId();
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }
}
