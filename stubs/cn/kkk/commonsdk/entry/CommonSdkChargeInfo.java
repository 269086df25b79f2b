// Stand-in for the channel SDK's charge request: keeps what CBZZ sets.
package cn.kkk.commonsdk.entry;

public class CommonSdkChargeInfo {
	private int amount, rate;
	private String productName, productId, callbackURL, callBackInfo, serverId, serverName, roleName, roleId;

	public void setAmount(int amount) { this.amount = amount; }
	public void setRate(int rate) { this.rate = rate; }
	public void setProductName(String productName) { this.productName = productName; }
	public void setProductId(String productId) { this.productId = productId; }
	public void setCallbackURL(String callbackURL) { this.callbackURL = callbackURL; }
	public void setCallBackInfo(String callBackInfo) { this.callBackInfo = callBackInfo; }
	public void setServerId(String serverId) { this.serverId = serverId; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public void setRoleId(String roleId) { this.roleId = roleId; }

	@Override
	public String toString() {
		return "amount=" + amount + " productName=" + productName + " productId=" + productId
				+ " callbackURL=" + callbackURL + " callBackInfo=" + callBackInfo + " serverId=" + serverId
				+ " serverName=" + serverName + " roleName=" + roleName + " roleId=" + roleId + " rate=" + rate;
	}
}
