// Stand-in for Minecraft 1.21.1: writes and reads a compound tag to and from a compressed file.
package net.minecraft.nbt;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private NbtIo() {
    }

    public static void writeCompressed(CompoundTag tag, Path path) throws IOException {
        Files.createDirectories(path.getParent());
        try (var output = new ObjectOutputStream(new GZIPOutputStream(Files.newOutputStream(path)))) {
            // Java object serialization under gzip, not the NBT binary format Minecraft writes, so
            // the files are not interchangeable.
            output.writeObject(tag);
        }
    }

    public static CompoundTag readCompressed(Path path) throws IOException {
        try (var input = new ObjectInputStream(new GZIPInputStream(Files.newInputStream(path)))) {
            return (CompoundTag) input.readObject();
        } catch (ClassNotFoundException exception) {
            throw new IOException(exception);
        }
    }
}
