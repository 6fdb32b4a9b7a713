// Stand-in for Minecraft 1.21.1: the kinds of saved data that data fixers upgrade.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL
}
