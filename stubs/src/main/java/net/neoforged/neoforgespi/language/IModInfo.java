// Stand-in of NeoForge's IModInfo: a mod's metadata from its neoforge.mods.toml.
package net.neoforged.neoforgespi.language;

import org.apache.maven.artifact.versioning.ArtifactVersion;

public interface IModInfo {
    String getModId();

    String getDisplayName();

    String getDescription();

    ArtifactVersion getVersion();
}
