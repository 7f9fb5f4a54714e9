// Stand-in for Minecraft's reloadable resource manager: lists and opens files under the assets/
// folder of each root given (a folder or a jar's root), later roots overriding earlier ones.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class StandInResourceManager implements class_3300 {
    private final List<Path> roots;

    public StandInResourceManager(List<Path> roots) {
        this.roots = roots;
    }

    @Override
    public Map<class_2960, class_3298> method_14488(String folder, Predicate<class_2960> filter) {
        Map<class_2960, class_3298> found = new TreeMap<>();
        for (Path root : roots) {
            Path assets = root.resolve("assets");
            if (!Files.isDirectory(assets)) continue;
            try (Stream<Path> namespaces = Files.list(assets)) {
                for (Path namespace : namespaces.toList()) {
                    Path start = namespace.resolve(folder);
                    if (!Files.isDirectory(start)) continue;
                    try (Stream<Path> files = Files.walk(start)) {
                        for (Path file : files.filter(Files::isRegularFile).toList()) {
                            String path = namespace.relativize(file).toString().replace('\\', '/');
                            class_2960 id = class_2960.method_60655(namespace.getFileName().toString().replace("/", ""), path);
                            // A later root's file with the same id replaces an earlier one, as in
                            // Minecraft, where the higher resource pack wins.
                            if (filter.test(id)) found.put(id, new class_3298(file.toUri().toURL()));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }
}
