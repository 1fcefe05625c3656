/*
 * Tests how TtsManager picks its default engine. If the system TextToSpeech reports Chinese as
 * available, the system engine is used and speaks through it. If not, the Baidu engine takes over
 * and becomes ready some time later. Robolectric's shadow does not run the init callback, so
 * initAndAnswer calls it by hand with SUCCESS.
 */
package com.cytavel.taxi.ytaxitts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

import testsupport.TestServer;

/** The speech engine is Android's TextToSpeech when it speaks Chinese, the Baidu engine when not. */
@RunWith(RobolectricTestRunner.class)
public class TtsManagerTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * Calls init and then answers the last created TextToSpeech's listener with SUCCESS, which is
     * when TtsManager checks the language. It then idles the main looper so any work that answer
     * posts has run.
     */
    private static void initAndAnswer() {
        TtsManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void systemEngineSpeaksChineseElseTheBaiduEngineTakesOver() throws Exception {
        // Makes the shadow engine report Chinese as available before init checks it.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINA);
        initAndAnswer();

        TtsEngine engine = TtsManager.INSTANCE.getDefaultEngine();
        assertTrue(engine instanceof YTaxiTTSSystem);
        engine.speak("您有新的订单");
        assertEquals("您有新的订单", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // a system engine without Chinese: the Baidu engine is started instead
        ShadowTextToSpeech.reset();
        initAndAnswer();
        engine = TtsManager.INSTANCE.getDefaultEngine();
        assertTrue(engine instanceof BaiduTtsEngine);
        // The Baidu engine gets ready asynchronously, so the loop polls for up to 50 rounds of 20
        // ms, about one second. It idles the main looper each round so that work posted to the
        // main thread can run.
        for (int i = 0; i < 50 && !((BaiduTtsEngine) engine).isReady(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(((BaiduTtsEngine) engine).isReady());
    }
}
