// Stand-in of FML's FMLEnvironment: the side the host plays (both, as the client).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
