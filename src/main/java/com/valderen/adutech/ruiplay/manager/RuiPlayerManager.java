package com.valderen.adutech.ruiplay.manager;

/** Holds the players of a drama page; the page destroys them all when it goes. */
public interface RuiPlayerManager {
    void destroyAllPlayers();
}
