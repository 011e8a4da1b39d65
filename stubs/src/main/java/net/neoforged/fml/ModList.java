// Stand-in of FML's ModList: every loaded mod, minecraft and neoforge included.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;

public class ModList {
    private static ModList instance;
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    public ModList(Iterable<ModContainer> containers) {
        containers.forEach(c -> mods.put(c.getModId(), c));
        instance = this;
    }

    public static ModList get() {
        return instance;
    }

    public void forEachModContainer(BiConsumer<String, ModContainer> modConsumer) {
        mods.forEach(modConsumer);
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
    }
}
