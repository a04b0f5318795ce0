/*
 * Holds forty-eight independent counters laid out as six groups of eight: a registered group
 * prefixed rg and groups prefixed a through e, each starting at zero. A caller raises a counter
 * only through its add method, one at a time, and reads it back through its getter. There is no
 * setter, reset or bulk add, so starting a new count takes a new instance. No method combines
 * counters, so any total across suffixes or groups is left to the caller.
 */
package com.cynovel.hjrp.model;

public class ObjParinamTarij {
    /********************** REGISTERED *************************/
    private int rgScB = 0;
    private int rgScG = 0;
    private int rgStB = 0;
    private int rgStG = 0;
    private int rgBcB = 0;
    private int rgBcG = 0;
    private int rgGnB = 0;
    private int rgGnG = 0;
    /********************** A *************************/
    private int aScB = 0;
    /**
     * Each group repeats the rg group's eight suffixes ScB, ScG, StB, StG, BcB, BcG, GnB, GnG in
     * the same order. Counters with the same suffix in different groups therefore correspond
     * position by position in the declarations.
     */
    private int aScG = 0;
    private int aStB = 0;
    private int aStG = 0;
    private int aBcB = 0;
    private int aBcG = 0;
    private int aGnB = 0;
    private int aGnG = 0;
    /************ B ******************/
    private int bScB = 0;
    private int bScG = 0;
    private int bStB = 0;
    private int bStG = 0;
    private int bBcB = 0;
    private int bBcG = 0;
    private int bGnB = 0;
    private int bGnG = 0;
    /********************** C *************************/
    private int cScB = 0;
    private int cScG = 0;
    private int cStB = 0;
    private int cStG = 0;
    private int cBcB = 0;
    private int cBcG = 0;
    private int cGnB = 0;
    private int cGnG = 0;
    /********************** D *************************/
    private int dScB = 0;
    private int dScG = 0;
    private int dStB = 0;
    private int dStG = 0;
    private int dBcB = 0;
    private int dBcG = 0;
    private int dGnB = 0;
    private int dGnG = 0;
    /********************** E *************************/
    private int eScB = 0;
    private int eScG = 0;
    private int eStB = 0;
    private int eStG = 0;
    private int eBcB = 0;
    private int eBcG = 0;
    private int eGnB = 0;
    private int eGnG = 0;

    /**
     * Each add method raises its counter by exactly one, so the caller calls it once per counted
     * item; a count of three takes three calls. Incrementing an int past Integer.MAX_VALUE wraps
     * it to a negative number.
     */
    public int getRgScB() {
        return rgScB;
    }

    /**
     * Post-increments the field but returns nothing, so a caller that needs the new count reads
     * getRgScB afterwards.
     */
    public void addRgScB() {
        this.rgScB++;
    }

    /**
     * This is the G-suffixed twin of the counter above. B and G versions are separate fields and
     * are never added together in this class.
     */
    public int getRgScG() {
        return rgScG;
    }

    public void addRgScG() {
        this.rgScG++;
    }

    public int getRgStB() {
        return rgStB;
    }

    public void addRgStB() {
        this.rgStB++;
    }

    public int getRgStG() {
        return rgStG;
    }

    public void addRgStG() {
        this.rgStG++;
    }

    public int getRgBcB() {
        return rgBcB;
    }

    public void addRgBcB() {
        this.rgBcB++;
    }

    public int getRgBcG() {
        return rgBcG;
    }

    public void addRgBcG() {
        this.rgBcG++;
    }

    public int getRgGnB() {
        return rgGnB;
    }

    public void addRgGnB() {
        this.rgGnB++;
    }

    public int getRgGnG() {
        return rgGnG;
    }

    public void addRgGnG() {
        this.rgGnG++;
    }

    /**
     * From here on, the group letter after get and add is lower case, as in getaScB and addaScB,
     * so these names do not follow the capitalised Rg pattern used above.
     */
    public int getaScB() {
        return aScB;
    }

    public void addaScB() {
        this.aScB++;
    }

    public int getaScG() {
        return aScG;
    }

    public void addaScG() {
        this.aScG++;
    }

    public int getaStB() {
        return aStB;
    }

    public void addaStB() {
        this.aStB++;
    }

    public int getaStG() {
        return aStG;
    }

    public void addaStG() {
        this.aStG++;
    }

    public int getaBcB() {
        return aBcB;
    }

    public void addaBcB() {
        this.aBcB++;
    }

    public int getaBcG() {
        return aBcG;
    }

    public void addaBcG() {
        this.aBcG++;
    }

    public int getaGnB() {
        return aGnB;
    }

    public void addaGnB() {
        this.aGnB++;
    }

    public int getaGnG() {
        return aGnG;
    }

    public void addaGnG() {
        this.aGnG++;
    }

    /**
     * Group b counters work the same way. For example, two calls to addbStG leave getbStG at 2 and
     * every other counter untouched.
     */
    public int getbScB() {
        return bScB;
    }

    public void addbScB() {
        this.bScB++;
    }

    public int getbScG() {
        return bScG;
    }

    public void addbScG() {
        this.bScG++;
    }

    public int getbStB() {
        return bStB;
    }

    public void addbStB() {
        this.bStB++;
    }

    public int getbStG() {
        return bStG;
    }

    public void addbStG() {
        this.bStG++;
    }

    public int getbBcB() {
        return bBcB;
    }

    public void addbBcB() {
        this.bBcB++;
    }

    public int getbBcG() {
        return bBcG;
    }

    public void addbBcG() {
        this.bBcG++;
    }

    public int getbGnB() {
        return bGnB;
    }

    public void addbGnB() {
        this.bGnB++;
    }

    public int getbGnG() {
        return bGnG;
    }

    public void addbGnG() {
        this.bGnG++;
    }

    /**
     * Like every group, the group c counters are plain instance fields with no synchronization.
     * The ++ on an int is not atomic, so counting from several threads at once can lose
     * increments.
     */
    public int getcScB() {
        return cScB;
    }

    public void addcScB() {
        this.cScB++;
    }

    public int getcScG() {
        return cScG;
    }

    public void addcScG() {
        this.cScG++;
    }

    public int getcStB() {
        return cStB;
    }

    public void addcStB() {
        this.cStB++;
    }

    public int getcStG() {
        return cStG;
    }

    public void addcStG() {
        this.cStG++;
    }

    public int getcBcB() {
        return cBcB;
    }

    public void addcBcB() {
        this.cBcB++;
    }

    public int getcBcG() {
        return cBcG;
    }

    public void addcBcG() {
        this.cBcG++;
    }

    public int getcGnB() {
        return cGnB;
    }

    public void addcGnB() {
        this.cGnB++;
    }

    public int getcGnG() {
        return cGnG;
    }

    public void addcGnG() {
        this.cGnG++;
    }

    /**
     * Group d add methods read as adddScB, with three d's, because each name is the word add
     * followed directly by the field name.
     */
    public int getdScB() {
        return dScB;
    }

    public void adddScB() {
        this.dScB++;
    }

    public int getdScG() {
        return dScG;
    }

    public void adddScG() {
        this.dScG++;
    }

    public int getdStB() {
        return dStB;
    }

    public void adddStB() {
        this.dStB++;
    }

    public int getdStG() {
        return dStG;
    }

    public void adddStG() {
        this.dStG++;
    }

    public int getdBcB() {
        return dBcB;
    }

    public void adddBcB() {
        this.dBcB++;
    }

    public int getdBcG() {
        return dBcG;
    }

    public void adddBcG() {
        this.dBcG++;
    }

    public int getdGnB() {
        return dGnB;
    }

    public void adddGnB() {
        this.dGnB++;
    }

    public int getdGnG() {
        return dGnG;
    }

    public void adddGnG() {
        this.dGnG++;
    }

    /**
     * Group e is the last group, and its getters such as geteScB follow the same lower-case
     * pattern as groups a to d.
     */
    public int geteScB() {
        return eScB;
    }

    public void addeScB() {
        this.eScB++;
    }

    public int geteScG() {
        return eScG;
    }

    public void addeScG() {
        this.eScG++;
    }

    public int geteStB() {
        return eStB;
    }

    public void addeStB() {
        this.eStB++;
    }

    public int geteStG() {
        return eStG;
    }

    public void addeStG() {
        this.eStG++;
    }

    public int geteBcB() {
        return eBcB;
    }

    public void addeBcB() {
        this.eBcB++;
    }

    public int geteBcG() {
        return eBcG;
    }

    public void addeBcG() {
        this.eBcG++;
    }

    public int geteGnB() {
        return eGnB;
    }

    public void addeGnB() {
        this.eGnB++;
    }

    public int geteGnG() {
        return eGnG;
    }

    /**
     * This is the final counter of the e group. Nothing loops over the groups, so adding a new
     * group means writing eight fields plus eight getter and add pairs by hand.
     */
    public void addeGnG() {
        this.eGnG++;
    }
}
