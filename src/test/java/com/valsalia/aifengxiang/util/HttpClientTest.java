/*
 * Checks that HttpClient.sendRequest answers each request with exactly one handleMsg call,
 * carrying the same request code, on the main looper's thread, with the reply parsed into a
 * BaseData subclass or null. Login under code 3 yields UserData with code 1 and uid 1 for the
 * right password, and code 0 with a non-empty message for a wrong one.
 */
package com.valsalia.aifengxiang.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.valsalia.aifengxiang.AppDriver;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    /**
     * Records the call count and the last code, data and calling thread, so send can check that
     * delivery happened once and where.
     */
    static class Reply implements HttpListener {
        int calls;
        int code;
        BaseData data;
        Thread thread;

        @Override
        public void handleMsg(int code, BaseData data) {
            calls++;
            this.code = code;
            this.data = data;
            thread = Thread.currentThread();
        }
    }

    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    private Reply send(int code, HttpParams params) {
        Reply reply = new Reply();
        HttpClient.sendRequest(code, params, reply);
        // Polls in 50 ms steps at most 200 times, about ten seconds, and stops as soon as the
        // first callback arrives.
        for (int i = 0; i < 200 && reply.calls == 0; i++) {
            AppDriver.settle(50);
        }
        // A second delivery during a later step would raise calls above 1 and fail here.
        assertEquals(1, reply.calls);
        assertEquals(code, reply.code);
        // A callback made directly from a background worker thread fails this check.
        assertSame(Looper.getMainLooper().getThread(), reply.thread);
        return reply;
    }

    private HttpParams login(String password) {
        HttpParams params = new HttpParams();
        params.add("type", "pwd");
        params.add("phone", "13800000000");
        params.add("password", password);
        return params;
    }

    @Test
    public void loginComesBackOnTheMainThreadAsUserData() {
        UserData user = (UserData) send(3, login("123456")).data;
        assertEquals(1, user.code);
        assertEquals(1, user.getData().getUid());
    }

    @Test
    public void wrongPasswordComesBackWithTheFailureCodeAndMessage() {
        UserData user = (UserData) send(3, login("wrong-password")).data;
        assertEquals(0, user.code);
        assertFalse(StringUtil.isEmpty(user.getMessage()));
    }

    @Test
    public void unknownCodeAndUnparsableReplyReachHandleMsgAsNull() {
        // Even with no parsed data the listener is still called once with the code, as send
        // asserts.
        assertNull(send(65, new HttpParams()).data);
        HttpParams splash = new HttpParams();
        splash.add("type", 0);
        // The banner request gets the splash ad's single object where it parses a list.
        assertNull(send(27, splash).data);
    }
}
