/*
 * Stand-in for the app's API server, run on its own: starts ApiStubServer under Robolectric (which
 * EncryptionHandler needs for android.util.Base64) and keeps it running. Not a test; surefire runs
 * it only when asked by name:
 *   mvn -q -B test -Dtest=ApiStubServerRunner -Dapi.port=8080
 * api.port (default 0, a free port) sets the port; api.seconds (default 0, until stopped) ends it.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.stubserver;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiStubServerRunner {

    @Test
    public void serve() throws Exception {
        ApiStubServer server = ApiStubServer.startForApp(Integer.getInteger("api.port", 0));
        System.out.println("API stand-in at " + server.getBaseUrl()
                + " ; remote config with base_url_v1: " + System.getProperty(ApiStubServer.REMOTE_CONFIG_PROPERTY));
        long seconds = Long.getLong("api.seconds", 0L);
        Thread.sleep(seconds > 0 ? seconds * 1000 : Long.MAX_VALUE);
        server.stop();
    }
}
