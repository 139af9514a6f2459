// Stand-in for the Baidu pay order (billing is not rebuilt): it keeps what is set.
package com.baidu.platformsdk;

public class PayOrderInfo {
    private String productName;
    private long totalPriceCent;
    private String cooperatorOrderSerial;
    private String extInfo;
    private String cpUid;

    public void setProductName(String productName) { this.productName = productName; }
    public void setTotalPriceCent(long totalPriceCent) { this.totalPriceCent = totalPriceCent; }
    public void setCooperatorOrderSerial(String serial) { this.cooperatorOrderSerial = serial; }
    public void setExtInfo(String extInfo) { this.extInfo = extInfo; }
    public void setCpUid(String cpUid) { this.cpUid = cpUid; }

    @Override
    public String toString() {
        return productName + "," + totalPriceCent + "," + cooperatorOrderSerial + "," + extInfo + "," + cpUid;
    }
}
