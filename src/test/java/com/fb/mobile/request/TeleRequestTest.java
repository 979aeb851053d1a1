/*
 * Robolectric tests that drive the app's request classes against the test server from
 * ServerTestBase and check the status each outcome is reported with. Each helper builds a request
 * with a Result listener, executes it and blocks in waitUntil until onResult has set status.
 * Assertions therefore always read a finished call. Server hooks inject refusals, failures or
 * garbled bodies for the next N requests on a path. requestCount then shows whether a call reached
 * the network or was answered from the cache.
 */
package com.fb.mobile.request;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.fb.mobile.http.HttpConfig;
import com.fb.mobile.http.bean.CommonResponse;
import com.fb.mobile.http.bean.FBDataHull;
import com.fb.mobile.http.cache.HttpExecutor;
import com.fb.mobile.http.connect.HttpConnector;
import com.fb.mobile.http.request.ApiRequest;
import com.obvovan.newershopping.ServerTestBase;
import com.obvovan.newershopping.commodity.http.model.secondpage.CommoditySecondPageCategoryPageModel;
import com.obvovan.newershopping.commodity.http.params.CommodityChannelParams;
import com.obvovan.newershopping.commodity.http.params.CommodityHomeParams;
import com.obvovan.newershopping.commodity.http.requests.CommodityHomeRequest;
import com.obvovan.newershopping.commodity.http.requests.CommoditySecondPageListRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TeleRequestTest extends ServerTestBase {

    private static final String LIST = "taobao/baby/list.json";
    private static final String HOME = "taobao/baby/home.json";

    /**
     * status is an Integer so that null can mean no callback yet, which the helpers poll for.
     */
    private static class Result implements ResultListener {
        Integer status;
        String code;
        Object entity;

        @Override
        public void onResult(int status, String message, String statusCode, Object dataEntity) {
            this.code = statusCode;
            this.entity = dataEntity;
            this.status = status;
        }
    }

    private static Result list(String channelId) {
        Result result = new Result();
        new CommoditySecondPageListRequest(RuntimeEnvironment.getApplication(), result)
                .execute(new CommodityChannelParams(channelId, "1"));
        waitUntil(() -> result.status != null);
        return result;
    }

    /** As CommodityFragment loads the home grid: cache on, 6 minutes; or with the cache off. */
    private static Result home(boolean cache) {
        Result result = new Result();
        new CommodityHomeRequest(RuntimeEnvironment.getApplication(), result)
                .execute(new CommodityHomeParams(), cache, 360000L);
        waitUntil(() -> result.status != null);
        return result;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void loaderReachesTheServerAndEachOutcomeGetsItsStatus() {
        Result ok = list("2");
        // A normal reply gives status 0, and the entity is the parsed CommonResponse holding the
        // page.
        assertEquals(0, (int) ok.status);
        // channelId and index go out as the request's parameters, "2" and "1" here.
        assertEquals("2", server.lastParams("api.newershopping.example/" + LIST).get("channelId"));
        assertEquals("1", server.lastParams(LIST).get("index"));
        CommoditySecondPageCategoryPageModel page = ((CommonResponse<CommoditySecondPageCategoryPageModel>) ok.entity).getData();
        assertEquals(4, page.getItems().size());
        // The page reports "2" as the index to ask for next, after the requested "1".
        assertEquals("2", page.getNextIndex());

        // A refusal reaches the listener as status 1 with the status code "1".
        server.refuseNext(LIST, 1);
        Result refused = list("3");
        assertEquals(1, (int) refused.status);
        assertEquals("1", refused.code);
        server.failNext(LIST, 1);
        // A failed request is reported as status 2.
        assertEquals(2, (int) list("4").status);
        server.garbleNext(LIST, 4); // as many as one execute can try
        // With every attempt garbled, the unparseable reply ends as status 4.
        assertEquals(4, (int) list("5").status);
        // Clears the garble count so later requests get normal replies.
        server.garbleNext(LIST, 0);

        // Counted before going offline, to show that the next call never reaches the server.
        int requests = server.requestCount(LIST);
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the shadow's active network makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Offline gives status 3 and sends no request, so the count is unchanged.
        assertEquals(3, (int) list("6").status);
        assertEquals(requests, server.requestCount(LIST));
    }

    @Test
    public void cachedGetComesFromTheFileUntilExpiryOrWhenTheCacheIsOff() throws Exception {
        server.refuseNext(HOME, 1);
        // The first call is refused (status 1); the second reaches the server and succeeds.
        assertEquals(1, (int) home(true).status);
        assertEquals(0, (int) home(true).status);
        // Waits for an empty task on the executor before counting, so the background work has
        // settled when the count is read.
        HttpExecutor.getExecutor().submit(() -> { }).get();
        assertEquals(2, server.requestCount(HOME)); // a refusal was not cached

        // The count stays at 2, so this success came from the cache file.
        assertEquals(0, (int) home(true).status);
        assertEquals(2, server.requestCount(HOME));

        // With the cache off, the same request goes to the server again.
        assertEquals(0, (int) home(false).status);
        assertEquals(3, server.requestCount(HOME));

        Application app = RuntimeEnvironment.getApplication();
        for (File entry : new File(app.getFilesDir(), "httpcache").listFiles()) {
            // Backdating every cached file by 400000 ms puts it past the 360000 ms limit, so the
            // next cached call must refetch.
            entry.setLastModified(System.currentTimeMillis() - 400000L);
        }
        assertEquals(0, (int) home(true).status);
        assertEquals(4, server.requestCount(HOME));
    }

    @Test
    public void failingHostIsLeftForTheNextAndTheHostThatAnsweredGoesFirst() {
        // Origin plus two fallback hosts, with the boolean that ShoppingApplication leaves false
        // set to true here.
        HttpConfig.configure("http://origin.example/", null, null,
                new String[]{"http://first.example/", "http://second.example/"}, null, true, true, false);
        server.failNext("origin.example/" + HOME, 1);
        server.failNext("first.example/" + HOME, 1);
        // Origin fails, then first fails, then second answers: one call still ends as status 0
        // after two hosts have failed.
        assertEquals(0, (int) home(false).status);
        assertEquals(1, server.requestCount("second.example/" + HOME));

        assertEquals(0, (int) home(false).status);
        // The second call goes straight to the host that answered, so neither origin nor first is
        // tried again.
        assertEquals(2, server.requestCount("second.example/" + HOME));
        assertEquals(1, server.requestCount("first.example/" + HOME));
        assertEquals(1, server.requestCount("origin.example/" + HOME));
    }

    @Test
    public void successNeedsDataAndUnknownStatusesMapToFour() throws Exception {
        Result result = new Result();
        AsyncHttpRequest loader = new CommodityHomeRequest(RuntimeEnvironment.getApplication(), result);
        // A status "1" body without data fails to parse and throws.
        assertThrows(Exception.class, () -> loader.parseResponse("{\"status\":\"1\"}"));
        FBDataHull hull = new FBDataHull();
        hull.dataType = 259;
        // An empty data array is enough for status "1" to count as success.
        hull.dataEntity = loader.parseResponse("{\"status\":\"1\",\"data\":[]}");
        loader.dispatchResult(hull);
        assertEquals(0, (int) result.status);
        // Status "2" is not a known outcome, so it maps to 4 and passes errorCode "9" through as
        // the code.
        hull.dataEntity = loader.parseResponse("{\"status\":\"2\",\"errorCode\":\"9\"}");
        loader.dispatchResult(hull);
        assertEquals(4, (int) result.status);
        assertEquals("9", result.code);
    }

    @Test
    public void aServerThatNeverAnswersFailsAfterTheReadTimeout() throws Exception {
        // The socket is bound but never accepts or replies; the OS still completes the TCP
        // connect, so the request stalls waiting for a reply.
        try (ServerSocket silent = new ServerSocket(0)) {
            // Used as an HTTP proxy, it receives the request whatever host the URL names.
            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", silent.getLocalPort()));
            long start = System.currentTimeMillis();
            FBDataHull hull = new HttpConnector().request(new ApiRequest(HOME, new CommodityHomeParams()), proxy, 20000, 500, true, null, null);
            assertEquals(258, hull.dataType);
            // Ending well under 10 s shows the connector gave up on the silent reply and did not
            // wait without end.
            assertTrue(System.currentTimeMillis() - start < 10000);
        }
    }
}
