package tv.miroro.luUpdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.symelor.start.Game;
import com.symelor.start.Served;

import cstv.plugin.CstvPluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateManager2Test {
    @Test
    public void pluginDownloadEndsWithTheRenamedFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        byte[] plugin = new byte[3000];
        for (int i = 0; i < plugin.length; i++) plugin[i] = (byte) i;
        List<Object> events = new ArrayList<>();
        UpdateManager2 manager = UpdateManager2.getInstance(activity);
        manager.setPluginId(3);
        manager.setUpdateListener(new IUpdateListener() {
            @Override public void onPorgress(int percent) { events.add(percent); }
            @Override public void onResult(File downloaded) { events.add(downloaded); }
            @Override public void onFailed() { events.add("failed"); }
        });
        String path = activity.getFilesDir() + "/plugin_dir/rec.apk";
        try (Served served = new Served()) {
            manager.new DownloadTask().execute(served.put("/rec.apk", plugin), path);
            Game.idleUntil(() -> events.contains(100) && events.get(events.size() - 1) instanceof File);
            File downloaded = new File(activity.getFilesDir() + "/plugin_dir/rec_3.apk");
            assertEquals(downloaded, events.get(events.size() - 1));
            assertArrayEquals(plugin, Files.readAllBytes(downloaded.toPath()));
            assertEquals(3, (int) CstvPluginManager.updatedInstalls.get("CSTVRecPlugin"));

            // A plugin served without its length is complete once read to the end.
            events.clear();
            served.unsized.add("/rec.apk");
            manager.new DownloadTask().execute(served.url("/rec.apk"), path);
            Game.idleUntil(() -> events.contains(downloaded) || events.contains("failed"));
            assertEquals(List.of(100, downloaded), events);

            // A plugin the server doesn't have ends in onFailed.
            events.clear();
            manager.new DownloadTask().execute(served.url("/gone.apk"), path);
            Game.idleUntil(() -> events.contains("failed"));
            assertEquals(List.of("failed"), events);
        }
    }
}
