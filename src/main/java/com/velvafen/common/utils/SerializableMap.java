package com.velvafen.common.utils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Carries a String map (upload name to file path) in an Intent extra.
 */
public class SerializableMap implements Serializable {

    private HashMap<String, String> map;

    public HashMap<String, String> getMap() {
        return map;
    }

    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }
}
