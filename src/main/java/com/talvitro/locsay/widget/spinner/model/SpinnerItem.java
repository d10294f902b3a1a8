/*
 * Holds one spinner option as a name, a value, a selected flag starting false and a colour string
 * starting as "noData", each exposed through a plain getter and setter.
 */
package com.talvitro.locsay.widget.spinner.model;

public class SpinnerItem {

    private String paraName;
    //选项的每一个对象参数
    private String paraValue;

    // 判断当前该item是否被选中的状态————选中true和未选中false
    private boolean selectedState = false;

    /**
     * Initialised here and again in the constructor, so every new item holds "noData" until
     * setCheckColor is called.
     */
    private String checkColor = "noData";

    public SpinnerItem() {
        checkColor = "noData";
    }

    public String getParaName() {
        return paraName;
    }

    public void setParaName(String paraName) {
        this.paraName = paraName;
    }

    public String getParaValue() {
        return paraValue;
    }

    public void setParaValue(String paraValue) {
        this.paraValue = paraValue;
    }

    public boolean isSelectedState() {
        return selectedState;
    }

    public void setSelectedState(boolean selectedState) {
        this.selectedState = selectedState;
    }

    public String getCheckColor() {
        return checkColor;
    }

    public void setCheckColor(String checkColor) {
        this.checkColor = checkColor;
    }
}
