// Stand-in for MineColonies' IModuleContainerView: a building view's modules by type (reached by reflection).
package com.minecolonies.api.colony.buildings.views;

import java.util.List;

public interface IModuleContainerView {
    <T> T getModuleViewByType(Class<T> type);

    /** Host: a building view holding these module views. */
    static IModuleContainerView of(Object... modules) {
        List<Object> list = List.of(modules);
        return new IModuleContainerView() {
            @Override
            public <T> T getModuleViewByType(Class<T> type) {
                return list.stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
            }
        };
    }
}
