package com.zenvirix.babydriver;

//Category:
// 1: normal
// 2: car
public class MyCategory {
    /**
     * Each value is a distinct single bit, so they can be OR-ed into a mask.
     */
    static short normal = 0x01;
    static short car = 0x02;
}
