/*
 * Carries a set of response values as private fields, each with one getter and one setter and no
 * other logic. Eleven fields are strings, three are booleans and sC is an int. Until set, the
 * strings are null, the booleans false and sC 0.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Model;

public class ResponseModel {

    private String gI;
    private String gB;

    public String getGB() {
        return gB;
    }

    public String getGI() {
        return gI;
    }

    public String getGN() {
        return gN;
    }

    public String getGO() {
        return gO;
    }

    public String getGR() {
        return gR;
    }

    /**
     * Boolean getters use an is prefix, so the getter for isS is named isIsS and its setter is
     * setIsS.
     */
    public boolean isIMnc() {
        return iMnc;
    }

    public boolean isIMo() {
        return iMo;
    }

    public boolean isIsS() {
        return isS;
    }

    public String getMU() {
        return mU;
    }

    public String getPP() {
        return pP;
    }

    public String getTC() {
        return tC;
    }

    public String getMM() {
        return mM;
    }

    public String getMD() {
        return mD;
    }

    public int getSC() {
        return sC;
    }

    public String getMA() {
        return mA;
    }

    /**
     * These fields are declared after the getters that read them, which Java allows; where they
     * are placed has no effect on their values.
     */
    private String gN;
    private String gO;
    private String gR;
    private boolean iMnc;
    private boolean iMo;
    private boolean isS;

    private String mU;
    private String pP;
    private String tC;
    private String mM;
    private String mD;
    private int sC;
    private String mA;

    /**
     * Setters only assign: no value is checked or trimmed, so null or empty strings are kept
     * exactly as given.
     */
    public void setGB(String gB) {
        this.gB = gB;
    }

    public void setGI(String gI) {
        this.gI = gI;
    }

    public void setGN(String gN) {
        this.gN = gN;
    }

    public void setGO(String gO) {
        this.gO = gO;
    }

    public void setGR(String gR) {
        this.gR = gR;
    }

    public void setIMnc(boolean iMnc) {
        this.iMnc = iMnc;
    }

    public void setIMo(boolean iMo) {
        this.iMo = iMo;
    }

    public void setIsS(boolean isS) {
        this.isS = isS;
    }

    public void setMA(String mA) {
        this.mA = mA;
    }

    public void setMD(String mD) {
        this.mD = mD;
    }

    public void setMM(String mM) {
        this.mM = mM;
    }

    public void setMU(String mU) {
        this.mU = mU;
    }

    public void setPP(String pP) {
        this.pP = pP;
    }

    public void setSC(int sC) {
        this.sC = sC;
    }

    public void setTC(String tC) {
        this.tC = tC;
    }


}
