package com.vallevik.analytics;

/**
 * The daily event's property names for timed messages and timed pictures: the totals and the
 * counts per timer length; toString() gives the name.
 */
public enum TimedContent {
    TimedMessageTotal,
    TimedMessageOneSecond,
    TimedMessageThreeSecond,
    TimedMessageFiveSecond,
    TimedMessageTenSecond,
    TimedMessageTwentyFiveSecond,
    TimedMessageSixtySecond,
    TimedPictureTotal,
    TimedPictureOneSecond,
    TimedPictureThreeSecond,
    TimedPictureFiveSecond,
    TimedPictureTenSecond,
    TimedPictureTwentyFiveSecond,
    TimedPictureSixtySecond
}
