package com.baidu.tts.client;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu speech client's SpeechSynthesizer (the client is not served by a registry
 * and its speech service can't be had here): one shared instance that takes the settings, needs
 * no authorisation, and records each text it is asked to speak instead of speaking it.
 */
public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "speaker";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_HIGH_SPEED_SYNTHESIZE = "high_speed_synthesize";

    private static final SpeechSynthesizer INSTANCE = new SpeechSynthesizer();

    private final List<String> spoken = new ArrayList<String>();

    public static SpeechSynthesizer getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
    }

    public void setAppId(String appId) {
    }

    public void setApiKey(String apiKey, String secretKey) {
    }

    public void setParam(String key, String value) {
    }

    public void auth(TtsMode mode) {
    }

    public void initTts(TtsMode mode) {
    }

    public void speak(String text) {
        spoken.add(text);
    }

    /** The texts asked to be spoken, oldest first (read by tests). */
    public List<String> getSpoken() {
        return spoken;
    }
}
