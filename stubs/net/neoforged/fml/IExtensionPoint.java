// Stand-in for NeoForge 21.1 (FML): an extension a mod hands its container.
package net.neoforged.fml;

public interface IExtensionPoint {
}
