package com.baidu.tts.client;

/**
 * Stand-in for the Baidu speech client's TtsMode (the client is not served by a registry): how
 * SpeechSynthesizer synthesizes.
 */
public enum TtsMode {
    ONLINE
}
