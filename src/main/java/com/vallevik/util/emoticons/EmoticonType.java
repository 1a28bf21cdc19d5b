package com.vallevik.util.emoticons;

/** The sets of images EmoticonLoader draws. */
public enum EmoticonType {
    EMOTICONS
}
