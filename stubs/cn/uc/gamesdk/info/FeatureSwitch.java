package cn.uc.gamesdk.info;

/** Stand-in for the UC game SDK (a sign-in service, not rebuilt here): only what the game calls. */
public class FeatureSwitch {
	public FeatureSwitch(boolean switchAccount, boolean other) {
	}
}
