/*
 * Plain data holder for one challenge's display fields, day range, progress and date.
 */
package com.tortevex.common.data;

import java.util.Date;

public class ChallengeEntry {

    public String imageUrl;
    public String title;
    public String subtitle;
    public int startDay;
    public int durationDays;
    public int progress;

    public Date date;
}
