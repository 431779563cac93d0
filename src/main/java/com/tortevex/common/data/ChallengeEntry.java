/*
 * Plain data holder for one workout record: id, titles, image, minutes, calories and date.
 */
package com.tortevex.common.data;

import java.util.Date;

public class ChallengeEntry {

    public String imageRes;
    public String titleRes;
    public String title;
    public int id;
    public int duration;
    public int calories;

    public Date date;
}
