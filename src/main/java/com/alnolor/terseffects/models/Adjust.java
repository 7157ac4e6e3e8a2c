/*
 * Holds one adjustment control's identity (key, display name, icon resource id) together with its
 * numeric settings and two flags. Every constructor that takes a constantProcess also starts
 * currentProcess at that same value. The three-argument constructor leaves currentProcess at -1,
 * and leaves ratio, constantProcess and both flags at zero and false. All later changes go through
 * plain setters, which do no range checks.
 */
package com.alnolor.terseffects.models;

public class Adjust {
    private String key;
    private String name;
    private int idIcon;
    /**
     * -1 stays here only when the three-argument constructor is used; every other constructor
     * overwrites it with constantProcess.
     */
    private int currentProcess = -1;

    private double ratio;
    private int constantProcess;
    private boolean isHasMinus;
    private boolean reverse;


    public Adjust(String key, String name, int idIcon) {
        this.key = key;
        this.name = name;
        this.idIcon = idIcon;
    }

    /**
     * isHasMinus and reverse keep their default of false in this form.
     */
    public Adjust(String key, String name, int idIcon, double ratio, int constantProcess) {
        this.key = key;
        this.name = name;
        this.idIcon = idIcon;
        this.ratio = ratio;

        this.constantProcess = constantProcess;
        // Current starts equal to constant, e.g. constantProcess 50 gives currentProcess 50 until
        // setCurrentProcess changes it.
        this.currentProcess = constantProcess;
    }

    public Adjust(String key, String name, int idIcon, double ratio, int constantProcess, boolean isHasMinus) {
        this.key = key;
        this.name = name;
        this.idIcon = idIcon;
        this.ratio = ratio;
        this.constantProcess = constantProcess;
        this.currentProcess = constantProcess;
        this.isHasMinus = isHasMinus;
    }

    /**
     * The fullest form; the shorter constructors leave the flags they don't take at false.
     */
    public Adjust(String key, String name, int idIcon, double ratio, int constantProcess, boolean isHasMinus, boolean reverse) {
        this.key = key;
        this.name = name;
        this.idIcon = idIcon;
        this.ratio = ratio;
        this.constantProcess = constantProcess;
        this.currentProcess = constantProcess;
        this.isHasMinus = isHasMinus;
        this.reverse = reverse;
    }

    /**
     * geter, seter
     */

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIdIcon() {
        return idIcon;
    }

    public void setIdIcon(int idIcon) {
        this.idIcon = idIcon;
    }

    public int getCurrentProcess() {
        return currentProcess;
    }

    /**
     * Any int is stored as given, including negatives or values above any slider range; nothing
     * clamps it here.
     */
    public void setCurrentProcess(int currentProcess) {
        this.currentProcess = currentProcess;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public boolean isHasMinus() {
        return isHasMinus;
    }

    public void setHasMinus(boolean hasMinus) {
        isHasMinus = hasMinus;
    }

    public int getConstantProcess() {
        return constantProcess;
    }

    public void setConstantProcess(int constantProcess) {
        this.constantProcess = constantProcess;
    }

    public boolean isReverse() {
        return reverse;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }
}
