/*
 * Lists selectable regions, each with a display name and the library RegionE it maps to. Many
 * regions share a RegionE: most map to NA, several to Europe3, and Japan and OPEN both map to
 * OPEN. So the name-to-RegionE direction is exact, while the reverse lookup returns only the first
 * declared region for each RegionE. getIndex gives a region's position in declaration order.
 */
package com.honeywell.rfidservice.rfid;

import com.norrilin.Region.RegionE;

/**
 * rfid region setting.
 */

public enum Region {
    China("China", RegionE.China),
    NA("NA", RegionE.NA),
    Europe("Europe", RegionE.Europe3),
    Algeria("Algeria", RegionE.NA),
    ANZ("ANZ", RegionE.NA),
    Bangladesh("Bangladesh", RegionE.NA),
    Brazil("Brazil", RegionE.NA),
    BruneiDarussalam("Brunei Darussalam", RegionE.NA),
    Chile("Chile", RegionE.NA),
    HongKong("Hong Kong", RegionE.NA),
    India("India", RegionE.Europe3),
    Indonesia("Indonesia", RegionE.NA),
    Israel("Israel", RegionE.NA),
    Korea("Korea", RegionE.Korea),
    Malaysia("Malaysia", RegionE.NA),
    Peru("Peru", RegionE.NA),
    Russian("Russian", RegionE.Europe3),
    Singapore("Singapore", RegionE.NA),
    SouthAfrica("South Africa", RegionE.NA),
    Taiwan("Taiwan", RegionE.NA),
    Thailand("Thailand", RegionE.NA),
    VenezuelaRB("Venezuela, RB", RegionE.NA),
    Vietnam("Vietnam", RegionE.NA),
    Morocco("Morocco", RegionE.Europe3),
    Japan("Japan", RegionE.OPEN),
    Unknown("Unknown", RegionE.Unknown),
    OPEN("OPEN", RegionE.OPEN);
    private String mName;
    private RegionE mSilionRegion;

    Region(String name, RegionE silionRegion) {
        mName = name;
        mSilionRegion = silionRegion;
    }

    /**
     * Matches the display name exactly and with case, so "Hong Kong" finds HongKong but "HongKong"
     * does not. A name with no match gives Unknown.
     */
    public static Region get(String name) {
        for (Region region : Region.values()) {
            if (region.mName.equals(name)) {
                return region;
            }
        }
        return Unknown;
    }

    /**
     * The first declared constant with that RegionE wins. RegionE.NA returns NA, not Algeria, and
     * RegionE.OPEN returns Japan, not OPEN.
     */
    static Region getHonRegion(RegionE r) {
        for (Region region : Region.values()) {
            if (region.getSilionRegion() == r) {
                return region;
            }
        }
        return Unknown;
    }

    /**
     * Returns the position in values(), which is the same as ordinal(). For example, Europe gives
     * 2. A null region matches nothing and gives 0, the same as China.
     */
    static int getIndex(Region r) {
        for (int i = 0; i < Region.values().length; i++) {
            if (Region.values()[i] == r) return i;
        }
        return 0;
    }

    public String getName() {
        return mName;
    }

    RegionE getSilionRegion() {
        return mSilionRegion;
    }
}
