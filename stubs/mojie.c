/* Stand-in for the game's native library mojie (the Cocos2d-x engine and game code): empty. */
