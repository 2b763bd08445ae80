package cn.uc.gamesdk;

/** Stand-in for the UC game SDK (a sign-in service, not rebuilt here): only what the game calls. */
public enum UCLogLevel {
	ERROR
}
