package com.valderen.adutech.ruiplay.exoplayer.manager;

import com.valderen.adutech.ruiplay.manager.RuiPlayerManager;

/**
 * The player manager VideoPlayFragment creates by name (public no-arg constructor). The episode
 * pages (VodPlayerMediaFragment) create and release their own engines, so there is no player of
 * its own to destroy.
 */
public class ExoPlayerManager implements RuiPlayerManager {
    @Override
    public void destroyAllPlayers() {
    }
}
