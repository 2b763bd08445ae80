package cn.uc.gamesdk.info;

/** Stand-in for the UC game SDK (a sign-in service, not rebuilt here): only what the game calls. */
public class GameParamInfo {
	private int cpId;
	private int gameId;
	private int serverId;
	private FeatureSwitch featureSwitch;

	public void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setFeatureSwitch(FeatureSwitch featureSwitch) {
		this.featureSwitch = featureSwitch;
	}
}
