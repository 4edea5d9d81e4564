/*
 * Gson-filled record of one lounge: its number, region name and cover address.
 */
package com.naver.plug.moot.model.lounge;

/**
 * A channel of the community in one region.
 */
public class Lounge {
    public int loungeNo;
    public String regionName;
    public String coverUrl;
}
