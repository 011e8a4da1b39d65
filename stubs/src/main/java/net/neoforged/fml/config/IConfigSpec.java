// Stand-in of FML's IConfigSpec: what a mod hands to ModContainer.registerConfig.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

public interface IConfigSpec {
    void load(UnmodifiableConfig config);
}
