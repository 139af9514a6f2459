package tv.miroro.luhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.symelor.start.Game;
import com.symelor.start.Served;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpClient2Test {
    @Test
    public void getAnswersTheBodyAndA404FailsWithItsStatus() throws Exception {
        List<String> results = new ArrayList<>();
        ResponseHandler handler = new ResponseHandler() {
            @Override public void onSuccess(HttpResponse2 response) {
                results.add("ok " + response.statusCode + " " + response.getBodyString());
            }
            @Override public void onFailure(HttpResponse2 response) {
                results.add("failed " + response.statusCode + " " + response.getBodyString() + " " + response.exception.getMessage());
            }
        };
        try (Served served = new Served()) {
            HttpClient2 client = new HttpClient2();
            int id = client.get(served.put("/notice", "hello".getBytes()), handler);
            Game.idleUntil(() -> results.size() == 1);
            client.get(served.url("/missing"), handler);
            Game.idleUntil(() -> results.size() == 2);
            assertEquals(List.of("ok 200 hello", "failed 404 nf Not Found"), results);
            assertFalse(client.handlers.containsKey(id));
        }
    }
}
