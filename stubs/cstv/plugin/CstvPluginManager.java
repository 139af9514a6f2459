// Stand-in for the live-recording plugin host (the plugin host is not rebuilt): it keeps each plugin
// registered for install after a download, by name.
package cstv.plugin;

import java.util.HashMap;
import java.util.Map;

public class CstvPluginManager {
    public static final Map<String, Integer> updatedInstalls = new HashMap<>();

    public static void addUpdatedInstall(String pluginName, int pluginId) {
        updatedInstalls.put(pluginName, pluginId);
    }
}
