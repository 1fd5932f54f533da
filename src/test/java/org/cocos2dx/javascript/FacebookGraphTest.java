/*
 * Tests Facebook Graph requests against a local HTTP server. The server answers /me with the reply
 * and status set by each test and records every query string. Before each test it starts on a free
 * port, and FacebookSdk.graphAddress is pointed at it, which replaces the unreachable address that
 * AppTestBase sets. Graph answers arrive off the main thread, so each test waits with await until
 * its result reaches JS or the log.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.FacebookSdk;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FacebookGraphTest extends AppTestBase {
    private HttpServer server;
    private final List<String> queries = new ArrayList<>();
    private int status = 200;
    private String reply;

    @Before
    public void startGraphServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build
        // graphAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/me", exchange -> {
            // Queries are kept in request order: the person-info request made at login comes first
            // and the friends request second.
            queries.add(exchange.getRequestURI().getQuery());
            // reply must be set before any request arrives, or the handler fails on a null string.
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        FacebookSdk.graphAddress = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopGraphServer() {
        server.stop(0);
    }

    private void loginFacebook(String token) {
        SDKInterfaceManager.switchLoginAccount("{\"type\":1,\"directLogin\":false}");
        answerFacebook(token);
    }

    @Test
    public void facebookLoginSendsThePersonInfo() throws Exception {
        // The escaped quotes in the name check that the reply is decoded on its way to JS and
        // comes out as Ann "Sugar" Lee.
        reply = "{\"id\":\"10001\",\"name\":\"Ann \\\"Sugar\\\" Lee\"}";
        loginFacebook("fb-1");
        await(() -> !js("onUpdatePersonFacebookInfo").isEmpty());
        JsonObject info = lastJson("onUpdatePersonFacebookInfo");
        assertEquals("10001", info.get("platform_id").getAsString());
        assertEquals("Ann \"Sugar\" Lee", info.get("platform_name").getAsString());
        assertTrue(queries.get(0).contains("access_token=fb-1"));
    }

    @Test
    public void friendsReplyIsForwardedAndKept() throws Exception {
        SDKInterfaceManager.getFacebookFriend();
        // With no Facebook login yet, getFacebookFriend answers right away with an empty string,
        // so no wait is needed.
        assertEquals("", lastArg("onGetFacebookFriends"));

        reply = "{\"context\":{\"friends_using_app\":{\"data\":[{\"id\":\"7\"}]}},\"id\":\"10001\",\"name\":\"Ann\"}";
        loginFacebook("fb-1");
        await(() -> !js("onUpdatePersonFacebookInfo").isEmpty());
        SDKInterfaceManager.getFacebookFriend();
        // The count reaches two: the empty answer above plus this one, whose argument is the raw
        // reply body, also kept in the SDK context.
        await(() -> js("onGetFacebookFriends").size() == 2);
        assertEquals(reply, lastArg("onGetFacebookFriends"));
        assertEquals(reply, SDKContextManager.getInstance().getFriendJsonData());
        assertTrue(queries.get(1).contains("fields=context.fields(friends_using_app)"));
    }

    @Test
    public void graphErrorIsOnlyLogged() throws Exception {
        status = 400;
        reply = "{\"error\":{\"message\":\"Invalid OAuth access token\"}}";
        loginFacebook("fb-1");
        SDKInterfaceManager.getFacebookFriend();
        // A 400 reply's error message is only written to the log, and JS gets no friends call.
        await(() -> logs(SDKInterfaceManager.TAG).contains("getErrorMessage:Invalid OAuth access token"));
        assertTrue(logs(SDKInterfaceManager.TAG).contains("getErrorMessage:Invalid OAuth access token"));
        assertTrue(js("onGetFacebookFriends").isEmpty());
    }
}
