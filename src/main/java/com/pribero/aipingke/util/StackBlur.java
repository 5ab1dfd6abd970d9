/*
 * Blurs a bitmap by reading its pixels into one int array, running three passes of a running-sum
 * mean over every row and then every column, and writing the array back. mean copies each line
 * aside first, so the window reads the original colours while the line is overwritten. add keeps
 * the four channel sums.
 */
package com.pribero.aipingke.util;

import android.graphics.Bitmap;

/**
 * 模糊图片 (个人主页头部的头像背景).
 * Each pass replaces every pixel by the mean of the pixels within the radius, first along the rows
 * and then along the columns; three passes of this flat mean give a soft, bell-shaped blur.
 */
public class StackBlur {

    private static final int PASSES = 3;

    /**
     * @param picture the picture to blur
     * @param radius  how many pixels on each side are mixed into a pixel; below 1 nothing changes
     * @param inPlace true writes the result into picture itself when it can be changed, false
     *                leaves it untouched and returns a blurred copy
     */
    public static Bitmap blur(Bitmap picture, int radius, boolean inPlace) {
        // A mutable ARGB_8888 copy is made when inPlace is false or the picture cannot be changed;
        // with inPlace false, a radius below 1 still returns that unchanged copy.
        Bitmap result = inPlace && picture.isMutable() ? picture : picture.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return result;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        // Pixels are stored row by row: row y starts at y * width with step 1, and column x starts
        // at x with step width.
        int[] pixels = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        // Sized for the longer side, so one buffer serves both rows and columns.
        int[] line = new int[Math.max(width, height)];
        for (int pass = 0; pass < PASSES; pass++) {
            for (int y = 0; y < height; y++) {
                mean(pixels, y * width, 1, width, radius, line);
            }
            for (int x = 0; x < width; x++) {
                mean(pixels, x, width, height, radius, line);
            }
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * One row or column: count pixels from first, step apart in pixels. A window of 2 * radius + 1
     * pixels slides along it, keeping a running sum of each channel; past either end the end pixel
     * repeats.
     */
    private static void mean(int[] pixels, int first, int step, int count, int radius, int[] line) {
        for (int i = 0; i < count; i++) {
            line[i] = pixels[first + i * step];
        }
        int size = 2 * radius + 1;
        int[] sum = new int[4];
        // Primes the window for pixel 0, repeating the first pixel for the positions before it.
        for (int i = -radius; i <= radius; i++) {
            add(sum, line[Math.max(0, Math.min(count - 1, i))], 1);
        }
        for (int i = 0; i < count; i++) {
            // Integer division rounds each mean down. For example, with radius 1 and reds 0, 30,
            // 90: the window 0+0+30 gives 10, then +90 -0 gives 40, then +90 -0 gives 70.
            pixels[first + i * step] = (sum[0] / size) << 24 | (sum[1] / size) << 16
                    | (sum[2] / size) << 8 | sum[3] / size;
            // Slides the window one step: the pixel entering on the right is added and the one
            // leaving on the left is taken away, both clamped to the ends.
            add(sum, line[Math.min(count - 1, i + radius + 1)], 1);
            add(sum, line[Math.max(0, i - radius)], -1);
        }
    }

    /** Adds (sign 1) or takes away (sign -1) a colour's alpha, red, green and blue. */
    private static void add(int[] sum, int colour, int sign) {
        // Uses >>> so alpha stays in 0..255; >> would make it negative for alpha above 127.
        sum[0] += sign * (colour >>> 24);
        sum[1] += sign * ((colour >> 16) & 0xff);
        sum[2] += sign * ((colour >> 8) & 0xff);
        sum[3] += sign * (colour & 0xff);
    }
}
