/*
 * Shared constants: the completion broadcast action and a debug logging switch.
 */
package com.ellelia.audio_video_mixer_cutter.videoutility.staticthings;

public class staticVariables {
    public final static String CUSTOM_INTENT = "com.dorsalia.intent.action.PROGRESS_COMPLETED";
    public static boolean logAreOpen = true;
}
