/*
 * Holds one profile of glucose figures: five tables of 24 rows by two doubles, a list of BgReading
 * objects and an array of five counters, all public so callers read and write them directly.
 */
package app.device.data;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;

import java.util.ArrayList;
import java.util.List;

public class DailyBgProfile {
    public double[][] averages;
    public double[][] minimums;
    public double[][] maximums;
    public double[][] highs;
    public double[][] lows;
    public List<BgReading> bgReadings;
    public int[] hourCounts;

    /**
     * Allocates every field up front, so none is null: table cells and counters start at zero and
     * the reading list starts empty.
     */
    public DailyBgProfile() {
        averages = new double[24][2];
        minimums = new double[24][2];
        maximums = new double[24][2];
        lows = new double[24][2];
        highs = new double[24][2];
        bgReadings = new ArrayList<>();
        hourCounts = new int[5];
    }
}
