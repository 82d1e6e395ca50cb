/*
 * Passes an id straight through: identify returns its argument unchanged, including null.
 */
package com.zenmelin.longtuunionplatform;

public final class ZenmelinIdentification {
    public static String identify(String id)  {
        return id;
    }

}
