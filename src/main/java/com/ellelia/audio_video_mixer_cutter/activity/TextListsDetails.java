/*
 * Holds the placement, timing, size and text style of one overlay item, plus a static list that
 * collects these records for shared use. Each instance is filled through the constructor and then
 * read or changed through paired getters and setters. The scale factors have no accessors and are
 * read as public fields. Position is kept twice, as a main X/Y pair and a separate preview X/Y
 * pair, and each pair is set on its own.
 */
package com.ellelia.audio_video_mixer_cutter.activity;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class TextListsDetails {

    /**
     * Static, so one list is shared by every caller in the process. Entries stay until something
     * removes them, and ArrayList does no synchronization of its own.
     */
    public static List<TextListsDetails> stickerLists = new ArrayList<>();
    public int stickerPosition = 0;
    /**
     * fontColor starts at 0 from the field default, but the constructor replaces it with
     * Color.WHITE. Every instance therefore begins with white text until setTextColor is called.
     */
    public int canvasW = 0,fontColor;;
    public int canvasH = 0;
    public long stTime = 0;
    public long etTime = 0;
    /**
     * These defaults of 10 never survive, because the constructor, the only way to create an
     * instance, overwrites them with its width and height arguments.
     */
    public int ht = 10, wd = 10;
    public double stX = 0, stY = 0;
    public double stXPreview = 0, stYPreview = 0;
    public String stickerNm = null;
    public float scaleX = (float)0, scaleY = (float)0;
    public double stickerAngle = 0;
    /**
     * Null means no font face has been chosen. The constructor resets it to null, so a face can
     * only be set after construction.
     */
    public String fontFace=null;

    public int getTextColor() {
        return fontColor;
    }
    public void setTextColor(int fontColor1) {
        fontColor=fontColor1;
    }
    public String getTextFace() {
        return fontFace;
    }
    public void setTextFace(String fontFace1) {
        fontFace=fontFace1;
    }


    public int getStickerCanvasW() {
        return canvasW;
    }

    public void setStickerCanvasW(int canvasW1) {
        canvasW = canvasW1;
    }

    public int getStickerCanvasH() {
        return canvasH;
    }

    public void setStickerCanvasH(int canvasH1) {
        canvasH = canvasH1;
    }

    public long getStickerStartTime() {
        return stTime;
    }

    public void setStickerStartTime(long stTime1) {
        stTime = stTime1;
    }

    public long getStickerEndTime() {
        return etTime;
    }

    public void setStickerEndTime(long etTime1) {
        this.etTime = etTime1;
    }

    public double getStickerX() {
        return stX;
    }

    public void setStickerX(double stX1) {
        this.stX = stX1;
    }

    public double getStickerXPreview() {
        return stXPreview;
    }

    public void setStickerXPreview(double stXPreview1) {
        this.stXPreview = stXPreview1;
    }


    public double getStickerY() {
        return stY;
    }

    public void setStickerY(double stY1) {
        this.stY = stY1;
    }

    public double getStickerYPreview() {
        return stYPreview;
    }

    public void setStickerYPreview(double stYPreview1) {
        this.stYPreview = stYPreview1;
    }

    public int getStickerPostions() {
        return stickerPosition;
    }

    public void setStickerPostions(int stickerPosition1) {
        this.stickerPosition = stickerPosition1;
    }

    public int getStickerHeight() {
        return ht;
    }

    public void setStickerHeight(int ht1) {
        this.ht = ht1;
    }

    public int getStickerWidth() {
        return wd;
    }

    public void setStickerWidth(int wd1) {
        this.wd = wd1;
    }

    public String getStickerName() {
        return stickerNm;
    }

    public void setStickerName(String stickerName) {
        this.stickerNm = stickerName;
    }

    public double getStickerAngle() {
        return stickerAngle;
    }

    public void setStickerAngle(double stickerAngle) {
        this.stickerAngle = stickerAngle;
    }



    /**
     * The canvas size arrives as height before width (canvasHeight, canvasWidth), the reverse of
     * the width-then-height order used for the item size. Swapped arguments still compile but
     * store the wrong canvas dimensions. Both scale factors are stored as given, with no check for
     * zero.
     */
    public TextListsDetails(String stickerName, int stickerPosition, double stickerAngle,
                            int stickerWidth, int stickerHeight, double stickercurrentX,
                            double stickercurrentY, long stickerStartTime, long stickerEndTime,
                            float scaleDownX, float scaleDownY, int canvasHeight, int canvasWidth,
                            double stickercurrentXPreview, double stickercurrentYPreview) {

        this.stickerNm = stickerName;
        this.stickerPosition = stickerPosition;
        this.stickerAngle = stickerAngle;
        wd = stickerWidth;
        ht = stickerHeight;
        stX = stickercurrentX;
        stY = stickercurrentY;
        stXPreview = stickercurrentXPreview;
        stYPreview = stickercurrentYPreview;
        stTime = stickerStartTime;
        etTime = stickerEndTime;

        scaleX = scaleDownX;
        scaleY = scaleDownY;
        canvasH = canvasHeight;
        canvasW = canvasWidth;
        fontColor=Color.WHITE;
        fontFace=null;

    }
}
