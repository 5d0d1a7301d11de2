/*
 * Holds a selectable path, and getPath returns it prefixed with a fixed server base.
 */
package com.velvafen.FruitExpress.entity;

import java.io.Serializable;

public class CheckItem implements Serializable {
    public boolean isCheck;
    public String path;

    /**
     * This is plain concatenation, so a null path yields the base followed by "null".
     */
    public String getPath() {
        return "http://127.0.0.1:8080/" + path;
    }
}
