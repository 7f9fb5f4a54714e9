// Stand-in for Minecraft's ResourceManager.
package net.minecraft;

import java.util.Map;
import java.util.function.Predicate;

public interface class_3300 {
    /** Every resource under assets/<namespace>/<folder>/ whose id passes the filter, by id. */
    Map<class_2960, class_3298> method_14488(String folder, Predicate<class_2960> filter);
}
