// Stand-in of FML's IExtensionPoint: what a mod hands to ModContainer.registerExtensionPoint.
package net.neoforged.fml;

public interface IExtensionPoint {
}
