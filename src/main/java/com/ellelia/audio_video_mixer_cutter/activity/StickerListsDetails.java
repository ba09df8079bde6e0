package com.ellelia.audio_video_mixer_cutter.activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one sticker overlay's name, size, rotation, position, timing and canvas height, the
 * fields the filter job passes on; the sticker counterpart of TextListsDetails, without its font
 * fields. Instances are kept in the shared static stickerLists.
 */
public class StickerListsDetails {

    /**
     * Static, so every screen in the process sees and mutates the same list; entries persist until
     * removed explicitly.
     */
    public static List<StickerListsDetails> stickerLists = new ArrayList<>();
    public String stickerNm = null;
    /**
     * The constructor overwrites every field default, so these only show on fields reset by hand.
     */
    public int wd = 10;
    public double stickerAngle = 0;
    public double stX = 0, stY = 0;
    public long stTime = 0;
    public long etTime = 0;
    /**
     * This is the height of the canvas the position was measured on. It is passed together with
     * stX and stY.
     */
    public int canvasH = 0;

    /**
     * Arguments in the same relative order as TextListsDetails' constructor; times are in ms.
     */
    public StickerListsDetails(String stickerName, double stickerAngle, int stickerWidth,
                               double stickercurrentX, double stickercurrentY,
                               long stickerStartTime, long stickerEndTime, int canvasHeight) {
        // The argument order is not the field order: the angle comes before the width.
        stickerNm = stickerName;
        this.stickerAngle = stickerAngle;
        wd = stickerWidth;
        stX = stickercurrentX;
        stY = stickercurrentY;
        stTime = stickerStartTime;
        etTime = stickerEndTime;
        canvasH = canvasHeight;
    }

    public String getStickerName() {
        return stickerNm;
    }

    public int getStickerWidth() {
        return wd;
    }

    public double getStickerAngle() {
        return stickerAngle;
    }

    public double getStickerX() {
        return stX;
    }

    public double getStickerY() {
        return stY;
    }

    public long getStickerStartTime() {
        return stTime;
    }

    public long getStickerEndTime() {
        return etTime;
    }

    public int getStickerCanvasH() {
        return canvasH;
    }
}
