// Stand-in for the channel SDK's init settings: keeps what CBZZ sets.
package cn.kkk.commonsdk.entry;

public class CommonSdkInitInfo {
	private boolean landScape;
	private int chanleId, rate;
	private String productName;

	public void setLandScape(boolean landScape) { this.landScape = landScape; }
	public void setChanleId(int chanleId) { this.chanleId = chanleId; }
	public void setRate(int rate) { this.rate = rate; }
	public void setProductName(String productName) { this.productName = productName; }

	@Override
	public String toString() {
		return "landScape=" + landScape + " chanleId=" + chanleId + " rate=" + rate + " productName=" + productName;
	}
}
