/*
 * Device identifiers sent with upgrade requests, plus optional extra key-value parameters. It has
 * no setters, so the values are fixed when it is built, and UpgradeParameter copies each one into
 * a request.
 */
package com.letv.sdk.upgrade.entity;

/**
 * 设备信息
 */
public class DeviceInfo {
    //设备品牌
    private String terminalBrand;
    //系列号
    private String terminalSeries;
    //渠道号
    private String bsChannel;
    //设备id
    private String devId;

    //额外参数
    private ExtraParams extraParams;

    /**
     * Leaves every field null, including extraParams, which UpgradeParameter then skips.
     */
    public DeviceInfo() {
        this(null, null, null, null, null);
    }

    public DeviceInfo(String terminalBrand, String terminalSeries, String channel, String devId, ExtraParams params) {
        this.terminalBrand = terminalBrand;
        this.terminalSeries = terminalSeries;
        // The channel argument is stored as bsChannel, the key UpgradeParameter sends it under.
        this.bsChannel = channel;
        this.devId = devId;
        this.extraParams = params;
    }

    public String getTerminalBrand() {
        return terminalBrand;
    }

    public String getTerminalSeries() {
        return terminalSeries;
    }

    public String getBsChannel() {
        return bsChannel;
    }

    public String getDevId() {
        return devId;
    }

    public ExtraParams getExtraParams() {
        return extraParams;
    }

    @Override
    public String toString() {
        // extraParams is left out of the string form.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("terminalBrand='").append(terminalBrand).append('\'');
        sb.append(", terminalSeries='").append(terminalSeries).append('\'');
        sb.append(", bsChannel='").append(bsChannel).append('\'');
        sb.append(", devId='").append(devId).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
