/* Stand-in for the NM client core (host): the PM codes a query asks for. */
package com.welmerex.interfaces.bean.pm;

public class PmCodeRangeBean {
    private int[] arPmCode;
    private boolean useMaxValue;
    private boolean useMinValue;

    public int[] getArPmCode() { return arPmCode; }
    public void setArPmCode(int[] arPmCode) { this.arPmCode = arPmCode; }
    public void setUseMaxValue(boolean useMaxValue) { this.useMaxValue = useMaxValue; }
    public void setUseMinValue(boolean useMinValue) { this.useMinValue = useMinValue; }
}
