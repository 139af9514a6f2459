/*
 * Checks UnicomAdapter's two paths to the game and its page. The traffic query forwards a
 * formatted call through the callback given to init. The showPage action and showTmMainPage load
 * the Unicom web page, and the page's close button finishes the activity.
 */
package com.symelor.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.webview.TMWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnicomAdapterTest {
    @Test
    public void trafficReachesTheGameAndThePageOpens() {
        // The Proxy already holds the Robolectric application before the test body runs.
        assertSame(RuntimeEnvironment.getApplication(), Proxy.application);
        List<String> game = new ArrayList<>();
        // The callback records each call as "function(param)" so the forwarded text can be
        // compared as a whole.
        UnicomAdapter.init((function, param) -> game.add(function + "(" + param + ")"));

        // Before the account is known the SDK answers returnCode 0: the game hears nothing.
        UnicomAdapter.queryRealTimeTraffic();
        assertEquals(List.of(), game);
        // Setting Proxy's result fields shapes the next answer: with returnCode 1 the game gets
        // flowStatus, flowSize and totalSize joined by commas, "MB,10,100".
        Proxy.returnCode = 1;
        Proxy.flowStatus = "MB";
        Proxy.flowSize = 10;
        Proxy.totalSize = 100;
        UnicomAdapter.queryRealTimeTraffic();
        assertEquals(List.of("OnRealTimeTrafficQuery(MB,10,100)"), game);

        // The "param" extra 1002 ends up as the fragment of the loaded page,
        // "about:blank#action=1002".
        Intent show = new Intent(RuntimeEnvironment.getApplication(), UnicomActivity.class)
                .putExtra("action", "showPage").putExtra("param", 1002);
        UnicomActivity page = Robolectric.buildActivity(UnicomActivity.class, show).setup().get();
        TMWebView web = page.findViewById(UnicomActivity.getIdResource(page, "webViewtm"));
        assertEquals("about:blank#action=1002", shadowOf(web).getLastLoadedUrl());
        // The open page switches to "#main"; the 5 passed in does not appear in the URL.
        UnicomAdapter.showTmMainPage(5);
        assertEquals("about:blank#main", shadowOf(web).getLastLoadedUrl());
        page.findViewById(UnicomActivity.getIdResource(page, "close_top")).performClick();
        assertTrue(page.isFinishing());
    }
}
