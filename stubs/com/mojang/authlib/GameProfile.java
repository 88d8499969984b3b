// Stand-in for authlib's GameProfile: a player's name.
package com.mojang.authlib;

public class GameProfile {
    private final String name;

    public GameProfile(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
